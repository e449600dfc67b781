/*
 * Drives the new-task screen: it sends a new-task request and fetches building details through
 * DataManager, observes both results on the Android main thread, and publishes each one as an
 * Event in LiveData for the screen to consume. Progress visibility, the disposable and
 * showErrMessage come from the base class. cleanPreviousTaskInfo resets both results to null, so a
 * screen that reuses this ViewModel does not redisplay stale values.
 */
package ru.rentazo.ukmobile.ui.task.newtask.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.BuildingListFilters;
import ru.rentazo.ukmobile.ui.base.BaseViewModel;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.task.newtask.request.PostNewTaskRequest;

public class NewTaskViewModel extends BaseViewModel {

    private final MutableLiveData<Event<TaskApi>> postedNewTaskData = new MutableLiveData<>();
    private final MutableLiveData<Event<BuildingApi>> buildingData = new MutableLiveData<>();

    private final DataManager dataManager;

    public NewTaskViewModel(DataManager dataManager){
        this.dataManager = dataManager;
    }

    public LiveData<Event<TaskApi>> getPostedNewTaskLiveData(){return postedNewTaskData;}

    public LiveData<Event<BuildingApi>> getBuildingLiveData(){return buildingData;}

    public void postNewTask(PostNewTaskRequest postNewTaskRequest){
        // Progress is turned on before the request; the success branch turns it off, while the
        // error branch only reports the message.
        isProgressVisibleLiveData.setValue(true);
        // Each call overwrites the disposable field, so it holds only the most recent
        // subscription.
        disposable = dataManager.postNewTask(postNewTaskRequest)
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(taskApi -> {
                    isProgressVisibleLiveData.setValue(false);
                    postedNewTaskData.setValue(new Event<>(taskApi));
                        },
                        throwable -> showErrMessage(throwable.getMessage()));
    }

    public void getFullBuildingInfo(BuildingListFilters buildingFilter){
        // Unlike postNewTask, this never turns progress on, but it does turn progress off on
        // success.
        disposable = dataManager.getBuildingForInfo(buildingFilter)
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(buildingApi -> {
                            buildingData.setValue(new Event<>(buildingApi));
                            isProgressVisibleLiveData.setValue(false);
                        },
                        throwable -> showErrMessage(throwable.getMessage()));
    }

    public void cleanPreviousTaskInfo(){
        // Observers then receive null, so they must null-check before reading an Event.
        postedNewTaskData.setValue(null);
        buildingData.setValue(null);
    }
}
