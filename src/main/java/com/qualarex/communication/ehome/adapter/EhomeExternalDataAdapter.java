/*
 * Turns a server external data bean into CmdExternalData. It copies the queue id, picture id and
 * type, and parses the bean's JSON string into an EhomeQueueData with Gson; replies write nothing
 * back.
 */
package com.qualarex.communication.ehome.adapter;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.ExternalDataParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdExternalData;
import com.qualarex.communication.cmddata.EhomeQueueData;
import com.google.gson.Gson;

public class EhomeExternalDataAdapter extends EhomeBaseAdapter {

    @Override
    public CmdData transData(ServerData serverData) {
        CmdExternalData data = new CmdExternalData();
        ExternalDataParam param=(ExternalDataParam)serverData;
        data.setQueueId(param.getQueueId());
        data.setPicId(param.getPicId());
        data.setType(param.getType());
        // Malformed JSON makes Gson throw a JsonSyntaxException out of transData.
        data.setmEhomeQueueData(new Gson().fromJson(param.getJsonStr(),EhomeQueueData.class));
        return data;
    }

    @Override
    public void transData(CmdData cmdData, ServerData serverData) {

    }
}
