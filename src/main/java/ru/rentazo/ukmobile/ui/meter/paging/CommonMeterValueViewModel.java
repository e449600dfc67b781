/*
 * Holds the paging stream and the post actions behind the meter-reading list. setMeterGuid stores
 * the meter id and builds a Pager whose factory makes a new CommonMeterValuePagingSource for each
 * load generation, cached in the view model scope. postMeterValues and postMeterImage send data
 * through DataManager, switch the progress LiveData and publish a one-shot event on success or an
 * error message on failure.
 */
package ru.rentazo.ukmobile.ui.meter.paging;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.rxjava2.PagingRx;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlinx.coroutines.CoroutineScope;

import ru.rentazo.ukmobile.api.meter.MeterValueApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.PostFileRequest;
import ru.rentazo.ukmobile.model.request.PostMeterValuesRequest;
import ru.rentazo.ukmobile.ui.base.BaseViewModel;
import ru.rentazo.ukmobile.ui.base.Event;

public class CommonMeterValueViewModel extends BaseViewModel {

    /**
     * Used both as the paging config's page size and by the paging source to turn a loadSize into
     * a page step.
     */
    public static final int ITEMS_PER_PAGE = 20;

    private String meterGuid;
    private final DataManager dataManager;
    /**
     * Public and replaced on each setMeterGuid call, so subscribers must read it after that call.
     */
    public Flowable<PagingData<MeterValueApi>> flowable;
    private MutableLiveData<Event<MeterValueApi>> postedMeterValues = new MutableLiveData<>();
    private MutableLiveData<Event<Boolean>> imagePostedEventLiveData = new MutableLiveData<>();

    public String getMeterGuid() {
        return meterGuid;
    }

    public CommonMeterValueViewModel(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public LiveData<Event<MeterValueApi>> getPostedMeterValuesLiveData() {
        return postedMeterValues;
    }

    public LiveData<Event<Boolean>> getImagePostedEventLiveData() {return imagePostedEventLiveData;}

    public void setMeterGuid(String meterGuid) {
        this.meterGuid = meterGuid;
        init();
    }

    private void init() {
        // An event with null content replaces any earlier posted reading, so observers that skip
        // null content do not reload for a stale post.
        postedMeterValues.setValue(new Event<>((MeterValueApi) null));
        // Page size 20, prefetch distance 1 item, no placeholders and an initial load of 20 items;
        // because the initial load equals the page size, the first next key is 2.
        PagingConfig config = new PagingConfig(ITEMS_PER_PAGE, 1, false, ITEMS_PER_PAGE);
        // The factory reads the meterGuid field on each call, so a source created after
        // invalidation uses the current id.
        Pager<Integer, MeterValueApi> pager = new Pager<>(config, () -> new CommonMeterValuePagingSource(dataManager, meterGuid));
        flowable = PagingRx.getFlowable(pager);
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        // cachedIn keeps loaded pages in the view model scope, so a later subscriber receives them
        // without fetching again.
        flowable = PagingRx.cachedIn(flowable, viewModelScope);
    }

    public void postMeterValues(PostMeterValuesRequest meterValuesRequest) {
        // The error branch calls showErrMessage from the base view model and does not set progress
        // itself.
        isProgressVisibleLiveData.setValue(true);
        // disposable belongs to BaseViewModel; each post replaces the earlier value.
        disposable = dataManager.postMeterValues(meterValuesRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    postedMeterValues.setValue(new Event<>(response));
                    isProgressVisibleLiveData.setValue(false);
                }, throwable -> showErrMessage(throwable.getMessage()));
    }

    public void postMeterImage(PostFileRequest meterImageRequest) {
        isProgressVisibleLiveData.setValue(true);
        disposable = dataManager.postImage(meterImageRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The upload completes without a value, so the event simply carries true.
                    imagePostedEventLiveData.setValue(new Event<>(true));
                    isProgressVisibleLiveData.setValue(false);
                }, throwable -> showErrMessage(throwable.getMessage()));
    }

    public void clearPostedMeterValues() {
        // Sets null rather than an Event, which observers that check for null skip.
        postedMeterValues.setValue(null);
    }
}
