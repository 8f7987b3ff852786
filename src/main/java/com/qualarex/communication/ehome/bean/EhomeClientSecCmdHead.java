/*
 * Encodes and decodes a 16-byte secure command header. Its layout is the data-type byte at 0, the
 * message-type byte at 1, two reserved bytes at 2–3, then sequence, command and status as 4-byte
 * integers at 4, 8 and 12. create fills the fields from a received buffer with
 * ByteUtils.readIntLittleEndian, and getCommandData writes them back with intToSendBuffer.
 */
package com.qualarex.communication.ehome.bean;

import android.util.Log;

import com.data.util.ByteUtils;
import com.qualarex.communication.ehome.command.EhomeCmdData;

public class EhomeClientSecCmdHead extends EhomeCmdData {

    private static final String TAG = EhomeClientSecCmdHead.class.getSimpleName();
    public static final int EHOME_SECURE_CMD_HEAD_SIZE = 16;

    /**
     * Each field starts where the previous one ends: 0+1=1, 1+1=2, 2+2=4, 4+4=8, 8+4=12, and
     * 12+4=16, which equals EHOME_SECURE_CMD_HEAD_SIZE.
     */
    public static final int EHOME_SECURE_CMD_HEAD_BYDATATYPE_START = 0;
    public static final int EHOME_SECURE_CMD_HEAD_BYDATATYPE_SIZE = 1;
    public static final int EHOME_SECURE_CMD_HEAD_BYMSGTYPE_START = 1;
    public static final int EHOME_SECURE_CMD_HEAD_BYMSGTYPE_SIZE = 1;
    public static final int EHOME_SECURE_CMD_HEAD_BYRES_START = 2;
    public static final int EHOME_SECURE_CMD_HEAD_BYRES_SIZE = 2;
    public static final int EHOME_SECURE_CMD_HEAD_DWSEQUENCE_START = 4;
    public static final int EHOME_SECURE_CMD_HEAD_DWSEQUENCE_SIZE = 4;
    public static final int EHOME_SECURE_CMD_HEAD_DWCMD_START = 8;
    public static final int EHOME_SECURE_CMD_HEAD_DWCMD_SIZE = 4;
    public static final int EHOME_SECURE_CMD_HEAD_DWSTATUS_START = 12;
    public static final int EHOME_SECURE_CMD_HEAD_DWSTATUS_SIZE = 4;

    /**
     * Defaults used when a header is encoded without first being filled by create.
     */
    private byte byDataType = 1;
    private byte byMsgType = 2;
    /**
     * getCommandData copies two bytes from this array, so a shorter array passed to setByRes makes
     * encoding throw.
     */
    private byte[] byRes = new byte[2];

    private int dwSequence;
    private int dwCmd;
    private int dwStatus;

    public byte getByDataType() {
        return byDataType;
    }

    public void setByDataType(byte byDataType) {
        this.byDataType = byDataType;
    }

    public byte getByMsgType() {
        return byMsgType;
    }

    public void setByMsgType(byte byMsgType) {
        this.byMsgType = byMsgType;
    }

    public byte[] getByRes() {
        return byRes;
    }

    public void setByRes(byte[] byRes) {
        this.byRes = byRes;
    }

    public int getDwSequence() {
        return dwSequence;
    }

    public void setDwSequence(int dwSequence) {
        this.dwSequence = dwSequence;
    }

    public int getDwCmd() {
        return dwCmd;
    }

    public void setDwCmd(int dwCmd) {
        this.dwCmd = dwCmd;
    }

    public int getDwStatus() {
        return dwStatus;
    }

    public void setDwStatus(int dwStatus) {
        this.dwStatus = dwStatus;
    }


    @Override
    public void create(byte[] receivedData) {
        // A buffer of the wrong length is logged and ignored, leaving every field at its previous
        // value.
        if (receivedData.length != getReceivedLength()) {
            Log.i(TAG, "create: error");
            return;
        }
        byDataType = receivedData[EHOME_SECURE_CMD_HEAD_BYDATATYPE_START];
        byMsgType = receivedData[EHOME_SECURE_CMD_HEAD_BYMSGTYPE_START];
        // The reserved bytes are copied into the existing byRes array rather than into a new one.
        System.arraycopy(receivedData, EHOME_SECURE_CMD_HEAD_BYRES_START, byRes, 0,
                EHOME_SECURE_CMD_HEAD_BYRES_SIZE);
        dwSequence = ByteUtils.readIntLittleEndian(receivedData, EHOME_SECURE_CMD_HEAD_DWSEQUENCE_START,
                EHOME_SECURE_CMD_HEAD_DWSEQUENCE_SIZE);
        dwCmd = ByteUtils.readIntLittleEndian(receivedData, EHOME_SECURE_CMD_HEAD_DWCMD_START,
                EHOME_SECURE_CMD_HEAD_DWCMD_SIZE);
        dwStatus = ByteUtils.readIntLittleEndian(receivedData, EHOME_SECURE_CMD_HEAD_DWSTATUS_START,
                EHOME_SECURE_CMD_HEAD_DWSTATUS_SIZE);
    }

    @Override
    public byte[] getCommandData() {
        byte[] commandData = new byte[EHOME_SECURE_CMD_HEAD_SIZE];
        commandData[EHOME_SECURE_CMD_HEAD_BYDATATYPE_START] = getByDataType();
        commandData[EHOME_SECURE_CMD_HEAD_BYMSGTYPE_START] = getByMsgType();
        System.arraycopy(this.getByRes(), 0, commandData, EHOME_SECURE_CMD_HEAD_BYRES_START,
                EHOME_SECURE_CMD_HEAD_BYRES_SIZE);
        // intToSendBuffer, from EhomeCmdData, writes each integer into its 4-byte slot of the
        // buffer.
        intToSendBuffer(commandData, getDwSequence(), EHOME_SECURE_CMD_HEAD_DWSEQUENCE_START,
                EHOME_SECURE_CMD_HEAD_DWSEQUENCE_SIZE);
        intToSendBuffer(commandData, getDwCmd(), EHOME_SECURE_CMD_HEAD_DWCMD_START,
                EHOME_SECURE_CMD_HEAD_DWCMD_SIZE);
        intToSendBuffer(commandData, getDwStatus(), EHOME_SECURE_CMD_HEAD_DWSTATUS_START,
                EHOME_SECURE_CMD_HEAD_DWSTATUS_SIZE);
        return commandData;
    }

    @Override
    public int getReceivedLength() {
        return EHOME_SECURE_CMD_HEAD_SIZE;
    }

    @Override
    public String toString() {
        // byRes is concatenated as an array, so this shows the array's default toString instead of
        // its bytes.
        return "EhomeClientSecCmdHead{" +
                "byDataType='" + byDataType + '\'' +
                ", byMsgType='" + byMsgType + '\'' +
                ", byRes='" + byRes + '\'' +
                ", dwSequence=" + dwSequence +
                ", dwCmd=" + dwCmd +
                ", dwStatus=" + dwStatus +
                '}';
    }
}
