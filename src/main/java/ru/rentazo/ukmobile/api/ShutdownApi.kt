/*
 * Serializable shutdown record with affected buildings, times, reason, status and service. It has
 * two equalities: an overload that matches by guid alone, and the standard equals on number, guid,
 * name and time, which hashCode mirrors.
 */
package ru.rentazo.ukmobile.api

import java.io.Serializable
import java.util.Date

class ShutdownApi : Serializable {
    val number: Long = 0
    val guid: String? = null
    val buildings: ArrayList<BuildingApi>? = null
    val name: String? = null
    val timeOff: Date? = null
    val reason: String? = null
    val description: String? = null
    val timeOnPlan: Date? = null
    val timeOnActual: Date? = null
    val time: Date? = null
    val status: StatusApi? = null
    val service: ServiceApi? = null

    /**
     * Overload taking a ShutdownApi; it compares only the guids.
     */
    fun equals(obj: ShutdownApi): Boolean {
        return obj.javaClass == ShutdownApi::class.java
                && obj.guid == guid
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that: ShutdownApi = other as ShutdownApi
        // Buildings, status, service and every time except time are left out of the comparison.
        return number == that.number &&
                guid == that.guid &&
                name == that.name &&
                time == that.time
    }

    override fun hashCode(): Int {
        // A null field hashes to 0 through Kotlin's nullable hashCode, and the factor 31 folds the
        // four fields in order.
        var result: Int = guid.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + time.hashCode()
        return result
    }
}
