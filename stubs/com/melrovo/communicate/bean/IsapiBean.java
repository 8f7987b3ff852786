package com.melrovo.communicate.bean;

/**
 * Stand-in for the communication service's ISAPI message: a request (uri, method, format, body,
 * sequence number) and the reply text set by the program; or, made by createUpload, a text the
 * program sends up to the platform.
 */
public class IsapiBean extends RemoteData {

    public static final String MSG_TYPE_UPLOAD = "ISAPI_UPLOAD";

    private String uri;
    private String method;
    private String format;
    private String data;
    private int seq;
    private String isapiStr;

    public IsapiBean() {
        getHeader().setMsgType("ISAPI");
    }

    public static IsapiBean createUpload(String protocol) {
        IsapiBean bean = new IsapiBean();
        bean.getHeader().setProtocol(protocol);
        bean.getHeader().setMsgType(MSG_TYPE_UPLOAD);
        return bean;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getIsapiStr() {
        return isapiStr;
    }

    public void setIsapiStr(String isapiStr) {
        this.isapiStr = isapiStr;
    }

    @Override
    public String toString() {
        return "IsapiBean{" + getHeader() + ", uri=" + uri + ", method=" + method + ", format=" + format
                + ", seq=" + seq + ", data=" + data + ", isapiStr=" + isapiStr + "}";
    }
}
