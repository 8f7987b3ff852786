/*
 * Pairs a client record with a server record and is the argument and return type of a native
 * registration query. The constructor fills both with empty objects, so toString works on a fresh
 * instance. The setters store whatever they are given, including null, and toString calls toString
 * on both members, so a null member makes it throw NullPointerException.
 */
package com.hikvision.isup4.bean;

public class EhomeClientRegParam {

    private EhomeClientInfo clientInfo;
    private EhomeServerInfo serverInfo;

    public EhomeClientRegParam() {
        this.clientInfo = new EhomeClientInfo();
        this.serverInfo = new EhomeServerInfo();
    }

    public EhomeClientInfo getClientInfo() {
        return clientInfo;
    }

    public EhomeClientRegParam setClientInfo(EhomeClientInfo clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    public EhomeServerInfo getServerInfo() {
        return serverInfo;
    }

    public EhomeClientRegParam setServerInfo(EhomeServerInfo serverInfo) {
        this.serverInfo = serverInfo;
        return this;
    }

    @Override
    public String toString() {
        return new StringBuilder(256)
                .append("EhomeClientRegParam")
                .append("{")
                .append("ci:")
                .append(this.clientInfo.toString())
                .append(", ")
                .append("si:")
                .append(this.serverInfo.toString())
                .append(", ")
                .append("]}")
                .toString();
    }
}
