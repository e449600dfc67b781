/*
 * Holds only the Int offset used to page through a problem list.
 */
package ru.rentazo.ukmobile.model.request

class ProblemListRequest(val offset: Int)
