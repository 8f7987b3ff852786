/*
 * Picture-location bean that Gson turns into JSON: srcType plus an OSSInfo object holding the
 * bucket name and object key.
 */
package com.qualarex.communication.isapi.upload;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PicUrlBean {
    /**
     * transient, so Gson leaves it out; only srcType and OSSInfo are serialized.
     */
    public final transient String SRC_OSS = "oss";
    String srcType = SRC_OSS;
    OSSInfoBean OSSInfo = new OSSInfoBean();

    public PicUrlBean() {
    }

    /**
     * Goes through a Gson string and back into a JSONObject; returns null if that parse fails, and
     * Gson omits fields that are null.
     */
    public JSONObject toJsonObject() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        JSONObject object = null;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public void setBucketName(String bucketName) {
        OSSInfo.setBucketName(bucketName);
    }

    public void setObjectKey(String objectKey) {
        OSSInfo.setObjectKey(objectKey);
    }

    public static class OSSInfoBean {
        String bucketName;
        String objectKey;

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public void setObjectKey(String objectKey) {
            this.objectKey = objectKey;
        }

    }
}
