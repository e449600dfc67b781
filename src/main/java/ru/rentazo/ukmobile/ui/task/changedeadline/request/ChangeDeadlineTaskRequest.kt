/*
 * Carries a task GUID, an optional deadline guess, an optional convenient date and time window,
 * and a comment.
 */
package ru.rentazo.ukmobile.ui.task.changedeadline.request

import java.util.Date

class ChangeDeadlineTaskRequest(
    val taskGuid: String,
    val timeEndGuess: Date?,
    val convenientDate: Date?,
    val convenientTimeFrom: Date?,
    val convenientTimeTo: Date?,
    val comment: String
)
