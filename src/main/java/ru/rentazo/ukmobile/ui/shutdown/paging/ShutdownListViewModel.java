/*
 * Builds the RxJava paging stream of shutdowns for the list screen. setBuildingFilter stores the
 * filter and rebuilds the stream, so it must be called before the flowable field is read. Each
 * page source the Pager creates reads the filter field when it is created.
 */
package ru.rentazo.ukmobile.ui.shutdown.paging;

import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.rxjava2.PagingRx;

import io.reactivex.Flowable;

import kotlinx.coroutines.CoroutineScope;

import ru.rentazo.ukmobile.api.ShutdownApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.base.BaseViewModel;

public class ShutdownListViewModel extends BaseViewModel {

	/**
	 * Also used by ShutdownPagingSource to turn a load size into a page step.
	 */
	public static final int ITEMS_PER_PAGE = 20;

	private Long buildingFilter;
	public Flowable<PagingData<ShutdownApi>> flowable;

	private final DataManager dataManager;

	public ShutdownListViewModel(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	public void setBuildingFilter(Long buildingFilter) {
		this.buildingFilter = buildingFilter;
		init();
	}

	private void init() {
		// Page size 20, prefetch distance 1, no placeholders, initial load 20. The initial load
		// equals the page size so that the paging source's next key moves one page: 20 / 20 = 1.
		PagingConfig config = new PagingConfig(ITEMS_PER_PAGE, 1, false, ITEMS_PER_PAGE);
		flowable = PagingRx.getFlowable(new Pager<>(
				config, () -> new ShutdownPagingSource(dataManager, buildingFilter)));
		CoroutineScope coroutineScope = ViewModelKt.getViewModelScope(this);
		// Caching in the view model scope lets a new subscriber after view recreation get the
		// loaded pages instead of a fresh load.
		flowable = PagingRx.cachedIn(flowable, coroutineScope);
	}
}
