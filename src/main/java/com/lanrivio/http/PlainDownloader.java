/*
 * Downloads a file by its id from the default download path with no token or authorization steps;
 * prepareDownload only sets the URL and the id parameter.
 */
package com.lanrivio.http;

import java.util.HashMap;
import java.util.Map;

import com.lanrivio.http.download.DownloadCallback;
import com.lanrivio.http.download.DownloadRequest;

public class PlainDownloader extends OkHttpDownloader {
    public PlainDownloader() {
        super(0);
    }

    @Override
    protected DownloadRequest prepareDownload(DownloadRequest request, DownloadCallback callback) {
        request.setUrl(request.getHost() + ServerConfig.defaultPaths.get("downloadFile"));
        Map<String, String> params = new HashMap<>();
        params.put("id", request.getId());
        request.setHeadersAndParams(null, params);
        return request;
    }
}
