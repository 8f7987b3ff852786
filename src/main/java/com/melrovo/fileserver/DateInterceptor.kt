package com.melrovo.fileserver

import okhttp3.Interceptor
import okhttp3.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Puts the request time (RFC 1123, GMT) in the Date header, which AuthInterceptor signs.
 */
internal class DateInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        val request = chain.request().newBuilder().header("Date", format.format(Date())).build()
        return chain.proceed(request)
    }
}
