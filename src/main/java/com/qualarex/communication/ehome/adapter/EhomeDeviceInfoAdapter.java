/*
 * Reads the device name from a server device info bean into CmdDeviceInfo; replies add nothing to
 * the server data.
 */
package com.qualarex.communication.ehome.adapter;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.DeviceInfoParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdDeviceInfo;

public class EhomeDeviceInfoAdapter extends EhomeBaseAdapter {

    @Override
    public CmdData transData(ServerData serverData) {
        DeviceInfoParam param=(DeviceInfoParam)serverData;
        CmdDeviceInfo data=new CmdDeviceInfo();
        // Only command type 1 carries the name; for other types an empty CmdDeviceInfo is
        // returned.
        if(serverData.getCmdType()==1){
            data.setDevName(param.getDevName());
        }
        return data;
    }

    @Override
    public void transData(CmdData cmdData, ServerData serverData) {

    }
}
