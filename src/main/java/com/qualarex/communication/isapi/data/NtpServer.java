/*
 * Holds the settings of one NTP server as a plain bean. The XStream alias on the class ties it to
 * the XML element NTPServer. It keeps an enable flag, the addressing and IP-version strings, an
 * IPv4 address, a host name and an IPv6 address. Two ints hold a port number and a sync interval.
 */
package com.qualarex.communication.isapi.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("NTPServer")
public class NtpServer {

    /**
     * XStream works on fields, so this value maps to an element named enable, even though the
     * accessors use the name enabled.
     */
    private boolean enable = false;
    private String addressingFormatType;
    private String ipVersion;
    private String ipAddress;
    private String hostName;
    private String ipv6Address;
    /**
     * Both ints read 0 until they are set. No range is enforced, so any int is accepted.
     */
    private int portNo;
    private int synchronizeInterval;

    /**
     * Every field is printed, hostName included, each followed by a comma, so the text ends in
     * ",]".
     */
    @Override
    public String toString() {
        return "NtpServer[enable = " + enable + "," +
                "addressingFormatType = " + addressingFormatType + "," +
                "ipVersion = " + ipVersion + "," +
                "ipAddress = " + ipAddress + "," +
                "hostName = " + hostName + "," +
                "ipv6Address = " + ipv6Address + "," +
                "portNo = " + portNo + "," +
                "synchronizeInterval = " + synchronizeInterval + "," +
                "]";
    }

    public boolean isEnabled() {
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

    public void setEnabled(boolean enabled) {
        this.enable = enabled;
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

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
}
