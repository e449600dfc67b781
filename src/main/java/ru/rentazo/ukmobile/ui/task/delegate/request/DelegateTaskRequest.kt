package ru.rentazo.ukmobile.ui.task.delegate.request

import java.util.Date

import ru.rentazo.ukmobile.api.TaskApi
import ru.rentazo.ukmobile.api.UserApi

/**
 * Carries the inputs for delegating a task. The doer and member lists are never null but may be
 * empty, and each optional field is null when not given.
 */
class DelegateTaskRequest(
    val task: TaskApi,

    // building where tasked flat is, optional
    val buildingId: Long?,

    // tasked flat, optional
    val flatId: Long?,

    // datetime to finish job, optional
    val timeEndGuess: Date?,

    // suitable day to execute job, optional
    val convenientDate: Date?,

    // suitable time-of-day to execute job, optional
    val convenientTimeFrom: Date?,

    // suitable time-of-day to execute job, optional
    val convenientTimeTo: Date?,

    val doers: List<UserApi>,

    val members: List<UserApi>,

    // instructions, required
    val description: String
)
