/*
 * Cancels a shot-picture request identified by the command's picture id.
 */
package com.qualarex.communication.datacontroller.thirdController;

import com.galneno.shotpic.ShotPicManger;
import com.qualarex.communication.cmddata.CmdExternalData;
import com.qualarex.communication.datacontroller.BaseController;

public class ShotController extends BaseController<CmdExternalData> {

    public static final String TAG = "ShotController";
    private ShotPicManger mShotPicManger = new ShotPicManger();

    @Override
    public void handleSetData(CmdExternalData data) {
        // The id is turned into a string by appending an empty string, the same conversion
        // CaptureController uses.
        mShotPicManger.cancelShotPic(data.getPicId() + "");
    }

    @Override
    public Class<CmdExternalData> bean() {
        return CmdExternalData.class;
    }

    @Override
    public void handleGetData(CmdExternalData data) {

    }
}
