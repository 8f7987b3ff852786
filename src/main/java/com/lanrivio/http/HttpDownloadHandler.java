/*
 * Prepares a type-1 download by filling in the given request rather than sending it. A verified
 * token request yields the URL, a token and id parameter map and an optional Range header; a
 * failed one reports error 102 and returns null.
 */
package com.lanrivio.http;

import com.lanrivio.http.download.DownloadCallback;
import com.lanrivio.http.download.DownloadRequest;

import java.util.HashMap;
import java.util.Map;

public class HttpDownloadHandler extends OkHttpDownloader {
    public HttpDownloadHandler() {
        super(1);
    }

    @Override
    protected DownloadRequest prepareDownload(DownloadRequest request, DownloadCallback callback) {
        String url = null;
        boolean accountVerified = HttpClient.getInstance().requestToken(request);
        if (accountVerified) {
            url = request.getHost() + ServerConfig.type1Paths.get("downloadFile");
        } else {
            if (callback != null) {
                callback.onError(102, "error account or password");
            }
            return null;
        }
        Map<String, String> body = new HashMap<>();
        body.put("token", request.getToken());
        body.put("id", request.getId());

        Map<String, String> header = new HashMap<>();
        // Range is forwarded only when set, so a null range asks for the whole file.
        if (request.getRange() != null) {
            header.put("Range", request.getRange());
        }

        request.setUrl(url);
        request.setHeadersAndParams(header, body);
        return request;
    }
}
