/*
 * Common base for ISAPI request parameters. It keeps the received message, the request uri and an
 * error code, and turns the error code into the JSON reply text. isSet sorts the uri into read or
 * write requests.
 */
package com.hk.dorratro.isapi.data;

import com.alibaba.fastjson.JSONObject;
import com.hk.dorratro.IsapiConst;
import com.hk.dorratro.data.IsapiReceiveBean;
import com.hk.dorratro.data.IsapiRetJsonObj;
import com.hk.dorratro.util.Logger;

public class IsapiParam {

    /**
     * URIs listed here are treated as read requests by isSet.
     */
    private static final String[] getList = {IsapiConst.ISAPI_URI_scheduleInfo};

    private final String TAG = "IsapiParam";

    private IsapiReceiveBean receiveBean;

    private String uri;
    private int errCode;

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Returns false only when the uri matches an entry in getList; any other uri, null included,
     * counts as a write because equals(null) is false.
     */
    public boolean isSet() {
        Logger.i(TAG, "isSet: " + uri);
        for (int i = 0; i < getList.length; i++) {
            if (getList[i].equals(uri)) {
                return false;
            }
        }
        return true;
    }

    public IsapiReceiveBean getReceiveBean() {
        return receiveBean;
    }

    public void setReceiveBean(IsapiReceiveBean receiveBean) {
        this.receiveBean = receiveBean;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getRetJson() {
        JSONObject retJsonObj;
        // Zero means success. Any nonzero code gives the device-busy reply with errorCode and the
        // message from IsapiConst.getErrMsg added.
        if (this.errCode != 0) {
            retJsonObj = IsapiRetJsonObj.getErrorJsonObj();
            retJsonObj.put("errorCode", errCode);
            retJsonObj.put("errorMsg", IsapiConst.getErrMsg(this.errCode));
        } else {
            retJsonObj = IsapiRetJsonObj.getSuccJsonObj();
        }
        return retJsonObj.toJSONString();
    }
}
