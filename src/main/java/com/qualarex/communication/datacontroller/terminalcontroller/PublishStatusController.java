/*
 * Shows or hides the publish progress box. It reads the device's publish info, sets its
 * show-progress flag from the command's operate type, and stores the info back.
 */
package com.qualarex.communication.datacontroller.terminalcontroller;

import com.melrovo.log.Logger;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.PublishInfo;
import com.qualarex.communication.cmddata.CmdTerminalControl;
import com.qualarex.communication.datacontroller.BaseController;

/**
 * 显示或者隐藏发布状态显示框
 */
public class PublishStatusController extends BaseController<CmdTerminalControl>{

    private static final Logger LOGGER = Logger.getLogger("PublishStatusController", "EHOME");

    @Override
    public void handleSetData(CmdTerminalControl data) {
        LOGGER.i(data.getOperateType());
        PublishInfo mPublishInfo = DeviceManager.getPublishInfo();
        // The flag is true only for the exact type "publishStateShow", and every other type hides
        // the box. The change takes effect once it is written back through setPublishInfo.
        mPublishInfo.setShowProgress(data.getOperateType().equals("publishStateShow"));
        DeviceManager.setPublishInfo(mPublishInfo);
    }

    @Override
    public Class<CmdTerminalControl> bean() {
        return CmdTerminalControl.class;
    }

    @Override
    public void handleGetData(CmdTerminalControl data) {

    }
}
