/*
 * Holds one raw ISAPI message with its type and sequence number. handleStr splits the raw text
 * into method, URI and body, which the getters and toString then expose.
 */
package com.qualarex.communication.isapi;

import com.melrovo.log.Logger;

public class IsapiReceiveBean {
    private static final Logger LOGGER = Logger.getLogger("IsapiReceiveBean", "HTTP");

    private int type;
    private int seq;
    private String isapiStr;
    private String method;
    private String uri;
    private String data;

    /**
     * Only type, seq and the raw string are set here. Method, uri and data stay null until
     * handleStr or the setters fill them.
     */
    public IsapiReceiveBean(int type,int seq,String str) {
        this.type = type;
        this.seq = seq;
        isapiStr = str;
    }

    @Override
    public String toString() {
        return "IsapiReceiveBean" + "[type = " + type + ",seq = " + seq + ",method = " + method + ",uri = " + uri + ",data = " + data + "," + "]";
    }

    //ISAPI格式字符串处理
    public void handleStr() {
        // For "PUT /ISAPI/Publish/x\n{"a":1}", the first line splits into method "PUT " (trailing
        // space kept) and uri "/Publish/x", and data becomes {"a":1}. Only the second line is kept
        // as data. A null isapiStr throws NullPointerException, and the failure branch runs only
        // when the string holds nothing but newlines.
        String[] s1 = isapiStr.split("\n");
        if(s1.length != 0) {
            //将第一行的字符串带有/ISAPI进行拆分
            String[] s2 = s1[0].split("/ISAPI");
            // A first line without /ISAPI, or one ending right at it, leaves method and uri as
            // they were. If /ISAPI appears twice, uri holds only the text between the first two
            // occurrences.
            if(s2.length > 1) {
                method = s2[0];
                uri = s2[1];
                LOGGER.i("s2 split method = " + method + ",uri = " + uri);
            } else {
                LOGGER.i("s2 split failed");
            }
            if(s1.length > 1) {
                data = s1[1];
            }
        } else {
            LOGGER.i("handleStr failed!");
        }
        LOGGER.d("handleStr result = " + toString());
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
