package com.melrovo.fileserver

import android.util.Base64
import com.lanrivio.http.crypto.CryptoUtil
import okhttp3.Interceptor
import okhttp3.Response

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
        val signature = Base64.encodeToString(CryptoUtil.hmacSha1(stringToSign, secretKey), Base64.NO_WRAP)
        return chain.proceed(request.newBuilder().header("Authorization", "$accessKey:$signature").build())
    }
}
