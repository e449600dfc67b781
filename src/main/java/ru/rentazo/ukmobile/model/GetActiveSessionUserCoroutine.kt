/*
 * Resolves the last locally saved user into a Single result and keeps the remote repository's URL
 * and bearer token in step with it: they are set from that user when one exists, and cleared when
 * there is none or the lookup fails.
 */
package ru.rentazo.ukmobile.model

import io.reactivex.SingleEmitter
import ru.rentazo.ukmobile.api.UserApi

internal suspend fun DataManager.getActiveSessionUserWork(emitter: SingleEmitter<UserApi>) {
    try {
        val localUser = localRepository.getLastUser()
        if (localUser != null) {
            setUserUrlAndBearerTokenToRemoteRepo(localUser)
            emitter.onSuccess(localUser)
        } else {
            // No saved session: emit an empty user instead of an error
            cleanUserUrlAndBearerTokenFromRemoteRepo()
            emitter.onSuccess(UserApi())
        }
    } catch (ex: Exception) {
        cleanUserUrlAndBearerTokenFromRemoteRepo()
        emitter.onError(ex)
    }
}
