package com.melrovo.fileserver

import com.melrovo.fileserver.callback.CloudCallback
import okhttp3.Response

/**
 * A picture store in the cloud: upload a local image, download one by its URL path.
 */
interface CloudInterface {
    fun uploadImage(imagePath: String): Response?

    fun uploadImageAsync(imagePath: String, callback: CloudCallback)

    fun downloadImage(url: String): Response?

    fun downloadImageAsync(url: String, callback: CloudCallback)
}
