/*
 * Combines a required paid flag with optional street, building, flat and status filters for a task
 * list.
 */
package ru.rentazo.ukmobile.model.request

class TasksListRequest(
        val isPaid: Boolean,
        val streetFilter: Long?,
        val buildingFilter: Long?,
        val flatFilter: Long?,
        val statusFilter: String?
)
