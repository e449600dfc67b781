/*
 * Room type converter between Date and text in a fixed pattern, using the device's default locale.
 */
package ru.rentazo.ukmobile.dbroom

import androidx.room.TypeConverter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateConverter {
    /**
     * Pattern S is milliseconds, so six S letters zero-pad the millisecond count to six digits; 5
     * ms formats as 000005.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.getDefault())

    @TypeConverter
    fun fromDate(date: Date): String {
        return format.format(date)
    }

    @TypeConverter
    fun toDate(string: String): Date {
        // Unparsable text makes parse throw ParseException; the IllegalArgumentException only
        // covers a null result.
        return format.parse(string) ?: throw IllegalArgumentException("Invalid date format")
    }
}
