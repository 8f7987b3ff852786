/*
 * Mutable device-registration record. Each setter returns this, so calls can chain. String fields
 * start null and ints start 0, and no setter checks its value. toString prints every field, with
 * the device serial, identify code and firmware version under the short labels ds, ic and fv.
 */
package com.hikvision.isup4.bean;

/**
 * 设备注册信息
 */
public class EhomeClientInfo {

    private String devID;
    private String localIP;
    private int localPort;
    private int devType; //设备类型
    private String deviceSerial;
    private String identifyCode;
    private String proVersion; //协议版本号
    private String firmWareVersion; //固件版本号

    public String getDevID() {
        return devID;
    }

    public EhomeClientInfo setDevID(String devID) {
        this.devID = devID;
        return this;
    }

    public String getLocalIP() {
        return localIP;
    }

    public EhomeClientInfo setLocalIP(String localIP) {
        this.localIP = localIP;
        return this;
    }

    public int getLocalPort() {
        return localPort;
    }

    public EhomeClientInfo setLocalPort(int localPort) {
        this.localPort = localPort;
        return this;
    }

    public int getDevType() {
        return devType;
    }

    public EhomeClientInfo setDevType(int devType) {
        this.devType = devType;
        return this;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public EhomeClientInfo setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
        return this;
    }

    public String getIdentifyCode() {
        return identifyCode;
    }

    public EhomeClientInfo setIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
        return this;
    }

    public String getProVersion() {
        return proVersion;
    }

    public EhomeClientInfo setProVersion(String proVersion) {
        this.proVersion = proVersion;
        return this;
    }

    public String getFirmWareVersion() {
        return firmWareVersion;
    }

    public EhomeClientInfo setFirmWareVersion(String firmWareVersion) {
        this.firmWareVersion = firmWareVersion;
        return this;
    }

    @Override
    public String toString() {
        // Output opens with "{" and ends with ", ]}". On a fresh object it reads
        // EhomeClientInfo{devID:null, localIP:null, localPort:0, devType:0, and so on through
        // fv:null, ]}. The 128 is only the builder's starting capacity, and it grows as needed.
        return new StringBuilder(128)
                .append("EhomeClientInfo")
                .append("{").append("devID:")
                .append(this.getDevID())
                .append(", ").append("localIP:")
                .append(this.getLocalIP())
                .append(", ").append("localPort:")
                .append(this.getLocalPort())
                .append(", ").append("devType:")
                .append(this.getDevType())
                .append(", ").append("ds:")
                .append(this.getDeviceSerial())
                .append(", ").append("ic:")
                .append(this.getIdentifyCode())
                .append(", ").append("proVersion:")
                .append(this.getProVersion())
                .append(", ").append("fv:")
                .append(this.getFirmWareVersion())
                .append(", ").append("]}")
                .toString();
    }
}
