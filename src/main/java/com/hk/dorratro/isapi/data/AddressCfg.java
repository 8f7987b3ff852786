/*
 * Mutable holder for one network address setup: IPv4 and IPv6 addresses, a subnet mask, a bit
 * mask, a terminal password and a nested DefaultGateway. It has no logic beyond plain accessors
 * and a toString that prints every field.
 */
package com.hk.dorratro.isapi.data;

public class AddressCfg {
    /**
     * Kept as a plain string; nothing here checks it against which address fields are filled.
     */
    private String ipVersion;
    private String ipAddress;
    private String subnetMask;
    private String ipv6Address;
    private String bitMask;
    private String terminalPwd;
    /**
     * Null until set, and then toString prints "null" for it.
     */
    private DefaultGateway defaultGateway;

    @Override
    public String toString() {
        // The concatenation calls DefaultGateway.toString, so the output nests
        // "DefaultGateway[...]". Every field, the last one included, is followed by a comma before
        // the closing bracket.
        return "AddressCfg[" +
                "ipVersion = " +    ipVersion +      "," +
                "ipAddress = " +    ipAddress +      "," +
                "subnetMask = " +   subnetMask +     "," +
                "ipv6Address = " +  ipv6Address +    "," +
                "bitMask = " +      bitMask +        "," +
                "terminalPwd = " +  terminalPwd +    "," +
                "defaultGateway = " +    defaultGateway +      "," +
                "]";
    }

    public String getIpVersion() {
        return ipVersion;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public String getIpv6Address() {
        return ipv6Address;
    }

    public String getBitMask() {
        return bitMask;
    }

    public String getTerminalPwd() {
        return terminalPwd;
    }

    public DefaultGateway getDefaultGateway() {
        return defaultGateway;
    }

    public void setIpVersion(String ipVersion) {
        this.ipVersion = ipVersion;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public void setIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
    }

    public void setBitMask(String bitMask) {
        this.bitMask = bitMask;
    }

    public void setTerminalPwd(String terminalPwd) {
        this.terminalPwd = terminalPwd;
    }

    public void setDefaultGateway(DefaultGateway defaultGateway) {
        this.defaultGateway = defaultGateway;
    }
}
