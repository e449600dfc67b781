/*
 * Holds an appeal's guid, name and two timestamps; toString renders the object as JSON with Gson,
 * which leaves null fields out.
 */
package ru.rentazo.ukmobile.api

import com.google.gson.Gson
import java.util.Date

class AppealApi {
    val guid: String? = null
    val name: String? = null
    val timeLocalized: Date? = null
    val timeEliminated: Date? = null

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
