/*
 * Saves the user locally, then applies its URL and bearer token remotely; a failed save skips the
 * remote step.
 */
package ru.rentazo.ukmobile.model

import io.reactivex.CompletableEmitter
import ru.rentazo.ukmobile.api.UserApi

internal suspend fun DataManager.saveUserWithPinWork(user: UserApi, emitter: CompletableEmitter) {
    try {
        localRepository.saveUser(user)
        setUserUrlAndBearerTokenToRemoteRepo(user)
        emitter.onComplete()
    } catch (ex: Exception) {
        emitter.onError(ex)
    }
}
