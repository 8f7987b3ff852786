/*
 * Names a picture on a server: the server address as a string, a port in 0 to 65535 marked with
 * the datacheck Port annotation, and a picture ID. Only the port is annotated; serverIP is a plain
 * string.
 */
package com.qualarex.communication.cmddata;

import com.qualarex.communication.datacheck.Port;

public class CmdPopPic extends CmdData {
    /**
     * 图片的服务器URL地址(IP,String型)
     */
    private String serverIP;
    /**
     * 端口(int[0-65535])
     */
    @Port
    private int serverPort;
    /**
     * 图片ID(int)
     */
    private int popPicId;

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setPopPicId(int popPicId) {
        this.popPicId = popPicId;
    }

    public String getServerIP() {
        return serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public int getPopPicId() {
        return popPicId;
    }


    @Override
    public String toString() {
        // A fresh instance prints CmdPopPic{<base text>serverIP = null,serverPort = 0,popPicId =
        // 0,}.
        StringBuilder sb = new StringBuilder(100);
        sb.append("CmdPopPic{").append(super.toString());
        sb.append("serverIP = ").append(serverIP).append(",");
        sb.append("serverPort = ").append(serverPort).append(",");
        sb.append("popPicId = ").append(popPicId).append(",");
        sb.append("}");

        return sb.toString();

    }
}
