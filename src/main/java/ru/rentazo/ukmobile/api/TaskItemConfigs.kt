/*
 * Stores display settings for task list items, with integer switches where a total of zero means
 * that everything is off.
 */
package ru.rentazo.ukmobile.api

/**
 * Настройки заявок пользователя
 */
class TaskItemConfigs {

    var oneLineField = false

    var hasNumber = 0

    var hasTitle = 0

    var hasDescription = 0

    var hasAddress = 0

    var hasPhone = 0

    var hasDataConvenient = 0

    var hasTimeConvenient = 0

    var hasTimeBegin = 0

    var hasTimeEndGuess = 0

    var hasTimeAccepted = 0

    var hasTimeEndFact = 0

    var hasDoer = 0

    var hasStatus = 0

    var hasCompletionComment: Int = 0

    fun allFieldsWereTurnedOff(): Boolean {
        // Only six switches are summed; description, phone, begin, end-guess, end-fact, doer,
        // status and comment are ignored. For example, hasNumber 1 with the rest at 0 gives 1,
        // which returns false.
        return hasNumber + hasTitle + hasAddress + hasDataConvenient + hasTimeConvenient + hasTimeAccepted == 0
    }
}
