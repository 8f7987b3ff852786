/*
 * A mutable holder describing one object-storage download job. It keeps the bucket and object to
 * fetch, the local folder and file name, the job's place in its batch, an optional byte Range from
 * the object-storage SDK, the total size and a retry counter. It has no logic beyond its accessors
 * and toString.
 */
package com.hk.dorratro.data;

import com.alibaba.sdk.android.oss.model.Range;

/**
 * One object-storage download: the kind (0 thumbnail/progress, 1 release URL file, 2 insert URL file, 3 schedule file, other: material), the object, the local file, its index in the batch, the byte range, the total size (negative until known) and the retries so far.
 */
public class OssDownloadBean {
    private int type;
    private String bucketName;
    private String objectKey;
    private String pathFolder;
    private String fileName;
    private int index;
    /**
     * Null until setRange is called.
     */
    private Range range;
    /**
     * Starts at -1, so a negative value means the size has not been set yet, while 0 is a real
     * empty object.
     */
    private long totalSize = -1;
    /**
     * Starts at 0 for a new job.
     */
    private int retryTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getPathFolder() {
        return pathFolder;
    }

    public void setPathFolder(String pathFolder) {
        this.pathFolder = pathFolder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Range getRange() {
        return range;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    @Override
    public String toString() {
        // Lists every field by name; range is printed through its own toString, or "null" when
        // unset.
        return "OssDownloadBean{" + "type=" + type + ", " + "bucketName=" + bucketName + ", " + "objectKey=" + objectKey + ", " + "pathFolder=" + pathFolder + ", " + "fileName=" + fileName + ", " + "index=" + index + ", " + "range=" + range + ", " + "totalSize=" + totalSize + ", " + "retryTime=" + retryTime + "}";
    }
}
