/*
 * Holds three schedule strings for a terminal and renders them as a JSON reply under the
 * TerminalSchedule key.
 */
package com.hk.dorratro.isapi.data;

import com.alibaba.fastjson.JSONObject;
import com.hk.dorratro.util.Logger;

/**
 * @ClassName IsapiScheduleInfo
 * Description 终端播放计划信息
 */
public class IsapiScheduleInfo extends IsapiParam {

    private final String TAG = "IsapiScheduleInfo";
    String defaultSchedule;
    String playSchedule;
    String preReleaseSchedule;

    public String getDefaultSchedule() {
        return defaultSchedule;
    }

    public String getPlaySchedule() {
        return playSchedule;
    }

    public String getPreReleaseSchedule() {
        return preReleaseSchedule;
    }

    public void setDefaultSchedule(String defaltSchedule) {
        this.defaultSchedule = defaltSchedule;
    }

    public void setPlaySchedule(String playSchedule) {
        this.playSchedule = playSchedule;
    }

    public void setPreReleaseSchedule(String preReleaseSchedule) {
        this.preReleaseSchedule = preReleaseSchedule;
    }

    /**
     * Writes every key even when a field is unset, turning null into an empty string. For example,
     * with only playSchedule set to "abc", TerminalSchedule holds playSchedule "abc" and empty
     * defaultSchedule and preReleaseSchedule. The result is logged at debug level before it is
     * returned.
     */
    @Override
    public String getRetJson() {
        JSONObject retJsonObject = new JSONObject();
        JSONObject scheduleJson = new JSONObject();
        scheduleJson.put("defaultSchedule", null != defaultSchedule ? defaultSchedule : "");
        scheduleJson.put("playSchedule", null != playSchedule ? playSchedule : "");
        scheduleJson.put("preReleaseSchedule", null != preReleaseSchedule ? preReleaseSchedule : "");
        retJsonObject.put("TerminalSchedule", scheduleJson);
        String retScheduleStr = retJsonObject.toJSONString();
        Logger.d(TAG, "scheduleInfo ret info = " + retScheduleStr);
        return retScheduleStr;
    }
}
