/*
 * IP address settings parsed from XML text children by element name. The class can also be built
 * in code through its chainable setters.
 */
package com.lanrivio.entity.sdkxml.material;

import com.data.util.FieldFormatter;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.qualarex.communication.datacheck.Ip;
import com.qualarex.communication.datacheck.Opt;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The XStream alias gives this class the element name IpAddress when XStream serializes it.
 */
@XStreamAlias(value = "IpAddress")
public class IpAddress extends BaseHandler {

    /**
     * Unlike the other material classes, these FieldPath values are bare element names rather than
     * absolute paths.
     */
    @FieldPath(value = "ipVersion")
    @Opt(data = "v4,v6,dual")
    private String ipVersion;

    @FieldPath(value = "ipAddress")
    @Ip
    private String ipAddress;

    @FieldPath(value = "ipv6Address")
    private String ipv6Address;

    /**
     * Matching uses the element name only, so the same class serves both IpAddress and SrcAddress
     * elements.
     */
    @Override
    public void characters(String xpath, String qName, String value) {
        if ("ipVersion".equals(qName)) {
            ipVersion = value;
        } else if ("ipAddress".equals(qName)) {
            ipAddress = value;
        } else if ("ipv6Address".equals(qName)) {
            ipv6Address = value;
        }
    }

    /**
     * ipv6Address is not included in this text form.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(64);
        builder.append("IpAddress{");
        FieldFormatter.appendField(builder, "ipVersion", ipVersion);
        FieldFormatter.appendField(builder, "ipAddress", ipAddress);
        return builder.append("}").toString();
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getIpv6Address() {
        return ipv6Address;
    }

    public String getIpVersion() {
        return ipVersion;
    }

    /**
     * Setters return this so that calls can be chained.
     */
    public IpAddress setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
        return this;
    }

    public IpAddress setIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
        return this;
    }

    public IpAddress setIpVersion(String ipVersion) {
        this.ipVersion = ipVersion;
        return this;
    }
}
