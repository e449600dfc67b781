/*
 * Problem record with an editable description, a building, an author and a derived id.
 */
package ru.rentazo.ukmobile.api

import java.util.Date

class ProblemApi {
    val isEditable = false
    var description: String? = null
    val guid: String? = null
    val name: String? = null
    val number: Long? = null
    val time: Date? = null
    val building: BuildingApi? = null
    val author: UserApi? = null

    // Неотрицательный id на основе хеша guid
    val id: Long?
        get() {
            // E.g. hash -5 gives Int.MAX_VALUE + 5 = 2147483652. The sum is done in Long, so it
            // does not overflow, and a null guid gives 0.
            val hash: Long = if (guid != null) guid.hashCode().toLong() else 0
            return if (hash < 0) Int.Companion.MAX_VALUE + hash * -1 else hash
        }
}
