package com.lanrivio.http.download;

/**
 * Error codes sent by the handlers include 102 for account failures and 112 for download failures.
 */
public interface DownloadCallback {
    /**
     * 请求成功回调
     *
     * @param data 返回的数据
     * @param type 数据类型
     */
    void onSuccess(Object data, int type);

    /**
     * 请求失败回调
     *
     * @param errCode 错误码
     * @param error   错误信息
     */
    void onError(int errCode, String error);

    /**
     * 请求进度回调，用于回馈请求进度
     *
     * @param progress 进度
     */
    void onProgress(int progress, long time);
}
