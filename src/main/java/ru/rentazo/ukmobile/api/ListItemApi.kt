/*
 * List entry with id, name and slug, plus its level and root/leaf flags in a hierarchy.
 */
package ru.rentazo.ukmobile.api

class ListItemApi {
    val id: Long? = null
    val name: String? = null
    val slug: String? = null
    val isRoot = false
    val isLeaf = false
    val level: Int? = null
}
