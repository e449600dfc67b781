/*
 * Holds per-user settings: nested task-filter and menu-visibility options plus two flags.
 */
package ru.rentazo.ukmobile.api

/**
 * Настройки пользователя
 */
class UserConfig {
    var task: TaskFilterConfigs? = null

    var menuItemsVisible: MenuItemsVisible? = null

    /**
     * Показывать ли заявки пользователя
     */
    var showAssignedTasks = false

    /**
     * Однострочное представление
     */
    var oneLineField = false

    override fun toString(): String {
        // Reports only showAssignedTasks and leaves out the other fields.
        return "UserConfig{" + "isShowAssignedTasks=" + showAssignedTasks + '}'
    }
}
