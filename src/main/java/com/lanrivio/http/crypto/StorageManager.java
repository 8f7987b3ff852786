/*
 * Process-wide singleton, created lazily by the holder class, that keeps one StorageObjectFetcher
 * and a default bucket. init replaces both from a DownloadRequest and must run before fetchObject;
 * without it the null fetcher throws inside fetchObject's try, which then returns null.
 */
package com.lanrivio.http.crypto;

import android.text.TextUtils;

import com.melrovo.log.Logger;
import com.lanrivio.http.download.DownloadRequest;
import com.lanrivio.http.crypto.misc.EmptyMarker;

import okhttp3.Response;

public class StorageManager {
    private static final Logger logger = Logger.getLogger("AswManager", "HTTP");
    /**
     * Static, so every init overwrites the fetcher used by all callers of the singleton.
     */
    private static StorageObjectFetcher fetcher;
    private String bucket;
    public EmptyMarker config;

    private StorageManager() {
        config = new EmptyMarker();
    }

    private static class SingletonHolder {
        private static final StorageManager INSTANCE = new StorageManager();
    }

    public static StorageManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(DownloadRequest info) {
        if (fetcher != null) {
            fetcher = null;
        }
        bucket = info.getBucket();
        fetcher = new StorageObjectFetcher(info.getHost(), info.getAccountName(), info.getAccountPasswd());
    }

    public Response fetchObject(String objectName, long offset, long length) {
        try {

            String bucketName, realObjectName;
            if (TextUtils.isEmpty(objectName)) {
                logger.e("asw: objectName is null!");
                return null;
            } else if (objectName.contains("/")) {
                String[] values = objectName.split("/");
                bucketName = values[0];
                realObjectName = values[1];
                logger.d(" bucketName is " + bucketName + ",objectName is " + realObjectName);
                return fetcher.fetch(bucketName, realObjectName, offset, length);
            } else {
                return fetcher.fetch(bucket, objectName, offset, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
