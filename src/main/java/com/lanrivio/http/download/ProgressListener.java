/*
 * Download callback that also receives the total length through onTotal.
 */
package com.lanrivio.http.download;

public interface ProgressListener extends DownloadCallback {
    void onTotal(long length);
}
