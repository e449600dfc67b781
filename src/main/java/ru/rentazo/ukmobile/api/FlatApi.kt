/*
 * Serializable flat with guid, address, id, number, porch and floor.
 */
package ru.rentazo.ukmobile.api

import java.io.Serializable

class FlatApi(val guid: String, val address: String, val id: Long?, val number: String?) : Serializable {
    val porch: String? = null
    val floor: String? = null

    companion object {
        /**
         * Placeholder flat with guid empty, a fixed no-data address, and null id and number.
         */
        fun empty(): FlatApi {
            return FlatApi("empty", "Нет данных", null, null)
        }
    }
}
