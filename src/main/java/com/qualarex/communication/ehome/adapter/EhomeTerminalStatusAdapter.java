/*
 * Handles a terminal-status query. The request yields an empty CmdTerminalStatus. The response
 * copies the command's insert type, local IP, play type, software version and terminal type into
 * the TerminalStatusParam.
 */
package com.qualarex.communication.ehome.adapter;

import android.util.Log;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.TerminalStatusParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdTerminalStatus;

public class EhomeTerminalStatusAdapter extends EhomeBaseAdapter {

    @Override
    public CmdData transData(ServerData serverData) {
        return new CmdTerminalStatus();
    }

    @Override
    public void transData(CmdData cmdData, ServerData serverData) {
       // The cast comes before the type check, so serverData must be a TerminalStatusParam for
       // every command type. Only type 2 receives the status fields.
       TerminalStatusParam terminalStatusParam = (TerminalStatusParam) serverData;
        if (serverData.getCmdType() == 2)
        {
            CmdTerminalStatus cmdTerminalStatus = (CmdTerminalStatus)cmdData;
            terminalStatusParam.setInsertType(cmdTerminalStatus.getInsertType());
            terminalStatusParam.setLocalIp(cmdTerminalStatus.getLocalIp());
            terminalStatusParam.setPlayType(cmdTerminalStatus.getPlayType());
            terminalStatusParam.setSoftVersion(cmdTerminalStatus.getSoftVersion());
            terminalStatusParam.setTerminalType(cmdTerminalStatus.getTerminalType());
            Log.i("test", "transData: "+terminalStatusParam.toString());
        }
    }
}
