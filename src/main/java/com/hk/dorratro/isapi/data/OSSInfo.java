/*
 * Holds the two values that together name one stored object: bucket and key. Both start null, and
 * the setters accept any value, null or empty included.
 */
package com.hk.dorratro.isapi.data;

/**
 * Where a file lies in the object storage: bucket and object key.
 */
public class OSSInfo {
    private String bucketName;
    private String objectKey;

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

    @Override
    public String toString() {
        // A field that was never set appears here as null.
        return "OSSInfo{" + "bucketName=" + bucketName + ", " + "objectKey=" + objectKey + "}";
    }
}
