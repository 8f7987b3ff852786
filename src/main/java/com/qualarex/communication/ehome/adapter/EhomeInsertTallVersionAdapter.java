/*
 * Builds a CmdTerminalControl with connection port, operation type and insert info from either
 * server bean that can carry command 81; replies write nothing back.
 */
package com.qualarex.communication.ehome.adapter;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.InsertTallVersionParam;
import com.dalmedor.protocol.serversdk.bean.TerminalControlParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdTerminalControl;

public class EhomeInsertTallVersionAdapter extends EhomeBaseAdapter {

    @Override
    public CmdData transData(ServerData serverData) {
        CmdTerminalControl data = new CmdTerminalControl();
        // A 5.0 link sends command 81 as InsertTallVersionParam, a 4.0 link as TerminalControlParam.
        if (serverData instanceof InsertTallVersionParam) {
            InsertTallVersionParam tall = (InsertTallVersionParam) serverData;
            data.setConnPort(tall.getConnPort());
            data.setOperateType(tall.getOperateType());
            // Insert info conversion is handed to the shared static helper of
            // EhomeTerminalControlAdapter, so both bean types produce the same structure.
            data.setInsertInfo(EhomeTerminalControlAdapter.convertInsertInfo(tall.getInsertInfo()));
            return data;
        }

        // Any object that is not an InsertTallVersionParam is cast to TerminalControlParam; any
        // other type throws ClassCastException.
        TerminalControlParam param = (TerminalControlParam) serverData;
        data.setConnPort(param.getConnPort());
        data.setOperateType(param.getOperateType());
        data.setInsertInfo(EhomeTerminalControlAdapter.convertInsertInfo(param.getInsertInfo()));

        return data;
    }

    @Override
    public void transData(CmdData cmdData, ServerData serverData) {

    }



}
