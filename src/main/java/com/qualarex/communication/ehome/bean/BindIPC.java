/*
 * Holds one IPC binding and also acts as the XML parse handler that builds a list of them. The
 * outer instance receives element callbacks: an IPCList element creates a fresh list, and each IPC
 * element creates a child BindIPC. That child is added to the list and returned, so it handles its
 * own child elements. characters stores element text into the matching field and translates
 * enumerated strings into integer codes.
 */
package com.qualarex.communication.ehome.bean;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

import java.util.ArrayList;
import java.util.List;

public class BindIPC extends BaseHandler {
    /**
     * Element names that create the list and its entries in createElement.
     */
    private static final String IPCList = "IPCList";
    private static final String IPC = "IPC";


    private int id;
    private int IPCType;
    private int channelNo;
    private int addressingFormatType;
    private String hostName;
    private int ipVersion;
    private String ipAddress;
    private String ipv6Address;
    private int portNo;
    private String userName;
    private String passWord;
    private int ipcChannelNo;
    private int transmitProtocol;
    private int streamType;


    /**
     * Stays null until an IPCList element has been seen; only the outer handler fills it.
     */
    private List<BindIPC> bindIPCList;

    public List<BindIPC> getBindIPCList() {
        return bindIPCList;
    }

    public void setBindIPCList(List<BindIPC> bindIPCList) {
        this.bindIPCList = bindIPCList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIPCType() {
        return IPCType;
    }

    public void setIPCType(int IPCType) {
        this.IPCType = IPCType;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getAddressingFormatType() {
        return addressingFormatType;
    }

    public void setAddressingFormatType(int addressingFormatType) {
        this.addressingFormatType = addressingFormatType;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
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

    public int getPortNo() {
        return portNo;
    }

    public void setPortNo(int portNo) {
        this.portNo = portNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public int getIpcChannelNo() {
        return ipcChannelNo;
    }

    public void setIpcChannelNo(int ipcChannelNo) {
        this.ipcChannelNo = ipcChannelNo;
    }

    public int getTransmitProtocol() {
        return transmitProtocol;
    }

    public void setTransmitProtocol(int transmitProtocol) {
        this.transmitProtocol = transmitProtocol;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    protected XmlHandlerCallback createElement(String name) {

        // An IPC element must come after its IPCList element, because the child is added to
        // bindIPCList, which is null until then.
        if (IPC.equals(name)) {
            BindIPC bindIPC = new BindIPC();
            bindIPCList.add(bindIPC);
            return bindIPC;
        } else if (IPCList.equals(name)) {
            // A second IPCList element starts a new list and drops the entries collected so far;
            // it then falls through to the default element handling.
            bindIPCList = new ArrayList<>();
        }

        return super.createElement(name);
    }

    @Override
    public void characters(String uri, String name, String value) {

        // Numeric fields use Integer.valueOf, so non-numeric text throws NumberFormatException.
        if ("id".equals(name)) {
            this.id = Integer.valueOf(value);
        } else if ("IPCType".equals(name)) {
            // IPCType codes: normal becomes 0, passengerStatistics 1, validPassengerStatistics 2;
            // any other text leaves the previous value, initially 0.
            if (value.equals("normal")) {
                this.IPCType = 0;
            } else if (value.equals("passengerStatistics")) {
                this.IPCType = 1;
            } else if (value.equals("validPassengerStatistics")) {
                this.IPCType = 2;
            }
        } else if ("channelNo".equals(name)) {
            this.channelNo = Integer.valueOf(value);
        } else if ("addressingFormatType".equals(name)) {
            // The codes run opposite to the order tested: ipaddress becomes 1 and hostname 0;
            // unknown text leaves the field unchanged.
            if (value.equals("ipaddress")) {
                this.addressingFormatType = 1;
            } else if (value.equals("hostname")) {
                this.addressingFormatType = 0;
            }
        } else if ("hostName".equals(name)) {
            this.hostName = value;
        } else if ("ipVersion".equals(name)) {
            // ipVersion codes: v4 becomes 0, v6 1, dual 2; other text leaves the field unchanged.
            if (value.equals("v4")) {
                this.ipVersion = 0;
            } else if (value.equals("v6")) {
                this.ipVersion = 1;
            } else if (value.equals("dual")) {
                this.ipVersion = 2;
            }
        } else if ("ipAddress".equals(name)) {
            this.ipAddress = value;
        } else if ("ipv6Address".equals(name)) {
            this.ipv6Address = value;
        } else if ("portNo".equals(name)) {
            this.portNo = Integer.valueOf(value);
        } else if ("userName".equals(name)) {
            this.userName = value;
        } else if ("passWord".equals(name)) {
            this.passWord = value;
        } else if ("ipcChannelNo".equals(name)) {
            this.ipcChannelNo = Integer.valueOf(value);
        } else if ("transmitProtocol".equals(name)) {
            // transmitProtocol codes start at 1 (tcp 1, udp 2, mcast 3), so the default 0 means no
            // recognised value was read.
            if (value.equals("tcp")) {
                this.transmitProtocol = 1;
            } else if (value.equals("udp")){
                this.transmitProtocol = 2;
            } else if (value.equals("mcast")) {
                this.transmitProtocol = 3;
            }
        } else if ("streamType".equals(name)) {
            // streamType codes: main 1, sub 2, third 3; unknown text leaves 0.
            if (value.equals("main")) {
                this.streamType = 1;
            } else if (value.equals("sub")) {
                this.streamType = 2;
            } else if (value.equals("third")) {
                this.streamType = 3;
            }
        }
        // The base handler receives every element's text, including elements already stored above.
        super.characters(uri, name, value);
    }
}
