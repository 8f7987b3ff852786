/*
 * Turns received ISAPI messages into typed parameter objects and hands them to a registered
 * callback. onReceive matches the message URI against the prefixes in the static mapList table and
 * parses the JSON payload into the mapped class with fastjson. When parsing gives nothing, it
 * falls back to a no-arg instance. The resulting object is tagged with the URI and the raw receive
 * bean before delivery, while token messages get no handling here.
 */
package com.hk.dorratro.isapi.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hk.dorratro.IsapiConst;
import com.hk.dorratro.data.IsapiReceiveBean;
import com.hk.dorratro.data.OnReceiveIsapiListener;
import com.hk.dorratro.isapi.data.IsapiInsertInfo;
import com.hk.dorratro.isapi.data.IsapiParam;
import com.hk.dorratro.isapi.data.IsapiPostScheduleParam;
import com.hk.dorratro.isapi.data.IsapiScheduleInfo;
import com.hk.dorratro.isapi.data.IsapiScreenShot;
import com.hk.dorratro.isapi.data.IsapiSysConfigParam;
import com.hk.dorratro.isapi.data.IsapiTerminalCtrlParam;
import com.hk.dorratro.isapi.data.IsapiTimingPlan;
import com.hk.dorratro.isapi.data.IsapiTxtMsgParam;
import com.hk.dorratro.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class IsapiCmdParser implements OnReceiveIsapiListener {
    /**
     * Package-visible; while it is null, matched commands are still parsed but never delivered.
     */
    IsapiBeanCallback isapiBeanCallback;
    private final String TAG = "IsapiCmdParser";

    public void setIsapiBeanCallback(IsapiBeanCallback isapiBeanCallback) {
        this.isapiBeanCallback = isapiBeanCallback;
    }

    @Override
    public void onTokenReceive(IsapiReceiveBean isapiReceiveBean) {

    }

    @Override
    public void onReceive(IsapiReceiveBean isapiReceiveBean) {
        Logger.d(TAG, "onReceive: " + isapiReceiveBean.getUri());
        Class cl = null;
        // The first key that is a prefix of the URI wins; HashMap iteration order is unspecified,
        // so if two keys were both prefixes of one URI, either could be chosen.
        for (Map.Entry<String, Class<? extends IsapiParam>> item : mapList.entrySet()
                ) {
            if (isapiReceiveBean.getUri().startsWith(item.getKey())) {
                cl = item.getValue();
                break;
            }
        }
        if (cl != null) {
            Logger.d(TAG, "onData: " + isapiReceiveBean.getData());
            IsapiParam isapiParam = null;
            try {
                // Malformed JSON raises a JSONException that is only printed, leaving isapiParam
                // null for the fallback below.
                isapiParam = (IsapiParam) JSONObject.parseObject(isapiReceiveBean.getData(), cl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If parsing fails or yields null, fall back to a default instance built with the no-arg
            // constructor so the handler still sees the command.
            if (isapiParam == null) {
                try {
                    Logger.e(TAG, "can't parse data create default :" + isapiReceiveBean.getData());
                    // Class.newInstance needs an accessible no-arg constructor; if it fails, the
                    // exceptions are printed and null travels on to the callback.
                    isapiParam = (IsapiParam) cl.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if (isapiBeanCallback != null) {
                Logger.d(TAG, "onBean: " + isapiParam);
                // This guard keeps a failed fallback from throwing here, yet the callback itself
                // still receives null.
                if (isapiParam != null) {
                    isapiParam.setUri(isapiReceiveBean.getUri());
                    isapiParam.setReceiveBean(isapiReceiveBean);
                }
                // The IsapiParam returned by the callback is discarded.
                isapiBeanCallback.onServerData(isapiParam);
            }

        } else {
            // Unmatched URIs are only logged and never reach the callback.
            Logger.e(TAG, "can't find this uri :" + isapiReceiveBean.getUri());
        }

    }

    /**
     * The map is public, static and mutable, so entries added elsewhere take part in matching.
     * Several URIs share a class: config and system both map to IsapiSysConfigParam, and the three
     * plan URIs map to IsapiTimingPlan.
     */
    public static HashMap<String, Class<? extends IsapiParam>> mapList = new HashMap<String, Class<? extends IsapiParam>>() {
        {
            put(IsapiConst.ISAPI_URI_config, IsapiSysConfigParam.class);
            put(IsapiConst.ISAPI_URI_release, IsapiPostScheduleParam.class);
            put(IsapiConst.ISAPI_URI_scheduleInfo, IsapiScheduleInfo.class);
            put(IsapiConst.ISAPI_URI_insert, IsapiInsertInfo.class);
            put(IsapiConst.ISAPI_URI_control, IsapiTerminalCtrlParam.class);
            put(IsapiConst.ISAPI_URI_system, IsapiSysConfigParam.class);
            put(IsapiConst.ISAPI_URI_insertCharacterCfg, IsapiTxtMsgParam.class);
            put(IsapiConst.ISAPI_URI_screenShot, IsapiScreenShot.class);
            put(IsapiConst.ISAPI_URI_switchPlanCfg, IsapiTimingPlan.class);
            put(IsapiConst.ISAPI_URI_volumePlanCfg, IsapiTimingPlan.class);
            put(IsapiConst.ISAPI_URI_inputPlanCfg, IsapiTimingPlan.class);
        }
    };

}
