/*
 * XStream maps this class to an IPCAddress element holding an addressing format type, a host name
 * and an IpAddress value. Opt on the format type lists ipaddress and hostname, and Mark tags the
 * IpAddress field; both annotations come from the datacheck package.
 */
package com.qualarex.communication.cmddata;

import com.lanrivio.entity.sdkxml.material.IpAddress;
import com.qualarex.communication.datacheck.Mark;
import com.qualarex.communication.datacheck.Opt;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("IPCAddress")
public class IPCAddress {
    @Opt(data = "ipaddress,hostname")
    private String addressingFormatType;

    private String hostName;

    @Mark
    private IpAddress ipAddress;

    public String getAddressingFormatType() {
        return addressingFormatType;
    }

    public void setAddressingFormatType(String addressingFormatType) {
        this.addressingFormatType = addressingFormatType;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public IpAddress getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(IpAddress ipAddress) {
        this.ipAddress = ipAddress;
    }
}
