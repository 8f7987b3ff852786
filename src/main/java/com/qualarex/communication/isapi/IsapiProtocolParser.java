/*
 * Routes incoming ISAPI requests by URI. The URI is matched against a fixed table of prefixes, the
 * JSON body is parsed into the parameter class registered for that prefix, and the result is
 * tagged with the URI and the raw bean. onReceive passes the parameter to the callback set through
 * setIsapiBeanCallback, while the static get returns it to the caller instead. Both paths parse in
 * the same way.
 */
package com.qualarex.communication.isapi;

import com.alibaba.fastjson.JSONObject;
import com.melrovo.communicate.bean.IsapiBean;
import com.melrovo.log.Logger;
import com.qualarex.communication.isapi.data.IsapiParam;
import com.qualarex.communication.isapi.data.IsapiPostScheduleParam;
import com.qualarex.communication.isapi.data.IsapiSysConfigParam;
import com.qualarex.communication.isapi.data.IsapiTerminalCtrlParam;

import java.util.HashMap;

public class IsapiProtocolParser {
    private static final Logger LOGGER = Logger.getLogger("IsapiProtocolParser", "HTTP");

    /**
     * Null until setIsapiBeanCallback is called. While it is null, receiveJsonBean still parses
     * requests but dispatches nothing.
     */
    IsapiBeanCallback isapiBeanCallback;

    /**
     * Keys are URI prefixes, not exact paths. A HashMap is iterated in no fixed order, so if one
     * key were a prefix of another, the class chosen would be arbitrary. The map is public and
     * mutable, so entries added elsewhere also take part in routing.
     */
    public static HashMap<String,Class<? extends IsapiParam>> mapList = new HashMap<String,Class<? extends IsapiParam>>(){{
        put("/ISAPI/Publish/TerminalMgr/terminals/system?format=json", IsapiSysConfigParam.class);
        put("/ISAPI/Publish/ScheduleMgr/releaseToTerminal?format=json", IsapiPostScheduleParam.class);
        put("/ISAPI/Publish/TerminalMgr/terminals/control", IsapiTerminalCtrlParam.class);
    }};

    public void setIsapiBeanCallback(IsapiBeanCallback isapiBeanCallback) {
        LOGGER.d("setIsapiBeanCallback");
        this.isapiBeanCallback = isapiBeanCallback;
    }

    public void onReceive(IsapiBean bean) {
        LOGGER.d("onReceive: " + bean.getUri());
        receiveJsonBean(bean);
    }

    private void receiveJsonBean(IsapiBean bean) {
        Class<? extends IsapiParam> className = null;
        // The first matching prefix wins. For example, a URI of
        // /ISAPI/Publish/TerminalMgr/terminals/control?format=json matches the control key and
        // yields IsapiTerminalCtrlParam. bean.getUri() must not be null.
        for (HashMap.Entry<String,Class<? extends IsapiParam>> entry : mapList.entrySet()) {
                if (bean.getUri().startsWith(entry.getKey())) {
                    className = entry.getValue();
                    break;
                }
        }
        LOGGER.i("onData: " + bean.getData());
        IsapiParam isapiParam = null;
        if(className != null) {
            try {
                // A body that fails to parse, or parses to null, is replaced by a default instance
                // from the no-arg constructor; if that fails too, isapiParam stays null.
                isapiParam = JSONObject.parseObject(bean.getData(), className);
            } catch (Exception e) {
                LOGGER.e("JSONException: " + e);
            }
            if(isapiParam == null) {
                try {
                    LOGGER.e("can't parse data create default :" + bean.getData());
                    isapiParam = className.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // The callback is still called when isapiParam is null; nothing is dispatched without a
            // callback or for an unmapped URI.
            if (isapiBeanCallback != null) {
                if(isapiParam != null) {
                    LOGGER.i("onBean: " + isapiParam.toString());
                    isapiParam.setUrl(bean.getUri());
                    isapiParam.setReceiveBean(bean);
                }
                // The reply returned by the callback is discarded here.
                isapiBeanCallback.onServerData(isapiParam);
            }
        } else {
            LOGGER.e("can't find this uri :" + bean.getUri());
        }
    }

    /**
     * Uses the same lookup and parsing as receiveJsonBean, but without the callback. Returns null
     * for an unmapped URI, or when neither parsing nor the no-arg constructor produces an
     * instance.
     */
    public static IsapiParam get(IsapiBean bean) {
        Class<? extends IsapiParam> className = null;
        for (HashMap.Entry<String,Class<? extends IsapiParam>> entry : mapList.entrySet()) {
            if (bean.getUri().startsWith(entry.getKey())) {
                className = entry.getValue();
                break;
            }
        }
        LOGGER.i("onData: " + bean.getData());
        IsapiParam isapiParam = null;
        if(className != null) {
            try {
                isapiParam = JSONObject.parseObject(bean.getData(), className);
            } catch (Exception e) {
                LOGGER.e("JSONException: " + e);
            }
            if(isapiParam == null) {
                try {
                    LOGGER.e("can't parse data create default :" + bean.getData());
                    isapiParam = className.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if(isapiParam != null) {
                LOGGER.i("onBean: " + isapiParam.toString());
                isapiParam.setUrl(bean.getUri());
                isapiParam.setReceiveBean(bean);
            }
        } else {
            LOGGER.e("can't find this uri :" + bean.getUri());
        }
        return isapiParam;
    }
}
