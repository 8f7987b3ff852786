/*
 * Wraps a posted schedule release into a CmdEzPostSchedule as a JSON string; converting back does
 * nothing.
 */
package com.qualarex.communication.isapi.adapter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdEzPostSchedule;
import com.qualarex.communication.isapi.data.IsapiParam;
import com.qualarex.communication.isapi.data.IsapiPostScheduleParam;
import com.hk.dorratro.isapi.data.ScheduleRelease;

public class IsapiPostScheduelAdapter extends IsapiBeanAdapter {

    private final String TAG = "PostScheduel";

    @Override
    public CmdData transData(IsapiParam src) {
        IsapiPostScheduleParam isapi = (IsapiPostScheduleParam)src;
        ScheduleRelease scheduleRelease = isapi.getScheduleRelease();
        // toString is called before anything else, so a parameter without a schedule release
        // throws NullPointerException here.
        Log.d(TAG, "toCmdData: "+ scheduleRelease.toString());
        CmdEzPostSchedule cmdPostSchedule = new CmdEzPostSchedule();
        // The whole release travels as fastjson output rather than as an object.
        cmdPostSchedule.setScheJson(JSONObject.toJSONString(scheduleRelease));
        return cmdPostSchedule;
    }

    @Override
    public void transData(CmdData cmdData, IsapiParam isapiParam) {

    }
}
