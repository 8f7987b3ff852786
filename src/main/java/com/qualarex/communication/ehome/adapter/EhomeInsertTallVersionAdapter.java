package com.qualarex.communication.ehome.adapter;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.TerminalControlParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdTerminalControl;

public class EhomeInsertTallVersionAdapter extends EhomeBaseAdapter {

    @Override
    public CmdData transData(ServerData serverData) {
        CmdTerminalControl data = new CmdTerminalControl();

        TerminalControlParam param = (TerminalControlParam) serverData;
        data.setConnPort(param.getConnPort());
        data.setOperateType(param.getOperateType());
        // Insert info uses the static conversion of EhomeTerminalControlAdapter. Only the port,
        // operation type and insert info are copied.
        data.setInsertInfo(EhomeTerminalControlAdapter.convertInsertInfo(param.getInsertInfo()));

        return data;
    }

    @Override
    public void transData(CmdData cmdData, ServerData serverData) {

    }



}
