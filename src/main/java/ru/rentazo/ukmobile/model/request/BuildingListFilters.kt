/*
 * Carries optional street and id filters, both nullable Long values, for a building list.
 */
package ru.rentazo.ukmobile.model.request

class BuildingListFilters(
        val streetFilter: Long?,
        val idFilter: Long?
)
