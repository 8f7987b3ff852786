/*
 * Mutable snapshot of one download's byte counts, index and status code, with chaining setters and
 * a derived percentage.
 */
package com.lanrivio.e.progress;

public class DownloadStats {
    private int index;
    private long doneBytes;
    private long totalBytes;
    private int status;

    public DownloadStats setDoneBytes(long doneBytes) {
        this.doneBytes = doneBytes;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public DownloadStats setStatus(int status) {
        this.status = status;
        return this;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public DownloadStats setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public DownloadStats setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * Truncates to a whole percent and caps it at 100, and a zero total gives 0; for example 512
     * of 2048 bytes gives 25, while 3000 of 2048 gives 146, which is capped to 100.
     */
    public int getPercent() {
        if (totalBytes == 0) {
            return 0;
        }
        int ret = (int) (((double) doneBytes * 1.0 / (double) totalBytes) * 100.0);
        return ret > 100 ? 100 : ret;
    }
}
