/*
 * Wraps a nullable list of working-time periods, each a from and to pair.
 */
package ru.rentazo.ukmobile.api

class TimeSettingsApi
{
    val workTime: List<WorkTimePeriodApi>? = null
}
