/*
 * Loads one shutdown record through DataManager and publishes it to the UI as an Event on a
 * LiveData, toggling the inherited progress flag around the request. getShutdown starts a load and
 * remembers the loaded record's guid, and getShutdownBySwipe reuses that guid to reload the same
 * record.
 */
package ru.rentazo.ukmobile.ui.shutdown.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.rentazo.ukmobile.api.ShutdownApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.base.BaseViewModel;
import ru.rentazo.ukmobile.ui.base.Event;

public class ShutdownViewModel extends BaseViewModel {

    private final MutableLiveData<Event<ShutdownApi>> shutdownData = new MutableLiveData<>();
    private final DataManager dataManager;
    private String currentShutdownGuid;

    public ShutdownViewModel(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public LiveData<Event<ShutdownApi>> getShutdownLiveData() {
        return shutdownData;
    }

    /**
     * Any earlier subscription is disposed first, so only the newest request can update the
     * LiveData. On success the guid comes from the returned record, not the argument. Errors go to
     * showErrMessage and skip the progress reset in this method.
     */
    public void getShutdown(String shutdownGuid) {
        isProgressVisibleLiveData.setValue(true);
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = dataManager.getShutdown(shutdownGuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shutdown -> {
                            currentShutdownGuid = shutdown.getGuid();
                            shutdownData.setValue(new Event<>(shutdown));
                            isProgressVisibleLiveData.setValue(false);},
                        e -> showErrMessage(e.getMessage()));
    }

    /**
     * Until a load has succeeded, currentShutdownGuid is null and that null is what gets passed
     * on.
     */
    public void getShutdownBySwipe() {
        getShutdown(currentShutdownGuid);
    }
}
