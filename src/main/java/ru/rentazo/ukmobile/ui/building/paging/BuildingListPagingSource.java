/*
 * Loads buildings one page at a time from DataManager with a fixed set of filters. The page key is
 * a page number counted from 1. Each request runs on the io scheduler, and any failure becomes a
 * LoadResult.Error, so Paging reports it instead of the stream terminating. The refresh key is
 * derived from the neighbours of the page nearest the anchor.
 */
package ru.rentazo.ukmobile.ui.building.paging;

import androidx.paging.PagingState;
import androidx.paging.rxjava2.RxPagingSource;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.BuildingListFilters;

/**
 * PagingSource для загрузки списка зданий
 */
public class BuildingListPagingSource extends RxPagingSource<Integer, BuildingApi> {

    private final DataManager dataManager;
    /**
     * The filters are fixed for the life of this source, so a change of filters takes effect only
     * through a new source from the pager's factory.
     */
    private BuildingListFilters buildingListFilters;
    private final int STARTING_PAGE_INDEX = 1;

    public BuildingListPagingSource(DataManager dataManager,
                                    BuildingListFilters buildingListFilters) {
        this.dataManager = dataManager;
        this.buildingListFilters = buildingListFilters;
    }

    @NotNull
    @Override
    public Single<LoadResult<Integer, BuildingApi>> loadSingle(
            @NotNull LoadParams<Integer> loadParams) {

        // A null key means the first load, which starts at page 1.
        int nextPageNumber = loadParams.getKey() == null ? STARTING_PAGE_INDEX : loadParams.getKey();

        return dataManager.getBuildingList(buildingListFilters, nextPageNumber, loadParams.getLoadSize())
                .subscribeOn(Schedulers.io())
                .map(buildingList -> toLoadResult(buildingList, loadParams))
                .onErrorReturn(LoadResult.Error::new);
    }

    private LoadResult<Integer, BuildingApi> toLoadResult(
            @NotNull List<BuildingApi> responseList, LoadParams<Integer> params) {
        int nextPageNumber = params.getKey() == null ? STARTING_PAGE_INDEX : params.getKey();

        // The next key skips as many pages as this load covered: a load of 20 at page 1 gives 20 /
        // 20 + 1 = 2. An empty response ends appending by returning null.
        Integer nextKey = responseList.isEmpty() ? null : (params.getLoadSize() / BuildingListViewModel.ITEMS_PER_PAGE + nextPageNumber);

        // Page 1 has no previous key, so nothing can be prepended before it.
        return new LoadResult.Page<>(responseList, nextPageNumber == STARTING_PAGE_INDEX ? null : nextPageNumber - 1, nextKey);
    }

    /**
     * The refresh key is the anchor page's own number: a previous key of 2 gives 3, and a next key
     * of 4 gives 3. The result is null when the anchor or its page is unknown.
     */
    @Nullable
    @Override
    public Integer getRefreshKey(@NotNull PagingState<Integer, BuildingApi> pagingState) {
        Integer anchorPosition = pagingState.getAnchorPosition();
        if (anchorPosition == null) {
            return null;
        }

        LoadResult.Page<Integer, BuildingApi> anchorPage = pagingState.closestPageToPosition(anchorPosition);
        if (anchorPage == null) {
            return null;
        }

        Integer prevKey = anchorPage.getPrevKey();
        if (prevKey != null) {
            return prevKey + 1;
        }

        Integer nextKey = anchorPage.getNextKey();
        if (nextKey != null) {
            return nextKey - 1;
        }

        return null;
    }

}
