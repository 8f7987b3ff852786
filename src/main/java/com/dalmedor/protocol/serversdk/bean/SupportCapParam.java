/*
 * Builds a fixed 100-byte capability message for sending; nothing is parsed from incoming data.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.hikvision.common.Logger;

/**
 * capability上传的自定义类
 */
public class SupportCapParam extends ServerData {
    public static final int DATA_LENGTH = 32;
    public static final int SUPPORT_CAP = 1;
    public static final int SUPPORT_CAP_LENGTH = 100;

    public SupportCapParam() {

    }

    public SupportCapParam(int id) {
        super(id);
    }

    @Override
    public byte[] getEhomeSendData() {
        // Layout: bytes 0 to 3 hold the length 100, bytes 4 and 5 hold 1, and all other bytes stay
        // zero.
        byte[] buffer = new byte[SUPPORT_CAP_LENGTH];
        intToSendBuffer(buffer, SUPPORT_CAP_LENGTH, 0, 4);
        byte[] dataBuffer = new byte[DATA_LENGTH];
        dataBuffer[0] = SUPPORT_CAP;
        dataBuffer[1] = SUPPORT_CAP;
        // Copies the 32-byte block into positions 4 to 35; only its first two bytes are non-zero.
        System.arraycopy(dataBuffer, 0, buffer, 4, dataBuffer.length);
        Logger.d("EhomeSdk", "getEhomeSendData: " + buffer.length);
        return buffer;
    }

    @Override
    public String toString() {
        // Prints "true" as a constant, since this class has no field to report.
        return new StringBuilder(100).append("SupportCapParam{")
                .append(super.toString()).append("isSupportCap : ")
                .append("true").append("}").toString();
    }
}
