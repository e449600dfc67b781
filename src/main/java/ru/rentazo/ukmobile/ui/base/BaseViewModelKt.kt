/*
 * Base view model that holds shared progress and error LiveData plus one Rx disposable, which is
 * released when the view model is cleared.
 */
package ru.rentazo.ukmobile.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModelKt : ViewModel() {
    @JvmField val isProgressVisibleLiveData = MutableLiveData<Boolean>()
    /**
     * Exposed read-only through both errMessageLiveData_2 and getErrMessageLiveData, which return
     * this same object.
     */
    @JvmField protected val errMessageLiveData = MutableLiveData<Event<String>>()
    val errMessageLiveData_2: LiveData<Event<String>> get() = errMessageLiveData
    protected var disposable: Disposable? = CompositeDisposable()

    // Read-only views for observers outside the view model
    fun getErrMessageLiveData(): LiveData<Event<String>> = errMessageLiveData

    fun getIsProgressVisibleLiveData(): LiveData<Boolean> = isProgressVisibleLiveData

    /**
     * Hides progress first, so a failed request does not leave the indicator showing next to the
     * error.
     */
    protected fun showErrMessage(msg: String) {
        isProgressVisibleLiveData.value = false
        errMessageLiveData.value = Event(msg)
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }

}
