/*
 * Takes a pop-picture command and asks the shot-picture manager for a shot, using the command's
 * server address and id. While a schedule download is not idle it refuses instead: it posts a
 * toast event on the default EventBus and sets OSI_ERROR on the command.
 */
package com.qualarex.communication.datacontroller.thirdController;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.galneno.ScheduleDownLoadClient;
import com.galneno.bean.UpdataType;
import com.galneno.shotpic.ShotPicManger;
import com.galneno.shotpic.bean.ShotPicInfo;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdPopPic;
import com.qualarex.communication.datacontroller.BaseController;

import org.greenrobot.eventbus.EventBus;

public class PopPicController extends BaseController<CmdPopPic> {

    private static final Logger LOGGER = Logger.getLogger("PopPicController", "EHOME");
    private ShotPicManger mShotPicManger = new ShotPicManger();

    @Override
    public void handleSetData(CmdPopPic data) {
        int status = ScheduleDownLoadClient.getDownloadStatus();
        // Any status other than UPDATE_IDLE counts as busy. The toast uses the isdownling string
        // resource, and returning early means shotPic is never called.
        if (status != UpdataType.UPDATE_IDLE.getValue()) {
            LOGGER.i("IS DOWNLOADING NOW:" + UpdataType.getNameByType(status));
            ToastEvent mToastEvent = new ToastEvent(EventType.TOAST_EVENT);
            mToastEvent.setMsgId(R.string.isdownling);
            EventBus.getDefault().post(mToastEvent);
            //返回错误状态值
            data.setCmdStatus(ErrCode.OSI_ERROR);
            return;
        }
        // Only the server IP, the port and the pop-picture id are copied into the request passed
        // to the manager.
        ShotPicInfo mShotPicInfo = new ShotPicInfo();
        mShotPicInfo.setServerIP(data.getServerIP());
        mShotPicInfo.setServerPort(data.getServerPort());
        mShotPicInfo.setShotId(data.getPopPicId());
        mShotPicManger.shotPic(mShotPicInfo);
    }

    @Override
    public Class<CmdPopPic> bean() {
        return CmdPopPic.class;
    }

    @Override
    public void handleGetData(CmdPopPic data) {

    }

}
