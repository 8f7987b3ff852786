/*
 * Starts or cancels a third-party capture from an external-data command. It passes the picture id,
 * as a string, to a capture manager owned by this controller.
 */
package com.qualarex.communication.datacontroller.thirdController;

import com.melrovo.log.Logger;
import com.galneno.capture.CaptureManager;
import com.qualarex.communication.cmddata.CmdExternalData;
import com.qualarex.communication.cmddata.QueueInfoType;
import com.qualarex.communication.datacontroller.BaseController;

/***
 * 三方开启或取消抓拍
 */
public class CaptureController extends BaseController<CmdExternalData> {

    private static final Logger LOGGER = Logger.getLogger("CaptureController", "EHOME");
    private CaptureManager mCaptureManager = new CaptureManager();

    @Override
    public void handleSetData(CmdExternalData data) {
        LOGGER.i(data.getType() + "");
        // The numeric type is compared with the ordinals of QueueInfoType constants, so reordering
        // that enum changes which command does what. A type that matches neither start nor cancel
        // is only logged.
        if (QueueInfoType.COMMAND_CAPTURE_PIC_START.ordinal() == data.getType()) {
            mCaptureManager.start(data.getPicId() + "");
        } else if (QueueInfoType.COMMAND_CAPTURE_PIC_CANCEL.ordinal() == data.getType()) {
            mCaptureManager.stop(data.getPicId() + "");
        }
    }

    @Override
    public Class<CmdExternalData> bean() {
        return CmdExternalData.class;
    }

    @Override
    public void handleGetData(CmdExternalData data) {

    }
}
