package ru.rentazo.ukmobile.api.meter

import java.util.Date

import ru.rentazo.ukmobile.api.BuildingApi
import ru.rentazo.ukmobile.api.ListItemApi
import ru.rentazo.ukmobile.api.ServiceApi

/**
 * A common (house) meter. icon names its resource: heating, hotWater, coldWater, gas or
 * electricity; service.zones is the number of tariff zones a reading has.
 */
class CommonMeterApi {
    val guid: String? = null
    val model: String? = null
    val brand: String? = null
    val factoryNumber: String? = null
    val registrationNumber: String? = null
    val sealNumber: String? = null
    val icon: String? = null
    val isSendable = false
    val setupDate: Date? = null
    val startDate: Date? = null
    val checkoutDate: Date? = null
    val firstCheckoutDate: Date? = null
    val service: ServiceApi? = null
    val place: ListItemApi? = null
    val lastValue: MeterValueApi? = null
    val building: BuildingApi? = null
}
