/*
 * Shared base for the command adapters. It translates the command status and operation type
 * between internal CmdData and server SDK ServerData, in both directions, through one two-way code
 * table.
 */
package com.qualarex.communication.ehome.adapter;

import android.util.SparseArray;

import com.melrovo.log.Logger;
import com.dalmedor.protocol.serversdk.ServerData;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.adapter.CmdAdapter;
import com.qualarex.communication.cmddata.CmdData;

public abstract class EhomeBaseAdapter extends CmdAdapter<ServerData> {

    private static final Logger LOGGER = Logger.getLogger("EhomeBaseAdapter",
            "ADAPTER");
    // 错机错误码转换
    private SparseArray<Integer> errCodeMatch = new SparseArray<Integer>() {
        {
            put(ErrCode.OSI_ERROR, -1);
            put(ErrCode.OLD_PWD_ERROR, 1);
            put(ErrCode.NOT_SUPPORT, 2);
            put(ErrCode.PARAM_ERROR, 7);
            put(ErrCode.SCHE_ISDOWNLOADING, 8);
            put(ErrCode.NOT_RETURN, ErrCode.NOT_RETURN);
        }
    };

    @Override
    public void transCommonData(CmdData cmdData, ServerData data) {
        // 错机错误码转换
        int index = errCodeMatch.indexOfKey(cmdData.getCmdStatus());
        // An unmapped internal status leaves the ServerData status unchanged.
        if (index >= 0) {
            int status = errCodeMatch.valueAt(index);
            data.setCmdStatus(status);
        } else {
            LOGGER.d("un match status");
        }
    }

    @Override
    public void transCommonData(ServerData data, CmdData cmdData) {
        int index = errCodeMatch.indexOfValue(data.getCmdStatus());
        // Server command type 1 marks a set, and every other type becomes a get. This is applied
        // before the status lookup, so it holds even when the status is unmatched.
        int cmdType = data.getCmdType();
        int optType = CmdData.OPT_GET;
        if (cmdType == 1) {
            optType = CmdData.OPT_SET;
        }
        cmdData.setOptType(optType);
        if (index >= 0) {
            int status = errCodeMatch.keyAt(index);
            cmdData.setCmdStatus(status);
        } else {
            LOGGER.d("un match status");
        }
    }

}
