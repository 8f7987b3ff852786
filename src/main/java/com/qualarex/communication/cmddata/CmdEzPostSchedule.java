/*
 * Holds a ScheduleRelease, set either as an object or through setScheJson, which parses a JSON
 * string with fastjson and replaces sr.
 */
package com.qualarex.communication.cmddata;

import com.alibaba.fastjson.JSONObject;
import com.hk.dorratro.isapi.data.ScheduleRelease;

public class CmdEzPostSchedule extends CmdData {
    ScheduleRelease sr;

    public ScheduleRelease getSr() {
        return sr;
    }

    public void setSr(ScheduleRelease sr) {
        this.sr = sr;
    }

    public void setScheJson(String scheJson) {
        sr = JSONObject.parseObject(scheJson, ScheduleRelease.class);
    }
}
