/*
 * Loads two per-user settings objects through DataManager and publishes each one, wrapped in an
 * Event, on its own LiveData for screens to observe. A load runs only when DataManager has a user.
 * Results are delivered on the Android main thread, and errors are ignored, so each LiveData keeps
 * whatever value it last held.
 */
package ru.rentazo.ukmobile.ui.profile.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.rentazo.ukmobile.api.TaskItemConfigs;
import ru.rentazo.ukmobile.api.UserConfig;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.base.BaseViewModel;
import ru.rentazo.ukmobile.ui.base.Event;

public class UserConfigViewModel extends BaseViewModel {
  /**
   * Written only by the two loaders below; screens see these as read-only LiveData through the
   * getters.
   */
  private MutableLiveData<Event<UserConfig>> userConfigData = new MutableLiveData<>();
  private MutableLiveData<Event<TaskItemConfigs>> taskItemConfigData = new MutableLiveData<>();

  private final DataManager dataManager;

  public UserConfigViewModel(DataManager dataManager) {
    super();
    this.dataManager = dataManager;
  }

  public LiveData<Event<UserConfig>> getUserConfigLiveData() {
    return userConfigData;
  }
  public LiveData<Event<TaskItemConfigs>> getTaskItemConfigLiveData() {
    return taskItemConfigData;
  }

  /**
   * With no user, nothing is requested and nothing is posted. The subscription is stored in the
   * inherited disposable field, replacing any reference from an earlier call of either loader.
   */
  public void getUserConfig() {
    if (dataManager.getUser() != null) {
      // observeOn moves delivery to the main thread because LiveData.setValue must be called
      // there.
      disposable = dataManager
        .getUserConfig()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          config -> userConfigData
                        .setValue(
                          new Event<>(config)
                        ),
          failure -> { });
    }
  }

  public void getTasksFieldsVisibilitySettings() {
    if (dataManager.getUser() != null) {
      disposable = dataManager
        .getTasksFieldsVisibilitySettings()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          configs -> taskItemConfigData
                        .setValue(
                          new Event<>(configs)
                        ),
          failure -> { });
    }
  }
}
