/*
 * Decodes a fixed 348-byte picture header into a sequence number, a length, a name and a res
 * string. It reads the two integers little-endian at 20 and 24, the 256-byte name at 28 and the
 * 64-byte res field at 284.
 */
package com.data.entity;

import com.data.model.VersionInfo;
import com.data.util.ByteUtils;

public class IpcPicInfo implements VersionInfo {

    private static final int PIC_SEQ_START = 20;
    private static final int PIC_SEQ_SIZE = 4;
    private static final int PIC_LENGTH_START = 24;
    private static final int PIC_LENGTH_SIZE = 4;
    private static final int PIC_NAME_START = 28;
    private static final int PIC_NAME_SIZE = 256;
    private static final int RES_START = 284;
    private static final int RES_SIZE = 64;

    private int picSeq;
    private int picLength;
    private String picName;
    private String res;

    public int getPicSeq() {
        return picSeq;
    }

    public void setPicSeq(int picSeq) {
        this.picSeq = picSeq;
    }

    public int getPicLength() {
        return picLength;
    }

    public void setPicLength(int picLength) {
        this.picLength = picLength;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    /**
     * Performs no length check before reading, so data must span getSize() bytes for every field
     * to be read.
     */
    public static IpcPicInfo create(byte[] data) {
        IpcPicInfo model = new IpcPicInfo();

        model.setPicSeq(ByteUtils.readIntLittleEndian(data, PIC_SEQ_START, PIC_SEQ_SIZE));
        model.setPicLength(ByteUtils.readIntLittleEndian(data, PIC_LENGTH_START, PIC_LENGTH_SIZE));
        model.setPicName(ByteUtils.readString(data, PIC_NAME_START, PIC_NAME_SIZE));
        model.setRes(ByteUtils.readString(data, RES_START, RES_SIZE));

        return model;
    }

    /**
     * res is the last field, so 284 + 64 = 348 is the record length. Bytes before offset 20 are
     * not read here.
     */
    public static int getSize() {
        return RES_START + RES_SIZE;
    }
}
