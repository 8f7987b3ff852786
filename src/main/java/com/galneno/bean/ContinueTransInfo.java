/*
 * Builds a 32-byte transfer-resume record. getCommandData writes fileOffset at offset 0 and
 * headerStatus at 4, each 4 bytes through htonlIntToByteArray, then the 24 reserved bytes at 8 to
 * 31. The received-length accessors only pass through to EhomeCmdData.
 */
package com.galneno.bean;

import com.qualarex.communication.ehome.command.EhomeCmdData;

import java.util.Arrays;

public class ContinueTransInfo extends EhomeCmdData {
    public static final int CONTINUETRANSINFO_SIZE = 32;
    private int fileOffset;
    private int headerStatus;
    /**
     * Must hold at least 24 bytes, since getCommandData copies exactly 24 of them, and 8 + 24
     * fills CONTINUETRANSINFO_SIZE exactly.
     */
    private byte[] res = new byte[24];

    public int getFileOffset() {
        return fileOffset;
    }

    public void setFileOffset(int fileOffset) {
        this.fileOffset = fileOffset;
    }

    public int getHeaderStatus() {
        return headerStatus;
    }

    public void setHeaderStatus(int headerStatus) {
        this.headerStatus = headerStatus;
    }

    public byte[] getRes() {
        return res;
    }

    public void setRes(byte[] res) {
        this.res = res;
    }

    @Override
    public int getReceivedLength() {
        return super.getReceivedLength();
    }

    @Override
    public EhomeCmdData setReceivedLength(int iReceivedLength) {
        return super.setReceivedLength(iReceivedLength);
    }

    @Override
    public byte[] getCommandData() {
        byte[] data = new byte[CONTINUETRANSINFO_SIZE];
        htonlIntToByteArray(data, getFileOffset(), 0, 4);
        htonlIntToByteArray(data, getHeaderStatus(), 4, 4);
        System.arraycopy(getRes(), 0, data, 8, 24);
        return data;
    }

    @Override
    public String toString() {
        return "ContinueTransInfo{" +
                "fileOffset=" + fileOffset +
                ", headerStatus=" + headerStatus +
                ", res=" + Arrays.toString(res) +
                '}';
    }
}
