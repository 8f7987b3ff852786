package com.melrovo.communicate.bean;

/**
 * Stand-in for the communication service's binary (EHome private protocol) message: the class
 * name of the command bean and the bean as JSON. Message type "BINARY" for a platform command,
 * "BINARY_ALARM" for an upload.
 */
public class BinaryBean extends RemoteData {

    private String clsName;
    private String beanBody;

    public BinaryBean() {
        getHeader().setMsgType("BINARY");
    }

    public String getClsName() {
        return clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }

    public String getBeanBody() {
        return beanBody;
    }

    public void setBeanBody(String beanBody) {
        this.beanBody = beanBody;
    }

    @Override
    public String toString() {
        return "BinaryBean{" + getHeader() + ", clsName=" + clsName + ", beanBody=" + beanBody + "}";
    }
}
