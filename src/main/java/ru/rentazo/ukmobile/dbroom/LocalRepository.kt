package ru.rentazo.ukmobile.dbroom

import java.util.Date

import ru.rentazo.ukmobile.UkApp
import ru.rentazo.ukmobile.api.UserApi

class LocalRepository {
    private val userDao = UkApp.getApp().getUserDatabase().userDao()

    suspend fun saveUser(user: UserApi) {
        user.loginDate = Date()
        user.logoutDate = null
        userDao.insertUser(user)
    }

    suspend fun saveSession(user: UserApi) {
        user.loginDate = Date()
        userDao.insertUser(user)
    }

    /**
     * Reading the last user also stamps a new login date, so that user stays the latest on the
     * next call.
     */
    suspend fun getLastUser(): UserApi? = userDao.getUserByLatestLoginDate()?.also { saveSession(it) }

    /**
     * A PIN match is saved as the newest open login, so getLastUser and getLastSession then
     * return this user.
     */
    suspend fun getUserByPin(pin: String?): UserApi? = userDao.getUserByPin(pin)?.also { saveUser(it) }

    suspend fun getLastSession(): UserApi? = userDao.getLastSession()

    suspend fun getUsersByPin(pin: String?): UserApi? = getUserByPin(pin)

    /**
     * Stores the user as given, its logout date included.
     */
    suspend fun saveUserWithPin(user: UserApi) = userDao.insertUser(user)

    suspend fun deauthorizeUser() = userDao.resetLoginDates()

    suspend fun isUserTableWasUsed(): Boolean = userDao.isUserTableWasUsed() == true

    suspend fun insertUsers(users: List<UserApi>) = userDao.insertUsers(users)
}
