/*
 * Gateway addresses nested in AddressCfg, one IPv4 and one IPv6 string, neither checked for
 * format. Its toString output is embedded inside AddressCfg's toString.
 */
package com.hk.dorratro.isapi.data;

public class DefaultGateway {

    private String ipAddress;
    private String ipv6Address;

    @Override
    public String toString() {
        return "DefaultGateway[" +
                "ipAddress = " +   ipAddress +   "," +
                "ipv6Address = " +  ipv6Address +    "," +
                "]";
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getIpv6Address() {
        return ipv6Address;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
    }
}
