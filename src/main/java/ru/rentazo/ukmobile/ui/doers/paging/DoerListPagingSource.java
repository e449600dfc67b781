/*
 * Loads pages of users for an optional search string, keyed by integer page numbers starting at 1.
 * Each load asks DataManager for a page on the IO scheduler and converts the list into a Page with
 * previous and next keys. Failures become LoadResult.Error rather than an error signal.
 * getRefreshKey picks a page near the current scroll position when the list reloads.
 */
package ru.rentazo.ukmobile.ui.doers.paging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagingState;
import androidx.paging.rxjava2.RxPagingSource;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.model.DataManager;

public class DoerListPagingSource extends RxPagingSource<Integer, UserApi> {
    private final int STARTING_PAGE_INDEX = 1;
    private final DataManager dataManager;
    private String searchLetters;

    public DoerListPagingSource(DataManager dataManager, String searchLetters){
        this.dataManager = dataManager;
        this.searchLetters = searchLetters;
    }

    @NonNull
    @Override
    public Single<LoadResult<Integer, UserApi>> loadSingle(@NonNull LoadParams<Integer> loadParams) {
        // A null key means the initial load, which starts at page 1.
        int position = loadParams.getKey() == null ? STARTING_PAGE_INDEX : loadParams.getKey();
        return dataManager.getDoersList(searchLetters, position, loadParams.getLoadSize())
                .subscribeOn(Schedulers.io())
                .map(userApiList -> toLoadResult(userApiList, loadParams))
                .onErrorReturn(LoadResult.Error::new);
    }

    private LoadResult<Integer, UserApi> toLoadResult(
            @NonNull List<UserApi> response, @NonNull LoadParams<Integer> params){
        int currentPage = params.getKey() == null
                ? STARTING_PAGE_INDEX : params.getKey();

        // Page 1 has no previous key, and an empty response has no next key, which ends paging.
        // Otherwise the next key advances by loadSize / 20 with integer division. With the 30-item
        // loads configured for this list, 30 / 20 = 1, so page 1 is followed by page 2.
        return new LoadResult.Page<>(
                response,
                currentPage == 1 ? null : (currentPage - 1),
                response.isEmpty() ? null : (currentPage + params.getLoadSize() / 20)
        );
    }

    @Nullable
    @Override
    public Integer getRefreshKey(@NonNull PagingState<Integer, UserApi> pagingState) {
        // The anchor page's own key is recovered from its neighbours; for example, a page whose
        // prevKey is 2 is reloaded as page 3. With no anchor or page found, null is returned, and
        // the load starts at page 1.
        Integer anchorPosition = pagingState.getAnchorPosition();
        if (anchorPosition == null) {
            return null;
        }
        LoadResult.Page<Integer, UserApi> anchorPage = pagingState.closestPageToPosition(anchorPosition);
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
