/*
 * Handles insert commands for the player. insert() keeps the command's insert info, fills a reused
 * NetUpdateParam with update type, id, sequence, server address and port, then posts a publish
 * event, reports terminal status 2 and connects the shared download client. When the download
 * succeeds, the inner listener calls insertProgram(), which posts a start event, reports status 3,
 * looks up storage by update type and writes an insert entry into the schedule before playing it.
 * insert() must therefore run before any download callback, since insertProgram() reads the info
 * it stored. stopInsert() and cancelInsert() end or cancel an insert on their own.
 */
package com.galneno.insert;

import com.database.api.StorageInfoApi;
import com.database.entity.StorageInfo;
import com.melrovo.log.Logger;
import com.lanrivio.device.entity.ServerParam;
import com.lanrivio.activity.R;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.entity.PlayInfo;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.util.TimeUtil2;
import com.galneno.DownLoadListener;
import com.galneno.ScheduleDownLoadClient;
import com.galneno.bean.NetUpdateParam;
import com.galneno.bean.UpdataType;
import com.qualarex.communication.cmddata.CmdTerminalControl;
import com.qualarex.communication.ehome.bean.EhomeInsertInfo;
import com.qualarex.communication.ehome.bean.InsertTextInfo;
import com.qualarex.communication.ehome.terminal.TerminalManger;
import com.qualarex.devicesdk.SdkUtils;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class InsertManger {
    private static final Logger LOGGER = Logger.getLogger("InsertManger", "PROGRAM");
    /**
     * Reused across inserts, so a field not set by the current call keeps the value from the
     * previous one.
     */
    private NetUpdateParam mNetUpdateParam = new NetUpdateParam();
    private EhomeInsertParamInfo mInsertParamInfo;
    /**
     * Set by insert() and read later by insertProgram(), so it always reflects the most recent
     * insert command.
     */
    private EhomeInsertInfo mInsertMaterialInfo;

    private ScheduleDownLoadClient mScheduleDownLoadClient;
    private InsertDownLoadListener mDownLoadListener = new InsertDownLoadListener();

    public void insert(CmdTerminalControl ehomeData) {
        mInsertMaterialInfo = ehomeData.getInsertInfo();
        LOGGER.i(mInsertMaterialInfo.toString());
        // A type other than 1 or 2 matches neither branch, leaving update type, id and sequence as
        // the previous insert set them.
        int insertType = Integer.valueOf(mInsertMaterialInfo.getInsertType());
        String serverip;
        if (insertType == EhomeInsertParamInfo.EHOME_INSERT_TYPE_MATERIAL) {
            mNetUpdateParam.setUpdateType(UpdataType.UPDATE_TYPE_INSERT_MATERIAL.getValue());
            // The text id is parsed as a decimal string; a non-numeric id throws
            // NumberFormatException before any event is posted or connection made.
            mNetUpdateParam.setUpdateId(Integer.parseInt(mInsertMaterialInfo.getInsertMaterial().getmTextId()));
            mNetUpdateParam.setUpdateSeq(mInsertMaterialInfo.getInsertMaterial().getTextSeq());
        } else if (insertType == EhomeInsertParamInfo.EHOME_INSERT_TYPE_PROGRAM) {
            mNetUpdateParam.setUpdateType(UpdataType.UPDATE_TYPE_INSERT_PROGRAM.getValue());
            mNetUpdateParam.setUpdateId(Integer.parseInt(mInsertMaterialInfo.getInsertProgram().getmTextId()));
            mNetUpdateParam.setUpdateSeq(mInsertMaterialInfo.getInsertProgram().getTextSeq());
        }

        // The client is a shared singleton, so initParam and setLisenter replace what any earlier
        // caller set, and success or error callbacks come back to this object's listener.
        mScheduleDownLoadClient = ScheduleDownLoadClient.getInstance();
        mScheduleDownLoadClient.initParam(mNetUpdateParam);
        mScheduleDownLoadClient.setLisenter(mDownLoadListener);
        // In distributed deployment the IP already held in the reused parameter object is kept;
        // otherwise the device's stored IPv4 server address is used.
        if (SdkUtils.getInstance().isSupportDistributeDeploy()) {
            serverip = mNetUpdateParam.getServerIp();
            mNetUpdateParam.setServerIp(serverip);
        } else {
            ServerParam serverParam = DeviceManager.getServerParam();
            serverip = serverParam.getIpV4();
            mNetUpdateParam.setServerIp(serverip);
        }
        // A port of 0 means the command gave none, and 8001 is used instead.
        if (ehomeData.getConnPort() != 0) {
            mNetUpdateParam.setServePort(ehomeData.getConnPort());
        } else {
            mNetUpdateParam.setServePort(8001);
        }
        LOGGER.i(mNetUpdateParam.toString());
        // The publish event and status report go out before connect, so they are sent even if the
        // download later fails.
        DMBEvent publishEvent = DMBEvent.create(EventType.PUBLISH_INSERT).setObj(ehomeData.getSourceData());
        EventBus.getDefault().post(publishEvent);
        //上报终端状态
        TerminalManger.reportTermStatusToServer(ProgramApi.getPlayState(), 2);
        // Connects using the address and port just chosen above; the result arrives through the
        // listener.
        mScheduleDownLoadClient.connect(mNetUpdateParam.getServerIp(), mNetUpdateParam.getServePort());
    }

    /**
     * 停止插播
     */
    public void stopInsert() {
        // Ends the current program, sets program type 100 on the fetched schedule's insert entry
        // and passes the schedule back to DeviceManager.
        LOGGER.i("stopInsert");
        ProgramApi.finishProgram();
        ScheduleParam sp = DeviceManager.getScheduleParam();
        sp.getInsertProgram().setProgramType(100);
        DeviceManager.setScheduleParam(sp);
    }

    /**
     * 取消插播
     */
    public void cancelInsert(CmdTerminalControl data) {
        // Posts a cancel event carrying the command's raw data, shows a toast and reports status;
        // the schedule is not changed here.
        LOGGER.i("cancelInsert");
        //顺便给播控发个通知
        DMBEvent cancelEvent = DMBEvent.create(EventType.CANCEL_INSERT).setObj(data.getSourceData());
        EventBus.getDefault().post(cancelEvent);
        ToastEvent toastEvent = new ToastEvent(EventType.TOAST_EVENT);
        toastEvent.setMsgId(R.string.cancelInsert);
        EventBus.getDefault().post(toastEvent);
        TerminalManger.reportTermStatusToServer();
    }

    /**
     * savaPath is only logged; the folder comes from the storage record whose id equals the update
     * type.
     */
    private void insertProgram(String savaPath, final int type) {
        LOGGER.i("onSuccess: " + savaPath + " type:" + type);
        DMBEvent startEvent = DMBEvent.create(EventType.START_INSERT).setObj(null);
        EventBus.getDefault().post(startEvent);
        //上报终端状态
        TerminalManger.reportTermStatusToServer(ProgramApi.getPlayState(), 3);
        // Stays true unless neither a positive play duration nor a parseable end time is given;
        // when false, the insert entry is not stored again and nothing plays.
        boolean cancelDownload = true;
        ScheduleParam sp = DeviceManager.getScheduleParam();
        StorageInfo storageInfo = StorageInfoApi.getInstance().queryById(type, StorageInfo.class);
        // Returning here leaves the start event and status 3 report already sent.
        if (storageInfo == null) {
            LOGGER.d("storageInfo is null");
            return;
        }
        sp.setStoreType(storageInfo.getStorageType());
        // Store type is written before the branch, so it is kept even when the insert is abandoned
        // below.
        DeviceManager.setScheduleParam(sp);
        if (type == UpdataType.UPDATE_TYPE_INSERT_PROGRAM.getValue()) {
            sp.getInsertProgram().setFolderName(storageInfo.getFolderName());
            sp.getInsertProgram().setBeginTime(System.currentTimeMillis());
            sp.getInsertProgram().setProgramType(2);
            InsertTextInfo insertProgram = mInsertMaterialInfo.getInsertProgram();
            LOGGER.i("Insert Program:" + insertProgram.toString());
            if (insertProgram.getPlayDuration() > 0) {
                // Duration is in seconds: a duration of 60 with a current time of T ms gives an
                // end of T + 60000 ms, formatted as a date-time string.
                long currentTime = System.currentTimeMillis() + insertProgram.getPlayDuration() * 1000;
                sp.getInsertProgram().setEndTime(TimeUtil2.formatDateTime(currentTime));
            } else {
                // Without a duration, the compact end time string is parsed and the begin time is
                // reset to 0 in place of the current time.
                Calendar calendar = TimeUtil2.parseCompactCalendar(insertProgram.getPlayEndTime());
                sp.getInsertProgram().setBeginTime(new Date(0).getTime());
                if (calendar == null) {
                    cancelDownload = false;
                    sp.getInsertProgram().setBeginTime(0L);
                    sp.getInsertProgram().setEndTime(null);
                } else {
                    sp.getInsertProgram().setEndTime(TimeUtil2.formatCalendar(calendar, "yyyy-MM-dd HH:mm:ss"));
                }
            }
            if (cancelDownload) {
                DeviceManager.setScheduleParam(sp);
                // Plays from a fresh read of DeviceManager's schedule, so the entry just stored is
                // the one played.
                ProgramApi.playInsertProgram(new PlayInfo(DeviceManager.getScheduleParam().getInsertProgram()));
            }
        } else if (type == UpdataType.UPDATE_TYPE_INSERT_MATERIAL.getValue()) {
            // Mirrors the program branch with program type 4, but clears the end time first and
            // saves the insert info before playing.
            sp.getInsertProgram().setFolderName(storageInfo.getFolderName());
            sp.getInsertProgram().setBeginTime(System.currentTimeMillis());
            sp.getInsertProgram().setProgramType(4);
            InsertTextInfo insertMaterial = mInsertMaterialInfo.getInsertMaterial();
            LOGGER.i("Insert Material:" + insertMaterial.toString());
            sp.getInsertProgram().setEndTime(null);
            if (insertMaterial.getPlayDuration() > 0) {
                long currentTime = System.currentTimeMillis() + insertMaterial.getPlayDuration() * 1000;
                sp.getInsertProgram().setEndTime(TimeUtil2.formatDateTime(currentTime));
            } else {
                Calendar calendar = TimeUtil2.parseCompactCalendar(insertMaterial.getPlayEndTime());
                sp.getInsertProgram().setBeginTime(new Date(0).getTime());
                if (calendar == null) {
                    sp.getInsertProgram().setEndTime(null);
                    cancelDownload = false;
                } else {
                    sp.getInsertProgram().setEndTime(TimeUtil2.formatCalendar(calendar, "yyyy-MM-dd HH:mm:ss"));
                }
            }
            if (cancelDownload) {
                LOGGER.i("sp:" + sp.getInsertProgram().getPlayPath());
                // Saves the insert info to the entry's play path before the schedule is stored and
                // playback starts.
                mInsertMaterialInfo.save(sp.getInsertProgram().getPlayPath());
                DeviceManager.setScheduleParam(sp);
                ProgramApi.playInsertProgram(new PlayInfo(DeviceManager.getScheduleParam().getInsertProgram()));
            }
        }
    }

    /**
     * Progress is ignored; any error posts STOP_INSERT regardless of the error id.
     */
    private class InsertDownLoadListener implements DownLoadListener {

        @Override
        public void onSuccess(String path, int type) {
            insertProgram(path, type);
        }

        @Override
        public void onProgress(long progress, long total) {

        }

        @Override
        public void onError(int eid) {
            DMBEvent stopEvent = DMBEvent.create(EventType.STOP_INSERT).setObj(null);
            EventBus.getDefault().post(stopEvent);
        }
    }
}
