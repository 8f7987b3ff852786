/*
 * Starts a schedule download for a set command through the shared ScheduleDownloadManager
 * singleton and refuses while one is already running. A get command cancels the current download.
 */
package com.qualarex.communication.datacontroller;

import com.lanrivio.activity.R;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdPostSchedule;

import org.greenrobot.eventbus.EventBus;

public class PostScheduleController extends BaseController<CmdPostSchedule> {

    private static final String TAG = "PostScheduleController";
    private CmdPostSchedule mCmdPostSchedule;

    @Override
    public void handleSetData(CmdPostSchedule cmdData) {
        //收到下发命令
        mCmdPostSchedule = cmdData;
        // Only one download runs at a time. While the manager is busy, this command fails with
        // SCHE_ISDOWNLOADING and a toast is shown instead of a new download starting.
        if (ScheduleDownloadManager.getInstance().isDownloading()) {
            ToastEvent toastEvent = new ToastEvent(EventType.TOAST_EVENT);
            toastEvent.setMsgId(R.string.isdownling);
            EventBus.getDefault().post(toastEvent);
            cmdData.setCmdStatus(ErrCode.SCHE_ISDOWNLOADING);
            return;
        }
        ScheduleDownloadManager.getInstance().startDownload(cmdData);
    }

    @Override
    public void handleGetData(CmdPostSchedule cmdData) {
        // A get request cancels whatever download is in progress rather than reading any data.
        ScheduleDownloadManager.getInstance().cancelDownload();
    }

    @Override
    public Class<CmdPostSchedule> bean() {
        return CmdPostSchedule.class;
    }
}
