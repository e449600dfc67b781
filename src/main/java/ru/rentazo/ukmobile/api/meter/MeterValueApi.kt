package ru.rentazo.ukmobile.api.meter

import java.util.Date

/**
 * One reading of a meter: a value per tariff zone (null for the zones it lacks) and the text
 * shown for the whole reading.
 */
class MeterValueApi {
    val date: Date? = null
    val value1: Double? = null
    val value2: Double? = null
    val value3: Double? = null
    val fullValue: String? = null
}
