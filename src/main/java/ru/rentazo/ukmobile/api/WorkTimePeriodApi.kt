/*
 * Represents one working-time interval as two nullable dates, from and to.
 */
package ru.rentazo.ukmobile.api

import java.util.Date

class WorkTimePeriodApi
{
    val from: Date? = null
    val to: Date? = null
}
