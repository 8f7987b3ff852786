/*
 * Encodes the 64-byte request body that GetDataCmd places after its 32-byte header: type at offset
 * 0, id at 4, seq at 8, identifyCode in a 32-byte slot from 12 to 43, timingId at 44 and 16
 * reserved bytes at 48 to 63. getReceivedLength reports the same 64.
 */
package com.galneno.bean;

import com.qualarex.communication.ehome.command.EhomeCmdData;

import java.util.Arrays;

public class InfoPublishPackage extends EhomeCmdData {
    private int type;
    private int id;
    private int seq;
    private String identifyCode;
    private int timingId;
    /**
     * Needs at least 16 bytes, since getCommandData copies 16 starting at offset 48, and 48 + 16
     * ends exactly at 64.
     */
    private byte[] res = new byte[16];

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getIdentifyCode() {
        return identifyCode;
    }

    public void setIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
    }

    public int getTimingId() {
        return timingId;
    }

    public void setTimingId(int timingId) {
        this.timingId = timingId;
    }

    public byte[] getRes() {
        return res;
    }

    public void setRes(byte[] res) {
        this.res = res;
    }

    @Override
    public byte[] getCommandData() {
        byte[] data = new byte[64];
        htonlIntToByteArray(data, getType(), 0, 4);
        htonlIntToByteArray(data, getId(), 4, 4);
        htonlIntToByteArray(data, getSeq(), 8, 4);
        // The offsets after this assume the string takes at most 32 bytes, because timingId is
        // written at 12 + 32 = 44.
        stringToSendBuffer(data, getIdentifyCode(), 12);
        htonlIntToByteArray(data, getTimingId(), 12 + 32, 4);
        System.arraycopy(getRes(), 0, data, 12 + 32 + 4, 16);
        return data;
    }

    @Override
    public String toString() {
        return "InfoPublishPackage{" +
                "type=" + type +
                ", id=" + id +
                ", seq=" + seq +
                ", identifyCode='" + identifyCode + '\'' +
                ", timingId=" + timingId +
                ", res=" + Arrays.toString(res) +
                '}';
    }

    @Override
    public int getReceivedLength() {
        return 64;
    }
}
