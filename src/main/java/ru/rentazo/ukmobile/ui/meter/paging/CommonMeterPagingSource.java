/*
 * Loads common meters from DataManager one page at a time, with integer page numbers that start at
 * 1. Each load requests the page for the key with the requested size, runs on the IO scheduler,
 * and turns the list into a Page with previous and next keys. getRefreshKey picks the page to
 * reload around the user's scroll position.
 */
package ru.rentazo.ukmobile.ui.meter.paging;

import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.paging.rxjava2.RxPagingSource;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.rentazo.ukmobile.api.meter.CommonMeterApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.CommonMeterListFilters;

public class CommonMeterPagingSource extends RxPagingSource<Integer, CommonMeterApi> {

    private final DataManager dataManager;
    private CommonMeterListFilters commonMeterListFilters;
    /**
     * Page numbers start at 1. A null load key maps to this page.
     */
    private final int STARTING_PAGE_INDEX = 1;


    public CommonMeterPagingSource(final DataManager dataManager, final CommonMeterListFilters commonMeterListFilters) {
        this.dataManager = dataManager;
        this.commonMeterListFilters = commonMeterListFilters;
    }

    @NotNull
    @Override
    public Single<LoadResult<Integer, CommonMeterApi>> loadSingle(@NotNull final LoadParams<Integer> loadParams) {
        final int page = loadParams.getKey() == null ? STARTING_PAGE_INDEX : loadParams.getKey();

        // The request runs on the IO scheduler. Any error becomes a LoadResult.Error, so Paging
        // reports it as a load state instead of ending the stream.
        return dataManager.getCommonMeterList(commonMeterListFilters, page, loadParams.getLoadSize()
                ).subscribeOn(Schedulers.io())
                .map(commonMeterApiList -> toLoadResult(commonMeterApiList, loadParams))
                .onErrorReturn(LoadResult.Error::new);
    }

    private LoadResult<Integer, CommonMeterApi> toLoadResult(@NotNull List<CommonMeterApi> responseList, @NotNull final LoadParams<Integer> loadParams) {
        final int page = loadParams.getKey() == null ? STARTING_PAGE_INDEX : loadParams.getKey();

        // A larger load spans several pages, so the next key skips past all of them
        final Integer nextKey = responseList.isEmpty() ? null : page + loadParams.getLoadSize() / CommonMeterListViewModel.ITEMS_PER_PAGE;
        // An empty response gives a null next key, which ends appending. Page 1 has no previous
        // page, so page 3 gives a previous key of 2. With a load size of 20, page 1 gives a next
        // key of 2; with a load size of 60, page 1 gives 4.
        final Integer prevKey = (page == STARTING_PAGE_INDEX) ? null : page - 1;

        return new PagingSource.LoadResult.Page<>(responseList, prevKey, nextKey);
    }

    @Nullable
    @Override
    public Integer getRefreshKey(@NotNull PagingState<Integer, CommonMeterApi> state) {
        // Reloads the page under the anchor. Its key is its previous key plus 1, or its next key
        // minus 1; e.g. a page with a previous key of 2 reloads as page 3. Null means start again
        // from page 1.
        Integer anchorPosition = state.getAnchorPosition();
        if (anchorPosition == null) {
            return null;
        }

        PagingSource.LoadResult.Page<Integer, CommonMeterApi> anchorPage = state.closestPageToPosition(anchorPosition);
        if (anchorPage == null) {
            return null;
        }

        Integer prev = anchorPage.getPrevKey();
        if (prev != null) {
            return prev + 1;
        }

        Integer next = anchorPage.getNextKey();
        if (next != null) {
            return next - 1;
        }

        return null;
    }
}
