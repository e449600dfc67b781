/*
 * Organization record that carries only a nullable name.
 */
package ru.rentazo.ukmobile.api

class OrganizationApi {
    val name: String? = null
}
