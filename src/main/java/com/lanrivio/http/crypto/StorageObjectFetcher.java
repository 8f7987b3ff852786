/*
 * Sends a synchronous signed GET for baseUrl/bucket/object. StorageSigner derives the
 * Authorization value from the keys and the current time, and the same instant goes out as the
 * Date header so that header and signature agree. Each fetch builds its own OkHttpClient with
 * redirect following off and installs RedirectInterceptor, which follows a single 302 itself. An
 * IOException from the call yields null rather than an exception.
 */
package com.lanrivio.http.crypto;

import com.melrovo.log.Logger;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StorageObjectFetcher extends StorageObjectBase {
    private static final Logger logger = Logger.getLogger("AswObjectTool", "HTTP");
    private String baseUrl;
    private boolean useHttps = false;
    private static final Long defaultVersion = 1L;

    private static int HTTP_TEMP_REDIRECT = 302;

    public StorageObjectFetcher(String baseUrl, String accessKey, String secretKey) {
        super();
        this.baseUrl = baseUrl;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public Response fetch(String bucketName, String objectName, long offset, long length) {
        String requestUrl = this.baseUrl + "/" + bucketName + "/" + objectName;
        Date dataTime = new Date();
        // toGMTString also produces the date line of the string to sign, so the header and the
        // signature use identical text.
        String dateString = dataTime.toGMTString();
        HashMap map = new HashMap<>();
        try {
            String authorization = StorageSigner.signRequest("GET", dataTime, bucketName, 5, bucketName + "/" + objectName, null, null, null, this.accessKey, this.secretKey);
            map.put("Authorization", authorization);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (length > 0) {
            map.put("Range", "bytes=" + offset + "-" + length);
        } else {
            map.put("Range", "bytes=" + offset + "-");
        }

        map.put("Date", dateString);
        Headers headers = null;
        try {
            // Operation 5 with no params signs GET, an empty MD5 line, an empty content-type line,
            // the date, an empty parameter line and then /bucket/object.
            String authorization = StorageSigner.signRequest("GET", dataTime, bucketName, 5, bucketName + "/" + objectName, null, null, null, this.accessKey, this.secretKey);
            Headers.Builder builder = new Headers.Builder().add("Authorization", authorization).add("Date", dateString);
            headers = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder().url(requestUrl).headers(headers).get().build();

        // followRedirects(false) makes OkHttp hand a 302 back to the interceptor instead of
        // following it itself.
        Call call = new OkHttpClient.Builder()
                .followRedirects(false)
                .addInterceptor(new RedirectInterceptor())
                .build().newCall(request);

        try {
            return call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            logger.e("error: " + e.getMessage());
        }
        return null;
    }


    /**
     * Follows at most one 302: the response to the redirected request is returned as is, even if
     * it is another redirect, and other 3xx codes pass through untouched.
     */
    class RedirectInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            if (response.code() == HTTP_TEMP_REDIRECT) {
                String location = response.headers().get("Location");
                // Location is resolved against the request URL, so relative targets work; a
                // missing or unresolvable one returns the 302 unchanged.
                HttpUrl newUrl = location == null ? null : request.url().resolve(location);
                if (newUrl == null) {
                    return response;
                }
                // only header names are logged, the values carry the signature
                logger.d("intercept: " + request.headers().names());
                // The first response is closed before proceeding again, as OkHttp requires before
                // an interceptor calls proceed a second time.
                response.close();
                Request.Builder redirectBuilder = request.newBuilder()
                        .url(newUrl)
                        .headers(request.headers());
                // All headers are copied to the new request, but Authorization is dropped when the
                // host changes, so the signature only goes to the original host.
                if (!newUrl.host().equalsIgnoreCase(request.url().host())) {
                    redirectBuilder.removeHeader("Authorization");
                }
                request = redirectBuilder.build();
                return chain.proceed(request);
            }
            return response;
        }
    }


}
