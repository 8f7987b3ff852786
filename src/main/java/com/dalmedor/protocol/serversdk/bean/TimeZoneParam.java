/*
 * Carries a time-zone identifier between server and device: setEhomeCmdData fills tzId from a
 * 32-byte field at the given offset, and getEhomeSendData writes tzId back into a new buffer of
 * that same 32-byte width for sending.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

/**
 * <p>
 *     时区参数
 * </p>
 */
public class TimeZoneParam extends ServerData {
    /**
     * 时区描述
     */
    private String tzId;

    public TimeZoneParam() {
    }

    public TimeZoneParam(int id) {
        super(id);
    }

    public TimeZoneParam(int id, int source) {
        super(id, source);
    }

    public String getTzId() {
        return tzId;
    }

    public void setTzId(String tzId) {
        this.tzId = tzId;
    }

    @Override
    public int setEhomeCmdData(byte bytes[], int offset) {
        tzId = byteToString(bytes, offset, 32);
        // Always returns 0, so a caller cannot tell from the status whether the field held a
        // usable identifier.
        return 0;
    }

    @Override
    public byte[] getEhomeSendData() {
        // Kept equal to the 32 used when parsing, so a value read and then sent back keeps the
        // same field width.
        final int size = 32;
        byte bytes[] = new byte[size];
        // set tzid
        stringToSendBuffer(bytes,
                tzId,
                0);

        return bytes;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(100);
        builder.append("TimeZoneParam{")
                .append(super.toString())
                .append("tzId = ").append(tzId).append(",")
                .append("}");

        return builder.toString();
    }
}
