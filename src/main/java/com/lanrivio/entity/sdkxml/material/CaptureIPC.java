/*
 * Collects a capture camera's connection settings from its XML element. A nested IpAddress element
 * gets its own callback, while the port, channel, user name and password come from the text of
 * same-named child elements.
 */
package com.lanrivio.entity.sdkxml.material;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

public class CaptureIPC extends BaseHandler {

    private IpAddress mIpAddress;
    private int portNo;
    private String userName, password;
    private int channelNo;

    @Override
    protected XmlHandlerCallback createElement(String qName) {
        // A fresh IpAddress replaces any earlier one each time the element appears.
        if ("IpAddress".equals(qName)) {
            mIpAddress = new IpAddress();
            return mIpAddress;
        }
        return super.createElement(qName);
    }

    @Override
    public void characters(String xpath, String qName, String value) {
        // Matched on element name only; other names are ignored.
        if ("portNo".equals(qName)) {
            portNo = getInt(value);
        } else if ("channelNo".equals(qName)) {
            channelNo = getInt(value);
        } else if ("userName".equals(qName)) {
            userName = value;
        } else if ("password".equals(qName)) {
            password = value;
        }
    }

    public IpAddress getIpAddress() {
        return mIpAddress;
    }

    public String getPassword() {
        return password;
    }

    public int getPortNo() {
        return portNo;
    }

    public String getUserName() {
        return userName;
    }

    public int getChannelNo() {
        return channelNo;
    }
}
