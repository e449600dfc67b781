/*
 * Serializable building record with coordinates, identifiers and a street. toString dumps it as
 * JSON, and equals and hashCode work on the same five fields.
 */
package ru.rentazo.ukmobile.api

import com.google.gson.GsonBuilder
import java.io.Serializable
import java.util.Objects

class BuildingApi : Serializable {
    val id: Long? = null
    val coordinatesLat: Double? = null
    val coordinatesLng: Double? = null
    val guid: String? = null
    val number: String? = null
    val name: String? = null
    val street: StreetApi? = null

    override fun toString(): String {
        val gsonBuilder = GsonBuilder()
        // serializeNulls writes null fields as JSON null, so every field name appears in the
        // output.
        val gson = gsonBuilder.serializeNulls().create()
        return gson.toJson(this)
    }

    override fun equals(that: Any?): Boolean {
        if (this === that) return true
        if (that !is BuildingApi) return false
        val thatBuilding = that
        // Coordinates are not compared, so two buildings that differ only in lat/lng are equal.
        return id == thatBuilding.id && guid == thatBuilding.guid
                && number == thatBuilding.number && name == thatBuilding.name && street == thatBuilding.street
    }

    override fun hashCode(): Int {
        // Hashes exactly the fields equals compares, so equal buildings always get equal hashes.
        return Objects.hash(id, guid, number, name, street)
    }
}
