/*
 * Room type converter between Date and epoch milliseconds, where null maps to null in both
 * directions.
 */
package ru.rentazo.ukmobile.dbroom

import androidx.room.TypeConverter

import java.util.Date

class DateLongConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        return date?.time
    }
}
