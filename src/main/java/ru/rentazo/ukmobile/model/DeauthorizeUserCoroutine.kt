/*
 * Removes the local user, then clears the remote URL and bearer token; any exception goes to the
 * emitter instead.
 */
package ru.rentazo.ukmobile.model

import io.reactivex.CompletableEmitter

internal suspend fun DataManager.deauthorizeUserWork(emitter: CompletableEmitter) {
    try {
        localRepository.deauthorizeUser()
        cleanUserUrlAndBearerTokenFromRemoteRepo()
        emitter.onComplete()
    } catch (ex: Exception) {
        emitter.onError(ex)
    }
}
