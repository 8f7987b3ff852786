/*
 * Encodes an 8-byte download status record, with length at offset 0 and status at offset 4, each
 * written by htonlIntToByteArray.
 */
package com.galneno.bean;

import com.qualarex.communication.ehome.command.EhomeCmdData;

public class DownLoadStat extends EhomeCmdData {
    public final static int DOWNLOAD_STAT_SIZE = 8;
    private int length;
    private int status;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getReceivedLength() {
        return this.length;
    }

    @Override
    public EhomeCmdData setReceivedLength(int iReceivedLength) {
        return super.setReceivedLength(iReceivedLength);
    }


    @Override
    public byte[] getCommandData() {
        byte[] data = new byte[DOWNLOAD_STAT_SIZE];
        htonlIntToByteArray(data, getLength(), 0, 4);
        htonlIntToByteArray(data, getStatus(), 4, 4);
        return data;
    }

    @Override
    public String toString() {
        return "DownLoadStat{" +
                "length=" + length +
                ", status=" + status +
                '}';
    }
}
