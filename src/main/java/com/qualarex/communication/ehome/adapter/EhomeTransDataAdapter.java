/*
 * Adapts a server SDK message by extending EhomeBaseAdapter. Its request conversion yields null
 * instead of a command.
 */
package com.qualarex.communication.ehome.adapter;

import com.dalmedor.protocol.serversdk.ServerData;
import com.qualarex.communication.cmddata.CmdData;

public class EhomeTransDataAdapter extends EhomeBaseAdapter {


    @Override
    public CmdData transData(ServerData serverData) {
        return null;
    }

    @Override
    public void transData(CmdData cmdData, ServerData serverData) {

    }
}
