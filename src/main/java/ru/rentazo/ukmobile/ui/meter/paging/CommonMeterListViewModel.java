/*
 * Keeps the current meter filters and turns them into a stream of paged meter data. Each
 * setMeterFilters call stores the filters and builds a new Pager and flowable. The flowable is
 * cached in the ViewModel's scope, so new subscribers get the pages already loaded.
 */
package ru.rentazo.ukmobile.ui.meter.paging;

import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.rxjava2.PagingRx;

import io.reactivex.Flowable;

import kotlinx.coroutines.CoroutineScope;

import ru.rentazo.ukmobile.api.meter.CommonMeterApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.CommonMeterListFilters;
import ru.rentazo.ukmobile.ui.base.BaseViewModel;

public class CommonMeterListViewModel extends BaseViewModel {

    /**
     * Page size, also used as the initial load size. CommonMeterPagingSource divides by it to
     * compute the next page key.
     */
    public static final int ITEMS_PER_PAGE = 20;

    private final DataManager dataManager;
    private CommonMeterListFilters commonMeterListFilters;


    public Flowable<PagingData<CommonMeterApi>> flowable;


    public CommonMeterListViewModel(final DataManager dataManager) {
        super();
        this.dataManager = dataManager;
    }


    public void setMeterFilters(final CommonMeterListFilters commonMeterListFilters) {
        this.commonMeterListFilters = commonMeterListFilters;
        init();
    }

    private void init() {
        // Pages of 20, a prefetch distance of 1 item, no placeholders, and a first load of 20
        // items.
        final PagingConfig pagingConfig = new PagingConfig(ITEMS_PER_PAGE, 1, false, ITEMS_PER_PAGE);

        // The factory lambda reads the filters field when a source is created, not when the pager
        // is built. A refresh therefore uses whatever filters were stored last.
        final Pager<Integer, CommonMeterApi> pager = new Pager<>(pagingConfig,
                () -> new CommonMeterPagingSource(dataManager, commonMeterListFilters));

        flowable = PagingRx.getFlowable(pager);
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        // cachedIn shares one upstream among collectors and keeps loaded pages until the ViewModel
        // is cleared.
        flowable = PagingRx.cachedIn(flowable, viewModelScope);
    }
}
