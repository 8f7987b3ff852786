/*
 * Handles set requests for an alarm camera. The command's address, port and credentials are copied
 * into a NormalIPC, which is passed with the command's deploy flag to AlarmDeployManager. The
 * outcome becomes the command status. Get, post and delete do nothing. Get and set take CmdData
 * and cast it, because the base transport controller extends its parent without a type argument.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.lanrivio.face.AlarmDeployManager;
import com.lanrivio.entity.sdkxml.material.IpAddress;
import com.lanrivio.entity.sdkxml.material.NormalIPC;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdAlarmIpc;
import com.qualarex.communication.cmddata.CmdData;

public class AlarmIpcController extends BaseTransController<CmdAlarmIpc> {
    private static final Logger LOGGER = Logger.getLogger("AlarmIpcController", "PAP");
    @Override
    public void handleGetData(CmdData cmdData) {

    }

    @Override
    public void handleSetData(CmdData cmdData) {
        CmdAlarmIpc cmdAlarmIpc = (CmdAlarmIpc) cmdData;
        // A command arriving with a nonzero status is treated as bad input: it is logged and
        // returned untouched, so its status stays as received and nothing is deployed.
        if(cmdAlarmIpc.getCmdStatus() != 0){
            LOGGER.e("cmdAlarmIpc data is error");
            return;
        }
        boolean deployNet = cmdAlarmIpc.isDeploy();
        NormalIPC normalIPC = new NormalIPC();
        normalIPC.setIpAddress(new IpAddress().setIpAddress(cmdAlarmIpc.getDeviceIp()));
        normalIPC.setPortNo(cmdAlarmIpc.getDevicePort());
        normalIPC.setUserName(cmdAlarmIpc.getUserName());
        normalIPC.setPassWord(cmdAlarmIpc.getPassWord());
        int result = AlarmDeployManager.getInstance().deployIpc(normalIPC, deployNet);
        // Only a result of zero counts as success; any other value maps to OSI_ERROR.
        if(result == 0){
            cmdData.setCmdStatus(ErrCode.OSI_OK);
        }else{
            cmdData.setCmdStatus(ErrCode.OSI_ERROR);
        }
    }

    @Override
    public void handlePostData(CmdAlarmIpc cmdData) {

    }

    @Override
    public void handleDeleteData(CmdAlarmIpc cmdData) {

    }

    @Override
    public Class<CmdAlarmIpc> bean() {
        return CmdAlarmIpc.class;
    }
}
