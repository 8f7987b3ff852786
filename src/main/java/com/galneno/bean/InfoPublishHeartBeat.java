/*
 * Encodes the 68-byte heartbeat body that GetHeartCmdHead places after its header. getCommandData
 * writes type at offset 0, id at 4, identifyCode from 8, then allMaterialSizeH at 40,
 * allMaterialSizeL at 44, status at 48 and the 16 reserved bytes at 52 to 67. getReceivedLength
 * reports the same 68.
 */
package com.galneno.bean;

import com.qualarex.communication.ehome.command.EhomeCmdData;

import java.util.Arrays;

public class InfoPublishHeartBeat extends EhomeCmdData {
    private int type;
    private int id;
    private String identifyCode;
    private int allMaterialSizeH;
    private int allMaterialSizeL;
    private int status;
    /**
     * Must hold at least 16 bytes, because getCommandData copies 16, and 52 + 16 = 68 fills the
     * buffer exactly.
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

    public String getIdentifyCode() {
        return identifyCode;
    }

    public void setIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
    }

    public int getAllMaterialSizeH() {
        return allMaterialSizeH;
    }

    public void setAllMaterialSizeH(int allMaterialSizeH) {
        this.allMaterialSizeH = allMaterialSizeH;
    }

    public int getAllMaterialSizeL() {
        return allMaterialSizeL;
    }

    public void setAllMaterialSizeL(int allMaterialSizeL) {
        this.allMaterialSizeL = allMaterialSizeL;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public byte[] getRes() {
        return res;
    }

    public void setRes(byte[] res) {
        this.res = res;
    }

    @Override
    public byte[] getCommandData() {
        byte[] data = new byte[68];
        htonlIntToByteArray(data, getType(), 0, 4);
        htonlIntToByteArray(data, getId(), 4, 4);
        // The next offset is 8 + 32, so identifyCode has a 32-byte slot from 8 to 39. How the
        // string is encoded and bounded is left to stringToSendBuffer.
        stringToSendBuffer(data, getIdentifyCode(), 8);
        // H and L are written as two separate 4-byte fields, and nothing here combines them into
        // one number.
        htonlIntToByteArray(data, getAllMaterialSizeH(), 8 + 32, 4);
        htonlIntToByteArray(data, getAllMaterialSizeL(), 8 + 32 + 4, 4);
        htonlIntToByteArray(data, getStatus(), 8 + 32 + 4 + 4, 4);
        System.arraycopy(getRes(), 0, data, 8 + 32 + 4 + 4 + 4, 16);
        return data;
    }

    @Override
    public String toString() {
        return "InfoPublishHeartBeat{" +
                "type=" + type +
                ", id=" + id +
                ", identifyCode='" + identifyCode + '\'' +
                ", allMaterialSizeH=" + allMaterialSizeH +
                ", allMaterialSizeL=" + allMaterialSizeL +
                ", status=" + status +
                ", res=" + Arrays.toString(res) +
                '}';
    }

    @Override
    public int getReceivedLength() {
        return 68;
    }
}
