/*
 * Runs one schedule download at a time and, when it succeeds, plays the downloaded schedule.
 * startDownload picks a downloader from the command's server type, stores it in mDataDownload,
 * sets isDownLoading, and attaches a listener before starting it. On a successful result,
 * playProgram parses the saved folder, marks the matching ScheduleInfo row as downloaded, and
 * writes the folder, id and name into the shared ScheduleParam. It then plays that as a normal,
 * default or preview program, chosen by the update type. cancelDownload, stopDownload and a result
 * from the current downloader all clear both fields, so isDownloading reads false once none of
 * them is held.
 */
package com.qualarex.communication.datacontroller;

import com.database.DaoManager;
import com.database.api.EhomePostScheduleApi;
import com.database.api.ScheduleQueryApi;
import com.database.api.StorageInfoApi;
import com.database.dao.ScheduleInfoDao;
import com.database.entity.ScheduleInfo;
import com.database.entity.StorageInfo;
import com.melrovo.log.Logger;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.DefaultScheduleParam;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.entity.PlayInfo;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.schedule.PlaySchedule;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.util.TimeUtil2;
import com.galneno.ContinueScheduleManager;
import com.galneno.EhomeScheduleManger;
import com.galneno.bean.EhomePostSchedule;
import com.galneno.bean.UpdataType;
import com.galneno.download.DataDownload;
import com.galneno.download.DownloadResult;
import com.galneno.download.IDownLoadListener;
import com.qualarex.communication.cmddata.CmdPostSchedule;
import com.qualarex.storage.StorageApi;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ScheduleDownloadManager {
    /**
     * Single instance, created lazily by getInstance; the static synchronized method locks on the
     * class, so concurrent first calls still create only one.
     */
    private static ScheduleDownloadManager scheduleDownloadManager;
    private static final Logger LOGGER = Logger.getLogger("ScheduleDownloadManager", "TCP");
    /**
     * Downloader in use, or null when none is held; replaced by startDownload and nulled by
     * cancelDownload, stopDownload and the current downloader's result.
     */
    private DataDownload mDataDownload;
    /**
     * Set true just before a download starts and false wherever mDataDownload is nulled;
     * isDownloading returns it.
     */
    private boolean isDownLoading = false;

    /**
     * 获取单例
     *
     * @return 单例
     */
    public synchronized static ScheduleDownloadManager getInstance() {
        if (scheduleDownloadManager == null) {
            scheduleDownloadManager = new ScheduleDownloadManager();
        }
        return scheduleDownloadManager;
    }

    public void startDownload(CmdPostSchedule cmdPostSchedule) {
        if (cmdPostSchedule == null) {
            LOGGER.e("startDownload: Info is null");

            return;
        }

        // A held downloader of a different server type is cancelled first, which also nulls
        // mDataDownload; one of the same type is not cancelled and is simply replaced below when
        // the type is SERVER_D60S.
        if (mDataDownload != null && mDataDownload.getdType() != cmdPostSchedule.getServerType()) {
            LOGGER.d("Transfer Type not match ");

            this.cancelDownload();
        }

        // Only SERVER_D60S builds a new downloader; for any other type mDataDownload keeps its
        // value, so it is null unless a downloader of that same type is still held.
        switch (cmdPostSchedule.getServerType()) {
            case CmdPostSchedule.SERVER_D60S:
                mDataDownload = new EhomeScheduleManger();
                break;
            default:

                break;
        }

        if (mDataDownload == null) {
            LOGGER.e("Can't find Downloader : " + cmdPostSchedule.getServerType());
            return;
        }

        LOGGER.i("startDownload: " + cmdPostSchedule.getServerType());

        isDownLoading = true;

        // Captured before the listener is attached, so onResult can compare this instance against
        // whatever mDataDownload holds when the result arrives.
        final DataDownload download = mDataDownload;
        mDataDownload.setExecuteListener(new IDownLoadListener() {
            // Progress reports are ignored; only onResult changes state.
            @Override
            public void onProcess(int totalSize, int currentSize, int speed) {

            }

            @Override
            public void onResult(DownloadResult msg) {
                // The flag and the downloader reference are dropped on every result, success or
                // failure, of the download that is current: a finished download reports a failure
                // again when its client stops, which must not drop the one started after it. Only
                // a successful result reaches playProgram.
                if (download == mDataDownload) {
                    isDownLoading = false;
                    mDataDownload = null;
                }
                if (msg.isSuccess()) {
                    playProgram(msg.getSavePath(), msg.getUpdateType(), msg.getPreviewTime());
                } else {
                    LOGGER.i("download fail");
                }
            }
        });

        // The listener is attached before this call, so a result reported at any point after the
        // start still reaches it.
        mDataDownload.startDownload(cmdPostSchedule.getDownLoadInfo(), cmdPostSchedule.getServerType());

    }

    /**
     * Does nothing when no downloader is held; otherwise it asks the downloader to cancel and
     * clears both fields at once, without waiting for a result.
     */
    public void cancelDownload() {
        if (mDataDownload != null) {
            LOGGER.i("cancelDownload");
            mDataDownload.cancel(null, false);
            isDownLoading = false;
            mDataDownload = null;
        }
    }

    /**
     * Same reset as cancelDownload, but it calls stop rather than cancel on the downloader.
     */
    public void stopDownload() {
        if (mDataDownload != null) {
            LOGGER.i("stopDownload");
            mDataDownload.stop(null, false);
            isDownLoading = false;
            mDataDownload = null;
        }

    }

    public boolean isDownloading() {
        LOGGER.i("isDownLoading :" + isDownLoading);
        return isDownLoading;
    }

    /**
     * 播放
     *
     * @param folderPath 文件夹路径
     * @param updateType 节目类型
     * @param previewTime 定时播放时间
     * */
    private void playProgram(String folderPath, int updateType, String previewTime) {
        // Called only from a successful onResult, with the result's save path, update type and
        // preview time.
        LOGGER.i("playProgram :" + folderPath + "updateType:" + updateType);
        // The continuing flag is cleared before any check, so it stays cleared even when the steps
        // below return early.
        ContinueScheduleManager.getInstance().setContinuing(false);
        // This parse only serves to update the database row; if it returns null, that update is
        // skipped but playback below still goes ahead.
        PlaySchedule ps = Parser.parseSchedule(folderPath);
        if (ps != null) {
            LOGGER.i("ps:" + ps.getScheduleName() + ",ps.id=" + ps.getId());
            // Finds the single ScheduleInfo row whose Schedule_id equals the parsed schedule id; a
            // missing row leaves the table unchanged.
            ScheduleInfo scheduleInfo = DaoManager.getInstance().getDaoSession().getScheduleInfoDao().queryBuilder().where(ScheduleInfoDao.Properties.Schedule_id.eq(ps.getId())).unique();
            if (scheduleInfo != null) {
                scheduleInfo.setSchedule_name(ps.getScheduleName());
                scheduleInfo.setIsDownLoadCompleted(true);
                ScheduleQueryApi.getInstance().updateObject(scheduleInfo);
            }
            // All rows are read here only to be logged.
            List<ScheduleInfo> scheduleInfos = ScheduleQueryApi.getInstance().queryAll(ScheduleInfo.class);
            LOGGER.i("scheduleInfos:" + Arrays.toString(scheduleInfos.toArray()));

        }
        ScheduleParam par = DeviceManager.getScheduleParam();
        // The update type doubles as the StorageInfo primary key; without such a row, nothing is
        // played and the schedule tables are not cleared.
        StorageInfo storageInfo = StorageInfoApi.getInstance().queryById(updateType, StorageInfo.class);
        if (storageInfo != null) {
            // The store type is written back before the branches, so it persists even if a later
            // parse fails.
            par.setStoreType(storageInfo.getStorageType());
            DeviceManager.setScheduleParam(par);
        } else {
            LOGGER.d("storageInfo is null");
            return;
        }
        // Each update type has its own slot in ScheduleParam (normal, default, preview); any other
        // value ends here after the store type is saved.
        if (updateType == UpdataType.UPDATE_TYPE_NORMAL.getValue()) {
            par.getNormalProgram().setFolderName(storageInfo.getFolderName());
            LOGGER.i("playPath:" + par.getNormalProgram().getPlayPath());
            par.getNormalProgram().setBeginTime(System.currentTimeMillis());
            // The normal branch parses folderPath again. The default and preview branches instead
            // parse the play path derived from the folder name they have just set.
            PlaySchedule p = Parser.parseSchedule(folderPath);
            if (p == null) {
                LOGGER.d("play error p == null");
                return;
            }
            par.getNormalProgram().setId(p.getId());
            par.getNormalProgram().setName(p.getScheduleName());
            DeviceManager.setScheduleParam(par);
            //计算播放参数
            ProgramApi.tryPlay(new PlayInfo(DeviceManager.getScheduleParam().getNormalProgram()));
        } else if (updateType == UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue()) {
            par.getDefaultProgram().setFolderName(storageInfo.getFolderName());
            par.getDefaultProgram().setBeginTime(System.currentTimeMillis());
            // A null parse returns before the id, name or default-schedule settings are saved,
            // although folder name and begin time were already set on par.
            PlaySchedule p = Parser.parseSchedule(par.getDefaultProgram().getPlayPath());
            if (p == null) {
                LOGGER.d("play error p == null");
                return;
            }
            par.getDefaultProgram().setId(p.getId());
            par.getDefaultProgram().setName(p.getScheduleName());
            DeviceManager.setScheduleParam(par);
            //计算播放参数
            DefaultScheduleParam defaultProgramParam = new DefaultScheduleParam();
            // Besides DeviceManager, the default program's id and name are also persisted through
            // StorageApi before playDefault runs.
            defaultProgramParam.setId(par.getDefaultProgram().getId());
            LOGGER.i("DefaultProgramName()=" + par.getDefaultProgram().getName());
            defaultProgramParam.setName(par.getDefaultProgram().getName());
            StorageApi.setDefaultScheduleParam(defaultProgramParam);
            ProgramApi.playDefault(new PlayInfo(DeviceManager.getScheduleParam().getDefaultProgram()));
        } else if (updateType == UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue()) {
            // Without a preview time, nothing is played and the schedule tables are left as they
            // are.
            if (previewTime == null) {
                return;
            }
            // A value containing "T" is read as compact yyyyMMdd'T'HHmmss followed by the literal
            // text +08. As quoted text, that offset is matched but not applied, so both patterns
            // use the formatter's default time zone.
            Date previewTimeDate = TimeUtil2.parseDate(previewTime, previewTime.contains("T") ? new SimpleDateFormat("yyyyMMdd'T'HHmmss'+08'") : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            // An unparsable time is only logged; the tables below are still cleared.
            if (previewTimeDate == null) {
                LOGGER.i("The preview publish program's time is error[" + previewTime + "]");
            } else {
                par.getPreviewProgram().setFolderName(storageInfo.getFolderName());
                // The preview begins at the parsed time, not now as in the other two branches.
                par.getPreviewProgram().setBeginTime(previewTimeDate.getTime());
                PlaySchedule p = Parser.parseSchedule(par.getPreviewProgram().getPlayPath());
                if (p == null) {
                    LOGGER.d("play error p == null");
                    return;
                }
                par.getPreviewProgram().setId(p.getId());
                par.getPreviewProgram().setName(p.getScheduleName());
                DeviceManager.setScheduleParam(par);
                //计算播放参数
                ProgramApi.playPreview(new PlayInfo(DeviceManager.getScheduleParam().getPreviewProgram()));
            }
            // Reached whenever a preview time is given and no parse failure returned early,
            // whether or not the time was valid; both schedule tables are then emptied.
            ScheduleQueryApi.getInstance().deleteAll(ScheduleInfo.class);
            EhomePostScheduleApi.getInstance().deleteAll(EhomePostSchedule.class);
        }

    }
}
