/*
 * Serializable service with name, slug, guid and a nullable zones count.
 */
package ru.rentazo.ukmobile.api

import java.io.Serializable

class ServiceApi : Serializable {
    val name: String? = null
    val slug: String? = null
    val guid: String? = null
    val zones: Int? = null
}
