/*
 * Converts a terminal-configuration message into a CmdTerminalConfig holding the config type and
 * the default-schedule enable flag and name.
 */
package com.qualarex.communication.ehome.adapter;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.TerminalConfigParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdTerminalConfig;

public class EhomeTerminalConfigAdapter extends EhomeBaseAdapter {


    @Override
    public CmdData transData(ServerData serverData) {
        CmdTerminalConfig cmdTerminalConfig  = new CmdTerminalConfig();
        // Only type 1 casts to TerminalConfigParam and copies the three fields; other types return
        // an unfilled command.
        if(serverData.getCmdType() == 1){
            TerminalConfigParam terminalConfigParam = (TerminalConfigParam)serverData;
            cmdTerminalConfig.setConfigType(terminalConfigParam.getConfigType());
            cmdTerminalConfig.setDefaultScheduleEnable(terminalConfigParam.isDefaultScheduleEnable());
            cmdTerminalConfig.setDefaultScheduleName(terminalConfigParam.getDefaultScheduleName());
        }
        return cmdTerminalConfig;
    }

    @Override
    public void transData(CmdData cmdData, ServerData serverData) {

    }

}
