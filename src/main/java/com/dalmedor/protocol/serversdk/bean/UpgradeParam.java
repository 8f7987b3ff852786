/*
 * Holds the server address a device should use for an upgrade. setEhomeCmdData reads a 32-byte
 * server IP field at offset, then the port integer at offset + 32. version is never changed by
 * parsing and is not part of the received layout. No send layout is defined here, so sending
 * relies on the base class's getEhomeSendData.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

/**
 * <p>
 * 升级参数
 * </p>
 */
public class UpgradeParam extends ServerData {

    /**
     * Defaults to 0x01 and changes only through setVersion; setEhomeCmdData leaves it as it was.
     */
    private int version = 0x01; // 升级结构体版本号
    private String serverIP; // 升级服务器IP
    /**
     * 升级服务器端口
     */
    private int serverPort;

    public UpgradeParam() {
    }

    public UpgradeParam(int id) {
        super(id);
    }

    public UpgradeParam(int id, int source) {
        super(id, source);
    }

    /**
     * 获取升级的版本号
     *
     * @return 版本号
     */
    public int getVersion() {
        return version;
    }

    /**
     * 设置升级的版本号
     *
     * @param version 版本号
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 获取升级的服务器IP
     *
     * @return 服务器IP
     */
    public String getServerIP() {
        return serverIP;
    }

    /**
     * 获取升级的服务器端口号
     *
     * @return 端口号
     */
    public int getServerPort() {
        return serverPort;
    }

    @Override
    public int setEhomeCmdData(byte[] data, int offset) {

        serverIP = byteToString(data, offset, 32);
        // The port follows directly after the fixed 32-byte IP field, so the IP field's width must
        // stay 32 for the port to be found.
        serverPort = byteToInt(data, offset + 32);

        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(100);
        builder.append("UpgradeParam{")
                .append(super.toString())
                .append("serverIP = ").append(serverIP).append(",")
                .append("serverPort = ").append(serverPort).append(",")
                .append("}");

        return builder.toString();
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
}
