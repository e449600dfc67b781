/*
 * Serializable author record with an id, name and email.
 */
package ru.rentazo.ukmobile.api

import java.io.Serializable

class AuthorApi : Serializable {
    val id: Long = 0
    val name: String? = null
    val email: String? = null
    override fun hashCode(): Int {
        // Combines the name and email hashes with XOR, a null counting as 0; id plays no part.
        return (name?.hashCode() ?: 0) xor (email?.hashCode() ?: 0)
    }
}
