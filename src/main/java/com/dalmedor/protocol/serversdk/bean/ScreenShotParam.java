/*
 * Decodes an 8-byte screenshot-upload command into two integers: a port at the given offset and an
 * encode sequence number four bytes later. Getters and setters expose both values.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

/**
 * 截屏上传解析
 * <p>
 * typedef struct struServerScreenShot{
 * DWORD dwHttpPort;               //http端口 注: socket channel
 * DWORD dwSeq;                    //编码序号
 * }struServerScreenShot;
 */
public class ScreenShotParam extends ServerData {
    //http端口
    private static final int EHOME_SCREENSHOT_PORT_SIZE = 4;

    /**
     * Per the struct, the port also names the socket channel used.
     */
    private int serverPort;
    private int seq;

    public ScreenShotParam() {
    }

    public ScreenShotParam(int id) {
        super(id);
    }

    public ScreenShotParam(int id, int source) {
        super(id, source);
    }

    public int getServerPort() {
        return serverPort;
    }

    public int getSeq() {
        return seq;
    }

    @Override
    public int setEhomeCmdData(byte data[], int offset) {
        serverPort = byteToInt(data, offset);
        // Steps past the 4-byte port so the sequence is read from offset + 4.
        offset += EHOME_SCREENSHOT_PORT_SIZE;
        seq = byteToInt(data, offset);
        // Returns 0 whenever parsing completes.
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder(100);
        strBuilder.append("ScreenShotParam{").append(super.toString());
        strBuilder.append("serverPort = ").append(serverPort).append(",");
        strBuilder.append("seq = ").append(seq).append(",");
        strBuilder.append("}");
        return strBuilder.toString();
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
