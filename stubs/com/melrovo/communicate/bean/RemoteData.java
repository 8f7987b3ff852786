package com.melrovo.communicate.bean;

/**
 * Stand-in for the message bean of the device's communication service (the client library
 * com.melrovo.communicate, which holds the link to the platform). A message is a header
 * (protocol EHOME/EZSDK, message type BINARY/ISAPI/...) and a body given by the subclass.
 */
public class RemoteData {

    private final Header header = new Header();

    public Header getHeader() {
        return header;
    }

    public String getProtocol() {
        return header.getProtocol();
    }

    public static class Header {
        private String protocol;
        private String msgType;

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        @Override
        public String toString() {
            return "Header{protocol=" + protocol + ", msgType=" + msgType + "}";
        }
    }
}
