/*
 * A plain value holder for the parameters of a network update: type, id, sequence, timing id, and
 * a server address and port. They are set and read through paired accessors, with no checks and no
 * byte encoding.
 */
package com.galneno.bean;

public class NetUpdateParam {
    private int updateType;
    private int updateId;
    private long updateSeq;
    private int timingId;
    private String serverIp;
    private int servePort;

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public int getUpdateId() {
        return updateId;
    }

    public void setUpdateId(int upodateId) {
        this.updateId = upodateId;
    }

    public long getUpdateSeq() {
        return updateSeq;
    }

    public void setUpdateSeq(long updateSeq) {
        this.updateSeq = updateSeq;
    }

    public int getTimingId() {
        return timingId;
    }

    public void setTimingId(int timingId) {
        this.timingId = timingId;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getServePort() {
        return servePort;
    }

    public void setServePort(int servePort) {
        this.servePort = servePort;
    }

    @Override
    public String toString() {
        // The printed label for updateId is upodateId, and servePort is wrapped in single quotes
        // even though it is an int, so log parsing must match these exact forms.
        return "NetUpdateParam{" +
                "updateType=" + updateType +
                ", upodateId=" + updateId +
                ", updateSeq=" + updateSeq +
                ", timingId=" + timingId +
                ", serverIp='" + serverIp + '\'' +
                ", servePort='" + servePort + '\'' +
                '}';
    }
}
