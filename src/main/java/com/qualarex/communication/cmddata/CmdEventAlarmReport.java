/*
 * Holds the settings of an event or alarm report target: an ID and URL, protocol, parameter and
 * addressing format types, host name, IPv4 and IPv6 addresses, port, user name and password, HTTP
 * authentication method, plus an event interval, an image data type and an httpBroken flag. Values
 * are stored exactly as passed in, with no parsing or checking. The accessors for id, url,
 * hostName, ipAddress, ipv6Address, portNo, userName and passWord carry an Alarm prefix that the
 * fields lack, so getAlarmPortNo reads portNo. toString is built from these fields alone and not
 * from the base CmdData text.
 */
package com.qualarex.communication.cmddata;

import android.text.TextUtils;

public class CmdEventAlarmReport extends CmdData {
    private String id;
    private String url;
    private String protocolType;
    private String parameterFormatType;
    private String addressingFormatType;
    private String hostName;
    private String ipAddress;
    private String ipv6Address;
    /**
     * Stays 0 until setAlarmPortNo is called, since an int field has no unset state; no range is
     * applied here.
     */
    private int portNo;
    private String userName;
    private String passWord;
    private String httpAuthenticationMethod;
    private int intervalBetweenEvents; // < Event or alarm time interval >
    private String uploadImagesDataType;
    private boolean httpBroken;

    public String getAlarmId() {
        return id;
    }
    public void setAlarmId(String id) {
        this.id = id;
    }
    public String getAlarmUrl() {
        return url;
    }
    public void setAlarmUrl(String url) {
        this.url = url;
    }
    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getAddressingFormatType() {
        return addressingFormatType;
    }

    public void setAddressingFormatType(String addressingFormatType) {
        this.addressingFormatType = addressingFormatType;
    }

    public String getParameterFormatType() {
        return parameterFormatType;
    }

    public void setParameterFormatType(String parameterFormatType) {
        this.parameterFormatType = parameterFormatType;
    }


    public String getAlarmHostName() {
        return hostName;
    }

    public void setAlarmHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getAlarmIpAddress() {
        return ipAddress;
    }

    public void setAlarmIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getAlarmIpv6Address() {
        return ipv6Address;
    }

    public void setAlarmIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
    }

    public int getAlarmPortNo() {
        return portNo;
    }

    public void setAlarmPortNo(int portNo) {
        this.portNo = portNo;
    }

    public String getAlarmUserName() {
        return userName;
    }

    public void setAlarmUserName(String userName) {
        this.userName = userName;
    }

    public String getAlarmPassWord() {
        return passWord;
    }

    public void setAlarmPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getHttpAuthenticationMethod() {
        return httpAuthenticationMethod;
    }

    public void setHttpAuthenticationMethod(String httpAuthenticationMethod) {
        this.httpAuthenticationMethod = httpAuthenticationMethod;
    }

    /**
     * The password itself is never printed: its slot shows true when passWord has at least one
     * character and false when it is null or empty, as TextUtils.isEmpty treats both alike.
     */
    @Override
    public String toString() {
        return "CmdEventAlarmReport{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", protocolType='" + protocolType + '\'' +
                ", parameterFormatType='" + parameterFormatType + '\'' +
                ", addressingFormatType='" + addressingFormatType + '\'' +
                ", hostName='" + hostName + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", ipv6Address='" + ipv6Address + '\'' +
                ", portNo=" + portNo +
                ", userName='" + userName + '\'' +
                ", passWord='" + !TextUtils.isEmpty(passWord) + '\'' +
                ", httpAuthenticationMethod='" + httpAuthenticationMethod + '\'' +
                ", intervalBetweenEvents=" + intervalBetweenEvents +
                ", uploadImagesDataType='" + uploadImagesDataType + '\'' +
                ", httpBroken=" + httpBroken +
                '}';
    }
}
