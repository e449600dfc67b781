/*
 * A serializable street, an id and a name; two streets are equal when both fields match, nulls
 * included.
 */
package ru.rentazo.ukmobile.api

import java.io.Serializable
import java.util.Objects

class StreetApi : Serializable {
    val id: Long? = null
    val name: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreetApi) return false
        return id == other.id && name == other.name
    }

    override fun hashCode(): Int {
        return Objects.hash(id, name)
    }
}
