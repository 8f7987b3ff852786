/*
 * Decodes a fixed 284-byte record into an IP version, IPv4 and IPv6 address strings, a port, a
 * user name, a password and a channel number. create reads each field from a fixed offset, with
 * integers read little-endian and text read through ByteUtils.readString, and stores each through
 * its setter. getSize gives the record length a buffer must cover.
 */
package com.data.entity;

import com.data.model.VersionInfo;
import com.data.util.ByteUtils;

public class IPCStream implements VersionInfo {

    public static final int IP_ADDRESS_VERSION_IPV4 = 0;
    public static final int IP_ADDRESS_VERSION_IPV6 = 1;

    public static final int HOST_NAME = 2;

    /**
     * The fields are contiguous: version at 20..23, IPv4 text at 24..55, IPv6 text at 56..183,
     * port at 184..215, user name at 216..247, password at 248..279 and channel at 280..283.
     */
    private static final int IP_VERSION_START = 20;
    private static final int IP_VERSION_SIZE = 4;
    private static final int IP4_ADDRESS_START = 24;
    private static final int IP4_ADDRESS_SIZE = 32;
    private static final int MAX_IPV6_ADDRESS_LEN = 128;
    private static final int IP6_ADDRESS_START = 56;
    private static final int IP6_ADDRESS_SIZE = MAX_IPV6_ADDRESS_LEN;
    private static final int PORT_START = 184;
    private static final int PORT_SIZE =  32;
    private static final int USERNAME_START = 216;
    private static final int USERNAME_SIZE = 32;
    private static final int PASSWORD_START = 248;
    private static final int PASSWORD_SIZE = 32;
    private static final int CHANNEL_NO_START = 280;
    private static final int CHANNEL_NO_SIZE = 4;

    private int ipVersion;
    private String ipAddress;
    private String ipv6Address;
    private int port;
    private String username;
    private String password;
    private int channelNo;

    public static IPCStream create(byte[] data) {
        IPCStream model = new IPCStream();
        // Both address strings are read whatever the version value is. The version is stored as
        // read and is not compared with the IP_ADDRESS_VERSION constants.
        model.setIpVersion(ByteUtils.readIntLittleEndian(data, IP_VERSION_START, IP_VERSION_SIZE));
        model.setIpAddress(ByteUtils.readString(data, IP4_ADDRESS_START, IP4_ADDRESS_SIZE));
        model.setIpv6Address(ByteUtils.readString(data, IP6_ADDRESS_START, IP6_ADDRESS_SIZE));
        model.setPort(ByteUtils.readIntLittleEndian(data, PORT_START, PORT_SIZE));
        model.setUsername(ByteUtils.readString(data, USERNAME_START, USERNAME_SIZE));
        model.setPassword(ByteUtils.readString(data, PASSWORD_START, PASSWORD_SIZE));
        model.setChannelNo(ByteUtils.readIntLittleEndian(data, CHANNEL_NO_START, CHANNEL_NO_SIZE));
        return model;
    }

    public int getIpVersion() {
        return ipVersion;
    }

    public void setIpVersion(int ipVersion) {
        this.ipVersion = ipVersion;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpv6Address() {
        return ipv6Address;
    }

    public void setIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    /**
     * The channel number is the last field, so its end, 280 + 4 = 284, is the record length. Data
     * shorter than this cannot hold every field that create reads.
     */
    public static int getSize() {
        return CHANNEL_NO_START + CHANNEL_NO_SIZE;
    }
}
