/*
 * Loads pages of one meter's readings from DataManager as RxJava Singles for the Paging library,
 * using 1-based page numbers as keys. loadSingle fetches on the IO scheduler and wraps the list or
 * the failure in a LoadResult. toLoadResult works out the neighbouring page keys, and
 * getRefreshKey picks the page to reload around the user's scroll position.
 */
package ru.rentazo.ukmobile.ui.meter.paging;

import androidx.paging.PagingState;
import androidx.paging.rxjava2.RxPagingSource;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.rentazo.ukmobile.api.meter.MeterValueApi;
import ru.rentazo.ukmobile.model.DataManager;

public class CommonMeterValuePagingSource
        extends RxPagingSource<Integer, MeterValueApi> {

    private final int STARTING_PAGE_INDEX = 1;
    private final DataManager dataManager;
    private final String meterGuid;

    public CommonMeterValuePagingSource(DataManager dataManager, String meterGuid) {
        this.dataManager = dataManager;
        this.meterGuid = meterGuid;
    }

    @Override
    public Single<LoadResult<Integer, MeterValueApi>> loadSingle(LoadParams<Integer> loadParams) {
        // A null key means the initial load, which starts at page 1.
        int position = (loadParams.getKey() == null) ? STARTING_PAGE_INDEX : loadParams.getKey();
        return dataManager
                .getCommonMeterValueList(meterGuid, position, loadParams.getLoadSize())
                .subscribeOn(Schedulers.io())
                .map(meterValues -> toLoadResult(meterValues, loadParams))
                .onErrorReturn(LoadResult.Error::new);
    }

    private LoadResult<Integer, MeterValueApi> toLoadResult(
            List<MeterValueApi> responseList,
            LoadParams<Integer> loadParams) {

        int position = (loadParams.getKey() == null) ? STARTING_PAGE_INDEX : loadParams.getKey();
        // An empty response ends pagination; otherwise the key advances by loadSize /
        // ITEMS_PER_PAGE pages, e.g. page 1 with loadSize 20 gives 1 + 20 / 20 = 2.
        Integer nextKey = responseList.isEmpty() ? null : position + loadParams.getLoadSize() / CommonMeterValueViewModel.ITEMS_PER_PAGE;
        // Page 1 has no previous page; any other page points back one page.
        Integer prevKey = position == STARTING_PAGE_INDEX ? null : position - 1;
        return new LoadResult.Page<>(responseList, prevKey, nextKey);
    }

    @Override
    public Integer getRefreshKey(PagingState<Integer, MeterValueApi> state) {
        // The refresh reloads the page holding the anchor, namely its prevKey plus one, or its
        // nextKey minus one when it has no previous page. For example, an anchor on a page with
        // prevKey 2 gives page 3. With no anchor or no page, null restarts from page 1.
        Integer anchorPosition = state.getAnchorPosition();
        if (anchorPosition == null) {
            return null;
        }

        LoadResult.Page<Integer, MeterValueApi> anchorPage = state.closestPageToPosition(anchorPosition);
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
