package com.melrovo.communicate.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the communication service's ISAPI JSON reply (ResponseStatus style): the request
 * URL, a status code and string, and for a failure the program's error code.
 */
public class IsapiRetJsonObj extends JSONObject {

    private IsapiRetJsonObj(String url) {
        super(true);
        put("requestURL", url);
    }

    public static IsapiRetJsonObj getSuccJsonObj(String url) {
        IsapiRetJsonObj ret = new IsapiRetJsonObj(url);
        ret.put("statusCode", 1);
        ret.put("statusString", "OK");
        ret.put("subStatusCode", "ok");
        return ret;
    }

    public static IsapiRetJsonObj getErrorJsonObj(String url, int errCode) {
        IsapiRetJsonObj ret = new IsapiRetJsonObj(url);
        ret.put("statusCode", 2);
        ret.put("statusString", "Device Busy");
        ret.put("subStatusCode", "deviceBusy");
        ret.put("errorCode", errCode);
        ret.put("errorMsg", "error " + errCode);
        return ret;
    }
}
