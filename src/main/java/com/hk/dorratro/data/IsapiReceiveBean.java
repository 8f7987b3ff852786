/*
 * Wraps one raw ISAPI message with its type and sequence number, and handleStr parses the raw text
 * into method, uri and data. Until handleStr runs those three fields stay null, and toString
 * reports them rather than the raw text.
 */
package com.hk.dorratro.data;

import com.hk.dorratro.IsapiConst;
import com.hk.dorratro.util.Logger;

public class IsapiReceiveBean {

    private int type;
    private int seq;
    private String isapiStr;

    private String method;
    private String uri;
    private String data;

    public IsapiReceiveBean(int type, int seq, String isapiStr) {
        this.type = type;
        this.seq = seq;
        this.isapiStr = isapiStr;
    }

    @Override
    public String toString() {
        return "IsapiReceiveBean[type = " + type + ","
                + "seq = " + seq + ","
                + "method = " + method + ","
                + "uri = " + uri + ","
                + "data = " + data + ","
                + "]";
    }

    /**
     * Only the first line is split into method and uri, and only the second line becomes data; any
     * later lines are dropped. A null isapiStr throws NullPointerException on the split.
     */
    public void handleStr() {
        String[] s = isapiStr.split("\n");
        // An empty string still splits into one element, so this branch fails only when the text
        // holds nothing but newlines.
        if (s.length != 0) {
            // String.split treats IsapiConst.ISAPI as a regular expression; text before it becomes
            // method and text after it becomes uri, and any further parts are ignored.
            String[] s2 = s[0].split(IsapiConst.ISAPI);
            if (s2.length > 1) {
                method = s2[0];
                uri = s2[1];
                Logger.i("IsapiReceiveBean", "s2 split method = " + method + ",uri = " + uri);
            } else {
                Logger.i("IsapiReceiveBean", "s2 split failed");
            }

            if (s.length > 1) {
                data = s[1];
            }
        } else {
            Logger.i("IsapiReceiveBean", "handleStr failed!");
        }

        Logger.d("IsapiReceiveBean", "handleStr result = " + toString());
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
