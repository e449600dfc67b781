/*
 * Room type converter that stores an ArrayList of CompanyApi as a Gson JSON string and rebuilds it
 * on read.
 */
package ru.rentazo.ukmobile.dbroom

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import ru.rentazo.ukmobile.api.CompanyApi

class CompanyListConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromJson(json: String?): ArrayList<CompanyApi>? {
        if (json == null) return null
        // The anonymous TypeToken keeps the generic element type, so Gson builds CompanyApi
        // objects rather than plain maps.
        val type = object : TypeToken<ArrayList<CompanyApi>>() {}.type
        return gson.fromJson(json, type)
    }

    @TypeConverter
    fun toJson(list: ArrayList<CompanyApi>?): String? {
        // Gson writes a null list as the text null, which fromJson reads back as null.
        return gson.toJson(list)
    }
}
