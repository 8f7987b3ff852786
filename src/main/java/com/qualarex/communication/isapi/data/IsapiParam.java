/*
 * Base for ISAPI request parameters. It keeps the request url, the received IsapiBean and an error
 * code, and getRetJson turns the url and code into the reply string. Subclasses add their own body
 * fields, and they may override getRetJson.
 */
package com.qualarex.communication.isapi.data;

import com.melrovo.communicate.bean.IsapiBean;
import com.melrovo.communicate.bean.IsapiRetJsonObj;
import com.melrovo.log.Logger;

/**
 * ISAPI param
 */
public class IsapiParam {
    private static final Logger LOGGER = Logger.getLogger("IsapiParam", "ADAPTER");

    private String url;
    private IsapiBean receiveBean;
    private int errCode;    // 0 是没有错误,否则是有错误

    private final String TAG = "IsapiParam";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public IsapiBean getReceiveBean() {
        return receiveBean;
    }

    public void setReceiveBean(IsapiBean receiveBean) {
        this.receiveBean = receiveBean;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    /**
     * Any non-zero errCode selects the error reply, and 0 selects the success reply; both are
     * built for url. An int field starts at 0, so a param whose code was never set gets the
     * success form.
     */
    public String getRetJson() {
        IsapiRetJsonObj obj;
        if(errCode != 0) {
            obj = IsapiRetJsonObj.getErrorJsonObj(url,errCode);
        } else {
            obj = IsapiRetJsonObj.getSuccJsonObj(url);
        }
        return obj.toJSONString();
    }
}
