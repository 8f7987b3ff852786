/*
 * Parses a pop-up picture notice into a server IP, server port and picture id; the class defines
 * no send data of its own.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

/**
 * 弹层图片上报参数.
 */
public class PopPicParam extends ServerData {
    /**
     * serverIP : 服务器IP
     */
    private String serverIP;
    /**
     * serverPort : 服务器端口
     */
    private int serverPort;
    /**
     * popPicId : 弹层图片id
     */
    private int popPicId;

    public PopPicParam() {
    }

    public PopPicParam(int id) {
        super(id);
    }

    public PopPicParam(int id, int source) {
        super(id, source);
    }

    /**
     * 返回 服务器IP
     *
     * @return serverIP value
     */
    public String getServerIP() {
        return serverIP;
    }

    /**
     * 返回 服务器端口
     *
     * @return serverPort value
     */
    public int getServerPort() {
        return serverPort;
    }

    /**
     * 返回 弹层图片id
     *
     * @return popPicId value
     */
    public int getPopPicId() {
        return popPicId;
    }

    @Override
    public int setEhomeCmdData(byte[] pRecvBuf, int nOffset) {
        // Layout: a 32-byte IP string, then a 4-byte port at offset + 32 and a 4-byte picture id
        // at offset + 36, 40 bytes in all. The ints are read with byteToInt, not the
        // byteToHtonlInt used by the plan parsers. Nothing past the id is read, and 0 is always
        // returned.
        serverIP = byteToString(pRecvBuf, nOffset, 32);
        nOffset += 32;
        serverPort = byteToInt(pRecvBuf, nOffset);
        nOffset += 4;
        popPicId = byteToInt(pRecvBuf, nOffset);
        return 0;
    }



    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(100);
        sb.append("PopPicParam{").append(super.toString());
        sb.append("serverIP").append(" = ").append(serverIP).append(",");
        sb.append("serverPort").append(" = ").append(serverPort).append(",");
        sb.append("popPicId").append(" = ").append(popPicId).append(",");
        sb.append("}");
        return sb.toString();
    }

    /**
     * These setters let callers build the object without parsing a buffer.
     */
    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setPopPicId(int popPicId) {
        this.popPicId = popPicId;
    }
}
