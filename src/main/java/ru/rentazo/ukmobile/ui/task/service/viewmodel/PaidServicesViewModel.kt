/*
 * Backs the paid-services screens with two sources. One is a one-shot fetch of a service subtree
 * posted as an event. The other is a paged search stream that is rebuilt on each search call. The
 * pager and flowable are lateinit, so reading them before searchPaidServices throws
 * UninitializedPropertyAccessException.
 */
package ru.rentazo.ukmobile.ui.task.service.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.rxjava2.cachedIn
import androidx.paging.rxjava2.flowable

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import ru.rentazo.ukmobile.api.PaidServiceApi
import ru.rentazo.ukmobile.model.DataManager
import ru.rentazo.ukmobile.ui.base.BaseViewModelKt
import ru.rentazo.ukmobile.ui.base.Event
import ru.rentazo.ukmobile.ui.task.service.paging.PaidServicesPagingSource

class PaidServicesViewModel(
    private val dataManager: DataManager,
) : BaseViewModelKt() {
    private lateinit var searchString: String
    lateinit var pager: Pager<Int, PaidServiceApi>
    lateinit var flowable: Flowable<PagingData<PaidServiceApi>>
    val paidServiceListData = MutableLiveData<Event<List<PaidServiceApi>>>()

    /**
     * Turns on the progress flag and fetches the children of rootIndex. On success it posts the
     * list and hides progress. Failures go to showErrMessage.
     */
    fun getPaidServiceWithChildrenList(rootIndex: Long?) {
        isProgressVisibleLiveData.value = true

        disposable = dataManager
            .getPaidServiceWithChildrenList(rootIndex)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    paidServiceListData.value = Event(it)
                    isProgressVisibleLiveData.value = false
                },
                { showErrMessage(it.message ?: it.toString()) }
            )
    }

    /**
     * The query must be stored before initSearch, because the source factory reads the
     * searchString property.
     */
    fun searchPaidServices(searchString: String) {
        this.searchString=searchString
        initSearch()
    }

    private fun initSearch() {
        // Each call makes a new Pager, so observers must subscribe to the new flowable. The
        // factory builds a fresh source on each invalidation with the current query.
        pager = Pager(
            PagingConfig(
                pageSize = ITEMS_PER_PAGE,
                prefetchDistance = 1,
                enablePlaceholders = false,
                initialLoadSize = ITEMS_PER_PAGE
            ),
            pagingSourceFactory = { PaidServicesPagingSource(dataManager, searchString) }
        )
        // cachedIn keeps loaded pages within viewModelScope, so a resubscription after a
        // configuration change does not reload them.
        flowable = pager.flowable.cachedIn(viewModelScope)
    }

    companion object {
        /**
         * Used both as the page and initial load size and, in the paging source, as the divisor
         * for moving to the next key.
         */
        const val ITEMS_PER_PAGE = 20
    }


}
