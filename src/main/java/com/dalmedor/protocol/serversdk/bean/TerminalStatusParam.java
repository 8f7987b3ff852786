/*
 * Packs the terminal's current play type, terminal type, insert type, software version and local
 * IP into a fixed 76-byte status record. getUploadData puts that record after a 32-byte header
 * holding a message number and the total length, giving a 108-byte message. The setters fill the
 * fields before either send method is called.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

/**
 * Description : 终端状态
 *
 */
public class TerminalStatusParam extends ServerData {

    private int playType;///< play type

    /**
     * terminalType defaults to 1 and the strings default to empty, so an object sent before any
     * setter call still produces a complete record.
     */
    private int terminalType = 1;///< 终端类型

    private int insertType;///< 终端插播类型

    private String softVersion = "";///< 终端软件版本

    private String localIp = "";///< 本地ip地址

    public TerminalStatusParam() {

    }

    public TerminalStatusParam(int id) {
        super(id);
    }

    public TerminalStatusParam(int id, int source) {
        super(id, source);
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setInsertType(int insertType) {
        this.insertType = insertType;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    @Override
    public byte[] getEhomeSendData() {
        // 76 bytes is three 4-byte words, a 32-byte version slot, and a 32-byte address slot
        // starting at offset 44.
        byte[] data = new byte[76];
        int offset = 0;
        intToSendBuffer(data, playType, offset, 4);
        offset += 4;
        intToSendBuffer(data, terminalType, offset, 4);
        offset += 4;
        intToSendBuffer(data, insertType, offset, 4);
        offset += 4;
        stringToSendBuffer(data, softVersion, offset);
        offset += 32;
        stringToSendBuffer(data, localIp, offset);
        return data;
    }

    public byte[] getUploadData() {
        /* buf:
         * [__attribute__((__packed__))] */
        byte[] data = new byte[108];
        // 108 bytes is the 32-byte header plus the 76-byte status record; header bytes 8 to 31
        // stay zero.
        int offset = 0;

        intToSendBuffer(data, 4098, offset, 4);///< 协议号
        offset += 4;
        intToSendBuffer(data, 108, offset, 4);///< 消息长度
        offset = 32;// 消息头长度
        // The record is rebuilt from the current fields on each call and copied in at offset 32,
        // filling the buffer exactly.
        byte[] statusData = this.getEhomeSendData();
        System.arraycopy(statusData, 0, data, offset, statusData.length);

        return data;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(100);
        builder.append("TerminalStatusParam{");
        builder.append(super.toString());
        builder.append("playType = ").append(playType).append(",");
        builder.append("terminalType = ").append(terminalType).append(",");
        builder.append("insertType = ").append(insertType).append(",");
        builder.append("softVersion = ").append(softVersion).append(",");
        builder.append("localIp = ").append(localIp).append(",");
        builder.append("}");
        return builder.toString();
    }

    public int getTerminalType() {
        return terminalType;
    }

    public int getPlayType() {
        return playType;
    }

    public int getInsertType() {
        return insertType;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public String getLocalIp() {
        return localIp;
    }
}
