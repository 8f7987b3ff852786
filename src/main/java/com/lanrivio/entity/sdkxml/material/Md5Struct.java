/*
 * Holds the check values of a material as its callers set them. Nothing here computes the MD5,
 * checks that the mode is "0", or compares the size with the file on disk.
 */
package com.lanrivio.entity.sdkxml.material;

import com.data.util.FieldFormatter;

/**
 * The whole-file check of a material: mode "0", the file size and the file's lower-case MD5.
 */
public class Md5Struct {
    private String mode;
    /**
     * Kept as a long so that sizes past the int range, about 2 GB, still fit.
     */
    private long fileSize;
    private String md5;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        // Each field goes through FieldFormatter.appendField in declaration order, and the closing
        // brace is added last.
        StringBuilder sb = new StringBuilder("Md5Struct{");
        FieldFormatter.appendField(sb, "mode", mode);
        FieldFormatter.appendField(sb, "fileSize", fileSize);
        FieldFormatter.appendField(sb, "md5", md5);
        sb.append("}");
        return sb.toString();
    }
}
