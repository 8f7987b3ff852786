/*
 * Builds the JSON reply objects for ISAPI requests: a success reply, a device-busy error reply and
 * a progress event. Each one carries the device serial and a fresh message ID. The serial is
 * static state shared by all replies and is set only through init, so init must run before replies
 * are built or the serial stays null.
 */
package com.hk.dorratro.data;

import com.alibaba.fastjson.JSONObject;
import com.hk.dorratro.IsapiConst;

import java.util.UUID;

/**
 * ISAPI 协议返回数据结构
 */
public class IsapiRetJsonObj {
    /**
     * Shared by every reply object built here; written only by init.
     */
    static private String devSerial;

    /**
     * 进度类型枚举
     */
    public static final int PROCESS_TYPE_RELEASE = 1;
    public static final int PROCESS_TYPE_INSERT = 2;
    public static final int PROCESS_TYPE_SHOT = 3;

    public static void init(String serial) {
        IsapiRetJsonObj.devSerial = serial;
    }

    /**
     * 获取执行成功的结果实体对象
     * @return JSONObject
     */
    public static JSONObject getSuccJsonObj() {
        // A random UUID with its dashes removed, 32 hex characters, so each reply gets its own ID.
        String messageID = UUID.randomUUID().toString().replaceAll("-", "");
        JSONObject retJson = new JSONObject();
        retJson.put("serialNumber", IsapiRetJsonObj.devSerial);
        retJson.put("messageID", messageID);
        retJson.put("statusCode", IsapiConst.ISAPI_Code_OK);
        retJson.put("statusString", "OK");
        retJson.put("subStatusCode", "ok");
        return retJson;
    }

    /**
     * 获取执行失败的结果实体对象
     * @return JSONObject
     */
    public static JSONObject getErrorJsonObj() {
        String messageID = UUID.randomUUID().toString().replaceAll("-", "");
        JSONObject retJson = new JSONObject();
        retJson.put("serialNumber", IsapiRetJsonObj.devSerial);
        retJson.put("messageID", messageID);
        // The error reply always reports the device-busy status; IsapiParam.getRetJson adds the
        // specific errorCode and errorMsg on top.
        retJson.put("statusCode", IsapiConst.ISAPI_Code_Device_Busy);
        retJson.put("statusString", "Device Busy");
        retJson.put("subStatusCode", "deviceBusy");
        return retJson;
    }

    /**
     * 获取进度的实体对象
     * @param processType 进度类型
     * @return JSONObject
     */
    public static JSONObject getProcessJsonObj(int processType) {
        // Progress objects carry an eventType instead of the status fields used in the success and
        // error replies.
        String messageID = UUID.randomUUID().toString().replaceAll("-", "");
        JSONObject retJson = new JSONObject();
        switch (processType) {
            case PROCESS_TYPE_RELEASE:
                retJson.put("eventType", "releaseStatus");
                break;
            case PROCESS_TYPE_INSERT:
                retJson.put("eventType", "insertStatus");
                break;
            case PROCESS_TYPE_SHOT:
                retJson.put("eventType", "shotResult");
                break;
            // An unknown type leaves out eventType; the object still gets serialNumber and
            // messageID.
            default:
                break;
        }
        retJson.put("serialNumber", IsapiRetJsonObj.devSerial);
        retJson.put("messageID", messageID);
        return retJson;
    }
}
