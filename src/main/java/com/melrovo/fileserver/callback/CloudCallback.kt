/*
 * Receives a cloud request's outcome: an okhttp Response, or a failure code and message.
 */
package com.melrovo.fileserver.callback

import okhttp3.Response

/**
 * 云端请求回调
 */
interface CloudCallback {
    fun onSuccessMessage(response: Response)
    fun onFailed(code: Int, message: String)
}
