/*
 * Carries optional building, service and street ids for filtering a common meter list.
 */
package ru.rentazo.ukmobile.model.request

class CommonMeterListFilters(
        val buildingFilter: Long?,
        val serviceFilter: Long?,
        val streetFilter: Long?)
