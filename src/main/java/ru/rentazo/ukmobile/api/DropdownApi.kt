/*
 * Holds the options of a dropdown as FilterApi text/value pairs; options stays null until it is
 * set.
 */
package ru.rentazo.ukmobile.api

class DropdownApi {
    var options: ArrayList<FilterApi>? = null
}
