package ru.rentazo.ukmobile.api

/**
 * Настройки фильтра заявок пользователя
 */
class TaskFilterConfigs {
    /**
     * Фильтровать по помещениям?
     */
    var filterByRoom = false
}
