/*
 * Prepares authenticated downloads by running three blocking HttpClient calls in a fixed order:
 * token, then file info, then authorization. Each call stores results on the request that the next
 * one reads. The last results become the final URL and headers. Any failed step reports its own
 * error code and returns null, which stops the download.
 */
package com.lanrivio.http;

import java.util.HashMap;
import java.util.Map;

import com.lanrivio.http.download.DownloadCallback;
import com.lanrivio.http.download.DownloadRequest;

public class AuthDownloader extends OkHttpDownloader {
    public AuthDownloader() {
        super(2);
    }

    @Override
    protected DownloadRequest prepareDownload(DownloadRequest request, DownloadCallback callback) {
        final HttpClient client = HttpClient.getInstance();
        if (!client.requestToken(request)) {
            if (callback != null) {
                callback.onError(102, "error account or password");
            }
            logger.e("Could Token is error");
            return null;
        }
        if (!client.fetchFileInfo(request)) {
            if (callback != null) {
                callback.onError(103, "error download get file info");
            }
            return null;
        }
        if (!client.fetchAuthorization(request)) {
            if (callback != null) {
                callback.onError(104, "error download get authorize failed");
            }
            return null;
        }
        // fetchAuthorization stored the returned host in the md5 field and the uri in the etag
        // field, so joining them gives the URL. The authorization string sits in localPath and the
        // date in version.
        String url = request.getMd5() + request.getEtag();
        Map<String, String> header = new HashMap<String, String>();
        header.put("Authorization", request.getLocalPath());
        header.put("Date", request.getVersion());
        if (request.getRange() != null) {
            header.put("Range", request.getRange());
        }
        request.setUrl(url);
        request.setHeadersAndParams(header, null);
        return request;
    }

    @Override
    public long getFileSize(DownloadRequest request) {
        HttpClient client = HttpClient.getInstance();
        if (!client.requestToken(request)) {
            return 0L;
        }
        if (!client.fetchFileInfo(request)) {
            return 0L;
        }
        return request.getSize();
    }

}
