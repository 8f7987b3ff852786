/*
 * Encodes and decodes a 32-byte command header: a common command integer at bytes 0–3, the data
 * length at 4–7 and 24 reserved bytes at 8–31. create reads the fields and then passes the same
 * buffer to EhomeCmdData.create. getCommandData writes them back with intToSendBuffer.
 */
package com.qualarex.communication.ehome.bean;

import android.util.Log;

import com.data.util.ByteUtils;
import com.qualarex.communication.ehome.command.EhomeCmdData;

import java.util.Arrays;

public class EhomeCmdHeader extends EhomeCmdData {

    private static final String TAG = EhomeCmdHeader.class.getSimpleName();

    /**
     * 4 + 4 + 24 = 32, so the three fields fill the header exactly.
     */
    public static final int EHOME_CMD_HEADER_SIZE = 32;
    public static final int EHOME_COMMONCMD_SIZE = 4;
    public static final int EHOME_COMMONCMD_START = 0;
    public static final int EHOME_DATALEN_SIZE = 4;
    public static final int EHOME_DATALEN_START = 4;
    public static final int EHOME_RES_SIZE = 24;
    public static final int EHOME_RES_START = 8;



    private int ehomeCommonCmd;
    private int dataLen;
    private byte[] res = new byte[EHOME_RES_SIZE];

    public EhomeCmdHeader() {
        super();
    }

    public EhomeCmdHeader(int length) {
        super(length);
    }

    public int getEhomeCommonCmd() {
        return ehomeCommonCmd;
    }

    public void setEhomeCommonCmd(int ehomeCommonCmd) {
        this.ehomeCommonCmd = ehomeCommonCmd;
    }

    public int getDataLen() {
        return dataLen;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    public byte[] getRes() {
        return res;
    }

    public void setRes(byte[] res) {
        this.res = res;
    }

    @Override
    public void create(byte[] receivedData) {
        // Unlike the secure header, a length mismatch is only logged and decoding continues. A
        // buffer shorter than 32 bytes makes the reserved-byte arraycopy throw, and bytes past 32
        // are not read here.
        if (receivedData.length != getReceivedLength()) {
            Log.i(TAG, "create: error");
        }
        this.ehomeCommonCmd = ByteUtils.readIntLittleEndian(receivedData, EHOME_COMMONCMD_START, EHOME_COMMONCMD_SIZE);
        this.dataLen = ByteUtils.readIntLittleEndian(receivedData, EHOME_DATALEN_START, EHOME_DATALEN_SIZE);
        System.arraycopy(receivedData, EHOME_RES_START, res, 0, EHOME_RES_SIZE);
        // The superclass receives the whole buffer after this class's fields are decoded.
        super.create(receivedData);
    }

    @Override
    public byte[] getCommandData() {
        byte[] data = new byte[EHOME_CMD_HEADER_SIZE];
        intToSendBuffer(data, getEhomeCommonCmd(), EHOME_COMMONCMD_START, EHOME_COMMONCMD_SIZE);
        intToSendBuffer(data, getDataLen(), EHOME_DATALEN_START, EHOME_DATALEN_SIZE);
        // res must hold at least 24 bytes, since setRes can replace the array this copy reads.
        System.arraycopy(this.getRes(), 0, data, EHOME_RES_START, EHOME_RES_SIZE);
        return data;
    }

    @Override
    public int getReceivedLength() {
        return EHOME_CMD_HEADER_SIZE;
    }

    @Override
    public String toString() {
        // The command is printed in hex, e.g. 4096 appears as 0x1000.
        return "EhomeCmdHeader{" +
                "ehomeCommonCmd=0x" + Integer.toHexString(ehomeCommonCmd) +
                ", dataLen=" + dataLen +
                ", res=" + Arrays.toString(res) +
                '}';
    }
}
