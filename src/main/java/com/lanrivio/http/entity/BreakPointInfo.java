/*
 * Holds the state needed to resume a download, such as the folder, storage number, break number,
 * task id and byte counts. Gson serialises the object, so the JSON keys are exactly these field
 * names, and renaming a field changes the stored format.
 */
package com.lanrivio.http.entity;

import com.google.gson.Gson;

/**
 * 断点续传信息
 */

public class BreakPointInfo {
    // 本地存储物料的目录id
    private String pathFolder;
    // 本地存储的媒体号(根据该id、获取该文件的存储路径和存储地)
    private int terId;
    // 断点号
    private int breakNum;
    // 唯一任务id
    private int taskId;
    // 下载好的文件大小
    private long downloadedFileSize;
    // 下载的类型
    private int updateType;
    // 文件总大小
    private long totalFileSize;

    /**
     * Lists only the folder, storage number, break number and task id; the byte sizes and update
     * type do not appear, so logs cannot show download progress.
     */
    @Override
    public String toString() {
        return "BreakPointInfo[pathFolder = " + pathFolder + "; terId = " + terId + "; breakNum = " + breakNum
                + "; taskId = " + taskId + "]";
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    /**
     * Creates a new Gson on each call and serialises every non-transient field, including both
     * file sizes. A null pathFolder is left out of the output because Gson skips null values by
     * default.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

    public long getDownloadedFileSize() {
        return downloadedFileSize;
    }

    public void setDownloadedFileSize(long downloadedFileSize) {
        this.downloadedFileSize = downloadedFileSize;
    }

    public String getPathFolder() {
        return pathFolder;
    }

    public void setPathFolder(String pathFolder) {
        this.pathFolder = pathFolder;
    }

    public int getTerId() {
        return terId;
    }

    public void setTerId(int terId) {
        this.terId = terId;
    }

    public int getBreakNum() {
        return breakNum;
    }

    public void setBreakNum(int breakNum) {
        this.breakNum = breakNum;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
