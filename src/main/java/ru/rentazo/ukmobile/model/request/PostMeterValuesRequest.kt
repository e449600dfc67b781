/*
 * Pairs a meter guid with a list of Float readings to post.
 */
package ru.rentazo.ukmobile.model.request

class PostMeterValuesRequest(
        val meterGuid: String?,
        val values: List<Float>)
