/*
 * Holds three schedule strings and overrides the inherited reply so that it returns those strings
 * as JSON instead of a success or error object.
 */
package com.qualarex.communication.isapi.data;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class IsapiScheduleInfo extends IsapiParam {
    String defaultSchedule;
    String playSchedule;
    String preReleaseSchedule;

    private final String TAG = "IsapiScheduleInfo";

    public String getDefaultSchedule() {
        return defaultSchedule;
    }

    public String getPlaySchedule() {
        return playSchedule;
    }

    public String getPreReleaseSchedule() {
        return preReleaseSchedule;
    }

    public void setDefaultSchedule(String defaultSchedule) {
        this.defaultSchedule = defaultSchedule;
    }

    public void setPlaySchedule(String playSchedule) {
        this.playSchedule = playSchedule;
    }

    public void setPreReleaseSchedule(String preReleaseSchedule) {
        this.preReleaseSchedule = preReleaseSchedule;
    }

    /**
     * The reply ignores errCode and url. With defaultSchedule "a" and the other two null, it
     * yields a TerminalSchedule object holding defaultSchedule "a", playSchedule "" and
     * preReleaseSchedule "". The built string is also written to the debug log before it is
     * returned.
     */
    @Override
    public String getRetJson() {
        JSONObject rootObj = new JSONObject();

        JSONObject terminalScheduleObj = new JSONObject();
        // Null fields become empty strings, so all three keys are always present in the reply.
        terminalScheduleObj.put("defaultSchedule",defaultSchedule==null?"":defaultSchedule);
        terminalScheduleObj.put("playSchedule",playSchedule==null?"":playSchedule);
        terminalScheduleObj.put("preReleaseSchedule",preReleaseSchedule==null?"":preReleaseSchedule);

        rootObj.put("TerminalSchedule",terminalScheduleObj);

        String scheduleInfo = rootObj.toJSONString();
        Log.d(TAG,"scheduleInfo ret info = "+scheduleInfo);
        return scheduleInfo;
    }
}
