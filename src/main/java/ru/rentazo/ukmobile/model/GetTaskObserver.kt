/*
 * Relays a single task, or the failure, from the remote request's Single into the caller's outer
 * emitter without changing either.
 */
package ru.rentazo.ukmobile.model

import io.reactivex.SingleEmitter
import io.reactivex.observers.DisposableSingleObserver
import ru.rentazo.ukmobile.api.TaskApi

class GetTaskObserver internal constructor(private val emitter: SingleEmitter<TaskApi>) : DisposableSingleObserver<TaskApi>() {
    override fun onSuccess(taskApi: TaskApi) {
        emitter.onSuccess(taskApi)
    }

    override fun onError(e: Throwable) {
        emitter.onError(e)
    }
}
