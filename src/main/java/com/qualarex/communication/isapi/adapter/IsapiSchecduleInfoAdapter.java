package com.qualarex.communication.isapi.adapter;

import android.util.Log;

import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdScheduleStatus;
import com.qualarex.communication.isapi.data.IsapiParam;
import com.qualarex.communication.isapi.data.IsapiScheduleInfo;

public class IsapiSchecduleInfoAdapter extends IsapiBeanAdapter {

    private final String TAG = "SchecduleInfoAdapter";

    /**
     * The query takes no input from the ISAPI parameter. Results flow back through
     * transData(CmdData, IsapiParam).
     */
    @Override
    public CmdData transData(IsapiParam src) {
        return new CmdScheduleStatus();
    }

    @Override
    public void transData(CmdData cmdData, IsapiParam isapiParam) {
        // cmdData must be a CmdScheduleStatus and isapiParam an IsapiScheduleInfo, or this throws
        // ClassCastException. The play schedule comes from normalScheNo; the other two come from
        // the ids.
        CmdScheduleStatus scheduleStatus = (CmdScheduleStatus)cmdData;
        IsapiScheduleInfo scheduleInfo = (IsapiScheduleInfo)isapiParam;
        scheduleInfo.setDefaultSchedule(scheduleStatus.getDefaultScheId());
        scheduleInfo.setPlaySchedule(scheduleStatus.getNormalScheNo());
        scheduleInfo.setPreReleaseSchedule(scheduleStatus.getPreScheId());
        Log.i(TAG, "cmdData2Isapi: "+ scheduleStatus.toString());
    }
}
