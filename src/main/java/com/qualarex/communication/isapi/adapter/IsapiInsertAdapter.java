/*
 * Converts an insert-info ISAPI parameter into a CmdEzInsert command; the reverse direction does
 * nothing.
 */
package com.qualarex.communication.isapi.adapter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdEzInsert;
import com.qualarex.communication.isapi.data.IsapiInsertInfo;
import com.qualarex.communication.isapi.data.IsapiParam;

public class IsapiInsertAdapter extends IsapiBeanAdapter{

    private final String TAG = "IsapiInsertAdapter";

    @Override
    public CmdData transData(IsapiParam src) {
        CmdEzInsert cmdEzInsert = new CmdEzInsert();
        IsapiInsertInfo isapiInsertInfo = (IsapiInsertInfo) src;

        // The insert info is copied by serializing it to JSON with fastjson and parsing that into
        // CmdEzInsert.InsertInfo, so fields are matched by their JSON names and those with no
        // counterpart are dropped.
        String jsonString = JSONObject.toJSONString(isapiInsertInfo.getInsertInfo());
        CmdEzInsert.InsertInfo insertInfo = JSONObject.parseObject(jsonString, CmdEzInsert.InsertInfo.class);
        cmdEzInsert.setInsertInfo(insertInfo);
        Log.d(TAG, "toCmdData: "+JSONObject.toJSONString(cmdEzInsert.getInsertInfo()));
        return cmdEzInsert;
    }

    @Override
    public void transData(CmdData cmdData, IsapiParam isapiParam) {

    }
}
