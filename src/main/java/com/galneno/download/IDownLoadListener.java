/*
 * Callbacks a download uses to report progress and its final result.
 */
package com.galneno.download;

public interface IDownLoadListener {
    /**
     * @param process 当前进度
     */
    void onProcess(int process,int msgInfo,int reSetData);

    void onResult(DownloadResult msg);
}
