/*
 * Parses a 32-byte per-file header. create reads fileType, id, pageId and seq as 4-byte fields at
 * offsets 0, 4, 8 and 12, reads fileLen at 16, and copies the 12 reserved bytes at 20 to 31.
 * SINGELE_FILE_SIZE records that 32-byte total.
 */
package com.galneno.bean;

import com.data.util.ByteUtils;
import com.qualarex.communication.ehome.command.EhomeCmdData;

import java.util.Arrays;

public class SingleFileHead extends EhomeCmdData {
    public static int SINGELE_FILE_SIZE = 32;
    private int fileType;
    private int id;
    private int pageId;
    private int seq;
    private long fileLen;
    private byte[] res = new byte[12];

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public long getFileLen() {
        return fileLen;
    }

    public void setFileLen(int fileLen) {
        this.fileLen = fileLen;
    }

    public byte[] getRes() {
        return res;
    }

    public void setRes(byte[] res) {
        this.res = res;
    }

    @Override
    public void create(byte[] bData) {
        fileType = ByteUtils.readIntBigEndian(bData, 0, 4);
        id = ByteUtils.readIntBigEndian(bData, 4, 4);
        pageId = ByteUtils.readIntBigEndian(bData, 8, 4);
        seq = ByteUtils.readIntBigEndian(bData, 12, 4);
        // The 4-byte value is passed through ByteUtils.toUnsignedLong before it is stored, which
        // is why fileLen is a long while the neighbouring fields are ints.
        fileLen = ByteUtils.toUnsignedLong(ByteUtils.readIntBigEndian(bData, 16, 4));
        System.arraycopy(bData, 20, res, 0, 12);
    }

    @Override
    public String toString() {
        return "SingleFileHead{" +
                "fileType=" + fileType +
                ", id=" + id +
                ", pageId=" + pageId +
                ", seq=" + seq +
                ", fileLen=" + fileLen +
                ", res=" + Arrays.toString(res) +
                '}';
    }
}
