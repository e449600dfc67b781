/*
 * Loads the subtasks of one parent task page by page from DataManager for Paging 3, through RxJava
 * 2. loadSingle requests the page named by the key, with the requested size, on the io scheduler;
 * toLoadResult wraps the list with its previous and next keys, and a failure becomes
 * LoadResult.Error instead of ending the stream. getRefreshKey picks the page nearest the last
 * viewed position for a reload.
 */
package ru.rentazo.ukmobile.ui.task.subtask.list;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.paging.rxjava2.RxPagingSource;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.model.DataManager;

public class SubTaskListPagingSource extends RxPagingSource<Integer, TaskApi> {

    /**
     * Keys are page numbers starting at 1; page 1 has no previous key.
     */
    private final int STARTING_PAGE_INDEX = 1;
    private final DataManager dataManager;
    private String parentTaskGuid;

    public SubTaskListPagingSource(DataManager dataManager, String parentTaskGuid) {
        this.dataManager = dataManager;
        this.parentTaskGuid = parentTaskGuid;
    }

    // rx java 2 версия для основного метода пагинирования библиотеки paging
    @NotNull
    @Override
    public Single<LoadResult<Integer, TaskApi>> loadSingle(@NotNull LoadParams<Integer> loadParams) {
        int pageIndex = (loadParams.getKey() == null) ? STARTING_PAGE_INDEX : loadParams.getKey();
        return dataManager.getSubTaskList(parentTaskGuid, pageIndex, loadParams.getLoadSize())
                .subscribeOn(Schedulers.io())
                .map(taskApis -> toLoadResult(taskApis, loadParams))
                .onErrorReturn(LoadResult.Error::new);
    }

    private LoadResult<Integer, TaskApi> toLoadResult(@NonNull List<TaskApi> listTasks,
                                                      @NotNull LoadParams<Integer> loadParams) {
        int pageIndex = loadParams.getKey() == null ? STARTING_PAGE_INDEX : loadParams.getKey();
        // An empty page ends pagination; otherwise the key advances by loadSize/ITEMS_PER_PAGE
        // pages, e.g. key 1 with loadSize 20 gives 20/20 + 1 = 2, and loadSize 60 would give 60/20
        // + 1 = 4.
        Integer nextKey = listTasks.isEmpty() ? null : loadParams.getLoadSize()/SubTaskListViewModel.ITEMS_PER_PAGE + pageIndex;

        // The previous key is null on page 1 and pageIndex - 1 otherwise, e.g. page 3 can load
        // page 2 before it.
        return new LoadResult.Page<>(
                listTasks,
                pageIndex == STARTING_PAGE_INDEX ? null : pageIndex - 1,
                nextKey
        );
    }

    @Nullable
    @Override
    public Integer getRefreshKey(@NonNull PagingState<Integer, TaskApi> pagingState) {
        // The anchor is the most recently accessed position; it is null before anything has been
        // shown, and then paging starts from page 1.
        Integer anchorPosition = pagingState.getAnchorPosition();
        if(anchorPosition == null) return null;
        LoadResult.Page<Integer, TaskApi> anchorPage = pagingState.closestPageToPosition(anchorPosition);
        if(anchorPage == null) return null;

        Integer prevKey = anchorPage.getPrevKey();
        // prevKey + 1 and nextKey - 1 both give the anchor page's own key, e.g. a page with
        // prevKey 2 is page 3.
        if(prevKey != null) return prevKey + 1;
        Integer nextKey = anchorPage.getNextKey();
        if(nextKey != null) return nextKey - 1;
        return null;
    }
}
