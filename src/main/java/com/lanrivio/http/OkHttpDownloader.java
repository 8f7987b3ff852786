/*
 * Runs a DownloadRequest through OkHttp. prepareDownload is a hook that subclasses override to
 * fill in URL, headers and parameters, or to return null to stop. The prepared request is then
 * either enqueued, with the raw response passed to onSuccess, or executed synchronously to read
 * its size. The client has to be set through setClient before either path.
 */
package com.lanrivio.http;

import java.io.IOException;

import com.lanrivio.http.download.DownloadCallback;
import com.lanrivio.http.download.DownloadHandler;
import com.lanrivio.http.download.DownloadRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader extends DownloadHandler {

    public OkHttpDownloader(int type) {
        super(type);
    }

    /**
     * Stays null until setClient is called; until then createCall fails and download reports 105.
     */
    private OkHttpClient client;

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public void download(DownloadRequest request, final DownloadCallback callback) {
        request = prepareDownload(request, callback);
        if (request == null) {
            return;
        }
        final Call call = createCall(request);
        if (call == null) {
            if (callback != null) {
                callback.onError(105, "error download create call");
            }
            return;
        }
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                logger.d("httpDownloadFile onFailure,call = " + call.toString());
                if (callback != null) {
                    callback.onError(105, "error download get fid data");
                }
                if (e != null){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    // The receiver owns the response and must close it.
                    callback.onSuccess(response, getType());
                }
            }
        });
    }

    @Override
    public long getFileSize(DownloadRequest request) {
        // Returns the body's content length, -1 for a non-success status, and 0 when preparation
        // fails or any step throws. No callback is passed, so a subclass's prepare step reports
        // nothing.
        Response response = null;
        request = prepareDownload(request, null);
        if (request == null) {
            return 0L;
        }
        long size = 0L;
        try {
            final Call call = createCall(request);
            response = call.execute();
            size = response.isSuccessful() ? response.body().contentLength() : -1;
            if (size == 0) {
                logger.e("body" + response.body().string());
            }
            // remember to cancel the task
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

    private Call createCall(DownloadRequest request) {
        final Request downloadFileRequest;
        Call call;
        try {
            downloadFileRequest = request.buildUrlRequest();
            call = client.newCall(downloadFileRequest);
            // Stored on the request so getFileSize can cancel it through request.getCall().
            request.setCall(call);
            return call;
        } catch (Exception e) {
            logger.e("create downloadFileRequest failed");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Default hook: sends the request as given.
     */
    protected DownloadRequest prepareDownload(DownloadRequest request, DownloadCallback callback) {
        return request;
    }

}
