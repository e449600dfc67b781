/*
 * Loads one page of paid-service search results for the Paging library. It calls DataManager on
 * the IO scheduler and turns the list into a page or an error result. Keys are 1-based page
 * numbers, so the first page has no previous key.
 */
package ru.rentazo.ukmobile.ui.task.service.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import ru.rentazo.ukmobile.api.PaidServiceApi
import ru.rentazo.ukmobile.model.DataManager
import ru.rentazo.ukmobile.ui.task.service.viewmodel.PaidServicesViewModel.Companion.ITEMS_PER_PAGE

const val STARTING_PAGE_INDEX = 1
class PaidServicesPagingSource (
    private val dataManager: DataManager,
    private val searchString: String
) : RxPagingSource<Int, PaidServiceApi>() {
    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, PaidServiceApi>> {
        // A null key means the first load or a refresh without an anchor, so loading starts at
        // page 1.
        val page = params.key ?: STARTING_PAGE_INDEX // 1
        return dataManager.searchPaidServices(searchString, page, params.loadSize)
            .subscribeOn(Schedulers.io())
            .map { toLoadResult(it, params) }
            .onErrorReturn { LoadResult.Error(it) }
    }

    private fun toLoadResult(responseList: List<PaidServiceApi>, loadParams: LoadParams<Int>): LoadResult<Int, PaidServiceApi> {
        val page = loadParams.key ?: STARTING_PAGE_INDEX // 1 default
        // An empty list ends paging. Otherwise the key advances by loadSize divided by
        // ITEMS_PER_PAGE in whole pages: with a loadSize of 20, page 3 leads to page 4.
        val nextKey = if (responseList.isEmpty()) null else page + (loadParams.loadSize / ITEMS_PER_PAGE)
        return LoadResult.Page(
            data = responseList,
            prevKey = if (page == STARTING_PAGE_INDEX) null else page - 1,
            nextKey
        )
    }

    /**
     * Gives the page to reload around the visible anchor. It uses prevKey + 1 or nextKey − 1 of
     * the closest page, so both give the anchor's own page number.
     */
    override fun getRefreshKey(state: PagingState<Int, PaidServiceApi>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }
}
