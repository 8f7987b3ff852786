/*
 * Wraps one shared OkHttp client for two jobs. The first is blocking requests that take a storage
 * download through token, file-info and authorization steps, each storing its results on the
 * DownloadRequest for the next. The second is asynchronous picture downloads, de-duplicated by
 * target file name. downloadFile hands a request to a DownloadHandler and, once the response
 * arrives, streams the body to disk through saveResponse. Picture listeners live in a map guarded
 * by this object's monitor; registerTask adds them, and notifySuccess or notifyError calls each
 * one and then drops the key.
 */
package com.lanrivio.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovo.log.Logger;
import com.lanrivio.http.download.DownloadCallback;
import com.lanrivio.http.download.DownloadHandler;
import com.lanrivio.http.download.DownloadRequest;
import com.lanrivio.http.download.ProgressListener;
import com.lanrivio.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {

    private static final Logger               logger         = Logger.getLogger("HttpUtils", "HTTP");
    /**
     * Built once with OkHttp defaults; every call from this class goes through it, which is what
     * lets cancel find calls by tag in its dispatcher.
     */
    private              OkHttpClient         client;
    private static       int                  timeout        = 15000;
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    private HttpClient() {
        final OkHttpClient.Builder client = new OkHttpClient.Builder();
        this.client = client.build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Blocking call that logs in with the request's account name and password. On success it
     * stores the returned token on the request for fetchFileInfo and fetchAuthorization; it
     * returns false on any error.
     */
    public boolean requestToken(DownloadRequest request) {
        String url = null;
        final int type = request.getStorageType();
        // Types 1 and 2 use different token paths; for any other storage type the URL stays null.
        if (type == 1) {
            url = request.getHost() + ServerConfig.type1Paths.get("getToken");
        } else if (type == 2) {
            url = request.getHost() + ServerConfig.type2Paths.get("getToken");
        }
        Map<String, String> params = new HashMap<>();
        final Response response;
        params.put("username", request.getAccountName());
        params.put("password", request.getAccountPasswd());

        request.setUrl(url);
        request.setHeadersAndParams(null, params);
        // If executeRequest returns null, response.body() below throws a NullPointerException,
        // which the catch turns into false.
        response = executeRequest(request);

        logger.i("response = " + response);
        try {
            String resStr = response.body().string();
            // the body carries the token, so only its length is logged
            logger.i("resStr length = " + resStr.length());
            JSONObject jo = JSON.parseObject(resStr);
            // A "ret" of "0" marks success, and the token is read from "msg".
            if (!"0".equals(jo.getString("ret"))) {
                logger.i("token is failed!");
                return false;
            } else {
                request.setToken(jo.getString("msg"));
            }
        } catch (Exception e) {
            logger.i("getToken exception!");
            e.printStackTrace();
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return true;
    }

    /**
     * Looks up the file named by the request using the token from requestToken, and stores its
     * bucket, object key and size on the request.
     */
    public boolean fetchFileInfo(DownloadRequest request) {
        logger.i("getFidInfo enter");
        String url = null;
        // Uses the type 2 path table whatever the storage type. The file name becomes a path
        // segment, and the trailing "?" lets the token follow as a query parameter.
        url = request.getHost() + ServerConfig.type2Paths.get("getfidInfo") + request.getFileName() + "?";
        Map<String, String> params = new HashMap<>();
        params.put("token", request.getToken());
        request.setHeadersAndParams(null, params);
        request.setUrl(url);
        final Response response = executeRequest(request);
        logger.i("response = " + response);
        try {
            String resStr = response.body().string();
            logger.i("resStr = " + resStr);
            JSONObject jo = JSON.parseObject(resStr);
            if (!"0".equals(jo.getString("ret"))) {
                logger.i("token is failed!");
                return false;
            } else {
                request.setBucket(jo.getJSONObject("data").getString("bucketName"));
                request.setObjectKey(jo.getJSONObject("data").getString("objectKey"));
                // fSize arrives as text; a missing or non-numeric value throws, and the catch
                // returns false.
                request.setSize(Long.valueOf(jo.getJSONObject("data").getString("fSize")));
            }
        } catch (Exception e) {
            logger.i("getToken exception!");
            e.printStackTrace();
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return true;
    }

    /**
     * Asks the server to compute the authorization for a GET of the object found by fetchFileInfo.
     * The returned authorization, date, host and uri are stored on the request.
     */
    public boolean fetchAuthorization(DownloadRequest request) {
        logger.i("getAuth enter");
        String url = null;
        url = request.getHost() + ServerConfig.type2Paths.get("getfidauth");
        Map<String, String> params = new HashMap<>();
        params.put("httpVerb", "GET");
        // The uri is the bucket and object key as a path: for example, bucket "b1" and key "a.mp4"
        // give "/b1/a.mp4".
        params.put("uri", "/" + request.getBucket() + "/" + request.getObjectKey());
        params.put("bucketName", request.getBucket());
        params.put("objectKey", request.getObjectKey());
        params.put("fId", request.getFileName());
        params.put("action", "download");
        params.put("token", request.getToken());
        request.setUrl(url);
        request.setHeadersAndParams(null, params);

        final Response response = executeRequest(request);

        logger.i("response = " + response);
        try {
            String resStr = response.body().string();
            // the body carries the authorization, so only its length is logged
            logger.i("resStr length = " + resStr.length());
            JSONObject jo = JSON.parseObject(resStr);
            if (!"0".equals(jo.getString("ret"))) {
                logger.i("token is failed!");
                return false;
            } else {
                // These land in the localPath, version, md5 and etag fields, which
                // AuthDownloader.prepareDownload reads back as header values and URL parts.
                request.setLocalPath(jo.getString("authorization"));
                request.setVersion(jo.getString("date"));
                request.setMd5(jo.getString("host"));
                request.setEtag(jo.getString("uri"));
            }
        } catch (Exception e) {
            logger.i("getToken exception!");
            e.printStackTrace();
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return true;
    }

    /**
     * Starts an asynchronous download through the handler, writes the body to dirPath/fileName,
     * and reports the saved path or an error to callback. With sizeOnly set, it only asks the
     * handler for the file size and returns it.
     */
    public long downloadFile(final DownloadHandler handler, DownloadRequest httpRequest, final String dirPath, final String fileName,
                             final DownloadCallback callback, boolean sizeOnly) {
        if (httpRequest == null) {
            logger.i("httpDownloadFile httpRequest == null ");
            return -1;
        }
        int storageType = httpRequest.getStorageType();
        logger.d("file" + ":" + dirPath + File.separator + fileName);
        File downloadFile = new File(dirPath, fileName);
        if (downloadFile != null) {
            // Storage types 2 and 3 keep an existing file so the download can continue from it.
            // For other types the file is deleted and the range emptied, so writing starts from
            // zero.
            if (downloadFile.exists() && !isPartial(storageType)) {
                downloadFile.delete();
                httpRequest.setRange("");
            }
        }
        // Runs after the delete above, so a size-only call still removes an existing file for
        // other storage types.
        if (sizeOnly) {
            return handler.getFileSize(httpRequest);
        }


        final DownloadRequest request = httpRequest;
        // download returns before the body arrives; everything after this point happens in the
        // callbacks.
        handler.download(request, new DownloadCallback() {

            @Override
            public void onError(int errorCode, String msg) {
                if (callback != null) {
                    // Every handler error reaches the caller as 105, keeping the handler's
                    // message.
                    callback.onError(105, msg);
                }
            }

            @Override
            public void onProgress(int progress, long total) {

            }

            @Override
            public void onSuccess(Object response, int type) {
                if (callback != null) {
                    // The handler has to deliver an OkHttp Response; anything else is reported as
                    // 112.
                    if (!(response instanceof Response)) {
                        logger.e("response type not match!");
                        callback.onError(112, "error download unknown");
                    } else {
                        Response finalResponse = (Response) response;
                        try {
                            File file = null;
                            long oldSize = 0L;
                            try {
                                if (request.getRange() != null) {
                                    // The range start becomes the count of bytes already on disk,
                                    // so "bytes=1024-" gives 1024. A null range gives 0, and the
                                    // empty range set above fails to parse and also ends as 0.
                                    oldSize = Long.parseLong(request.getRange().replace("bytes=", "").replace("-", ""));
                                } else {
                                    oldSize = 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                logger.e("oldSize error :" + e.getMessage());
                                oldSize = 0L;
                            }
                            logger.i("oldSize" + oldSize);
                            file = saveResponse(request, finalResponse, dirPath, fileName, callback, oldSize);
                            if (file != null) {
                                callback.onSuccess(file.getAbsolutePath(), 1);
                            } else {
                                callback.onError(106, "error download file save error");
                            }
                        } catch (Exception e) {
                            logger.e("download error: " + e.getMessage());
                            callback.onError(106, "error download file save error");
                        } finally {
                            // The response is closed here whatever saveResponse did.
                            if (finalResponse != null) {
                                finalResponse.close();
                            }
                        }
                    }
                } else {
                    logger.e("http call back is null");
                    // With no callback to hand it to, the response is closed so its connection is
                    // released.
                    if (response instanceof Response) {
                        ((Response) response).close();
                    }
                }

            }
        });
        // -1 is returned for every call that is not size-only, before the download has finished.
        return -1;
    }

    /**
     * Same as the six-argument form with sizeOnly false; the -1 it returns is dropped.
     */
    public void downloadFile(DownloadHandler handler, DownloadRequest httpRequest, String dirPath, String fileName,
                             DownloadCallback callback) {
        this.downloadFile(handler, httpRequest, dirPath, fileName, callback, false);
    }

    /**
     * Receives the outcome of downloadPic: the absolute path of the saved picture, or one of the
     * numeric error codes used below.
     */
    public interface DownloadListener {
        void onSuccess(String path);

        void onFailure(int errCode);
    }

    /**
     * Maps a picture file name to every listener waiting for it, so one download can serve several
     * callers. It is read and changed only while holding this object's monitor.
     */
    private HashMap<String, List<DownloadListener>> tasks = new HashMap<>();

    /**
     * Returns true when the caller should start the download: either the key was new, or the
     * listener was null and nothing was stored. Returns false when a download for the key is
     * already pending; the listener is then queued and called when that download finishes.
     */
    private synchronized boolean registerTask(String key, DownloadListener callback) {
        logger.i("put DownloadTask :" + key);
        if (callback == null) {
            logger.e("listener is null");
            return true;
        }
        if (!tasks.containsKey(key)) {
            List<DownloadListener> listeners = new ArrayList<>();
            listeners.add(callback);
            tasks.put(key, listeners);
        } else {
            tasks.get(key).add(callback);
            return false;
        }
        return true;
    }

    public void notifyError(String key, int errCode) {
        synchronized (this) {
            logger.i("onDownloadErr :" + key);
            if (tasks.containsKey(key)) {
                List<DownloadListener> cbs = tasks.get(key);
                // A listener that throws is logged and skipped, so the rest are still notified.
                for (int i = 0; i < cbs.size(); i++) {
                    try {
                        // 100004 is the cancellation code from getAsync; listeners are not called
                        // for it, but they are still removed below.
                        if (errCode == 100004) {
                            logger.i("cancel task do nothing!!");
                        } else {
                            cbs.get(i).onFailure(errCode);
                        }
                    } catch (Exception e) {
                        logger.e("err :" + e.getMessage());
                    }
                }
                cbs.clear();
                // Dropping the key lets a later downloadPic for the same URL start a fresh
                // download instead of waiting.
                tasks.remove(key);
            }
        }
    }

    public void notifySuccess(String key, String path) {
        synchronized (this) {
            logger.i("onDownloadSuccess :" + key);
            if (tasks.containsKey(key)) {
                List<DownloadListener> cbs = tasks.get(key);
                for (int i = 0; i < cbs.size(); i++) {
                    try {
                        cbs.get(i).onSuccess(path);
                    } catch (Exception e) {
                        logger.e("err :" + e.getMessage());
                    }
                }
                cbs.clear();
                tasks.remove(key);
            }
        }
    }

    /**
     * Downloads url into dir under a name derived from the URL and reports the file path to the
     * listener. A file already present is reported without downloading, and concurrent calls for
     * the same URL share one download.
     */
    public synchronized void downloadPic(String url, final String dir, Object tag, DownloadListener callback) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            // mkdir creates only the last directory, so the parent must already exist; failure is
            // reported as 100001.
            if (!dirFile.mkdir()) {
                callback.onFailure(100001);
                logger.e("mkdir failed");
                return;
            }
        }

        // Hashing the URL makes equal URLs map to the same file and the same task key.
        final String fileName = "Source_" + StringUtil.md5Hex(url);
        File file = new File(dir, fileName);
        final String key = file.getName();

        final boolean registered = registerTask(key, callback);
        if (!registered) {
            logger.e("already has a task just wait");
            return;
        }
        // The check comes after registration so that notifySuccess finds and clears the listener
        // just added.
        if (file.exists()) {
            notifySuccess(key, file.getAbsolutePath());
            logger.i("picture has exist,cancel download");
        } else {
            getAsync(url, tag, new DownloadCallback() {
                @Override
                public void onSuccess(Object response, int type) {
                    Response finalResponse = (Response) response;
                    if (finalResponse.code() == 200) {
                        // saveResponse appends, so any leftover part file is deleted first.
                        // Writing to a .part name and renaming at the end keeps a half-written
                        // file from counting as a finished picture.
                        File partFile = new File(dir, fileName + ".part");
                        partFile.delete();
                        // With a null request and callback, saveResponse neither reports progress
                        // nor checks for cancellation.
                        File file = saveResponse(null, finalResponse, dir, partFile.getName(), null, 0);
                        logger.i("download pic succeed");
                        if (file == null || !file.renameTo(new File(dir, fileName))) {
                            partFile.delete();
                            notifyError(key, 100003);
                        } else {
                            notifySuccess(key, new File(dir, fileName).getAbsolutePath());
                        }
                    } else {
                        // Any status other than 200 counts as failure 100003.
                        logger.e("download pic failed");
                        finalResponse.close();
                        notifyError(key, 100003);
                    }
                }

                @Override
                public void onProgress(int progress, long total) {

                }

                @Override
                public void onError(int errorCode, String msg) {
                    logger.e("download pic failed");
                    notifyError(key, errorCode);
                }
            });
        }
    }

    /**
     * 取消任务,若多次queueTask,且tag值相同，则都会取消
     *
     * @param tag 标签
     */
    public void cancel(Object tag) {
        // Both queued and running calls are checked against the tag given to getAsync. A canceled
        // call ends in onFailure with isCanceled true, which getAsync reports as 100004.
        if (client == null || tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }

    }

    /**
     * Starts an asynchronous GET for url tagged with tag, so cancel can stop it. The callback gets
     * the raw Response with type 0, or an error code: 0 for a URL that cannot be built, 100004
     * when the call was canceled, and 100002 for other failures.
     */
    public void getAsync(String url, Object tag, final DownloadCallback callback) {
        final Request request = new DownloadRequest(url, null, null, null).buildRequest(tag);
        if (request == null) {
            logger.e("invalid url");
            if (callback != null) {
                callback.onError(0, "error download not valid url ");
            }
            return;
        }
        logger.i("httpAnsyGet rul = " + request.url().toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    logger.i("cancel http request");
                    if (callback != null) {
                        callback.onError(100004, "error download canceled ");
                    }
                } else if (callback != null) {
                    callback.onError(100002, "error download request data error ");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                logger.i("httpAnsyGet onResponse response = " + response);
                if (callback != null) {
                    // The response is passed on whatever its status code, and the receiver must
                    // close it.
                    callback.onSuccess(response, 0);
                }
            }
        });
    }

    /**
     * okhttp 公用方法
     */
    public Response executeRequest(DownloadRequest httpRequest) {
        // Sends the request synchronously on the calling thread. Returns null when no request
        // could be built or the call threw an IOException; otherwise the caller owns the response
        // and must close it.
        Response response = null;
        Request request = httpRequest.buildRequest();
        if (request != null) {
            if (request.url() != null) {
                logger.i("httpGet rul = " + request.url().toString());
            }
            Call call = client.newCall(request);
            try {
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            logger.e("request is null ");
        }

        return response;
    }

    /**
     * Streams the response body into dirPath/fileName, appending to any existing content, and
     * returns the file. Returns null when the file cannot be created, the request is cancelled, or
     * an IOException occurs. Progress is reported as a percentage of the whole file.
     */
    public File saveResponse(DownloadRequest request, Response response, String dirPath, String fileName, DownloadCallback callback, long oldSize) {
        FileOutputStream fileOutStream = null;
        InputStream inputStream = null;

        byte buf[] = new byte[512 * 1024];
        long total = 0;
        long len = 0;
        int numread = 0;

        try {
            inputStream = response.body().byteStream();
            len = response.body().contentLength();
            if (request != null) {
                // Here the callback must also implement ProgressListener, or the cast throws
                // ClassCastException, which the IOException handler below does not catch.
                if (request.isFinished() && callback != null) {
                    ((ProgressListener) callback).onTotal(len);
                }
            }

            // When resuming, counting starts at the bytes already saved and the expected length
            // grows by them. With oldSize 1000 and a body of 3000, len is 4000, so after a first
            // read of 1000 bytes progress is 2000 * 100 / 4000 = 50.
            if (oldSize > 0) {
                total = oldSize;
                len += total;
            }
            File dir = new File(dirPath);
            if (!dir.exists()) {
                boolean returnResult = dir.mkdirs();
                logger.i("returnResult = " + returnResult);
            }
            File file = new File(dir, fileName);
            if (!file.exists()) {
                boolean result = file.createNewFile();
                logger.i("createNewFile result = " + result);
                if (!result) {
                    return null;
                }
            }

            // Opened in append mode so a resumed download continues after the existing bytes.
            fileOutStream = new FileOutputStream(file, true);

            while ((numread = inputStream.read(buf)) != -1) {
                if (request != null) {
                    // Cancelling stops between chunks; bytes already written stay in the file.
                    if (request.isCancelled()) {
                        logger.i("stop save file");
                        return null;
                    }
                }
                total = total + numread;
                fileOutStream.write(buf, 0, numread);

                if (len != 0 && callback != null) {
                    // Computed in long before the cast, so large files do not overflow the
                    // multiplication.
                    callback.onProgress((int) (total * 100 / len), 100);
                }
            }
            fileOutStream.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            logger.i("http save file exception!");
            return null;
        } finally {
            // The body and stream are closed on every exit, including the early null returns.
            if (response != null) {
                try {
                    response.body().close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
            }
            if (fileOutStream != null) {
                try {
                    fileOutStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * True for storage types 2 and 3, whose existing files downloadFile keeps.
     */
    private boolean isPartial(int storageType) {
        if (storageType == 2 ||
                storageType == 3) {
            return true;
        }
        return false;
    }
}
