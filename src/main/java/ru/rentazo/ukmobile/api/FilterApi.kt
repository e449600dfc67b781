/*
 * Serializable text/value pair, the type of each DropdownApi option.
 */
package ru.rentazo.ukmobile.api

import java.io.Serializable

class FilterApi : Serializable {
    val text: String? = null
    val value: Long? = null
}
