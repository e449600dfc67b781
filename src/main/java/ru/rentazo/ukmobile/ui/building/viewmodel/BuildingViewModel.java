/*
 * Fetches one building by its GUID and publishes it once, wrapped in an Event, through a LiveData.
 * Progress is shown while the request runs and hidden when it succeeds.
 */
package ru.rentazo.ukmobile.ui.building.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.base.BaseViewModel;
import ru.rentazo.ukmobile.ui.base.Event;

public class BuildingViewModel extends BaseViewModel {
    private final DataManager dataManager;
    private final MutableLiveData<Event<BuildingApi>> buildingData = new MutableLiveData<>();

    public BuildingViewModel(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public LiveData<Event<BuildingApi>> getBuildingLiveData(){
        return buildingData;
    }

    public void getBuilding(String buildingGuid){
        // Progress is raised before subscribing so it covers the whole request. The error branch
        // only calls showErrMessage.
        isProgressVisibleLiveData.setValue(true);
        // The subscription replaces the reference held in the inherited disposable. Results switch
        // to the main thread because setValue must run there.
        disposable = dataManager.getBuilding(buildingGuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buildingApi -> {
                    buildingData.setValue(new Event<>(buildingApi));
                    isProgressVisibleLiveData.setValue(false);
                }, e -> showErrMessage(e.getMessage()));
    }
}
