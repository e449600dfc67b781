/*
 * Holds a shutdowns flag, false by default, and prints it as MenuItemsVisible{shutdowns = true}.
 */
package ru.rentazo.ukmobile.api

class MenuItemsVisible {
    var shutdowns = false

    override fun toString(): String {
        return "MenuItemsVisible{" +
                "shutdowns = " + shutdowns +
                '}'
    }
}
