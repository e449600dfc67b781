/*
 * Fetches one task by its guid for the last saved user and delivers it through GetTaskObserver,
 * with the remote request subscribed on the IO scheduler.
 */
package ru.rentazo.ukmobile.model

import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import ru.rentazo.ukmobile.api.TaskApi

internal suspend fun DataManager.getTaskWork(taskGuid: String, emitter: SingleEmitter<TaskApi>) {
    try {
        val localUser = localRepository.getLastUser()
        if (localUser != null) {
            // This runs before the request, so the request carries this user's URL and bearer
            // token.
            setUserUrlAndBearerTokenToRemoteRepo(localUser)
            // Result is forwarded to the emitter by the observer
            DataManager.remoteRetrofitDataRepository?.getTask(taskGuid)?.subscribeOn(Schedulers.io()!!)
                    ?.subscribe(GetTaskObserver(emitter))
        } else {
            emitter.onError(IllegalStateException("No local user"))
        }
    } catch (ex: Exception) {
        // This catches only failures raised before the request; network errors reach the emitter
        // through the observer.
        emitter.onError(ex)
    }
}
