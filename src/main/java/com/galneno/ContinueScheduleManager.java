/*
 * Resumes a schedule download that did not finish. start() refuses with a toast while
 * ScheduleDownloadManager is busy; otherwise it sets the continuing flag and runs a chain of
 * checks on the first stored ScheduleInfo, and any failed check calls stop() to clear the flag.
 * When that schedule came from the current server, was not cancelled and is not fully downloaded,
 * start() reloads the EhomePostSchedule row saved by EhomeScheduleManger.postSchedule. It then
 * submits that row again as a CmdPostSchedule.
 */
package com.galneno;

import com.database.api.EhomePostScheduleApi;
import com.database.api.ScheduleQueryApi;
import com.database.entity.ScheduleInfo;
import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.galneno.bean.EhomePostSchedule;
import com.galneno.bean.UpdataType;
import com.qualarex.communication.cmddata.CmdPostSchedule;
import com.qualarex.communication.datacontroller.ScheduleDownloadManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContinueScheduleManager {
    private static final Logger LOGGER = Logger.getLogger("ContinueScheduleManager", "TCP");

    /**
     * Lazily created singleton; getInstance locks on the class, so concurrent first calls share
     * one instance.
     */
    private static ContinueScheduleManager INSTANCE;

    public static final int TYPE_NET = 1;
    public static final int TYPE_SD = 2;
    private boolean isContinuing = false;
    /**
     * Holds TYPE_NET or TYPE_SD as set by callers; start() only logs it.
     */
    private int continueType;

    public static ContinueScheduleManager getInstance() {
        synchronized (ContinueScheduleManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new ContinueScheduleManager();
            }
            return INSTANCE;
        }
    }

    private ContinueScheduleManager() {
    }

    public int getContinueType() {
        return continueType;
    }

    public void setContinueType(int continueType) {
        this.continueType = continueType;
    }

    public boolean isContinuing() {
        return isContinuing;
    }

    public void setContinuing(boolean continuing) {
        isContinuing = continuing;
    }

    public void start() {
        LOGGER.d("start,continueType:" + continueType);
        // Read only to name the current download type in the busy log line.
        int downloadType = ScheduleDownLoadClient.getDownloadStatus();
        if (ScheduleDownloadManager.getInstance().isDownloading()) {
            LOGGER.i("IS DOWNLOADING NOW:" + UpdataType.getNameByType(downloadType));
            ToastEvent toastEvent = new ToastEvent(EventType.TOAST_EVENT);
            toastEvent.setMsgId(R.string.isdownling);
            EventBus.getDefault().post(toastEvent);
            return;
        }
        // Set before the checks so callers see the flag while they run; each early return below
        // goes through stop(), so the flag is cleared when an attempt is abandoned.
        setContinuing(true);
        List<ScheduleInfo> scheduleInfos = ScheduleQueryApi.getInstance().queryAll(ScheduleInfo.class);
        if (scheduleInfos == null) {
            LOGGER.i("scheduleInfos is null");
            stop();
            return;
        }
        if (scheduleInfos.size() == 0) {
            LOGGER.i("scheduleInfos.size()==0");
            stop();
            return;
        }
        // Only the first row is considered; further ScheduleInfo rows are ignored.
        ScheduleInfo scheduleInfo = scheduleInfos.get(0);

        if (null == scheduleInfo.getSeverIp()) {
            LOGGER.i("scheduleInfo.ip() is null");
            stop();
            return;
        }
        // A schedule fetched from a different server is not resumed; the comparison is against the
        // device's current IPv4 server address.
        if (!scheduleInfo.getSeverIp().equals(DeviceManager.getServerParam().getIpV4())) {
            LOGGER.i("SeverIp Not Equal,scheduleInfo:" + scheduleInfo.getSeverIp() + ",ServerParam:" + DeviceManager.getServerParam().getIpV4());
            stop();
            return;
        }
        if (scheduleInfo.isCancelPublish()) {
            LOGGER.i("isCancelPublish:" + scheduleInfo.isCancelPublish() + ",no need download!");
            stop();
            return;
        }
        // A completed download falls to the else branch, which only clears the flag.
        if (!scheduleInfo.getIsDownLoadCompleted()) {
            LOGGER.i("Is not DownLoadCompleted");
            List<EhomePostSchedule> ehomePostSchedules = EhomePostScheduleApi.getInstance().queryAll(EhomePostSchedule.class);
            if (ehomePostSchedules == null) {
                LOGGER.i("postSchedules is null");
                stop();
                return;
            }
            if (ehomePostSchedules.size() == 0) {
                LOGGER.i("postSchedules.size()==0");
                stop();
                return;
            }
            EhomePostSchedule schedule = ehomePostSchedules.get(0);
            // Same precedence as EhomeScheduleManger.postSchedule: normal by default,
            // default-schedule when the flag is 1, and effective-schedule whenever the effective
            // time is non-empty, which wins over the flag; e.g. flag 1 with a time set gives
            // effective.
            int scheduleType = UpdataType.UPDATE_TYPE_NORMAL.getValue();
            if (schedule.getIsDefaultSchedual() == 1) {
                scheduleType = UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue();
            }
            if (schedule.getEffectiveTime() != null && !schedule.getEffectiveTime().isEmpty() && schedule.getEffectiveTime().length() != 0) {
                scheduleType = UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue();
            }
            // Each value computed above passes this test, so the stored schedule is resubmitted
            // whenever this point is reached.
            if (scheduleType == UpdataType.UPDATE_TYPE_NORMAL.getValue() || scheduleType == UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue()
                    || scheduleType == UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue() || scheduleType == UpdataType.UPDATE_TYPE_INTELLIGENCE_SCHEDULE.getValue()) {
                CmdPostSchedule cmdPostSchedule = new CmdPostSchedule(1);
                cmdPostSchedule.setDownLoadInfo(schedule);
                ScheduleDownloadManager.getInstance().startDownload(cmdPostSchedule);
            }
        } else {
            LOGGER.i("NO Need Continue Post Schedule!");
            stop();
        }
    }

    /**
     * Only clears the flag; a download already handed to ScheduleDownloadManager is not touched.
     */
    public void stop() {
        setContinuing(false);
    }

    public void pause() {
    }

    public void resume() {
    }
}
