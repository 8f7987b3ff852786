/*
 * Singleton HTTP helper built on one shared OkHttpClient, offering blocking and asynchronous GET
 * and POST, an asynchronous file download that writes the body to disk, and a content-length
 * probe. The blocking calls return the Response or null, while the asynchronous ones report
 * through a DownloadCallback on OkHttp's worker threads. Each request is built by the caller's
 * DownloadRequest, using buildRequest for GET, buildMultipartRequest for POST and buildUrlRequest
 * for downloads.
 */
package com.galneno.http;

import com.melrovo.log.Logger;
import com.lanrivio.http.download.DownloadCallback;
import com.lanrivio.http.download.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @ Description  HTTP 帮助类
 */
public class HttpUtils {
    private static final Logger LOGGER = Logger.getLogger(HttpUtils.class.getSimpleName(), "HTTP");
    private OkHttpClient okHttpClient;
    private static int DEFAULT_MILLISECONDS = 15 * 1000;
    /**
     * Number of bytes copied per read in saveFile, so progress advances in steps of at most this
     * size.
     */
    private static final int BUFFSIZE = 2048;

    /**
     * Created eagerly when the class loads, so every getInstance caller shares the same client and
     * its connection pool.
     */
    private static HttpUtils ourInstance = new HttpUtils();

    public static HttpUtils getInstance() {
        return ourInstance;
    }

    /**
     * The builder is left unchanged, so the client runs with OkHttp's default timeouts.
     */
    private HttpUtils() {
        OkHttpClient.Builder okBuild = new OkHttpClient.Builder();
        okHttpClient = okBuild.build();
    }

    /**
     * HTTP GET 方法
     */
    public Response httpGet(DownloadRequest httpRequest) {
        // Stays null when execute throws IOException, so callers must check for null and must
        // close a non-null response themselves.
        Response res = null;
        Request request = httpRequest.buildRequest();
        LOGGER.i("httpGet rul = " + request.url().toString());
        Call call = okHttpClient.newCall(request);
        try {
            res = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * OKhttp 异步GET 方法
     */
    public void httpAnsyGet(DownloadRequest httpRequest, final DownloadCallback httpCallback) {
        Request request = httpRequest.buildRequest();
        LOGGER.i("httpAnsyGet rul = " + request.url().toString());
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (httpCallback != null) {
                    // Every transport failure is reported with code 0 and the same fixed message,
                    // and the IOException itself is not passed on.
                    httpCallback.onError(0, "error download request data error ");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                LOGGER.i("httpAnsyGet onResponse response = " + response);
                if (httpCallback != null) {
                    // The response is handed over unread and unclosed, so the callback owns its
                    // body; the second argument is 0 here, while a saved download passes 1.
                    httpCallback.onSuccess(response, 0);
                }
            }
        });
    }

    /**
     * HTTP POST 方法
     */
    public Response httpPost(DownloadRequest httpRequest) {
        Response res = null;
        Request request = httpRequest.buildMultipartRequest();
        LOGGER.i("httpPost rul = " + request.url().toString());
        Call call = okHttpClient.newCall(request);
        try {
            res = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * OKhttp 异步POST 方法
     */
    public void httpAnsyPost(DownloadRequest httpRequest, final DownloadCallback httpCallback) {
        Request request = httpRequest.buildMultipartRequest();
        LOGGER.i("httpAnsyPost rul = " + request.url().toString());
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (httpCallback != null) {
                    httpCallback.onError(0, "error download request data error ");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // peekBody copies the body into memory for the log line without consuming it, so
                // the callback can still read the full stream.
                LOGGER.i("httpAnsyPost onResponse body = " + response.peekBody(Long.MAX_VALUE).string());
                if (httpCallback != null) {
                    httpCallback.onSuccess(response, 0);
                }
            }
        });
    }

    /**
     * HTTP 文件下载
     */
    public void httpDownloadFile(DownloadRequest httpRequest, final String destDir, final String fileName, final DownloadCallback httpCallback) {
        // A null request, or a null built request below, returns without calling the callback, so
        // the caller gets no error signal.
        if (httpRequest == null) {
            LOGGER.i("httpDownloadFile httpRequest == null ");
            return;
        }
        Request request = httpRequest.buildUrlRequest();
        if (request == null) {
            LOGGER.e("request generateFailed");
            return;
        }
        LOGGER.i("httpDownloadFile rul = " + request.url().toString());

        Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LOGGER.d("httpDownloadFile onFailure,call = " + call.toString());
                if (httpCallback != null) {
                    httpCallback.onError(0, "error download request data error ");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String contentType = response.header("Content-Type");
                MediaType mt = contentType == null ? null : MediaType.parse(contentType);
                LOGGER.d("httpDownloadFile onResponse and subtype ：" + (mt == null ? null : mt.subtype()));
                // The body is only saved when a callback is given.
                if (httpCallback != null) {
                    // An error status (404, 500...) brings the server's error page, not the file.
                    if (!response.isSuccessful()) {
                        // Closing the failed response frees its connection before the error is
                        // reported.
                        response.close();
                        httpCallback.onError(0, "error download request data error ");
                        return;
                    }
                    // The whole file is written here on OkHttp's callback thread; on success the
                    // callback gets the absolute path with 1, and a failed save becomes an error
                    // with code 0.
                    File saveFile = saveFile(response, destDir, fileName, httpCallback);
                    if (saveFile != null) {
                        httpCallback.onSuccess(saveFile.getAbsolutePath(), 1);
                    } else {
                        httpCallback.onError(0, "error download file save error");
                    }
                }
            }
        });

    }

    /**
     * Copies the response body into destDir/fileName, creating missing directories and overwriting
     * an existing file, and reports percent progress after each chunk. It returns the File, or
     * null if any IOException occurs, in which case a partly written file may remain.
     */
    public File saveFile(Response response, String destDir, String fileName, DownloadCallback progressCallback) {
        InputStream is = null;
        byte[] buf = new byte[BUFFSIZE];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // With total 10000 bytes, three full reads give sum 6144 and progress 6144 * 100 /
            // 10000 = 61; the total != 0 check avoids dividing by zero.
            long total = response.body().contentLength();
            File dir = new File(destDir);
            if (!dir.exists()) {
                boolean returnResult = dir.mkdirs();
                LOGGER.i("returnResult = " + returnResult);
            }
            File file = new File(dir, fileName);
            if (!file.exists()) {
                // The result of createNewFile is only logged, because the FileOutputStream below
                // creates or truncates the file anyway.
                boolean returnResult = file.createNewFile();
                LOGGER.i("createNewFile result = " + returnResult);
            }
            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                if (total != 0) {
                    progressCallback.onProgress((int) (sum * 100 / total), 100L);
                }
            }
            fos.flush();
            return file;
        } catch (IOException e) {
            LOGGER.i("httt save file exception!");
            return null;
        } finally {
            try {
                // Each close runs in its own try with the error swallowed, so a failure closing
                // the input still lets the output stream be closed.
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }

        }
    }

    /**
     * 获取文件大小
     */
    public long getResponse(final String url) {
        // Return convention: the length in bytes, 0 for a non-success status, a missing body or an
        // unknown length, and -1 when any exception is thrown.
        long result = 0;
        Response response = null;
        // Uses a separate client instead of the shared one, so these headers and calls do not
        // affect other requests.
        OkHttpClient.Builder okBuild = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = okBuild.build();

        // Asking for identity encoding stops the server from compressing the body, so
        // Content-Length gives the real file size; if OkHttp negotiates gzip itself, the length is
        // reported as -1.
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:46.0) Gecko/20100101 Firefox/46.0")
                .addHeader("Accept-Encoding", "identity")
                .build();
        try {
            // A full GET is sent, but only the headers are used, and the body is closed without
            // being read.
            response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                return result;

            }
            if (response.body() == null) {
                return result;
            }
            long length = response.body().contentLength();
            if (length < 0) {
                // When OkHttp reports no length, a second request is made through
                // HttpURLConnection, and its -1 for an unknown length becomes 0.
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                length = connection.getContentLength();
                connection.disconnect();
                if (length >= 0) {
                    result = length;
                } else {
                    result = 0;
                }
            } else {
                result = length;
            }
            response.body().close();
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            // Closing in finally also covers the early returns and the exception path.
            if (response != null) {
                response.close();
            }
        }
        return result;
    }
}
