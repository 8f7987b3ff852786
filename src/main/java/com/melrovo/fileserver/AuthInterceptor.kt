package com.melrovo.fileserver

import android.util.Base64
import okhttp3.Interceptor
import okhttp3.Response
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs each request with the access key pair: the Authorization header carries the access key
 * and an HMAC-SHA1 (secret key) of the method, content type, Date header and path.
 */
internal class AuthInterceptor(private val accessKey: String, private val secretKey: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val contentType = request.body()?.contentType()?.toString() ?: ""
        val stringToSign = request.method() + "\n" + contentType + "\n" +
                (request.header("Date") ?: "") + "\n" + request.url().encodedPath()
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(secretKey.toByteArray(Charsets.UTF_8), "HmacSHA1"))
        val signature = Base64.encodeToString(mac.doFinal(stringToSign.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        return chain.proceed(request.newBuilder().header("Authorization", "$accessKey:$signature").build())
    }
}
