/*
 * Feeds a Paging 3 pager with tasks from DataManager, one page of TasksListRequest results per
 * load. Keys are 1-based page numbers, and a null key on the initial load means page 1. Each load
 * runs getTaskList on the io scheduler with the page and the requested load size. Errors are
 * turned into LoadResult.Error instead of failing the Single.
 */
package ru.rentazo.ukmobile.ui.task.list;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.paging.rxjava2.RxPagingSource;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.TasksListRequest;

public class TaskListPagingSource extends RxPagingSource<Integer, TaskApi> {

    private TasksListRequest tasksListRequest;
    private final DataManager dataManager;

    /**
     * Key of the first page, used for null keys and to decide when there is no previous page.
     */
    private final int STARTING_PAGE_INDEX = 1;

    public TaskListPagingSource(
            @NonNull final DataManager dataManager,
            final TasksListRequest tasksListRequest
    ) {
        this.dataManager = dataManager;
        this.tasksListRequest = tasksListRequest;
    }

    @Override
    public Single<LoadResult<Integer, TaskApi>> loadSingle(
            @NonNull final LoadParams<Integer> loadParams
    ) {
        final int currentPage = loadParams.getKey() == null ? STARTING_PAGE_INDEX
                : loadParams.getKey();

         return dataManager.getTaskList(tasksListRequest, currentPage, loadParams.getLoadSize())
                .subscribeOn(Schedulers.io())
                 .map(tasks -> toLoadResult(tasks, loadParams))
                 .onErrorReturn(LoadResult.Error::new);
    }

    private LoadResult<Integer, TaskApi> toLoadResult(
            final List<TaskApi> responseList,
            final LoadParams<Integer> loadParams
    ) {
        final int currentPage = loadParams.getKey() == null
                ? STARTING_PAGE_INDEX
                : loadParams.getKey();
        // Advances by loadSize / 20 pages, treating 20 as one server page. From page 1 with an
        // initial loadSize of 60, next is 1 + 3 = 4. From page 4 with loadSize 20, next is 5. An
        // empty response returns null, which stops appending.
        final Integer nextPageNumber = responseList.isEmpty()
                ? null
                : currentPage + (loadParams.getLoadSize() / 20);
        // The previous key is always one less than the current key, and there is none on page 1.
        final Integer prevPageNumber = currentPage != STARTING_PAGE_INDEX
                ? currentPage - 1
                : null;

            return new LoadResult.Page<>(
                    responseList,
                    prevPageNumber,
                    nextPageNumber
            );
    }

    @Override
    public Integer getRefreshKey(@NonNull PagingState<Integer, TaskApi> pagingState) {
        // Try to find the page key of the closest page to anchorPosition from
        // either the prevKey or the nextKey; you need to handle nullability
        // here.
        //  * prevKey == null -> anchorPage is the first page.
        //  * nextKey == null -> anchorPage is the last page.
        //  * both prevKey and nextKey null -> anchorPage is the initial page, so
        //    just return null.
        final Integer anchorPosition = pagingState.getAnchorPosition();

        if (anchorPosition == null) {
            return null;
        }

        final LoadResult.Page<Integer, TaskApi> anchorPage
                = pagingState.closestPageToPosition(anchorPosition);

        if (anchorPage == null) {
            return null;
        }

        final Integer prevKey = anchorPage.getPrevKey();
        if (prevKey != null) {
            // Because a page's prevKey is always its own key minus 1, adding 1 gives back the
            // anchor page's own key.
            return prevKey + 1;
        }

        final Integer nextKey = anchorPage.getNextKey();
        if (nextKey != null) {
            // Only page 1 has a null prevKey, so a page with just a nextKey is the first page, and
            // the refresh restarts there.
            return STARTING_PAGE_INDEX;
        }

        return null;
    }
}
