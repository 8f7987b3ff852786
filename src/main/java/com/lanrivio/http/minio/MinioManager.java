package com.lanrivio.http.minio;

import com.melrovo.log.Logger;
import com.lanrivio.http.HttpClient;
import com.lanrivio.http.download.DownloadRequest;

import io.minio.MinioClient;
import io.minio.ObjectStat;
import io.minio.errors.InvalidEndpointException;
import io.minio.errors.InvalidPortException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Singleton wrapper around one MinioClient. The client is static and bucketName belongs to the
 * single instance; both are replaced on every init.
 */
public class MinioManager {

    private static MinioClient client;
    private String bucketName;

    private static final Logger logger = Logger.getLogger("MinioManager", "HTTP");

    private static class SingletonHolder {
        private static final MinioManager instance = new MinioManager();
    }

    public static MinioManager getInstance() {
        return SingletonHolder.instance;
    }

    private MinioManager() {
    }

    /**
     * Minio 初始化
     */
    public void init(DownloadRequest request) throws InvalidEndpointException, InvalidPortException {
        // Each init drops the old client and builds a new one, so every later call uses the host,
        // account and bucket of the most recent init.
        if (client != null) {
            client = null;
        }
        bucketName = request.getBucket();

        logger.e("bucketName: " + bucketName + ", Host: " + request.getHost());
        client = new MinioClient(request.getHost(), request.getAccountName(), request.getAccountPasswd());
    }

    /**
     * Reads the whole object from the start.
     */
    public Response getObject(String objectName) throws Exception {
        return getObject(objectName, 0, null);
    }

    /**
     * Minio 断点续传
     * @param objectName 文件名
     * @param offset 偏移量(文件大小)
     * @param length 剩余大小
     * @return
     * @throws InvalidArgumentException
     */
    public Response getObject(String objectName, long offset, Long length) throws Exception {
        // Needs a prior successful init, since client is null until then. A null length reads to
        // the end of the object. MinIO hands back only the body stream, so the response is that of
        // a presigned GET of the object, sent with the range.
        Request.Builder builder = new Request.Builder().url(client.presignedGetObject(bucketName, objectName));
        if (offset > 0 || length != null) {
            builder.header("Range", "bytes=" + offset + "-" + (length == null ? "" : String.valueOf(offset + length - 1)));
        }
        return HttpClient.getInstance().getClient().newCall(builder.build()).execute();
    }


    /**
     * 获取文件信息，失败时返回 null
     *
     * @param objectName
     * @return
     */
    public ObjectStat statObject(String objectName) {
        // Any failure is printed and turned into a null result.
        ObjectStat stat = null;
        try {
            stat = client.statObject(bucketName, objectName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stat;
    }
}
