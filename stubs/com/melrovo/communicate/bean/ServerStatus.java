package com.melrovo.communicate.bean;

/**
 * Stand-in for the communication service's link status: 1 online, -1 offline, and the protocol
 * of the link (EHOME, EZSDK).
 */
public class ServerStatus {

    private final int status;
    private final String protocol;

    public ServerStatus(int status, String protocol) {
        this.status = status;
        this.protocol = protocol;
    }

    public int getStatus() {
        return status;
    }

    public String getProtocol() {
        return protocol;
    }
}
