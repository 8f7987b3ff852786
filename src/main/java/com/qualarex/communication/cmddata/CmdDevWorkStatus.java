/*
 * Collects a terminal's periodic status report: CPU, memory and disk usage, temperature, versions,
 * MAC addresses, plan switches, current schedule and screen resolution. Every setter returns this,
 * so a reporter can fill the object in one chained expression. The default and preview schedule
 * ids are not set by callers; they are looked up from DeviceManager each time their getters run.
 */
package com.qualarex.communication.cmddata;

import com.lanrivio.device.DeviceManager;

/**
 * Comment:终端 后台定时上报状态数据
 */
public class CmdDevWorkStatus extends CmdData{
    /**
     * The field name is capitalized, but its accessors expose it as identifyCode, so getter-based
     * and field-based serializers see different names.
     */
    private String IdentifyCode;
    private int cpuUsage;//CPU使用率
    private int memTotal;//总内存
    private int memUsed;//内存使用量
    private int diskTotal;//总容量
    private int diskUsed;//磁盘使用量
    private int temperature;
    private String softwareVersion;
    private String hardwareVersion;
    private String dspwareVersion;
    private String systemVersion;
    /**
     * Two zero-filled 32-byte MAC entries are allocated up front. The getter hands out this same
     * array and the setter stores the caller's array, so changes through either reference are
     * shared.
     */
    private byte[][] macAddress = new byte[2][32];
    /**
     * Both switches are plain ints; the class puts no range on them.
     */
    private int switchEnable;
    private int volumeEnable;
    private String scheName;//节目单名称
    /**
     * relateScheNo and scheName are set separately and nothing here keeps them consistent.
     */
    private int relateScheNo;//关联的节目单号
    private String installType;//安装方式
    /**
     * Width and height are stored apart, are not checked, and stay 0 until set.
     */
    private int resWidth;//终端分辨率
    private int resHeight;//终端分辨率

    /**
     * No setter exists for these two fields; the getters below overwrite them with DeviceManager
     * values on every call.
     */
    private String defaultScheId;
    private String preScheId;

    public String getDefaultScheId() {
        // Fetches the default program id on each call and maps a null id to "".
        this.defaultScheId = DeviceManager.getScheduleParam().getDefaultProgram().getId();
        return defaultScheId == null ? "" : defaultScheId;
    }

    public String getPreScheId() {
        // Same lookup for the preview program, also mapping null to "".
        this.preScheId = DeviceManager.getScheduleParam().getPreviewProgram().getId();
        return preScheId == null ? "" : preScheId;
    }

    /**
     * macAddress and the two schedule ids are not printed, so toString never triggers the
     * DeviceManager lookups.
     */
    @Override
    public String toString() {
       return new StringBuilder(100)
                .append("CmdDevWorkStatus{").append(super.toString()).append("IdentifyCode = ").append(IdentifyCode).append(",")
                .append("cpuUsage = ").append(cpuUsage).append(",")
                .append("memTotal = ").append(memTotal).append(",")
                .append("memUsed = ").append(memUsed).append(",")
                .append("diskTotal = ").append(diskTotal).append(",")
                .append("diskUsed = ").append(diskUsed).append(",")
                .append("temperature = ").append(temperature).append(",")
                .append("softwareVersion = ").append(softwareVersion).append(",")
                .append("hardwareVersion = ").append(hardwareVersion).append(",")
                .append("dspwareVersion = ").append(dspwareVersion).append(",")
                .append("systemVersion = ").append(systemVersion).append(",")
                .append("switchEnable = ").append(switchEnable).append(",")
                .append("volumeEnable = ").append(volumeEnable).append(",")
                .append("relateScheNo = ").append(relateScheNo).append(",")
                .append("scheName = ").append(scheName).append(",")
                .append("installType = ").append(installType).append(",")
                .append("resWidth = ").append(resWidth).append(",")
                .append("resHeight = ").append(resHeight).append(",")
                .append("cpuUsage = ").append(cpuUsage).append(",")
                .append("}")
                .toString();
    }

    /**
     * Leaves cmdId at CmdData's -1; the status is filled through the chained setters.
     */
    public CmdDevWorkStatus(){}

    public String getIdentifyCode() {
        return IdentifyCode;
    }

    /**
     * Assigns the field directly and returns this, e.g. new
     * CmdDevWorkStatus().setIdentifyCode(id).setCpuUsage(40).
     */
    public CmdDevWorkStatus setIdentifyCode(String identifyCode) {
        IdentifyCode = identifyCode;
        return this;
    }

    public int getCpuUsage() {
        return cpuUsage;
    }

    public CmdDevWorkStatus setCpuUsage(int cpuUsage) {
        this.cpuUsage = cpuUsage;
        return this;
    }

    public int getMemTotal() {
        return memTotal;
    }

    public CmdDevWorkStatus setMemTotal(int memTotal) {
        this.memTotal = memTotal;
        return this;
    }

    public int getMemUsed() {
        return memUsed;
    }

    public CmdDevWorkStatus setMemUsed(int memUsed) {
        this.memUsed = memUsed;
        return this;
    }

    public int getDiskTotal() {
        return diskTotal;
    }

    public CmdDevWorkStatus setDiskTotal(int diskTotal) {
        this.diskTotal = diskTotal;
        return this;
    }

    public int getDiskUsed() {
        return diskUsed;
    }

    public CmdDevWorkStatus setDiskUsed(int diskUsed) {
        this.diskUsed = diskUsed;
        return this;
    }

    public int getSwitchEnable() {
        return switchEnable;
    }

    public CmdDevWorkStatus setSwitchEnable(int switchEnable) {
        this.switchEnable = switchEnable;
        return this;
    }

    public int getTemperature() {
        return temperature;
    }

    public CmdDevWorkStatus setTemperature(int temperature) {
        this.temperature = temperature;
        return this;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public CmdDevWorkStatus setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
        return this;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public CmdDevWorkStatus setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
        return this;
    }

    public String getDspwareVersion() {
        return dspwareVersion;
    }

    public CmdDevWorkStatus setDspwareVersion(String dspwareVersion) {
        this.dspwareVersion = dspwareVersion;
        return this;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public CmdDevWorkStatus setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
        return this;
    }

    public byte[][] getMacAddress() {
        return macAddress;
    }

    /**
     * Accepts any array shape, including null; the 2 by 32 default is only the starting value.
     */
    public CmdDevWorkStatus setMacAddress(byte[][] macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    public int getVolumeEnable() {
        return volumeEnable;
    }

    public CmdDevWorkStatus setVolumeEnable(int volumeEnable) {
        this.volumeEnable = volumeEnable;
        return this;
    }

    public String getScheName() {
        return scheName;
    }

    public CmdDevWorkStatus setScheName(String scheName) {
        this.scheName = scheName;
        return this;
    }

    public int getRelateScheNo() {
        return relateScheNo;
    }

    public CmdDevWorkStatus setRelateScheNo(int relateScheNo) {
        this.relateScheNo = relateScheNo;
        return this;
    }

    public String getInstallType() {
        return installType;
    }

    public CmdDevWorkStatus setInstallType(String installType) {
        this.installType = installType;
        return this;
    }

    public int getResWidth() {
        return resWidth;
    }

    public CmdDevWorkStatus setResWidth(int resWidth) {
        this.resWidth = resWidth;
        return this;
    }

    public int getResHeight() {
        return resHeight;
    }

    public CmdDevWorkStatus setResHeight(int resHeight) {
        this.resHeight = resHeight;
        return this;
    }
}
