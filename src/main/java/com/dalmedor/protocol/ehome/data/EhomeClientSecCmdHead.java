/*
 * Maps a fixed 16-byte secure command head to and from its fields: one data-type byte, one
 * message-type byte, two reserved bytes, then three 4-byte integers for sequence, command and
 * status. create fills the fields from a received buffer, and getCommandData writes them back into
 * a fresh buffer at the same offsets, so the offset constants below are the one layout both
 * directions share. Decoding goes through TypeTransform and encoding through DataTypeUtil, so the
 * two helpers must agree on byte order for a round trip to give back the same integers.
 */
package com.dalmedor.protocol.ehome.data;

import com.hikvision.common.DataTypeUtil;
import com.hikvision.common.Logger;
import com.hikvision.common.TypeTransform;

/**
 * ehome安全指令头结构体
 */
public class EhomeClientSecCmdHead {

    private final static String TAG = "EhomeClientSecCmdHead";


    /**
     * 数据类型
     */
    private byte byDataType = 0x01;
    /**
     * 消息类型
     */
    private byte byMsgType = 0x02;
    /**
     * 保留字节
     */
    private byte[] byRes = new byte[2];
    /**
     * 序列号
     */
    private int dwSequence;
    /**
     * 命令字
     */
    private int dwCmd;
    /**
     * 状态码
     */
    private int dwStatus;

    // 长度常量定义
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
     * Sum of the field sizes, 1 + 1 + 2 + 4 + 4 + 4 = 16, which also equals the last field's start
     * plus its size (12 + 4).
     */
    public static final int EHOME_SECURE_CMD_HEAD_SIZE = 16;
    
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

    /**
     * Description: 通过字节数组构建对象
     *
     * @param buf 字节数组
     */
    public void create(byte[] buf) {

        // Only a buffer of exactly 16 bytes is parsed; any other length is logged and every field
        // keeps its old value. Because create returns nothing, the log line is the only sign of
        // this.
        if (buf.length != getReceivedLength()) {
            Logger.i(TAG, "create: error");
            return;
        }
        byDataType = buf[0];
        byMsgType = buf[1];
        // The two reserved bytes at offsets 2 and 3 land in the current byRes array starting at
        // index 0.
        System.arraycopy(buf, EHOME_SECURE_CMD_HEAD_BYRES_START, byRes, 0, EHOME_SECURE_CMD_HEAD_BYRES_SIZE);
        dwSequence = TypeTransform.recvBufToInt(buf, EHOME_SECURE_CMD_HEAD_DWSEQUENCE_START, EHOME_SECURE_CMD_HEAD_DWSEQUENCE_SIZE);
        dwCmd = TypeTransform.recvBufToInt(buf, EHOME_SECURE_CMD_HEAD_DWCMD_START, EHOME_SECURE_CMD_HEAD_DWCMD_SIZE);
        dwStatus = TypeTransform.recvBufToInt(buf, EHOME_SECURE_CMD_HEAD_DWSTATUS_START, EHOME_SECURE_CMD_HEAD_DWSTATUS_SIZE);
    }

    /**
     * Description: 获取要发送到服务器的数据
     *
     * @return byte[] 返回字节数组
     */
    public byte[] getCommandData() {

        // A new array is built on each call, so bytes already returned do not change when the
        // setters are used afterwards.
        byte[] buff = new byte[EHOME_SECURE_CMD_HEAD_SIZE];

        buff[0] = getByDataType();
        buff[1] = getByMsgType();
        System.arraycopy(getByRes(), 0, buff,
				EHOME_SECURE_CMD_HEAD_BYRES_START, EHOME_SECURE_CMD_HEAD_BYRES_SIZE);
		DataTypeUtil.intToSendBuffer(buff, getDwSequence(),
				EHOME_SECURE_CMD_HEAD_DWSEQUENCE_START, EHOME_SECURE_CMD_HEAD_DWSEQUENCE_SIZE);
		DataTypeUtil.intToSendBuffer(buff, getDwCmd(),
				EHOME_SECURE_CMD_HEAD_DWCMD_START, EHOME_SECURE_CMD_HEAD_DWCMD_SIZE);
		DataTypeUtil.intToSendBuffer(buff, getDwStatus(),
				EHOME_SECURE_CMD_HEAD_DWSTATUS_START, EHOME_SECURE_CMD_HEAD_DWSTATUS_SIZE);
        return buff;
    }

    @Override
    public String toString() {
        return "EhomeClientSecCmdHead{" +
                "byDataType='" + byDataType + '\'' +
                ", byMsgType='" + byMsgType + '\'' +
                ", byRes='" + byRes + '\'' +
                ", dwSequence=" + dwSequence +
                ", dwCmd=" + dwCmd +
                ", dwStatus=" + dwStatus +
                '}';
    }

    /**
     * Fixed at 16. create compares the input length against it, and EhomeClientSendParamV4 uses it
     * as the offset where the payload starts.
     */
    public int getReceivedLength() {
        return EHOME_SECURE_CMD_HEAD_SIZE;
    }
}
