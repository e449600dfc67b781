/*
 * Requests one page of tasks matching the filter request for the last saved user; page and perPage
 * go straight to the remote repository, whose Single runs on the IO scheduler.
 */
package ru.rentazo.ukmobile.model

import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import ru.rentazo.ukmobile.api.TaskApi
import ru.rentazo.ukmobile.model.request.TasksListRequest

internal suspend fun DataManager.getTaskListWork(taskListRequest: TasksListRequest, page: Int, perPage: Int, emitter: SingleEmitter<List<TaskApi>>) {
    try {
        val localUser = localRepository.getLastUser()
        if (localUser != null) {
            // Set first, so the list request goes out with this user's URL and bearer token.
            setUserUrlAndBearerTokenToRemoteRepo(localUser)
            // Result is forwarded to the emitter by the observer
            DataManager.remoteRetrofitDataRepository?.getTaskList(taskListRequest, page, perPage)?.subscribeOn(Schedulers.io()!!)
                    ?.subscribe(GetTaskListObserver(emitter))
        } else {
            emitter.onError(IllegalStateException("No local user"))
        }
    } catch (ex: Exception) {
        // Covers the lookup and setup steps; failures of the list request itself arrive through
        // GetTaskListObserver.
        emitter.onError(ex)
    }
}
