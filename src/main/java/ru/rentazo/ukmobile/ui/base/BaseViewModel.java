package ru.rentazo.ukmobile.ui.base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Базовый класс вью модели
 */
public abstract class BaseViewModel extends ViewModel {
  protected final MutableLiveData<Boolean> isProgressVisibleLiveData = new MutableLiveData<>();
  protected final MutableLiveData<Event<String>> errMessageLiveData = new MutableLiveData<>();

  /**
   * Starts as an empty CompositeDisposable. onCleared disposes whatever is held here.
   */
  protected Disposable disposable = new CompositeDisposable();

  /**
   * LiveData сообщения об ошибке.
   *
   * @return Event(строка сообщения) LiveData
   */
  public LiveData<Event<String>> getErrMessageLiveData() {
    return errMessageLiveData;
  }

  /**
   * LiveData видимости индикатора загрузки.
   *
   * @return LiveData видимости индикатора загрузки
   */
  public LiveData<Boolean> getIsProgressVisibleLiveData() {
    return isProgressVisibleLiveData;
  }

  /**
   * Отображение сообщения об ошибке.
   *
   * @param msg сообщение
   */
  protected void showErrMessage(String msg) {
    // Progress is hidden before the error is posted. setValue must run on the main thread.
    isProgressVisibleLiveData.setValue(false);
    errMessageLiveData.setValue(new Event<>(msg));
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    if (disposable != null) {
      disposable.dispose();
      // Nulled after disposal so a repeated call skips it.
      disposable = null;
    }
  }
}
