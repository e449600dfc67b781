/*
 * Bridges the remote task-list Single to an outer emitter, passing its list or error through
 * unchanged so the caller's Single completes with it.
 */
package ru.rentazo.ukmobile.model

import io.reactivex.SingleEmitter
import io.reactivex.observers.DisposableSingleObserver
import ru.rentazo.ukmobile.api.TaskApi

class GetTaskListObserver internal constructor(private val emitter: SingleEmitter<List<TaskApi>>) : DisposableSingleObserver<List<TaskApi>>() {
    override fun onSuccess(listTask: List<TaskApi>) {
        emitter.onSuccess(listTask)
    }

    override fun onError(e: Throwable) {
        emitter.onError(e)
    }
}
