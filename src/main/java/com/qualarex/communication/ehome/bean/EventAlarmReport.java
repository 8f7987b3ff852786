/*
 * Collects alarm report settings from XML element text while being driven as a BaseHandler:
 * identifier, URL, protocol and format types, host name, IPv4 and IPv6 addresses, port, user name,
 * password and authentication method. characters is the only place values come from parsed XML.
 * Each getter and setter reads or writes one field directly.
 */
package com.qualarex.communication.ehome.bean;

import com.lanrivio.entity.sdkxml.BaseHandler;

public class EventAlarmReport extends BaseHandler {
    private String id;
    private String url;
    private String protocolType;
    private String addressingFormatType;
    private String parameterFormatType;
    private boolean httpBroken;
    private int intervalBetweenEvents;
    private String hostName;
    private String ipAddress;
    private String ipv6Address;
    /**
     * Stays 0 until a portNo element is parsed or setAlarmPortNo is called.
     */
    private int portNo;
    private String userName;
    private String passWord;
    private String uploadImagesDataType;
    private String httpAuthenticationMethod;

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
     * Matches each element by its local name alone and stores the text as is; a repeated element
     * overwrites the earlier value, and names not listed are ignored. The getters use other names
     * than the elements, e.g. the id element is read back through getAlarmId. BaseHandler's
     * characters then runs for every element, matched or not.
     */
    @Override
    public void characters(String uri, String localName, String value) {
        if ("id".equals(localName)) {
            id = value;
        } else if ("url".equals(localName)) {
            url = value;
        } else if ("protocolType".equals(localName)) {
            protocolType = value;
        } else if ("parameterFormatType".equals(localName)) {
            parameterFormatType = value;
        } else if ("addressingFormatType".equals(localName)) {
            addressingFormatType = value;
        } else if ("hostName".equals(localName)) {
            hostName = value;
        } else if ("ipAddress".equals(localName)) {
            ipAddress = value;
        } else if ("ipv6Address".equals(localName)) {
            ipv6Address = value;
        } else if ("portNo".equals(localName)) {
            // Integer.valueOf turns "8080" into 8080 but throws NumberFormatException for empty or
            // non-numeric text such as "80a", and that exception leaves this method before
            // super.characters runs.
            portNo = Integer.valueOf(value);
        } else if ("userName".equals(localName)) {
            userName = value;
        } else if ("passWord".equals(localName)) {
            passWord = value;
        } else if ("httpAuthenticationMethod".equals(localName)) {
            httpAuthenticationMethod = value;
        }
        super.characters(uri,localName,value);
    }

}
