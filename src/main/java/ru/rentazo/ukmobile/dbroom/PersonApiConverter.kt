/*
 * Room uses these methods to turn PersonApi values into Gson JSON text and back, so a person fits
 * in one string column.
 */
package ru.rentazo.ukmobile.dbroom

import androidx.room.TypeConverter
import com.google.gson.Gson

import ru.rentazo.ukmobile.api.PersonApi

class PersonApiConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromPersonApi(person: PersonApi?): String = gson.toJson(person)

    @TypeConverter
    fun toPersonApi(json: String): PersonApi? = gson.fromJson(json, PersonApi::class.java)
}
