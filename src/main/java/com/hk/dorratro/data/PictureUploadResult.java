/*
 * A mutable result record for one picture upload, with a callback interface that receives it. Its
 * only logic is the status default and toString.
 */
package com.hk.dorratro.data;

/**
 * Result of a picture upload to the object storage: the file, the task, the object, the kind (1 smart sample) and the status (1 success, other values failure codes).
 */
public class PictureUploadResult {
    private String filePath;
    private String taskId;
    private String objectKey;
    private String bucketName;
    private int type;
    /**
     * Defaults to 1, so a result counts as a success until another status code is set.
     */
    private int status = 1;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints every field by name, with null for any unset text field.
        return "PictureUploadResult{" + "filePath=" + filePath + ", " + "taskId=" + taskId + ", " + "objectKey=" + objectKey + ", " + "bucketName=" + bucketName + ", " + "type=" + type + ", " + "status=" + status + "}";
    }

    /**
     * Callback that receives the finished result of one upload.
     */
    public interface OnPicUploadListener {
        void uploadResult(PictureUploadResult result);
    }
}
