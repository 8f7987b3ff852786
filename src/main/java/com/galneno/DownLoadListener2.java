package com.galneno;

/**
 * Like DownLoadListener, except that onSuccess also reports how many items failed to download.
 */
public interface DownLoadListener2 {
    /**
     * 成功完成接口
     *
     * @param path 保存路径
     */
    void onSuccess(String path, int scheduleTpye,int downLoadFailedNum);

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
