/*
 * Type-4 handler that goes through the shared StorageManager singleton. Each call first
 * re-initialises it from the request's host, account and bucket, then fetches the object named by
 * the request id with offset and length both 0. download hands the raw Response to onSuccess,
 * leaving the caller to read and close it, while getFileSize reads only the content length and
 * closes the response itself.
 */
package com.lanrivio.http.crypto;

import com.lanrivio.http.download.DownloadCallback;
import com.lanrivio.http.download.DownloadHandler;
import com.lanrivio.http.download.DownloadRequest;

import okhttp3.Response;

public class StorageDownloadHandler extends DownloadHandler {
    public StorageDownloadHandler() {
        super(4);
    }

    @Override
    public void download(DownloadRequest request, DownloadCallback callback) {
        try {
            StorageManager asw = StorageManager.getInstance();
            try {
                asw.init(request);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    // Any init failure is reported as code 102, the same code used for bad
                    // credentials.
                    callback.onError(102, "error account or password");
                }
                return;
            }
            logger.i("asw uuid:  " + request.getId());

            // fetchObject returns null instead of throwing on its own failures, so onSuccess can
            // receive a null response.
            Response response = asw.fetchObject(request.getId(), 0, 0);
            if (callback != null) {
                callback.onSuccess(response, this.type);
            }
        } catch (Exception e) {
            if (callback != null) {
                // Both branches use code 112; only an exception message containing "time" gets the
                // time-mismatch text.
                if (e.getMessage() != null && e.getMessage().contains("time")) {
                    callback.onError(112, "error download time not match");
                } else {
                    callback.onError(112, "error download unknown");
                }

            }
            logger.e("asw request err:" + e.getMessage());
        }
    }

    @Override
    public long getFileSize(DownloadRequest request) {
        StorageManager asw = StorageManager.getInstance();
        try {
            asw.init(request);

        } catch (Exception e) {
            logger.e("asw make err:" + e.getMessage());
            return -1;
        }

        Response response = null;
        try {
            response = asw.fetchObject(request.getId(), 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (response == null) {
            logger.e("asw response err");
            return -1;
        }

        long size = -1;
        try {
            // A failed status gives -1, and so does a success whose body length is unknown, since
            // contentLength returns -1 in that case.
            size = response.isSuccessful() ? response.body().contentLength() : -1;
            if (size == 0)
                logger.e("body" + response.body().string());

            // Any exception from here on is caught, so a size already read above is still
            // returned.
            request.getCall().cancel();
        } catch (Exception e) {
            e.printStackTrace();
            logger.e("get file size erro:  " + e.getMessage());
        } finally {
            if (response != null) {
                response.close();
            }
        }

        return size;
    }
}
