/*
 * Room database holding only GeneralComment rows, handed out as one process-wide instance through
 * getDatabase. The database-level type converters store Date as epoch milliseconds and UserApi
 * authors in columns. Callers reach the tables only through commentDao.
 */
package ru.rentazo.ukmobile.dbroom

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [GeneralComment::class], version = 4, exportSchema = false)
@TypeConverters(DateLongConverter::class, UserApiConverter::class)
abstract class CommentDatabase : RoomDatabase() {
    abstract fun commentDao(): CommentDao

    companion object {
        @Volatile
        private var INSTANCE: CommentDatabase? = null

        fun getDatabase(context: Context): CommentDatabase {
            // The unlocked read serves every call after the first. The re-check inside the lock
            // stops two threads that both saw null from building two databases.
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context,
                    CommentDatabase::class.java,
                    "comment_database"
                ).build()
                // Publishing the instance to the volatile field before returning makes later
                // callers, on any thread, take the unlocked path.
                INSTANCE = instance
                instance
            }
        }
    }
}
