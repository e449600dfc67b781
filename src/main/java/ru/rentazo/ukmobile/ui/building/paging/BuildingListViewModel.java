/*
 * Holds the paged stream of buildings for the list screen. Each setBuildingFilters stores the
 * filters and builds a new Pager, cached in the view model scope, and assigns it to the public
 * flowable. The pager's source factory reads the filters field each time it is called, so even an
 * earlier pager picks up newer filters on its next refresh.
 */
package ru.rentazo.ukmobile.ui.building.paging;

import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.rxjava2.PagingRx;

import io.reactivex.Flowable;

import kotlinx.coroutines.CoroutineScope;

import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.BuildingListFilters;
import ru.rentazo.ukmobile.ui.base.BaseViewModel;

/**
 * ViewModel для списка зданий
 */
public class BuildingListViewModel extends BaseViewModel {

    /**
     * Page size for the pager, also used by BuildingListPagingSource to turn a load size into a
     * page count.
     */
    public static final int ITEMS_PER_PAGE = 20;
    private final DataManager dataManager;

    private BuildingListFilters buildingListFilters;

    /**
     * Replaced on every setBuildingFilters; subscribers of an older flowable keep receiving from
     * the old pager.
     */
    public Flowable<PagingData<BuildingApi>> flowable;

    public BuildingListViewModel(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void setBuildingFilters(BuildingListFilters buildingListFilters) {
        this.buildingListFilters = buildingListFilters;
        init();
    }

    private void init() {
        // Pages of 20, prefetch distance 1, placeholders off, and a first load of 20 items.
        PagingConfig pagingConfig = new PagingConfig(
                ITEMS_PER_PAGE,
                1,
                false,
                ITEMS_PER_PAGE);

        flowable = PagingRx.getFlowable(
                new Pager<>(pagingConfig, () ->
                        new BuildingListPagingSource(dataManager, buildingListFilters)));

        CoroutineScope coroutineScope = ViewModelKt.getViewModelScope(this);

        // cachedIn keeps the latest PagingData for the life of the view model, so a new subscriber
        // gets the loaded pages instead of a fresh load.
        flowable = PagingRx.cachedIn(flowable, coroutineScope);
    }

}
