/*
 * Base class for download handlers: each carries the type code it was built with, which
 * StorageDownloadHandler passes to onSuccess, and subclasses supply getFileSize and download.
 */
package com.lanrivio.http.download;

import com.melrovo.log.Logger;
import com.lanrivio.http.entity.StorageInfo;

public abstract class DownloadHandler {
    protected int type;

    protected final Logger logger = Logger.getLogger("HttpMaterailDownload", "HTTP");

    public DownloadHandler(int type) {
        this.type = type;
    }

    /**
     * With StorageInfo the request is storage-style, carrying host, credentials, storage type and
     * bucket. With null info the id goes in as the URL and the string "download" as the body,
     * leaving the credentials null.
     */
    public DownloadRequest createRequest(StorageInfo info, String id) {
        DownloadRequest request = null;
        if (info != null) {
            request = new DownloadRequest(id, info.getHost(), info.getAccountName(), info.getAccountPasswd(),
                    info.getStorageType());
            request.setBucket(info.getBucketName());
        } else {
            request = new DownloadRequest(id, "download", null, null);
        }

        return request;
    }

    public int getType() {
        return this.type;
    }

    /**
     * 获取文件大小
     *
     * @param request
     * @return 单位Byte
     */
    public abstract long getFileSize(DownloadRequest request);

    /**
     * 发送下载请求
     *
     * @param request  request object
     * @param callback 下载结果回调
     */
    public abstract void download(DownloadRequest request, DownloadCallback callback);
}
