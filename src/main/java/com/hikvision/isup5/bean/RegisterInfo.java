/*
 * Holds the values that IsupClientV5.registerToServer(int, RegisterInfo) reads through its getters
 * and passes one by one to native registration. Each setter, including localPort(int) and
 * localIp(String), returns this so an instance can be built in one chain. The String fields start
 * non-null, localPort starts at -1, and identifyCode and proVersion start with preset values, so a
 * field left unset is still sent with a defined value.
 */
package com.hikvision.isup5.bean;

/***
 * 注册isup5.0参数
 */
public class RegisterInfo {
    /**
     * 结构体大小
     */
    private int dwSize;
    /**
     * 设备类型，当前支持DVR
     */
    private int dwDevType;
    /**
     * 设备上下线状态
     */
    private int dwState;
    /**
     * 设备序列号
     */
    private String byDeviceSerial = "";
    /**
     * 设备子序列号
     */
    private String bySubSerial = "";
    /**
     * 设备名称
     */
    private String byDevName = "";
    /**
     * 设备自定义ID
     */
    private String byDeviceID = "";

    /**
     * Sent as the native localPort argument; it stays -1 unless localPort(int) is called.
     */
    private int localPort = -1;
    /**
     * 本地lan ip
     */
    private String byLocalIp = "";
    /**
     * 识别码
     */
    private String identifyCode = "abcdef";
    /**
     * ISUP注册需要的key
     */
    private String byShareKey = "";
    /**
     * 固件版本
     */
    private String byFirmwareVer = "";
    /**
     * 服务器IP，表示NMS IP，登录用户与设备驻留服务器IP不一致，2.0最多三级
     */
    private String byServerIp = "";
    /**
     * 协议版本，例如:V2.0
     */
    private String proVersion = "V2.0";
    /**
     * 服务器端口，对应NMS 端口,表示NMS 端口，2.0最多三级
     */
    private int wServerPort;

    public int getDwSize() {
        return dwSize;
    }

    public RegisterInfo setDwSize(int dwSize) {
        this.dwSize = dwSize;
        return this;
    }

    public int getDwDevType() {
        return dwDevType;
    }

    /**
     * Sent as the native devType argument; like every setter here it returns this, as in new
     * RegisterInfo().setDwDevType(type).setDwState(state).
     */
    public RegisterInfo setDwDevType(int dwDevType) {
        this.dwDevType = dwDevType;
        return this;
    }

    public int getDwState() {
        return dwState;
    }

    /**
     * Sent as the native deviceState argument without any range check on the Java side.
     */
    public RegisterInfo setDwState(int dwState) {
        this.dwState = dwState;
        return this;
    }

    public String getByDeviceSerial() {
        return byDeviceSerial;
    }

    public RegisterInfo setByDeviceSerial(String byDeviceSerial) {
        this.byDeviceSerial = byDeviceSerial;
        return this;
    }

    public String getBySubSerial() {
        return bySubSerial;
    }

    public RegisterInfo setBySubSerial(String bySubSerial) {
        this.bySubSerial = bySubSerial;
        return this;
    }

    public String getByDevName() {
        return byDevName;
    }

    public RegisterInfo setByDevName(String byDevName) {
        this.byDevName = byDevName;
        return this;
    }

    public String getByDeviceID() {
        return byDeviceID;
    }

    public RegisterInfo setByDeviceID(String byDeviceID) {
        this.byDeviceID = byDeviceID;
        return this;
    }

    public String getByShareKey() {
        return byShareKey;
    }

    /**
     * Sent in the native ehomeKey slot of registration.
     */
    public RegisterInfo setByShareKey(String byShareKey) {
        this.byShareKey = byShareKey;
        return this;
    }

    public String getByFirmwareVer() {
        return byFirmwareVer;
    }

    public RegisterInfo setByFirmwareVer(String byFirmwareVer) {
        this.byFirmwareVer = byFirmwareVer;
        return this;
    }

    public String getByServerIp() {
        return byServerIp;
    }

    public RegisterInfo setByServerIp(String byServerIp) {
        this.byServerIp = byServerIp;
        return this;
    }

    public int getwServerPort() {
        return wServerPort;
    }

    /**
     * Sent as the native serverPort argument; it stays 0 unless this is called.
     */
    public RegisterInfo setwServerPort(int wServerPort) {
        this.wServerPort = wServerPort;
        return this;
    }

    public int getLocalPort() {
        return localPort;
    }

    /**
     * Chains like the set methods, although its name has no set prefix.
     */
    public RegisterInfo localPort(int localPort) {
        this.localPort = localPort;
        return this;
    }

    public String getProVersion() {
        return proVersion;
    }

    /**
     * Replaces the preset protocol version string that registration sends by default.
     */
    public RegisterInfo setProVersion(String proVersion) {
        this.proVersion = proVersion;
        return this;
    }

    public String getByLocalIp() {
        return byLocalIp;
    }

    /**
     * Chains like the set methods and fills the value that getByLocalIp returns for the native
     * localIP argument.
     */
    public RegisterInfo localIp(String byLocalIp) {
        this.byLocalIp = byLocalIp;
        return this;
    }

    /**
     * Unlike the other String fields, this one starts with a preset non-empty value, so
     * registration sends it unless setIdentifyCode replaces it.
     */
    public String getIdentifyCode() {
        return identifyCode;
    }

    public RegisterInfo setIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
        return this;
    }
}
