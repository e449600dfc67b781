/*
 * Contract record with parties, number and dates, whose fields Gson fills from JSON.
 */
package ru.rentazo.ukmobile.api

import com.google.gson.annotations.SerializedName
import java.util.Date

class ContractApi {
    val guid: String? = null
    val person: String? = null
    val contractor: String? = null
    val number: String? = null

    /**
     * Maps the JSON key contract_date onto contractDate; the other fields use their own names.
     */
    @SerializedName("contract_date")
    val contractDate: Date? = null
    val time: Date? = null
}
