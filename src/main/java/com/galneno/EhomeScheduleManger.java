/*
 * Adapts the DataDownload interface to schedule publishing through the shared
 * ScheduleDownLoadClient. startDownload accepts only an EhomePostSchedule and passes it to
 * postSchedule. postSchedule fills a NetUpdateParam, stops any running transceiver, stores the
 * schedule as the only EhomePostSchedule row and connects to the server. Results come back through
 * the inner listener, which turns them into a DownloadResult for the inherited iDownLoadListener,
 * along with the effective time kept in mPreTime. cancel and stop post DMBEvent.CANCEL_PUBLISH
 * rather than acting on the client, and retryDownLoad reloads the stored row to publish it again
 * when the last schedule is incomplete.
 */
package com.galneno;

import com.database.api.EhomePostScheduleApi;
import com.database.api.ScheduleQueryApi;
import com.database.entity.ScheduleInfo;
import com.melrovo.log.Logger;
import com.lanrivio.device.entity.ServerParam;
import com.lanrivio.activity.R;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.galneno.bean.EhomePostSchedule;
import com.galneno.bean.NetUpdateParam;
import com.galneno.bean.UpdataType;
import com.galneno.download.DataDownload;
import com.galneno.download.DownloadResult;
import com.qualarex.devicesdk.SdkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EhomeScheduleManger extends DataDownload {
    private static final Logger LOGGER = Logger.getLogger("EhomeScheduleManger", "TCP");

    /**
     * Update type of the current schedule; postSchedule resets it to normal before deciding,
     * retryDownLoad does not.
     */
    private int scheduleType = UpdataType.UPDATE_TYPE_NORMAL.getValue();
    private ScheduleDownLoadListener mDownloadListener;
    private NetUpdateParam mNetUpdateParam;
    private ScheduleDownLoadClient mScheduleDownLoadClient;
    /**
     * Effective time of the last posted schedule that had one; it is copied into every
     * DownloadResult and stays null until such a schedule is posted.
     */
    private String mPreTime = null;
    /**
     * Decremented on each retryDownLoad call; the method does not test it.
     */
    private int retryTime = 5;

    public EhomeScheduleManger() {
        this.mNetUpdateParam = new NetUpdateParam();
    }

    public void postSchedule(EhomePostSchedule schedule) {
        LOGGER.i("postSchedule");
        // With distributed deployment the server address comes from the schedule itself; otherwise
        // it comes from the device's configured IPv4 server. The port always comes from the
        // schedule.
        if (SdkUtils.getInstance().isSupportDistributeDeploy()) {
            mNetUpdateParam.setServerIp(schedule.getServerIP());
        } else {
            ServerParam serverParam = DeviceManager.getServerParam();
            mNetUpdateParam.setServerIp(serverParam.getIpV4());
        }
        mNetUpdateParam.setServePort(schedule.getServerPort());
        mNetUpdateParam.setUpdateId(schedule.getScheduleID());
        // Type precedence: normal, then default-schedule if the flag is 1, then effective-schedule
        // whenever the effective time is non-empty; e.g. a default schedule with a time becomes
        // effective.
        setScheduleUpdateType(UpdataType.UPDATE_TYPE_NORMAL.getValue());
        if (schedule.getIsDefaultSchedual() == 1) {
            setScheduleUpdateType(UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue());
        }
        if (schedule.getEffectiveTime() != null && !schedule.getEffectiveTime().isEmpty() && schedule.getEffectiveTime().length() != 0) {
            mPreTime = schedule.getEffectiveTime();
            setScheduleUpdateType(UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue());
        }
        LOGGER.i("scheduleType:"+getScheduleUpdateType()+"ServerIp:"+mNetUpdateParam.getServerIp()+"ServePort:"+mNetUpdateParam.getServePort());
        mNetUpdateParam.setUpdateType(getScheduleUpdateType());
        mNetUpdateParam.setTimingId(schedule.getTimingSchedualID());
        mNetUpdateParam.setUpdateSeq(schedule.getScheduleSeq());
        // The client is a shared singleton, so its parameters and listener are replaced for every
        // posted schedule, and the previous transceiver is stopped before reconnecting.
        mScheduleDownLoadClient = ScheduleDownLoadClient.getInstance();
        mScheduleDownLoadClient.initParam(mNetUpdateParam);
        mDownloadListener = new ScheduleDownLoadListener();
        mScheduleDownLoadClient.setLisenter(mDownloadListener);
        if (mScheduleDownLoadClient.getTransceiver() != null) {
            mScheduleDownLoadClient.getTransceiver().stop();
        }

        // The table is cleared first so it holds only this schedule; ContinueScheduleManager and
        // retryDownLoad read its first row to resume. Failures are only logged and the connect
        // still happens.
        if (!EhomePostScheduleApi.getInstance().deleteAll(EhomePostSchedule.class)) {
            LOGGER.i("delete database EhomePostSchedule fail");
        }
        if (!EhomePostScheduleApi.getInstance().insertObject(schedule)) {
            LOGGER.i("insert EhomePostSchedule fail");
        }

        mScheduleDownLoadClient.connect(mNetUpdateParam.getServerIp(), schedule.getServerPort());
    }

    public void cancelPostSchedule() {
        LOGGER.i("cancelSchedule");
        // Cancellation is broadcast on EventBus; the client is not stopped here.
        EventBus.getDefault().post(DMBEvent.CANCEL_PUBLISH);
    }

    private void shoeCancelToast(){
        ToastEvent toastEvent = new ToastEvent(EventType.TOAST_EVENT);
        toastEvent.setMsgId(R.string.cancelPublish);
        EventBus.getDefault().post(toastEvent);
    }

    /**
     * Bridges the client's DownLoadListener callbacks to the inherited result listener; progress
     * callbacks are ignored.
     */
    private class ScheduleDownLoadListener implements DownLoadListener {

        @Override
        public void onSuccess(String path, int scheduleTpye) {
            LOGGER.i("onSuccess");
            notifyEnd(path, scheduleTpye);
        }

        @Override
        public void onError(int error) {
            // Codes 104, 105, 108 and every other code are handled the same way: a failed result
            // with an empty save path and the current preview time.
            switch (error) {
                case 104:
                    if (iDownLoadListener != null) {
                        DownloadResult result = new DownloadResult();
                        result.setSuccess(false);
                        result.setSavePath("");
                        result.setPreviewTime(mPreTime);
                        iDownLoadListener.onResult(result);
                    } else {
                        LOGGER.w("iDownLoadListener is null!");
                    }
                    break;
                case 105:
                    if (iDownLoadListener != null) {
                        DownloadResult result = new DownloadResult();
                        result.setSuccess(false);
                        result.setSavePath("");
                        result.setPreviewTime(mPreTime);
                        iDownLoadListener.onResult(result);
                    } else {
                        LOGGER.w("iDownLoadListener is null!");
                    }
                    break;
                case 108:
                    if (iDownLoadListener != null) {
                        DownloadResult result = new DownloadResult();
                        result.setSuccess(false);
                        result.setSavePath("");
                        result.setPreviewTime(mPreTime);
                        iDownLoadListener.onResult(result);
                    } else {
                        LOGGER.w("iDownLoadListener is null!");
                    }
                    break;
                default:
                    if (iDownLoadListener != null) {
                        DownloadResult result = new DownloadResult();
                        result.setSuccess(false);
                        result.setSavePath("");
                        result.setPreviewTime(mPreTime);
                        iDownLoadListener.onResult(result);
                    } else {
                        LOGGER.w("iDownLoadListener is null!");
                    }
                    break;
            }
        }

        @Override
        public void onProgress(long total, long current) {
        }
    }

    @Override
    public String startDownload(Object downLoadInfo, int downloadType) {
        // Anything other than an EhomePostSchedule is rejected; both branches return null, so the
        // return value never carries a path.
        if (!(downLoadInfo instanceof EhomePostSchedule)) {
            LOGGER.e("download Info not match");
            return null;
        } else {
            postSchedule((EhomePostSchedule) downLoadInfo);
            return null;
        }
    }

    @Override
    public boolean cancel(String path, boolean unzipping) {
        LOGGER.i("cancel");
        // isCancel is inherited; it is set and then returned, so cancel always reports true, and
        // it differs from stop only by showing the cancel toast.
        isCancel = true;
        cancelPostSchedule();
        shoeCancelToast();
        return isCancel;
    }

    /**
     * Same as cancel except that no toast is shown.
     */
    @Override
    public boolean stop(String path, boolean unzipping) {
        LOGGER.i("stop");
        isCancel = true;
        cancelPostSchedule();
        return isCancel;
    }

    @Override
    public boolean isCancel() {
        return super.isCancel();
    }

    @Override
    public Object onNext() {
        return null;
    }

    /**
     * Reports success with the path and type passed by the client plus the stored preview time.
     */
    private void notifyEnd(String savePath, int scheduleTpye) {
        if (iDownLoadListener != null) {
            DownloadResult result = new DownloadResult();
            result.setSuccess(true);
            result.setSavePath(savePath);
            result.setUpdateType(scheduleTpye);
            result.setPreviewTime(mPreTime);
            iDownLoadListener.onResult(result);
        } else {
            LOGGER.w("iDownLoadListener is null!");
        }
    }

    private void retryDownLoad() {
        LOGGER.i("retryDownLoad :" + retryTime);
        retryTime--;
        // Like ContinueScheduleManager.start, this uses only the first ScheduleInfo and the first
        // stored EhomePostSchedule, and it does nothing when either table is empty or the download
        // is complete.
        List<ScheduleInfo> scheduleInfos = ScheduleQueryApi.getInstance().queryAll(ScheduleInfo.class);
        if (scheduleInfos == null) {
            LOGGER.i("scheduleInfos is null");
            return;
        }
        if (scheduleInfos.size() == 0) {
            LOGGER.i("scheduleInfos.size()==0");
            return;
        }
        ScheduleInfo scheduleInfo = scheduleInfos.get(0);
        if (!scheduleInfo.getIsDownLoadCompleted()) {
            LOGGER.i("Is not DownLoadCompleted");
            List<EhomePostSchedule> ehomePostSchedules = EhomePostScheduleApi.getInstance().queryAll(EhomePostSchedule.class);
            if (ehomePostSchedules == null) {
                LOGGER.i("postSchedules is null");
                return;
            }
            if (ehomePostSchedules.size() == 0) {
                LOGGER.i("postSchedules.size()==0");
                return;
            }
            EhomePostSchedule schedule = ehomePostSchedules.get(0);
            // These lines only raise the type. If neither applies, the value left by the last
            // postSchedule decides the test below, and postSchedule then recomputes the type from
            // the row.
            if (schedule.getIsDefaultSchedual() == 1) {
                setScheduleUpdateType(UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue());
            }
            if (schedule.getEffectiveTime() != null && !schedule.getEffectiveTime().isEmpty() && schedule.getEffectiveTime().length() != 0) {
                setScheduleUpdateType(UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue());
            }
            if (getScheduleUpdateType() == UpdataType.UPDATE_TYPE_NORMAL.getValue() || getScheduleUpdateType() == UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue()
                    || getScheduleUpdateType() == UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue()) {
                postSchedule(ehomePostSchedules.get(0));
            }
        }
    }

    public int getScheduleUpdateType() {
        return scheduleType;
    }

    public void setScheduleUpdateType(int scheduleType) {
        this.scheduleType = scheduleType;
    }
}
