package com.lanrivio.http.crypto.misc;

/**
 * One uploaded part of a multipart object, as listed in the CompleteMultipartUpload body that
 * StorageSigner builds: its number, its size and the ETag the storage returned for it.
 */
public class PartInfo {
    private int partNumber;
    private long partSize;
    private String etag;

    public PartInfo(int partNumber, long partSize, String etag) {
        this.partNumber = partNumber;
        this.partSize = partSize;
        this.etag = etag;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public long getPartSize() {
        return partSize;
    }

    public String getEtag() {
        return etag;
    }
}
