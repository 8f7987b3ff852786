/*
 * Post requests start an ISUP alarm client. IsupAlarmParam is built from the device serial, used
 * for the subserial, id and serial. It also takes the server parameters' device name and key, a
 * fixed state of 1, a device type, and the alarm server address and port from the command.
 * EhomeClient is asked to create the client only when checkParam accepts the parameters. Outcomes
 * are only logged and the command status is never changed. Get, set and delete do nothing.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.lanrivio.device.entity.ServerParam;
import com.lanrivio.activity.DeviceInfo;
import com.lanrivio.device.DeviceManager;
import com.dalmedor.protocol.ehome.EhomeClient;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdEventAlarmReport;
import com.qualarex.devicesdk.SDKApi;
import com.hikvision.isup5.bean.IsupAlarmParam;

public class EventAlarmReportController extends BaseTransController<CmdEventAlarmReport> {
    private static final Logger LOGGER = Logger.getLogger("EventAlarmReportController", "EHOME");
    private static final int DEVICE_STATE = 1;

    @Override
    public void handleGetData(CmdData cmdData) {

    }

    @Override
    public void handleSetData(CmdData cmdData) {

    }

    @Override
    public void handlePostData(CmdEventAlarmReport cmdEventAlarmReport) {
        LOGGER.d("handlePostData:" + cmdEventAlarmReport.toString());
        ServerParam serverParam = DeviceManager.getServerParam();
        IsupAlarmParam isupAlarmParam = new IsupAlarmParam();
        // Device type is 2 when DeviceInfo reports type T, otherwise 1.
        int type = DeviceInfo.getInstance().isTypeT() ? 2 : 1;
        isupAlarmParam
                .setDeviceSubSerial(SDKApi.getApi().getSerialNumber())
                .setDeviceId(SDKApi.getApi().getSerialNumber())
                .setDeviceName(serverParam.getDeviceName())
                .setDeviceSerial(SDKApi.getApi().getSerialNumber())
                .setDeviceState(DEVICE_STATE)
                .setDeviceType(type)
                .setIsupKey(serverParam.getIsupKey())
                .setServerIp(cmdEventAlarmReport.getAlarmIpAddress())
                .setServerPort(cmdEventAlarmReport.getAlarmPortNo());
        boolean paramIsRight = isupAlarmParam.checkParam();
        if(paramIsRight){
            int result = EhomeClient.getInstance().createAlarmClient(isupAlarmParam);
            // Only -1 counts as failure; any other result is logged as success.
            if(-1 == result){
                LOGGER.e("create alarm client failed!");
            }else{
                LOGGER.e("create alarm client success!");
            }
        }else{
            LOGGER.e("create alarm client failed! reason is isupAlarmParam incorert.");
        }
    }

    @Override
    public void handleDeleteData(CmdEventAlarmReport cmdEventAlarmReport) {

    }

    @Override
    public Class<CmdEventAlarmReport> bean() {
        return CmdEventAlarmReport.class;
    }
}
