/*
 * Carries one SADP support flag as a single 4-byte word, both parsed from incoming data and
 * written to a 4-byte outgoing buffer. The boolean and int setters share one int field, and the
 * boolean getter checks only for the value 1.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

/**
 * SADP状态解析
 * <p>
 * struServerSadpStatus ：
 * char state;     //是否支持SADP 0，不支持，1，支持
 * char res[3];    //保留字节
 */
public class SadpParam extends ServerData {

    // 是否支持SADP偏移量
    private static final int EHOME_SERVERSADP_STATUS_START = 0;
    //是否支持SADP字节位
    private static final int EHOME_SERVERSADP_STATUS_SIZE = 4;

    /**
     * getSadpStatus is true only for exactly 1, so a stored 2 reads as false.
     */
    private int sadpStatus;// 0 是关闭 1是开启

    public SadpParam() {
    }

    public SadpParam(int id) {
        super(id);
    }

    public SadpParam(int id, int source) {
        super(id, source);
    }

    public boolean getSadpStatus() {
        return sadpStatus == 1;
    }

    public void setSadpStatus(boolean sadpStatus) {
        this.sadpStatus = sadpStatus ? 1 : 0;
    }

    @Override
    public int setEhomeCmdData(byte data[], int offset) {
        // The status and the struct's three reserved bytes are read together as one integer word.
        sadpStatus = byteToInt(data, offset);
        return 0;
    }

    @Override
    public byte[] getEhomeSendData() {
        // The 4-byte buffer receives the stored value at position 0 across its full width.
        byte[] buffer = new byte[EHOME_SERVERSADP_STATUS_SIZE];
        intToSendBuffer(buffer, sadpStatus, EHOME_SERVERSADP_STATUS_START,
                EHOME_SERVERSADP_STATUS_SIZE);
        return buffer;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder(100);
        strBuilder.append("SadpParam{").append(super.toString());
        strBuilder.append("sadpStatus = ").append(sadpStatus).append(",");
        strBuilder.append("}");
        return strBuilder.toString();
    }

    /**
     * This overload stores the raw value unchecked, unlike the boolean one, which always stores 0
     * or 1.
     */
    public void setSadpStatus(int sadpStatus) {
        this.sadpStatus = sadpStatus;
    }
}
