/*
 * Holds a guid and name pair that stays null until deserialised.
 */
package ru.rentazo.ukmobile.api

import java.io.Serializable

class TaskCloseCommentApi : Serializable {
    val guid: String? = null
    val name: String? = null
}
