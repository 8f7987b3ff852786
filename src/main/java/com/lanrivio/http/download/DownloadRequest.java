/*
 * Mutable description of one download shared between handlers: identity, credentials and bucket
 * for storage access, plus URL, headers and parameters for plain HTTP. The build methods merge
 * these into one reused OkHttp Request.Builder, so settings from an earlier build, such as the
 * tag, the POST method or the headers, carry over to later builds unless replaced. The Call that
 * runs the request is stored back here so cancel and getFileSize can stop it.
 */
package com.lanrivio.http.download;

import com.melrovo.log.Logger;

import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;

public class DownloadRequest {
    private static final Logger LOGGER = Logger.getLogger("HttpRequest", "HTTP");
    protected String url;
    protected Object body;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    private String id;
    private String version;
    private String localPath;
    private String host;
    private String accountName;
    private String accountPasswd;
    private String token;
    private String md5;
    private String etag;
    private long size;
    private String range;
    /**
     * One builder per request, reused by every build method; buildMultipartRequest leaves it set
     * to POST for any later build.
     */
    protected Request.Builder requestBuilder;
    private Call call;
    // asw
    private int storageType = -1;

    private String bucket;
    private String objectKey;
    private String tagPrefix = "NetDisk_0";
    private boolean cancelled = false;
    private boolean resumable = false;
    private boolean finished = false;
    private String baseUrl;
    /**
     * baseUrl is the URL before parameters and builtUrl is the URL after them, which lets
     * appendParams tell whether url still holds its own earlier output.
     */
    private String builtUrl;

    public DownloadRequest(String url, Object body, Map<String, String> params, Map<String, String> headers) {
        this.requestBuilder = new Request.Builder();
        this.url = url;
        this.body = body;
        this.params = params;
        this.headers = headers;
    }

    public DownloadRequest(String id, String host, String accountName, String accountPasswd, int storageType) {
        this.requestBuilder = new Request.Builder();
        this.id = id;
        this.host = host;
        this.accountName = accountName;
        this.accountPasswd = accountPasswd;
        this.storageType = storageType;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setResumable(boolean supportContinue) {
        this.resumable = supportContinue;
    }

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    /**
     * Before any Call is set only the flag changes, so isCancelled still reports true for a
     * request that never started.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountPasswd() {
        return accountPasswd;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setHeadersAndParams(Map<String, String> headers, Map<String, String> params) {
        this.headers = headers;
        this.params = params;
    }

    public int getStorageType() {
        return storageType;
    }


    public String getHost() {
        return host;
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }


    public String getFileName() {
        String filename = id;
        // Takes the last '/'-separated segment: "bucket/dir/a.mp4" gives "a.mp4", an id without
        // '/' is returned whole, and "/" splits into no segments and is returned unchanged.
        if (id != null) {
            //从id中解析filename
            String[] values = id.split("/");
            if (values != null && values.length > 0) {
                filename = values[values.length - 1];
            }
        }

        return filename;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getBucket() {
        return this.bucket;
    }

    public String getObjectKey() {
        return this.objectKey;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    /**
     * headers(...) replaces the builder's whole header set, but only when the map has entries; a
     * null or empty map keeps the headers from the previous build.
     */
    protected void applyHeaders() {
        Headers.Builder builder = new Headers.Builder();
        if (this.headers != null && !this.headers.isEmpty()) {

            Set<String> keys = this.headers.keySet();
            for (String key : keys) {
                builder.add(key, headers.get(key));
            }

            requestBuilder.headers(builder.build());
        }
    }


    private void appendParams() {
        // If setUrl replaced url since the last build, the new url becomes the base instead of the
        // stored one.
        if (builtUrl != null && builtUrl.equals(url)) {
            url = baseUrl;
        }
        baseUrl = url;
        builtUrl = null;
        if (this.params != null && !this.params.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);

            for (String key : params.keySet()) {
                sb.append(key + "=" + params.get(key));
                sb.append("&");
            }

            // url is overwritten in place; a further build call starts again from the url without params.
            url = sb.substring(0, sb.length() - 1).toString();
            builtUrl = url;
        }
    }

    public Request buildRequest() {
        applyHeaders();
        appendParams();
        try {
            // An unparseable url makes the builder throw; the exception is caught and null is
            // returned.
            requestBuilder.url(this.url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return requestBuilder.build();
    }

    public Request buildRequest(Object tag) {
        applyHeaders();
        appendParams();
        try {
            requestBuilder.url(this.url);
            // The tag stays on the shared builder, so later untagged builds carry it too.
            this.requestBuilder.tag(tag);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return requestBuilder.build();
    }

    /**
     * Parameters go into a multipart form body sent by POST, not into the URL. params must be
     * non-empty, since building a multipart body with no parts throws, and a bad url throws here
     * as well.
     */
    public Request buildMultipartRequest() {
        applyHeaders();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }

        MultipartBody body = builder.build();
        requestBuilder.url(this.url);
        requestBuilder.post(body);
        return requestBuilder.build();
    }

    /**
     * Works like buildRequest, but the try also covers build(), and a failure logs the url.
     */
    public Request buildUrlRequest() {
        applyHeaders();
        appendParams();
        try {
            requestBuilder.url(this.url);
            return requestBuilder.build();
        } catch (Exception e) {
            LOGGER.e("url build failed: " + this.url);
            return null;
        }
    }
}
