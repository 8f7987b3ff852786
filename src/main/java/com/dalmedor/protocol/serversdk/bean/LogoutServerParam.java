/*
 * Represents a logout command with no payload; parsing reads nothing from the buffer and always
 * reports success.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

/**
 * 注销协议.
 */
public class LogoutServerParam extends ServerData {
    public LogoutServerParam() {
    }

    public LogoutServerParam(int id) {
        super(id);
    }

    public LogoutServerParam(int id, int source) {
        super(id, source);
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder(100);
        sb.append("LogoutServerParam{").append(super.toString());
        sb.append("}");
        return sb.toString();
    }

    @Override
    public int setEhomeCmdData(byte[] pRecvBuf, int start) {
        // No fields follow, so the buffer and offset are ignored.
        return 0;
    }
}
