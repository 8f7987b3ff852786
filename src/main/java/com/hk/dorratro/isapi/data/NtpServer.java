/*
 * Holds NTP server settings: an enable flag, address-format and IP-version strings, IPv4 and IPv6
 * addresses, a port and a sync interval. It has plain accessors and a readable toString.
 */
package com.hk.dorratro.isapi.data;

/**
 * @ClassName NtpServer
 * Description NtpServerConfig对应对象
 */
public class NtpServer{

    /**
     * Starts disabled, and the int fields start at 0 until set.
     */
    private boolean enable = false;
    private String addressingFormatType;
    private String ipVersion;
    private String ipAddress;
    private String ipv6Address;
    /**
     * No range check here, so any int, including 0 or a negative value, is kept.
     */
    private int portNo;
    private int synchronizeInterval;

    @Override
    public String toString() {
        // Lists every field as name = value pairs separated by commas, with a comma after the last
        // one too. A fresh object ends with "portNo = 0,synchronizeInterval = 0,]", and unset
        // strings show as null.
        return "NtpServer[" +
                "enable = " + enable + "," +
                "addressingFormatType = " + addressingFormatType + "," +
                "ipVersion = " + ipVersion + "," +
                "ipAddress = " + ipAddress + "," +
                "ipv6Address = " + ipv6Address + "," +
                "portNo = " + portNo + "," +
                "synchronizeInterval = " + synchronizeInterval + "," +
                "" +
                "]";
    }
    public boolean isEnable() {
        return enable;
    }

    public String getAddressingFormatType() {
        return addressingFormatType;
    }

    public String getIpVersion() {
        return ipVersion;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getIpv6Address() {
        return ipv6Address;
    }

    public int getPortNo() {
        return portNo;
    }

    public int getSynchronizeInterval() {
        return synchronizeInterval;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setAddressingFormatType(String addressingFormatType) {
        this.addressingFormatType = addressingFormatType;
    }

    public void setIpVersion(String ipVersion) {
        this.ipVersion = ipVersion;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
    }

    public void setPortNo(int portNo) {
        this.portNo = portNo;
    }

    public void setSynchronizeInterval(int synchronizeInterval) {
        this.synchronizeInterval = synchronizeInterval;
    }
}
