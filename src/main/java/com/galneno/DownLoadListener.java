package com.galneno;

/**
 * Callback for a schedule download. onSuccess carries the save path and the schedule type.
 */
public interface DownLoadListener {
    /**
     * 成功完成接口
     *
     * @param path 保存路径
     */
    void onSuccess(String path, int scheduleTpye);

    /**
     * 错误码
     *
     * @param error 错误码
     */
    void onError(int error);

    /**
     * 下载进度
     *
     * @param total   总进度
     * @param current 当前进度
     */
    void onProgress(long total, long current);
}
