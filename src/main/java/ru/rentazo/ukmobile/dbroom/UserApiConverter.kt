package ru.rentazo.ukmobile.dbroom

import androidx.room.TypeConverter

import ru.rentazo.ukmobile.api.UserApi

/**
 * Only the name is kept; a null column still yields a user with a placeholder name.
 */
object UserApiConverter {
    @TypeConverter
    @JvmStatic
    fun fromString(value: String?): UserApi {
        // Преобразуйте строку в объект UserApi
        val user = UserApi()
        user.name = value ?: "Имя не указано"
        return user
    }

    @TypeConverter
    @JvmStatic
    fun toString(user: UserApi?): String? {
        // Преобразуйте объект UserApi в строку
        return user?.name
    }
}
