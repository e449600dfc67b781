/*
 * Pairs an optional filter id with a ResultMode of street, building or flat.
 */
package ru.rentazo.ukmobile.model.request

class DropdownRequest(val filterId: Long?, val resultMode: ResultMode?) {

    enum class ResultMode {
        street, building, flat
    }
}
