/*
 * Uploads image files to a storage server over HTTP and downloads them back, for the
 * CloudInterface callers. An upload runs in two steps: a BestNode lookup first returns a token
 * plus a gateway IP and port, and the image is then posted as a multipart form to that gateway.
 * Both steps exist in a blocking form and an enqueued form. One shared OkHttpClient carries the
 * date and auth interceptors for every request. A successful Response passes to the caller or
 * callback unclosed, so the receiver must close it.
 */
package com.melrovo.fileserver

import android.webkit.MimeTypeMap
import com.melrovo.fileserver.callback.CloudCallback
import com.melrovo.fileserver.constant.BestNode
import com.melrovo.fileserver.constant.PoolID
import com.google.gson.Gson
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 *  ISUP云存储客户端
 */
internal class IsupCloud @JvmOverloads constructor(
    private val accessKey: String,
    private val secretKey: String,
    private val HOST: String,
    private val PORT: Int,
    private val serialId: String,
    val poolId: String = "1"
) : CloudInterface {

    companion object {
        private const val TAG = "IsupCloud"
    }

    /**
     * Written only by fetchPoolList's response callback, on an OkHttp background thread. Stays
     * null until that response arrives.
     */
    private var mPoolID: PoolID? = null

    private val logging = HttpLoggingInterceptor()

    /**
     * Every request passes through DateInterceptor first. AuthInterceptor is added as a network
     * interceptor, so it sees the request as sent on each network attempt, after the earlier
     * interceptors. Connecting gives up after 3 seconds.
     */
    private var mIsupCloudClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(DateInterceptor())
        .addNetworkInterceptor(AuthInterceptor(accessKey, secretKey))
        .connectTimeout(3, TimeUnit.SECONDS).build()

    /**
     *  获取存储池列表
     */
    private fun fetchPoolList() {
        val request = Request.Builder()
            .get().url("http://$HOST:$PORT/HikCStor/PoolList").build()
        mIsupCloudClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                // An empty or non-JSON body either leaves this null or throws inside the callback.
                mPoolID = Gson().fromJson(response?.body()?.string(), PoolID::class.java)
            }
        })

    }

    /**
     *  同步接口,主要用于在请求BestNode时确保当前请求的response返回成功且不为空
     */
    fun getBestNode(poolId: String = "1", replication: Int = 0): BestNode? {    //TODO:判断传递给BestNode API的PoolID必须存在于拉取的PoolID列表中
        // The values are placed into the query without encoding. For example, serialId "A1" with
        // the defaults gives "BestNode?SerialID=A1&PoolID=1&Replication=0".
        val api = "/HikCStor/BestNode?SerialID=${serialId}&PoolID=${poolId}&Replication=${replication}"
        val request = Request.Builder().get().url("http://$HOST:$PORT$api").build()

        try {
            // execute() blocks the calling thread, so this must not run on the Android main
            // thread.
            val response = mIsupCloudClient.newCall(request).execute()
            // Only a 200 response is parsed. Any other code closes the response and returns null,
            // and a connect timeout or parse exception is printed and also yields null.
            if (response.code() == 200) {
                return Gson().fromJson(response?.body()?.string(), BestNode::class.java)
            }
            response.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     *  异步接口，返回当前请求的Response,可能为空需要二次确定
     */
    private fun getBestNodeAsync(
        poolId: String = "1",
        callback: Callback,
        replication: Int = 0
    ) {    //TODO:判断传递给BestNode API的PoolID必须存在于拉取的PoolID列表中
        // Builds the same query as getBestNode. The callback receives the raw response and must
        // check its code and close it itself.
        val api =
            "/HikCStor/BestNode?SerialID=${serialId}&PoolID=${poolId}&Replication=${replication}"
        val request = Request.Builder().get().url("http://$HOST:$PORT$api").build()
        mIsupCloudClient.newCall(request).enqueue(callback)
    }

    /**
     *  同步图片上传
     */
    private fun upload(
        poolId: String,
        token: String,
        imagePath: String,
        gatewayIP: String,
        gatewayPort: String
    ): Response {
        // Unlike uploadAsync, a missing file surfaces to the caller as an exception.
        if (!File(imagePath).exists()) {
            throw FileNotFoundException()
        }

        // The path's extension selects the type, and anything unrecognised falls back to JPEG. For
        // example, "/x/a.png" gives image/png, while "/x/a.gif" gives image/jpeg.
        val mimeType = when (MimeTypeMap.getFileExtensionFromUrl(imagePath)) {
            "png" -> "image/png"
            "bmp" -> "image/bmp"
            else -> "image/jpeg"
        }

        val request = formUploadRequest(poolId, token, imagePath, mimeType, gatewayIP, gatewayPort)

        // The caller owns the returned Response, whatever its status code.
        return mIsupCloudClient.newCall(request).execute()
    }

    /**
     *  异步图片上传
     */
    private fun uploadAsync(
        poolId: String,
        token: String,
        imagePath: String,
        callback: CloudCallback,
        gatewayIP: String,
        gatewayPort: String
    ) {
        // The async path reports a missing file through the callback with code 4003 instead of
        // throwing.
        if (!File(imagePath).exists()) {
            callback.onFailed(4003, "image file not found.")
            return
        }

        val mimeType = when (MimeTypeMap.getFileExtensionFromUrl(imagePath)) {
            "png" -> "image/png"
            "bmp" -> "image/bmp"
            else -> "image/jpeg"
        }

        val request = formUploadRequest(poolId, token, imagePath, mimeType, gatewayIP, gatewayPort)

        mIsupCloudClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailed(4002, e.toString())
            }

            // A non-200 response is closed here. A 200 response is handed to onSuccessMessage
            // still open.
            override fun onResponse(call: Call, response: Response) {
                if (response.code() != 200) {
                    callback.onFailed(response.code(), response.message() ?: "")
                    response.close()
                } else {
                    callback.onSuccessMessage(response)
                }
            }
        })
    }

    /**
     * The ip and port default to the configured server, but both upload paths pass the gateway
     * returned by BestNode.
     */
    private fun formUploadRequest(
        poolId: String,
        token: String,
        filePath: String,
        mimeType: String,
        ip: String = HOST,
        port: String = PORT.toString()
    ): Request {
        val url = "http://$ip:$port/HikCStor/Picture/Write"
        // Mirrors the mimeType choice: bmp maps to "2", png to "3" and everything else to "1".
        val pictureType = when (mimeType) {
            "image/bmp" -> "2"
            "image/png" -> "3"
            else -> "1"
        }
        val file = File(filePath)
        // The file's bytes are read when the request is sent. PictureLength and TimeStamp, by
        // contrast, are captured when the request is built.
        val pictureBody = RequestBody.create(MediaType.parse(mimeType), file)
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("PoolID", poolId)
            .addFormDataPart("TimeStamp", System.currentTimeMillis().toString())
            .addFormDataPart("PictureType", pictureType)
            .addFormDataPart("Token", token)
            .addFormDataPart("PictureLength", file.length().toString())
            .addFormDataPart("Picture", file.name, pictureBody)
            .build()
        return Request.Builder().post(requestBody).url(url).build()
    }

    override fun uploadImage(imagePath: String): Response? {
        // Returns null if the BestNode lookup fails. Otherwise it returns the upload response,
        // which the caller must close, and may throw FileNotFoundException or IOException from
        // upload.
        val bestNode = getBestNode(poolId)
        return bestNode?.run {
            // The qualifier selects the client's poolId, not any member of that name on the
            // BestNode receiver.
            upload(this@IsupCloud.poolId, token, imagePath, gatewayIP, gatewayPort)
        }
    }

    override fun uploadImageAsync(imagePath: String, callback: CloudCallback) {
        // Failure codes along this chain: 4001 for a failed lookup transport, an HTTP code for a
        // non-200 lookup, 4004 for an empty BestNode, then 4003, 4002 or an HTTP code from
        // uploadAsync.
        getBestNodeAsync(poolId, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailed(4001, e.toString())
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code() != 200) {
                    callback.onFailed(response.code(), response.message())
                    response.close()
                    return
                }
                val bestNode =
                    Gson().fromJson(response?.body()?.string() ?: "", BestNode::class.java)
                bestNode ?: callback.onFailed(
                    4004,
                    "the BestNode is empty"
                )
                bestNode?.run {
                    uploadAsync(this@IsupCloud.poolId, token, imagePath, callback, gatewayIP, gatewayPort)
                }
            }
        })
    }

    override fun downloadImage(url: String): Response? {
        val request = Request.Builder().get().url("http://$HOST:$PORT$url").build()
        return mIsupCloudClient.newCall(request).execute()
    }

    override fun downloadImageAsync(url: String, callback: CloudCallback) {
        val request = Request.Builder().get().url("http://$HOST:$PORT$url").build()

        // A 200 response goes to the callback unclosed. Other statuses are closed after onFailed,
        // and transport errors report code 4005.
        mIsupCloudClient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.code() == 200) {
                    callback.onSuccessMessage(response)
                } else {
                    callback.onFailed(response.code(), response.message() ?: "")
                    response.close()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                callback.onFailed(4005, e.toString())
            }
        })
    }


}
