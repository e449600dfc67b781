/*
 * Loads the full building record for a set of list filters and publishes it once, wrapped in an
 * Event, through a LiveData the screen observes. The request goes through DataManager. Failures go
 * to the inherited showErrMessage with the error's message.
 */
package ru.rentazo.ukmobile.ui.building.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.BuildingListFilters;
import ru.rentazo.ukmobile.ui.base.BaseViewModel;
import ru.rentazo.ukmobile.ui.base.Event;

public class BuildingSelectViewModel extends BaseViewModel {
    private final DataManager dataManager;
    private MutableLiveData<Event<BuildingApi>> buildingData = new MutableLiveData<>();

    public BuildingSelectViewModel(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public LiveData<Event<BuildingApi>> getBuildingLiveData(){
        return buildingData;
    }

    public void getFullBuildingInfo(BuildingListFilters filters){
        // observeOn moves results to the main thread because setValue must run there. This
        // replaces only the reference held in the inherited disposable, and the progress flag is
        // cleared only on success.
        disposable = dataManager.getBuildingForInfo(filters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buildingApi -> {buildingData.setValue(new Event<>(buildingApi));
                isProgressVisibleLiveData.setValue(false);
                },e -> showErrMessage(e.getMessage()));

    }
}
