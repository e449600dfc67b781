package ru.rentazo.ukmobile.dbroom

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import ru.rentazo.ukmobile.api.UserApi

@Dao
interface UserDao {
    /**
     * The row with the newest login_date counts as the current user.
     */
    @Query("SELECT * FROM users ORDER BY login_date DESC LIMIT 1")
    suspend fun getUserByLatestLoginDate(): UserApi?

    /**
     * The newest login whose session was not ended by a logout.
     */
    @Query("SELECT * FROM users WHERE logout_date IS NULL ORDER BY login_date DESC LIMIT 1")
    suspend fun getLastSession(): UserApi?

    @Query("SELECT * FROM users WHERE pin = :pin LIMIT 1")
    suspend fun getUserByPin(pin: String?): UserApi?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: UserApi)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: List<UserApi>)

    @Query("UPDATE users SET login_date = NULL")
    suspend fun resetLoginDates()

    /**
     * Any non-null login_date means someone has logged in since the last reset; with no such
     * row the result is null.
     */
    @Query("SELECT login_date FROM users WHERE login_date IS NOT NULL LIMIT 1")
    suspend fun isUserTableWasUsed(): Boolean?
}
