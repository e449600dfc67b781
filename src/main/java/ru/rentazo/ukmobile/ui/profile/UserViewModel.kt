/*
 * Runs profile and session requests through DataManager and reports their outcomes to the UI
 * through LiveData. Each action sets the shared progress flag to true, subscribes to the
 * DataManager call with results delivered on the Android main thread, and stores the subscription
 * in the inherited disposable field. On success it publishes an Event on its own LiveData and
 * clears the progress flag. On failure it passes the error's message, or its toString when the
 * message is null, to showErrMessage.
 */
package ru.rentazo.ukmobile.ui.profile

import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers

import ru.rentazo.ukmobile.api.UserApi
import ru.rentazo.ukmobile.model.DataManager
import ru.rentazo.ukmobile.model.request.AuthRequest
import ru.rentazo.ukmobile.model.request.PostFileRequest
import ru.rentazo.ukmobile.ui.base.BaseViewModelKt
import ru.rentazo.ukmobile.ui.base.Event

class UserViewModel(private val dataManager: DataManager) : BaseViewModelKt() {

    /**
     * Backs postedUserPhotoEventLiveData and is set to Event(true) once postImage succeeds.
     */
    private val postedImageEventLiveData = MutableLiveData<Event<Boolean>>()
    private val userLiveData = MutableLiveData<Event<UserApi>>()
    private val activeSessionUserLiveData = MutableLiveData<Event<UserApi>>()
    private val userDeauthorizeEventLiveData = MutableLiveData<Event<Boolean>>()
    private val isLocationSendingAbleEventLiveData = MutableLiveData<Event<Boolean>>()

    val postedUserPhotoEventLiveData: MutableLiveData<Event<Boolean>>
        get() = postedImageEventLiveData

    fun getUserLiveData(): MutableLiveData<Event<UserApi>> {
        return userLiveData
    }

    fun getActiveSessionUserLiveData(): MutableLiveData<Event<UserApi>> {
        return activeSessionUserLiveData
    }

    fun userDeauthorizeEventLiveData(): MutableLiveData<Event<Boolean>> {
        return userDeauthorizeEventLiveData
    }

    fun isLocationSendingAbleEventLiveData(): MutableLiveData<Event<Boolean>> {
        return isLocationSendingAbleEventLiveData
    }

    fun postUserPhoto(postFileRequest: PostFileRequest) {
        isProgressVisibleLiveData.value = true
        // The disposable field holds only one subscription, so starting this or any other action
        // here replaces the reference stored by the previous one.
        disposable = dataManager.postImage(postFileRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    postedImageEventLiveData.value = Event(true)
                    isProgressVisibleLiveData.value = false
                }, { showErrMessage(it.message ?: it.toString()) })
    }

    fun getUser(request: AuthRequest?) {
        isProgressVisibleLiveData.value = true
        disposable = dataManager.getUserFromRemote(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Wraps the user object emitted by getUserFromRemote; a null request is handed
                    // to DataManager unchanged.
                    userLiveData.value = Event(it)
                    isProgressVisibleLiveData.value = false
                }, { showErrMessage(it.message ?: it.toString()) })
    }

    fun getActiveSessionUser() {
        isProgressVisibleLiveData.value = true
        disposable = dataManager.getActiveSessionUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    activeSessionUserLiveData.value = Event(it)
                    isProgressVisibleLiveData.value = false
                }, { showErrMessage(it.message ?: it.toString()) })
    }

    /**
     * Ends in deauthorizeUser whether token deletion succeeds or fails, so a failed delete still
     * leads to the userDeauthorizeEventLiveData event, alongside the error message.
     */
    fun deleteMSToken(msToken: String) {
        isProgressVisibleLiveData.value = true
        disposable = dataManager.deleteMSToken(msToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // deauthorizeUser sets the progress flag to true synchronously, so the next
                    // line hides the indicator while the deauthorization request is still running;
                    // that request's own success handler clears it again.
                    deauthorizeUser()
                    isProgressVisibleLiveData.value = false
                }, {
                    deauthorizeUser()
                    showErrMessage(it.message ?: it.toString())
                })
    }

    fun deauthorizeUser() {
        isProgressVisibleLiveData.value = true
        disposable = dataManager.deauthorizeUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    userDeauthorizeEventLiveData.value = Event(true)
                    isProgressVisibleLiveData.value = false
                }, { showErrMessage(it.message ?: it.toString()) })
    }

    fun getLocationSendingAbility(date: String) {
        isProgressVisibleLiveData.value = true
        disposable = dataManager.getLocationSendingAbility(date)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Posts Event(true) regardless of the emitted value, so observers never
                    // receive false here; a failure only produces an error message.
                    isLocationSendingAbleEventLiveData.value = Event(true)
                    isProgressVisibleLiveData.value = false
                }, { showErrMessage(it.message ?: it.toString()) })
    }
}
