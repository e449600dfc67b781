/*
 * Loads shutdown pages for the paging library, keyed by 1-based page number. loadSingle asks
 * DataManager for one page on the IO scheduler and wraps the list as a page with neighbouring
 * keys. A failed request becomes a LoadResult.Error instead of an error signal, which the list
 * shows as a refresh or append error. An empty response ends pagination.
 */
package ru.rentazo.ukmobile.ui.shutdown.paging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.paging.rxjava2.RxPagingSource;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.rentazo.ukmobile.api.ShutdownApi;
import ru.rentazo.ukmobile.model.DataManager;

public class ShutdownPagingSource extends RxPagingSource<Integer, ShutdownApi> {
	/**
	 * Keys are 1-based; a null key means the first load.
	 */
	private final int STARTING_PAGE_INDEX = 1;

	private final DataManager dataManager;
	private Long buildingFilter;

	public ShutdownPagingSource(DataManager dataManager, Long buildingFilter) {
		this.dataManager = dataManager;
		this.buildingFilter = buildingFilter;
	}

	@NonNull
	@Override
	public Single<LoadResult<Integer, ShutdownApi>> loadSingle(@NonNull LoadParams<Integer> params) {
		int loadPageIndex = params.getKey() == null ? STARTING_PAGE_INDEX : params.getKey();
		return dataManager.getShutdownList(buildingFilter, loadPageIndex, params.getLoadSize())
				.subscribeOn(Schedulers.io())
				.map(responseDto -> toLoadResult(responseDto, params))
				.onErrorReturn(LoadResult.Error::new);
	}

	/**
	 * prevKey is null on page 1; nextKey is the page plus loadSize / 20, or null when the list is
	 * empty. Example: key 3 and load size 20 give prev 2 and next 4.
	 */
	private LoadResult<Integer, ShutdownApi> toLoadResult(List<ShutdownApi> responseList, LoadParams<Integer> params) {
		int page = (params.getKey() == null) ? STARTING_PAGE_INDEX : params.getKey();
		return new LoadResult.Page<>(responseList,
				page == STARTING_PAGE_INDEX ? null : page - 1,
				!responseList.isEmpty() ? page + params.getLoadSize() / ShutdownListViewModel.ITEMS_PER_PAGE : null);
	}

	@Nullable
	@Override
	public Integer getRefreshKey(@NonNull PagingState<Integer, ShutdownApi> state) {
		Integer anchorPosition = state.getAnchorPosition();
		if (anchorPosition == null) return null;
		LoadResult.Page<Integer, ShutdownApi> anchorPage = state.closestPageToPosition(anchorPosition);
		if (anchorPage == null) return null;
		Integer prevKey = anchorPage.getPrevKey();
		if (prevKey != null) return prevKey + 1;
		Integer nextKey = anchorPage.getNextKey();
		if (nextKey != null) return nextKey - 1;
		return null;
	}
}
