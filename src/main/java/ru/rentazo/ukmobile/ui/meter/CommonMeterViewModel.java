/*
 * Loads one meter through DataManager and publishes it, wrapped in an Event, on
 * commonMeterLiveData while driving the inherited progress flag. It keeps the GUID of the last
 * loaded meter, so a swipe refresh can reload that meter without the caller knowing the GUID.
 */
package ru.rentazo.ukmobile.ui.meter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.rentazo.ukmobile.api.meter.CommonMeterApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.base.BaseViewModel;
import ru.rentazo.ukmobile.ui.base.Event;

public class CommonMeterViewModel extends BaseViewModel {

    private final DataManager dataManager;

    private final MutableLiveData<Event<CommonMeterApi>> commonMeterLiveData = new MutableLiveData<>();
    private String currentMeterGuid;

    public CommonMeterViewModel(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public LiveData<Event<CommonMeterApi>> getCommonMeterLiveData() {
        return commonMeterLiveData;
    }

    @SuppressWarnings("Convert2Lambda")
    public void getCommonMeter(final String meterGuid) {
        isProgressVisibleLiveData.setValue(true);
        // Disposing the previous subscription stops an earlier, slower request from publishing
        // after a newer one.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = dataManager.getCommonMeter(meterGuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        commonMeter -> {
                            // The GUID is taken from the loaded result, not from the argument, so
                            // getMeterBySwipe reloads the meter that was actually shown.
                            currentMeterGuid = commonMeter.getGuid();
                            commonMeterLiveData.setValue(new Event<>(commonMeter));
                            isProgressVisibleLiveData.setValue(false);
                        },
                        throwable -> {
                            showErrMessage(throwable.getMessage());
                        }
                );
    }

    /**
     * Until a load has succeeded, currentMeterGuid is null, and that null is what gets passed on.
     */
    public void getMeterBySwipe() {
        getCommonMeter(currentMeterGuid);
    }

}
