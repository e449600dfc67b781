/*
 * Gathers what closing a task takes: the terminal status action, task guid, start and finish
 * dates, comment, paid services and device Location, all nullable.
 */
package ru.rentazo.ukmobile.model.request

import android.location.Location

import java.util.Date

import ru.rentazo.ukmobile.api.PaidServiceApi
import ru.rentazo.ukmobile.api.TaskApi

class TaskCloseRequest(
        val terminalAction: TaskApi.TaskStatusAction?,
        val taskGuid: String?,
        val startDate: Date?,
        val finishDate: Date?,
        val comment: String?,
        val paidServices: List<PaidServiceApi>?,
        val location: Location?)
