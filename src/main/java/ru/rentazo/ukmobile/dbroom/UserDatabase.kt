/*
 * Room database holding UserApi rows in one table, built once and then shared through getDatabase.
 * The listed converters let Room store field types it cannot map on its own.
 */
package ru.rentazo.ukmobile.dbroom

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import ru.rentazo.ukmobile.api.UserApi

@Database(entities = [UserApi::class], version = 1)
@TypeConverters(PersonApiConverter::class, CompanyListConverter::class, DateLongConverter::class)
abstract class UserDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao

    companion object {
        @Volatile
        private var INSTANCE: UserDatabase? = null

        fun getDatabase(context: Context): UserDatabase {
            return INSTANCE ?: synchronized(this) {
                // Checks again inside the lock, so a thread that waited behind the first builder
                // does not build a second database.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context,
                    UserDatabase::class.java,
                    "user_database"
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }
}
