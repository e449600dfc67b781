/*
 * Describes one node of a type tree read from JSON, where the label may arrive under either the
 * name key or the text key. The name and text accessors each fall back to the other raw field.
 * Leaf status comes from an explicit flag when one is present, and otherwise from whether the left
 * and right bounds are adjacent.
 */
package ru.rentazo.ukmobile.api

import com.google.gson.annotations.SerializedName

class Type
{
    var id: Long = 0
    var guid: String? = null
    /**
     * Название
     */
    @SerializedName("name")
    private var rawName: String? = null
    /**
     * Название
     */
    @SerializedName("text")
    private val rawText: String? = null
    /**
     * Значение
     */
    @SerializedName("value")
    private val rawValue: Int? = null

    /**
     * Уровень в дереве
     */
    val level: Int? = null
    /**
     * Полный путь
     */
    val pathName: String? = null
    private val left: Int? = null
    private val right: Int? = null
    val parent: Type? = null
    private val child: Type? = null
    private val priority: Boolean = false
    private val isLeaf: Boolean? = null
    private val comments: Boolean = false
    private val files: Boolean = false
    var status: Boolean = false
    private val isRoot: Boolean = false
    @SerializedName("class")
    private val className: String? = null

    // The setter writes only rawName, which then takes precedence over rawText on every later
    // read.
    var name:String?
        get() = if(rawName == null) rawText else rawName
        set(value) {
            rawName = value
        }

    fun isLeaf(): Boolean ?
    {
        // With no flag, left 4 and right 5 gives true, left 4 and right 9 gives false, and a
        // missing bound gives false.
        return isLeaf ?: (left != null && right != null && (left + 1 == right))
    }

    val text: String?
        get() = rawText ?: rawName

    // Falls back to the id when no explicit value is set
    val value: Int?
        get() = rawValue ?: id.toInt()
}
