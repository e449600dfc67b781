/*
 * Stores a signed-in user both as a row of the Room table users, keyed by the nullable id, and as
 * a Serializable object. Equality compares id, name, email, login and token. hashCode mixes only
 * token, id, name and email, a subset of those fields, so equal users always get equal hashes.
 */
package ru.rentazo.ukmobile.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable
import java.util.Date

@Entity(tableName = "users")
class UserApi : Serializable {
    /**
     * Unlike the other fields it is non-null, so hashCode calls hashCode() on it without a null
     * check.
     */
    var token: String = ""
    @PrimaryKey var id: Long? = null
    var name: String? = null
    var email: String? = null
    var login: String? = null
    var profile: PersonApi? = null
    var pin: String? = null
    var url: String? = null
    var companies: ArrayList<CompanyApi>? = null
    @ColumnInfo(name = "login_date") var loginDate: Date? = null
    @ColumnInfo(name = "logout_date") var logoutDate: Date? = null

    override fun toString(): String {
        // Lists every field except logoutDate.
        return "UserApi(token=$token, id=$id, name='$name', email=$email, login=$login, profile=$profile, pin=$pin, url=$url, companies=$companies, loginDate=$loginDate)"
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if (other !is UserApi) return false
        return (this.id == other.id && this.name ==other.name && this.email == other.email && this.login == other.login && this.token == other.token)
    }

    /**
     * Combines token, id, name and email with the usual 31 multiplier; null fields add 0.
     */
    override fun hashCode(): Int {
        var result = this.token.hashCode()
        result = 31 * result + (this.id?.hashCode() ?: 0)
        result = 31 * result + (this.name?.hashCode() ?: 0)
        result = 31 * result + (this.email?.hashCode() ?: 0)
        return result
    }
}
