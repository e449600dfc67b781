/*
 * Decorates every request that passes through this OkHttp interceptor before it is sent. It adds a
 * bearer token fixed at construction and a User-Agent built from the http.agent system property
 * with an app suffix. It also adds the device's latitude and longitude as read from
 * LocationManager at the moment of each request. Method and body are carried over, and the result
 * is handed on with chain.proceed.
 */
package ru.rentazo.ukmobile.api.retofit

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

import ru.rentazo.ukmobile.Location.LocationManager

// Конфигурация собственно отправляемых запросов
class ReleaseInterceptor(private val apiToken: String) : Interceptor {
    // На каждый запрос добавляем токен, User-Agent и координаты
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // Read on every call, so each request carries the latest known position. When it is null,
        // both coordinate headers are sent with empty values.
        val location = LocationManager.sharedInstance().getLocation()

        // addHeader appends rather than replaces, so a request that already has one of these
        // headers will carry both values.
        val requestBuilder = original.newBuilder()
            .addHeader("Authorization", "Bearer $apiToken")
            .addHeader("User-Agent", System.getProperty("http.agent")?.let { "$it AsuGsCompany" } ?: "System.getProperty() is null")
            .addHeader("Latitude", location?.latitude?.toString() ?: "")
            .addHeader("Longitude", location?.longitude?.toString() ?: "")
            .method(original.method(), original.body())

        val request = requestBuilder.build()

        val newRequest = request.newBuilder().method(request.method(), request.body()).build()

        return chain.proceed(newRequest)
    }
}
