/*
 * Carries a url and token as nullable values for an authentication request.
 */
package ru.rentazo.ukmobile.model.request

import java.util.Date

class AuthRequest(val url: String?, val token: String?) {
    val pin: String? = null
    val date: Date? = null
}
