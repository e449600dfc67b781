/*
 * Holds the paged stream of users for the selection screen. Each call to setSearchLetters stores
 * the search string and rebuilds the Pager and its Flowable, cached in the ViewModel's coroutine
 * scope so loaded pages survive resubscription. flowable stays null until the first such call.
 */
package ru.rentazo.ukmobile.ui.doers.paging;

import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.rxjava2.PagingRx;

import io.reactivex.Flowable;

import kotlinx.coroutines.CoroutineScope;

import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.base.BaseViewModel;

public class DoerListViewModel extends BaseViewModel {
    public static final int ITEMS_PER_PAGE = 30;
    private final DataManager dataManager;
    private String searchLetters;

    public Flowable<PagingData<UserApi>> flowable;

    public DoerListViewModel(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void setSearchLetters(String searchLetters){
        this.searchLetters = searchLetters;
        init();
    }

    private void init(){
        // Sets pages of 30 items, a prefetch distance of 1, no placeholders and an initial load of
        // 30 items.
        PagingConfig pagingConfig = new PagingConfig(ITEMS_PER_PAGE, 1, false,
                ITEMS_PER_PAGE);
        // The factory reads the searchLetters field each time it runs, so an adapter refresh
        // builds a new source with the latest search string.
        flowable = PagingRx.getFlowable(new Pager<>(pagingConfig,
                () -> new DoerListPagingSource(dataManager, searchLetters)));
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        flowable = PagingRx.cachedIn(flowable, viewModelScope);
    }
}
