package com.galneno.download;

/**
 * Outcome of one schedule download: whether it succeeded, the folder it was saved to, its update
 * type and the time it takes effect.
 */
public class DownloadResult {
    private boolean success;
    private String savePath;
    private int updateType;
    private String previewTime;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getPreviewTime() {
        return previewTime;
    }

    public void setPreviewTime(String previewTime) {
        this.previewTime = previewTime;
    }

    @Override
    public String toString() {
        return "DownloadResult{success=" + success + ", savePath='" + savePath + "', updateType="
                + updateType + ", previewTime='" + previewTime + "'}";
    }
}
