/*
 * Fills the server SDK device work status bean from the internal CmdDevWorkStatus for replies. The
 * inbound direction only creates an empty CmdDevWorkStatus and takes nothing from the server data.
 */
package com.qualarex.communication.ehome.adapter;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.DevWorkStatusParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdDevWorkStatus;

public class EhomeDevWorkStatusAdapter extends EhomeBaseAdapter {

    @Override
    public CmdData transData(ServerData serverData) {
        return new CmdDevWorkStatus();
    }

    @Override
    public void transData(CmdData cmdData, ServerData serverData) {
        // The cast runs before the command type test, so serverData must be a DevWorkStatusParam
        // whatever its type.
        DevWorkStatusParam param= (DevWorkStatusParam) serverData;
        // Only command type 2 copies the status. Any other type leaves the bean untouched, and in
        // that case cmdData is never cast.
        if(serverData.getCmdType()==2){
            CmdDevWorkStatus status= (CmdDevWorkStatus) cmdData;
            param.setCpuUsage(status.getCpuUsage());
            param.setDiskTotal(status.getDiskTotal());
            param.setDiskUsed(status.getDiskUsed());
            param.setSoftwareVersion(status.getSoftwareVersion());
            param.setDspwareVersion(status.getDspwareVersion());
            param.setHardwareVersion(status.getHardwareVersion());
            param.setSystemVersion(status.getSystemVersion());
            param.setIdentifyCode(status.getIdentifyCode());
            param.setInstallType(status.getInstallType());
            param.setMemTotal(status.getMemTotal());
            param.setMemUsed(status.getMemUsed());
            param.setRelateScheNo(status.getRelateScheNo());
            param.setScheName(status.getScheName());
            // Resolution width and height are copied as given, with no scaling.
            param.setResWidth(status.getResWidth());
            param.setResHeight(status.getResHeight());
            param.setSwitchEnable(status.getSwitchEnable());
            param.setVolumeEnable(status.getVolumeEnable());
            param.setTemperature(status.getTemperature());
            param.setInstallType(status.getInstallType());
            param.setMacAddress(status.getMacAddress());
        }
    }
}
