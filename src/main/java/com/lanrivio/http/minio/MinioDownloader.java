/*
 * Downloads objects from MinIO storage. Each call first re-initialises the shared MinioManager
 * singleton with the request's host, credentials and bucket. A request with a positive Range
 * offset resumes from that byte; otherwise the whole object is fetched. Results go to the
 * callback: the HTTP response on success, code 102 on login setup failure and 112 on any other
 * failure. getFileSize also re-initialises the same singleton, so it replaces the client used by
 * any other caller.
 */
package com.lanrivio.http.minio;

import com.lanrivio.http.download.DownloadCallback;
import com.lanrivio.http.download.DownloadHandler;
import com.lanrivio.http.download.DownloadRequest;

import io.minio.ObjectStat;

import okhttp3.Response;

public class MinioDownloader extends DownloadHandler{

    public MinioDownloader() {
        super(3);
    }

    @Override
    public void download(DownloadRequest request, DownloadCallback callback) {
        MinioManager manager;
        try {
            manager = MinioManager.getInstance();
            long oldSize = 0;
            try {
                manager.init(request);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    // Setup failures go to the callback as code 102, and the method returns
                    // without contacting the server.
                    callback.onError(102, "error account or password");
                }
                return;
            }
            Response response = null;
            try {
                logger.d("range: " + request.getRange());
                // Turns a Range such as "bytes=1024-" into 1024; a null range or text that fails
                // to parse leaves oldSize at 0, so the full object is downloaded.
                oldSize = request.getRange() != null ? Long.parseLong(request.getRange().replace("bytes=", "").replace("-", "")) : 0 ;
            } catch (Exception ignore) {
            }

            if (oldSize > 0) {
                logger.i("oldSize: " + oldSize + " fileSize: " + request.getSize());
                // Passes the offset and the request size on to getObject, which uses them to build
                // the Range header it sends.
                response = manager.getObject(request.getId(), oldSize, Long.valueOf(request.getSize()));
            }else {
                logger.i("uuid:  " + request.getId());
                response = manager.getObject(request.getId());
            }
            if (callback != null) {
                // The response is passed along without checking its HTTP status, together with the
                // type inherited from DownloadHandler.
                callback.onSuccess(response, type);
            }
        } catch (Exception e) {
            if(callback != null){
                // The message text decides which description goes with code 112; a null message
                // yields the generic "unknown" text.
                if (e.getMessage() != null && e.getMessage().contains("time")) {
                    callback.onError(112, "error download time not match");
                } else {
                    callback.onError(112, "error download unknown");
                }
            }
            logger.e("minio request err:" + e.getMessage());
        }
    }

    @Override
    public long getFileSize(DownloadRequest request) {
        MinioManager manager = MinioManager.getInstance();
        try {
            manager.init(request);
        } catch (Exception e) {
            return -1;
        }
        ObjectStat objectStat = manager.statObject(request.getId());
        return objectStat != null ? objectStat.length() : -1;
    }
}
