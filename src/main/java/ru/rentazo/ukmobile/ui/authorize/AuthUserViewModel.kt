/*
 * Drives authorization through the data manager: it fetches a user by a remote token, looks up a
 * locally saved user by PIN, saves a user with a PIN and posts a token string. Every method turns
 * progress on and observes on the main thread. On success it posts an Event to its own LiveData
 * and hides progress; on failure the base class hides progress and posts the error text. All four
 * methods write to the single disposable slot of the base class.
 */
package ru.rentazo.ukmobile.ui.authorize

import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.rentazo.ukmobile.api.UserApi
import ru.rentazo.ukmobile.model.DataManager
import ru.rentazo.ukmobile.model.request.AuthRequest
import ru.rentazo.ukmobile.ui.base.BaseViewModelKt
import ru.rentazo.ukmobile.ui.base.Event

class AuthUserViewModel(private val dataManager: DataManager) : BaseViewModelKt() {

    val userByRemoteTokenLiveData = MutableLiveData<Event<UserApi>>()
    val localSavedUserLiveData = MutableLiveData<Event<UserApi>>()
    private val userWithPinVasSavedEventLiveData = MutableLiveData<Event<Boolean>>()
    private val msTokenPostedEventLiveData = MutableLiveData<Event<Boolean>>()

    /**
     * Returns the mutable LiveData itself, so callers can also post to it. It receives Event(true)
     * once saveUserWithPin succeeds.
     */
    fun userWithPinVasSavedEventLiveData(): MutableLiveData<Event<Boolean>> = userWithPinVasSavedEventLiveData

    fun msTokenPostedEventLiveData(): MutableLiveData<Event<Boolean>> = msTokenPostedEventLiveData

    fun getUserByRemoteToken(authRequest: AuthRequest) {
        isProgressVisibleLiveData.value = true
        disposable = dataManager.getUserFromRemote(authRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    userByRemoteTokenLiveData.value = Event(it)
                    isProgressVisibleLiveData.value = false
                },
                {
                    // A throwable may have no message, so its toString, which then holds just the
                    // class name, is used as the error text.
                    showErrMessage(it.message ?: it.toString())
                }
        )
    }

    fun getLocalSavedUserByPin(pin: String) {
        isProgressVisibleLiveData.value = true
        disposable = dataManager.getLocalSavedUserByPin(pin).observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    localSavedUserLiveData.value = Event(it)
                    isProgressVisibleLiveData.value = false
                },
                {
                    showErrMessage(it.message ?: it.toString())
                }
        )
    }

    fun saveUserWithPin(user: UserApi) {
        isProgressVisibleLiveData.value = true
        disposable = dataManager.saveUserWithPin(user).observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    userWithPinVasSavedEventLiveData.value = Event(true)
                    isProgressVisibleLiveData.value = false
                },
                {
                    showErrMessage(it.message ?: it.toString())
                }
        )
    }

    /**
     * Observers receive only Event(true); nothing the call emits is passed on to them.
     */
    fun postMSToken(msToken: String) {
        isProgressVisibleLiveData.value = true
        disposable = dataManager.postMSToken(msToken).observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    msTokenPostedEventLiveData.value = Event(true)
                    isProgressVisibleLiveData.value = false
                },
                {
                    showErrMessage(it.message ?: it.toString())
                }
        )
    }

}
