/*
 * Holds a time-zone value and a time string for setting a terminal's clock. It converts them to
 * and from one 36-byte record: a 4-byte time zone followed by a 32-byte time text.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.hikvision.common.TypeTransform;

/**
 * Description : 下发终端校时
 *
 */

public class TimeAdjustParam extends ServerData {
    
    private int timeZone; ///< 设备所在时区
    private String time; ///< 时间

    public TimeAdjustParam() {

    }

    public TimeAdjustParam(int id) {
        super(id);
    }

    public TimeAdjustParam(int id, int source) {
        super(id, source);
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Reads the record with TypeTransform helpers rather than the ServerData helpers used for
     * sending. It does not override setEhomeCmdData, and it always returns 0.
     */
    public int setCommandData(byte[] cmd, int offset) {

        /* buf:
         * [__attribute__((__packed__))] */
        timeZone = TypeTransform.recvBufToInt(cmd, offset, 4); offset += 4;///< 设备所在时区
        time = TypeTransform.recvBufToString(cmd, offset, 32);///< 时间
        return 0;
    }

    @Override
    public byte[] getEhomeSendData() {
        // 36 bytes is the 4-byte time zone plus the 32-byte time slot.
        byte[] sendData = new byte[36];
        int offset = 0;
        intToSendBuffer(sendData, getTimeZone(), offset, 4);
        offset += 4;
        stringToSendBuffer(sendData, getTime(), offset);

        return sendData;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(100);
        builder.append("TimeAdjustParam{");
        builder.append(super.toString());
        builder.append("timeZone = ").append(timeZone).append(",");
        builder.append("time = ").append(time).append(",");
        builder.append("}");
        return builder.toString();
    }
}
