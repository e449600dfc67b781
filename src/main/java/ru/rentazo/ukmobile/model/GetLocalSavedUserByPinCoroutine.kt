/*
 * Looks up a locally saved user by pin and, on a match, points the remote repository at that user
 * before emitting it.
 */
package ru.rentazo.ukmobile.model

import io.reactivex.SingleEmitter
import ru.rentazo.ukmobile.api.UserApi

internal suspend fun DataManager.getLocalSavedUserByPinWork(pin: String, emitter: SingleEmitter<UserApi>) {
    try {
        val userApi = localRepository.getUserByPin(pin)
        if (userApi != null) {
            setUserUrlAndBearerTokenToRemoteRepo(userApi)
            emitter.onSuccess(userApi)
        } else {
            // A missing match resets the manager's user and ends in an error, unlike the empty
            // user emitted when no session exists.
            this.user = null
            emitter.onError(Exception("Пользователь не найден"))
        }
    } catch (ex: Exception) {
        this.user = null
        emitter.onError(ex)
    }
}
