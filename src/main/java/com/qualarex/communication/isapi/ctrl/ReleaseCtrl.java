/*
 * Runs one schedule release or insert task at a time for the device. It answers the ISAPI request
 * at once, then drives a chain of OSS downloads through the download-listener callbacks. A release
 * downloads scheduleUrl.xml (bean type 1), then schedule.xml (type 3), then the content files it
 * lists; an insert downloads its URL file (type 2) and goes straight to the content files.
 * onComplete passes each finished bean to the next stage, and a null bean leads to startPlay,
 * which hands the folder to ProgramApi. Progress, failure and success go out as ISAPI events
 * through uploadProcess, and a watchdog thread fails a task that has shown no download activity
 * for at least 30 seconds.
 */
package com.qualarex.communication.isapi.ctrl;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.database.api.StorageInfoApi;
import com.database.entity.StorageInfo;
import com.melrovo.log.Logger;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.e.progress.DownloadStats;
import com.lanrivio.entity.PlayInfo;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.schedule.PlaySchedule;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.util.MaterialEncryp;
import com.lanrivio.util.ThreadPoolManager;
import com.lanrivio.util.TimeUtil2;
import com.galneno.FlieUtils;
import com.galneno.ScheduleFloder;
import com.galneno.bean.UpdataType;
import com.qualarex.communication.cmddata.CmdEzInsert;
import com.qualarex.communication.ehome.bean.EhomeInsertInfo;
import com.qualarex.communication.ehome.bean.InsertTextInfo;
import com.qualarex.communication.isapi.data.ScheduleOtherInfo;
import com.qualarex.communication.isapi.data.ScheduleXmlInfo;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.hk.dorratro.IsapiConst;
import com.hk.dorratro.OssSdk;
import com.hk.dorratro.data.IsapiReceiveBean;
import com.hk.dorratro.data.IsapiRetJsonObj;
import com.hk.dorratro.data.OssDownloadBean;
import com.hk.dorratro.ezDevSdk;
import com.hk.dorratro.isapi.data.CharactersEffect;
import com.hk.dorratro.isapi.data.PlayTime;
import com.hk.dorratro.isapi.data.Position;
import com.hk.dorratro.isapi.data.ScheduleRelease;
import com.hk.dorratro.isapi.data.SourceInfo;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the OSS listener so the same object receives every download callback; the task state
 * lives in instance fields, so one instance tracks only one task at a time.
 */
public class ReleaseCtrl implements OssSdk.OnDownloadListener {

    private static final Logger LOGGER = Logger.getLogger("ReleaseCtrl", "HTTP");
    /**
     * Watchdog limit in milliseconds, compared against the time since timeOutTime was last
     * refreshed.
     */
    private static final int RELEASE_TIMEOUT = 30000;//30s
    /**
     * Error codes passed through uploadProcess or the reject reply; IsapiConst.getErrMsg turns
     * each into its message text.
     */
    private static final int OSS_TIMEOUT = 2001;
    private static final int EXECUTE_FAILURE = 2030;
    private static final int REJECT_RELEASE = 2031;
    private static final int SRC_TYPE_ERR = 2032;
    private static final int SRC_ERROR = 2033;
    /**
     * Held by getInstance; the constructor is public, so a new instance can still be made directly
     * and would then call setOnDownloadListener with itself.
     */
    public static ReleaseCtrl releaseCtrl;
    private OssSdk ossSdk;
    /**
     * Busy flag: set when a task is accepted and cleared only in resetStatus; while it is true,
     * new requests are refused and the watchdog loop keeps running.
     */
    private boolean isRelease = false;
    private IsapiReceiveBean receiveBean;
    private ScheduleRelease scheduleRelease;
    /**
     * Set only for inserts; uploadProcess checks scheduleRelease first, then this, to pick the
     * task id and event type.
     */
    private CmdEzInsert.InsertInfo insertInfo;
    /**
     * The batch currently handed to ossSdk; each stage clears it before refilling it, and after
     * the content stage it still holds the content beans that createEncryptionFile walks.
     */
    private List<OssDownloadBean> list = new ArrayList<>();
    private ScheduleFloder scheduleFolder;
    /**
     * Chooses the schedule folder, the StorageInfo row and the play branch in startPlay; set by
     * startInsert or parseScheduleFile, and resetStatus leaves it unchanged.
     */
    private int releaseType = UpdataType.UPDATE_TYPE_NORMAL.getValue();
    private ScheduleXmlInfo xmlInfo;//parse url file send
    /**
     * Time of the last sign of progress: set when the watchdog starts and again in onComplete and
     * onProgress.
     */
    private long timeOutTime = 0;

    /**
     * Hooks this instance into the shared OssSdk as its download listener, so downloads started
     * here report back to onComplete, onFailed and onProgress.
     */
    public ReleaseCtrl() {
        LOGGER.d("ReleaseCtrl: " + this);
        ossSdk = OssSdk.getInstance();
        ossSdk.setOnDownloadListener(this);
        scheduleFolder = new ScheduleFloder();
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static synchronized ReleaseCtrl getInstance() {
        // Lazy creation under the class lock, so threads calling at the same time get the same
        // instance.
        if (null == releaseCtrl) {
            releaseCtrl = new ReleaseCtrl();
        }
        return releaseCtrl;
    }

    /**
     * Release sche.
     *
     * @param releaseInfo the release info
     * @param recvBean    the recv bean
     */
    public void releaseSche(ScheduleRelease releaseInfo, IsapiReceiveBean recvBean) {
        LOGGER.i("releaseSche start!");
        // While a task runs, a "cancel" command stops it and any other command is rejected with
        // REJECT_RELEASE written into recvBean. When idle, every command, "cancel" included, is
        // taken as a new release.
        if (isRelease) {
            if ("cancel".equals(releaseInfo.getCommandType())) {
                LOGGER.i("releaseSche isRelease true,cancel release.");
                cancelRelease();
            } else {
                LOGGER.i("releaseSche isRelease true,reject release task!");
                rejectRelease(recvBean);
            }
        } else {
            // The flag and fields are set before retSuccStatus, which writes into the stored
            // receiveBean. That reply only means the task was accepted; the outcome comes later as
            // events.
            isRelease = true;
            scheduleRelease = releaseInfo;
            receiveBean = recvBean;
            retSuccStatus();
            // Started before the first download, so timeOutTime is set before the OSS callbacks
            // begin refreshing it.
            startReleaseTimeOut();
            startRelease();
        }
    }

    /**
     * On ctrl event.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCtrlEvent(DMBEvent event) {
        // Only CANCEL_INSERT is acted on; insertProgram registers this subscriber, releaseSche
        // does not, and resetStatus unregisters it.
        if (event != null) {
            if (event.isEvent(EventType.CANCEL_INSERT)) {
                cancelRelease();
            }
        }
    }

    /**
     * Register event.
     */
    public void registerEvent() {
        // Guarded because EventBus throws when a subscriber that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Insert program.
     *
     * @param insertInfo the insert info
     * @param recvBean   the recv bean
     */
    public void insertProgram(CmdEzInsert.InsertInfo insertInfo, IsapiReceiveBean recvBean) {

        // Unlike releaseSche, a request that arrives while busy is always rejected here; an insert
        // is cancelled through the CANCEL_INSERT event instead.
        if (isRelease) {
            // reject
            LOGGER.i("insertProgram isRelease true,reject insert task.");
            rejectRelease(recvBean);
        } else {
            isRelease = true;
            // Registered so that a CANCEL_INSERT event can stop this insert through onCtrlEvent.
            registerEvent();
            this.insertInfo = insertInfo;
            this.receiveBean = recvBean;
            retSuccStatus();
            startReleaseTimeOut();
            startInsert();
        }
    }

    /**
     * Polls in one-second sleeps and checks the idle time after each 30-second round, so a timeout
     * fires between 30 and about 60 seconds after the last activity. Example: with progress at 20
     * s, the check at 30 s sees 10 s and waits; the check at 60 s sees 40 s and fails the task.
     */
    private void startReleaseTimeOut() {
        timeOutTime = System.currentTimeMillis();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                while (isRelease) {
                    int sleepCount = 0;
                    while (sleepCount < 30) {
                        try {
                            Thread.sleep(1000);
                            // Stops sleeping early once the task ends, so the thread can leave the
                            // outer loop.
                            if (isRelease) {
                                sleepCount++;
                            } else {
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    long nowTime = System.currentTimeMillis();
                    // abs turns a negative gap, as after the wall clock moves back, into a
                    // positive one, which can then count as a timeout.
                    long deltaTime = Math.abs(nowTime - timeOutTime);
                    if ((deltaTime >= RELEASE_TIMEOUT) && isRelease) {
                        LOGGER.e("startReleaseTimeOut time out!");
                        IsapiConst.setSelfDefineMsg(OSS_TIMEOUT,"oss timeout!");
                        // Time out
                        uploadProcess(-2, OSS_TIMEOUT);
                        OssSdk.getInstance().cancelTask();
                    }
                }
            }
        });
    }

    /**
     * Cancel release.
     */
    public void cancelRelease() {
        // Hides the download ring, stops the OSS batch and clears the task, without sending a fail
        // or success event for it.
        LOGGER.i("cancelRelease enter");
        updateProgressView(false, 0);
        ossSdk.cancelTask();
        resetStatus();
    }

    private void rejectRelease(IsapiReceiveBean recvBean) {
        LOGGER.i("rejectRelease enter");
        JSONObject jsonObject = IsapiRetJsonObj.getErrorJsonObj();
        jsonObject.put("errorCode", REJECT_RELEASE);
        jsonObject.put("errorMsg", IsapiConst.getErrMsg(REJECT_RELEASE));
        String str = jsonObject.toJSONString();
        // The answer goes into the rejected request's own bean, which the controller turns into
        // the one reply. The stored receiveBean belongs to the running task.
        recvBean.setIsapiStr(str);
    }

    /**
     * Writes the generic success body into the accepted request's bean, so receiveBean must
     * already be set.
     */
    private void retSuccStatus() {
        String jsonSuccess = IsapiRetJsonObj.getSuccJsonObj().toJSONString();
        receiveBean.setIsapiStr(jsonSuccess);
    }

    /**
     * First stage of a release. Only an "oss" source with OSS info is accepted; it fetches the URL
     * file into the storage root as scheduleUrl.xml, tagged type 1 so that onComplete sends it to
     * parseUrlFile.
     */
    private void startRelease() {
        LOGGER.i("startRelease enter!");
        if (scheduleRelease != null && receiveBean != null) {
            LOGGER.i("startRelease scheduleRelease = " + scheduleRelease);
            list.clear();
            if (scheduleRelease.getSourceInfo() != null && scheduleRelease.getSourceInfo().getOssInfo() != null && scheduleRelease.getSourceInfo().getSrcType() != null && "oss".equals(scheduleRelease.getSourceInfo().getSrcType())) {
                // OSS
                OssDownloadBean downloadBean = new OssDownloadBean();
                downloadBean.setType(1);
                downloadBean.setBucketName(scheduleRelease.getSourceInfo().getOssInfo().getBucketName());
                downloadBean.setObjectKey(scheduleRelease.getSourceInfo().getOssInfo().getObjectKey());
                String storage = BasicSetting.getCurrentStoragePath(BasicSetting.getCurrentStorageType());
                downloadBean.setPathFolder(storage);
                downloadBean.setFileName("scheduleUrl.xml");
                // Removes any earlier copy at the target path before the download writes there.
                FlieUtils.deleteFile(storage + File.separator + "scheduleUrl.xml");
                LOGGER.i("startRelease download url file!");
                list.add(downloadBean);
                ossSdk.downLoadFile(list);
            } else {
                LOGGER.e("startRelease SrcType error!");
                // Any other source type ends the task at once with SRC_TYPE_ERR.
                uploadProcess(-1, SRC_TYPE_ERR);
            }
        } else {
            // execute failure
            LOGGER.e("startRelease error,scheduleRelease or receiveBean is null");
            uploadProcess(-1, EXECUTE_FAILURE);
        }
    }

    /**
     * Maps "program" and "material" to their insert release types and takes the source from the
     * matching info. Any other insert type leaves sourceInfo null and ends in SRC_TYPE_ERR. The
     * URL file is tagged type 2 so that parseUrlFile skips the schedule-file stage.
     */
    private void startInsert() {
        if (insertInfo != null && receiveBean != null) {
            LOGGER.i("startInsert insertInfo = " + insertInfo);
            list.clear();
            SourceInfo sourceInfo = null;
            String type = insertInfo.getInsertType();
            if ("program".equals(type)) {
                LOGGER.i("startInsert insert program!");
                releaseType = UpdataType.UPDATE_TYPE_INSERT_PROGRAM.getValue();
                if (insertInfo.getProgramInfo() != null && insertInfo.getProgramInfo().getSourceInfo() != null) {
                    sourceInfo = insertInfo.getProgramInfo().getSourceInfo();
                }
            } else if ("material".equals(type)) {
                LOGGER.i("startInsert insert material!");
                releaseType = UpdataType.UPDATE_TYPE_INSERT_MATERIAL.getValue();
                if (insertInfo.getMaterialInfo() != null && insertInfo.getMaterialInfo().getSourceInfo() != null) {
                    sourceInfo = insertInfo.getMaterialInfo().getSourceInfo();
                }
            } else {
                LOGGER.i("startInsert insertType error!");
            }
            if (sourceInfo != null && sourceInfo.getOssInfo() != null && "oss".equals(sourceInfo.getSrcType())) {
                // OSS
                OssDownloadBean downloadBean = new OssDownloadBean();
                downloadBean.setType(2);
                downloadBean.setBucketName(sourceInfo.getOssInfo().getBucketName());
                downloadBean.setObjectKey(sourceInfo.getOssInfo().getObjectKey());
                String storage = BasicSetting.getCurrentStoragePath(BasicSetting.getCurrentStorageType());
                downloadBean.setPathFolder(storage);
                downloadBean.setFileName("scheduleUrl.xml");
                FlieUtils.deleteFile(storage + File.separator + "scheduleUrl.xml");
                LOGGER.i("startInsert download url file! OssDownloadBean = " + downloadBean);
                list.add(downloadBean);
                ossSdk.downLoadFile(list);
            } else {
                LOGGER.e("startInsert SrcType error!");
                uploadProcess(-1, SRC_TYPE_ERR);
            }
        } else {
            // execute failure
            LOGGER.e("startInsert error,scheduleRelease or receiveBean is null");
            uploadProcess(-1, EXECUTE_FAILURE);
        }
    }

    /**
     * Parses the downloaded URL file into xmlInfo, which later supplies the schedule id and the
     * content list. A release (type 1) still needs the schedule file, fetched as type 3 from the
     * bucket and key the URL file names; an insert goes straight to the content downloads. A file
     * that does not parse fails the task with SRC_ERROR.
     */
    private void parseUrlFile(OssDownloadBean inBean) {
        LOGGER.i("parseScheduleFile start");
        list.clear();
        String folder = inBean.getPathFolder();
        String name = inBean.getFileName();
        xmlInfo = Parser.parseScheUrlXmlInfo(folder + File.separator + name);
        if (xmlInfo != null) {
            LOGGER.i("parseUrlFile ScheduleXmlInfo = " + xmlInfo);
            if (inBean.getType() == 1) {
                // release
                OssDownloadBean downloadBean = new OssDownloadBean();
                downloadBean.setType(3);
                downloadBean.setFileName("schedule.xml");
                String storage = BasicSetting.getCurrentStoragePath(BasicSetting.getCurrentStorageType());
                downloadBean.setPathFolder(storage);
                downloadBean.setBucketName(xmlInfo.getBucketName());
                downloadBean.setObjectKey(xmlInfo.getObjectKey());
                FlieUtils.deleteFile(storage + File.separator + "schedule.xml");
                LOGGER.i("parseUrlFile download schedule file, OssDownloadBean = " + downloadBean);
                list.add(downloadBean);
                ossSdk.downLoadFile(list);
            } else {
                // insert
                LOGGER.i("parseUrlFile insert!");
                startDownloadFile();
            }
        } else {
            LOGGER.i("parseUrlFile xmlInfo == null,parse failed!");
            uploadProcess(-1, SRC_ERROR);
        }
    }

    /**
     * Reached only on the release path, so scheduleRelease is set here. A "defaultSchedule" type
     * picks the default release type; otherwise a missing or empty effectiveTime means a normal
     * schedule, and any other value means an effective-time schedule whose time startPlay parses.
     */
    private void parseScheduleFile(OssDownloadBean inBean) {
        LOGGER.i("parseScheduleFile start");
        list.clear();
        String folder = inBean.getPathFolder();
        String name = inBean.getFileName();
        PlaySchedule schedule = Parser.parseScheduleInfo(folder + File.separator + name);
        if (schedule != null) {
            if ("defaultSchedule".equals(schedule.getScheduleType())) {
                // default
                LOGGER.i("parseScheduleFile default schedule");
                releaseType = UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue();
                startDownloadFile();
            } else {
                // effectiveTime
                String effectiveTime = this.scheduleRelease.getEffectiveTime();
                if (effectiveTime == null || effectiveTime.isEmpty()) {
                    // normal
                    LOGGER.i("parseScheduleFile normal schedule");
                    releaseType = UpdataType.UPDATE_TYPE_NORMAL.getValue();
                    startDownloadFile();
                } else {
                    // preview
                    LOGGER.i("parseScheduleFile preview schedule");
                    releaseType = UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue();
                    startDownloadFile();
                }
            }
        } else {
            LOGGER.i("parseScheduleFile error,file not exist!");
            uploadProcess(-1, EXECUTE_FAILURE);
        }
    }

    /**
     * Prepares the folder for releaseType and moves the two XML files into it. It then downloads
     * every listed content file there in one batch, or plays at once when nothing is listed.
     */
    private void startDownloadFile() {
        list.clear();
        scheduleFolder.initFolder(releaseType, false);
        scheduleFolder.delAllScheduleFloder();
        String scheduleFolderPath = scheduleFolder.getFolderPath();
        LOGGER.i("startDownloadFile schedule folder = " + scheduleFolderPath);
        String storage = BasicSetting.getCurrentStoragePath(BasicSetting.getCurrentStorageType());
        String scheduleFileName = "schedule_" + xmlInfo.getId() + ".xml";
        // The schedule file name is built from the id in the URL file, so it is checked to resolve
        // inside the folder before anything is moved.
        if (!isInsideFolder(scheduleFolderPath, scheduleFileName)) {
            LOGGER.e("startDownloadFile invalid schedule file name = " + scheduleFileName);
            uploadProcess(-1, SRC_ERROR);
            return;
        }
        // schedule.xml takes its id into the new name, so id 7 gives schedule_7.xml. The results
        // of the moves are only logged, so a failed move does not stop the task here.
        boolean ismove = FlieUtils.moveFile(storage + File.separator + "schedule.xml", scheduleFolderPath + File.separator + scheduleFileName, new FlieUtils.OnReplaceListener() {
            @Override
            public boolean onReplace() {
                return false;
            }
        });
        LOGGER.i("move schedule file ismove = " + ismove);
        // The URL file is kept beside the schedule as PrivateData.xml.
        ismove = FlieUtils.moveFile(storage + File.separator + "scheduleUrl.xml", scheduleFolderPath + File.separator + "PrivateData.xml", new FlieUtils.OnReplaceListener() {
            @Override
            public boolean onReplace() {
                return false;
            }
        });
        LOGGER.i("move scheduleUrl file ismove = " + ismove);
        List<ScheduleOtherInfo> infoList = xmlInfo.getList();
        if (null != infoList && !infoList.isEmpty()) {
            for (int iLoop = 0; iLoop < infoList.size(); iLoop++) {
                ScheduleOtherInfo scheduleOtherInfo = infoList.get(iLoop);
                OssDownloadBean downloadBean = new OssDownloadBean();
                String type = scheduleOtherInfo.getType();
                // File names follow the entry type. With id 12 and programId 3, "program" gives
                // program_12.xml, "page" gives page_3_12.xml and "materialName" gives
                // material_12.xml, while "material" uses the id itself as the name. An unknown
                // type sets no name.
                if ("program".equals(type)) {
                    downloadBean.setFileName("program_" + scheduleOtherInfo.getId() + ".xml");
                } else if ("page".equals(type)) {
                    downloadBean.setFileName("page_" + scheduleOtherInfo.getProgramId() + "_" + scheduleOtherInfo.getId() + ".xml");
                } else if ("materialName".equals(type)) {
                    downloadBean.setFileName("material_" + scheduleOtherInfo.getId() + ".xml");
                } else if ("material".equals(type)) {
                    downloadBean.setFileName(scheduleOtherInfo.getId());
                }
                // One unsafe name clears the whole batch and fails the task, so no partial
                // download starts.
                if (!isInsideFolder(scheduleFolderPath, downloadBean.getFileName())) {
                    LOGGER.e("startDownloadFile invalid file name = " + downloadBean.getFileName());
                    list.clear();
                    uploadProcess(-1, SRC_ERROR);
                    return;
                }
                downloadBean.setPathFolder(scheduleFolderPath);
                downloadBean.setBucketName(scheduleOtherInfo.getBucketName());
                downloadBean.setObjectKey(scheduleOtherInfo.getObjectKey());
                LOGGER.i("startDownloadFile change download OssDownloadBean = " + downloadBean);
                // These beans get no setType call, unlike the three XML stages that onComplete
                // dispatches on.
                list.add(downloadBean);
            }
            ossSdk.downLoadFile(list);
        } else {
            LOGGER.e("startDownloadFile not need download!");
            // An empty list skips the download and plays straight away; list is then empty, so no
            // encryption records are written.
            startPlay();
        }
    }

    /**
     * Resolves both paths canonically, folding ".." and symlinks, and accepts only a target
     * strictly under the folder. Example: folder /data/s with name ../x.xml resolves to
     * /data/x.xml, which lacks the /data/s/ prefix and is refused. The added separator keeps
     * /data/sx from passing as inside /data/s. A null name passes, and an IOException refuses.
     */
    private static boolean isInsideFolder(String folderPath, String fileName) {
        if (fileName == null) {
            return true;
        }
        try {
            String base = new File(folderPath).getCanonicalPath();
            String target = new File(folderPath, fileName).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes an encryption record through MaterialEncryp for each batch bean whose name does not
     * contain "xml" anywhere. This skips the schedule, program, page and material XML files and
     * keeps the raw material files.
     */
    private void createEncryptionFile() {
        LOGGER.d("createEncryptionFile");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                OssDownloadBean oss = list.get(i);
                String materialName = oss.getFileName();
                if (materialName != null && !materialName.contains("xml")) {
                    LOGGER.d("bean :" + oss.getPathFolder() + " name:" + oss.getFileName());
                    MaterialEncryp.saveEncryption(oss.getPathFolder(), oss.getFileName());
                }
            }
        }
    }

    /**
     * Looks up the StorageInfo row for releaseType and returns before any event is sent if there
     * is none. Otherwise it writes encryption records, stores the storage type, fills the
     * ScheduleParam slot for the release type and starts playback through ProgramApi. It then
     * reports 110, which uploadProcess treats as finished.
     */
    private void startPlay() {
        ScheduleParam scheParam = DeviceManager.getScheduleParam();
        StorageInfo info = StorageInfoApi.getInstance().queryById(releaseType, StorageInfo.class);
        if (info == null) {
            LOGGER.d("storageInfo is null");
            return;
        }
        //Create encryption file
        createEncryptionFile();
        scheParam.setStoreType(info.getStorageType());
        DeviceManager.setScheduleParam(scheParam);
        if (releaseType == UpdataType.UPDATE_TYPE_NORMAL.getValue()) {
            // normal schedule
            LOGGER.i("startPlay normal schedule");
            scheParam.getNormalProgram().setFolderName(info.getFolderName());
            scheParam.getNormalProgram().setBeginTime(System.currentTimeMillis());
            // Normal, default and preview all re-parse the schedule at its play path to copy its
            // id and name; a parse failure reports EXECUTE_FAILURE and returns before the 110.
            PlaySchedule program = Parser.parseSchedule(scheParam.getNormalProgram().getPlayPath());
            if (program == null) {
                LOGGER.i("The preview publish program's p is error");
                uploadProcess(-1, EXECUTE_FAILURE);
                return;
            }
            scheParam.getNormalProgram().setId(program.getId());
            scheParam.getNormalProgram().setName(program.getScheduleName());

            DeviceManager.setScheduleParam(scheParam);
            LOGGER.i("startPlay UPDATE_TYPE_NORMAL,playPath:" + info.getFolderName());
            // The play result is only logged; success is reported either way.
            boolean isPlaySucc = ProgramApi.tryPlay(new PlayInfo(DeviceManager.getScheduleParam().getNormalProgram()));
            LOGGER.i("startPlay normal isPlaySucc = " + isPlaySucc);
        } else if (releaseType == UpdataType.UPDATE_TYPE_INSERT_PROGRAM.getValue()) {
            // insert program
            LOGGER.i("startPlay insert program");
            scheParam.getInsertProgram().setFolderName(info.getFolderName());
            scheParam.getInsertProgram().setBeginTime(System.currentTimeMillis());
            scheParam.getInsertProgram().setProgramType(2);
            boolean isHasTime = true;
            PlayTime timeInfo = insertInfo.getPlayTime();
            String insertType = timeInfo.getTimeType();
            if ("byDuration".equals(insertType)) {
                LOGGER.i("startPlay insert program play byDuration");
                // Duration is in seconds: 60 gives an end time 60000 ms after now, formatted by
                // TimeUtil2.
                long endTime = System.currentTimeMillis() + (timeInfo.getDuration()) * 1000;
                scheParam.getInsertProgram().setEndTime(TimeUtil2.formatDateTime(endTime));
            } else {
                // byTime, and any time type other than byDuration, reads a compact end-time string
                // and reformats it as yyyy-MM-dd HH:mm:ss.
                Calendar endTime = TimeUtil2.parseCompactCalendar(timeInfo.getEndTime());
                LOGGER.i("startPlay insert program play byTime");
                // An unparsable end time clears the begin and end times and skips playInsertProgram.
                // Success with 110 is still reported below.
                if (endTime == null) {
                    scheParam.getInsertProgram().setBeginTime(0);
                    scheParam.getInsertProgram().setEndTime(null);
                    isHasTime = false;
                    LOGGER.i("startPlay insert program time parse error!");
                } else {
                    scheParam.getInsertProgram().setEndTime(TimeUtil2.formatCalendar(endTime, "yyyy-MM-dd HH:mm:ss"));
                }
            }
            if (isHasTime) {
                LOGGER.i("startPlay insert program start play");
                DeviceManager.setScheduleParam(scheParam);
                ProgramApi.playInsertProgram(new PlayInfo(DeviceManager.getScheduleParam().getInsertProgram()));
            }
        } else if (releaseType == UpdataType.UPDATE_TYPE_INSERT_MATERIAL.getValue()) {
            LOGGER.i("startPlay insert material");
            scheParam.getInsertProgram().setFolderName(info.getFolderName());
            scheParam.getInsertProgram().setBeginTime(System.currentTimeMillis());
            scheParam.getInsertProgram().setProgramType(4);
            boolean isHasTime = true;
            PlayTime timeInfo = insertInfo.getPlayTime();
            String insertType = timeInfo.getTimeType();
            if ("byDuration".equals(insertType)) {
                LOGGER.i("startPlay insert material play byDuration");
                long endTime = System.currentTimeMillis() + (timeInfo.getDuration() * 1000);
                scheParam.getInsertProgram().setEndTime(TimeUtil2.formatDateTime(endTime));
            } else {
                Calendar endTime = TimeUtil2.parseCompactCalendar(timeInfo.getEndTime());
                // Same parse-failure rule as the program branch: the times are cleared, nothing
                // plays, and success is still reported.
                if (endTime == null) {
                    scheParam.getInsertProgram().setBeginTime(0);
                    scheParam.getInsertProgram().setEndTime(null);
                    isHasTime = false;
                    LOGGER.i("startPlay insert material time parse error!");
                } else {
                    scheParam.getInsertProgram().setEndTime(TimeUtil2.formatCalendar(endTime, "yyyy-MM-dd HH:mm:ss"));
                }
            }
            if (isHasTime) {
                LOGGER.i("startPlay insert program,");
                DeviceManager.setScheduleParam(scheParam);
                PlayInfo playInfo = new PlayInfo(DeviceManager.getScheduleParam().getInsertProgram());
                // The material's text and layout are saved into the play folder before playback
                // starts.
                saveIMtoFile(playInfo.getFolderPath());
                ProgramApi.playInsertProgram(playInfo);
            }
        } else if (releaseType == UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue()) {
            LOGGER.i("startPlay default program");
            scheParam.getDefaultProgram().setFolderName(info.getFolderName());
            scheParam.getDefaultProgram().setBeginTime(System.currentTimeMillis());
            PlaySchedule program = Parser.parseSchedule(scheParam.getDefaultProgram().getPlayPath());
            if (program == null) {
                LOGGER.i("The preview publish program's p is error");
                uploadProcess(-1, EXECUTE_FAILURE);
                return;
            }
            scheParam.getDefaultProgram().setId(program.getId());
            scheParam.getDefaultProgram().setName(program.getScheduleName());
            DeviceManager.setScheduleParam(scheParam);
            boolean isPlaySucc = ProgramApi.playDefault(new PlayInfo(DeviceManager.getScheduleParam().getDefaultProgram()));
            LOGGER.i("startPlay default isPlaySucc = " + isPlaySucc);
        } else if (releaseType == UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue()) {
            LOGGER.i("startPlay preview program");
            // effectiveTime is ISO 8601, and its instant becomes the preview begin time.
            // ISO8601Utils throws ParseException on malformed input; that is caught and leaves
            // date null, so nothing plays and 110 is still sent.
            String timeStr = this.scheduleRelease.getEffectiveTime();
            Date date = null;
            try {
                date = ISO8601Utils.parse(timeStr, new ParsePosition(0));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date == null) {
                LOGGER.i("The preview publish program's time is error[" + timeStr + "]");
            } else {
                scheParam.getPreviewProgram().setFolderName(info.getFolderName());
                scheParam.getPreviewProgram().setBeginTime(date.getTime());
                PlaySchedule program = Parser.parseSchedule(scheParam.getPreviewProgram().getPlayPath());
                if (program == null) {
                    LOGGER.i("The preview publish program's p is error");
                    uploadProcess(-1, EXECUTE_FAILURE);
                    return;
                }
                scheParam.getPreviewProgram().setId(program.getId());
                scheParam.getPreviewProgram().setName(program.getScheduleName());
                DeviceManager.setScheduleParam(scheParam);
                boolean isPlaySucc = ProgramApi.playPreview(new PlayInfo(DeviceManager.getScheduleParam().getPreviewProgram()));
                LOGGER.i("startPlay preview isPlaySucc = " + isPlaySucc);
            }
        }
        // update progress 110
        uploadProcess(110, 0);
    }

    /**
     * Save im to file.
     *
     * @param folderPath the folder path
     */
    public void saveIMtoFile(String folderPath) {
        LOGGER.i("saveIMtoFile folder path = " + folderPath);
        EhomeInsertInfo ehomeInsertInfo = new EhomeInsertInfo();
        InsertTextInfo textInfo = ehomeInsertInfo.getInsertMaterial();
        textInfo.setCountNum(1);
        textInfo.setmTextId(insertInfo.getMaterialInfo().getMaterialId());
        Position positionTemp = insertInfo.getMaterialInfo().getPosition();
        com.lanrivio.entity.sdkxml.program.Position position = new com.lanrivio.entity.sdkxml.program.Position();
        position.setHeight(positionTemp.getHeight()).setWidth(positionTemp.getWidth());
        position.setPositionX(positionTemp.getPositionX()).setPositionY(positionTemp.getPositionY());
        ehomeInsertInfo.setPosition(position);
        CharactersEffect charactersEffect = insertInfo.getMaterialInfo().getCharactersEffect();
        if (charactersEffect != null) {
            // Long.decode of "0x" plus the string, followed by intValue, keeps the low 32 bits:
            // "FF0000" gives 16711680 and "FFFF0000" gives -65536. A string that is not hex throws
            // NumberFormatException.
            com.lanrivio.entity.sdkxml.program.CharactersEffect characters = new com.lanrivio.entity.sdkxml.program.CharactersEffect();
            // colors are hex strings
            characters.setBackColor(Long.decode("0x" + charactersEffect.getBackColor()).intValue());
            characters.setFontColor(Long.decode("0x" + charactersEffect.getFontColor()).intValue());
            characters.setBackTransparent(charactersEffect.getBackTransparent());
            characters.setFontSize(charactersEffect.getFontSize());
            characters.setScrollDirection(charactersEffect.getScrollDirection());
            characters.setScrollSpeed(charactersEffect.getScrollSpeed());
            ehomeInsertInfo.setCharactersEffect(characters);
        }
        ehomeInsertInfo.save(folderPath);
        LOGGER.i("saveIMtoFile save info = " + ehomeInsertInfo, false);
    }

    /**
     * Each completion refreshes the watchdog timestamp and passes the bean on: type 1 or 2 to
     * parseUrlFile, type 3 to parseScheduleFile, and null to startPlay; anything else is only
     * logged. The later stages run inside this try, so a runtime error in them fails the task with
     * EXECUTE_FAILURE.
     */
    @Override
    public void onComplete(OssDownloadBean bean) {
        timeOutTime = System.currentTimeMillis();
        try {
            if (bean == null) {
                startPlay();
            } else {
                if (bean.getType() == 1 || bean.getType() == 2) {
                    // url file
                    parseUrlFile(bean);
                } else if (bean.getType() == 3) {
                    // schedule
                    parseScheduleFile(bean);
                } else {
                    LOGGER.i("onComplete,down complete bean = " + bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.e("onComplete exception e = " + e.getMessage());
            // execute failure
            uploadProcess(-1, EXECUTE_FAILURE);
        }
    }

    @Override
    public void onFailed(int result) {
        // The OSS result code is passed on as the error code of the fail event.
        LOGGER.e("onFailed enter!");
        uploadProcess(-1, result);
    }

    @Override
    public void onProgress(int percentTotal, int totalCount, int percentCurrent) {
        LOGGER.e("onProgress enter!");
        timeOutTime = System.currentTimeMillis();
        // With integer division, percentTotal 1, totalCount 4 and percentCurrent 50 give 100/4 +
        // 50/4 = 25 + 12 = 37. A totalCount of zero throws ArithmeticException.
        int process = (percentTotal * 100 / totalCount) + (percentCurrent / totalCount);
        // Clamped to 0..99, so a download callback never reaches the 110 that means success, nor a
        // negative value that means failure.
        if (process <= 0) {
            process = 0;
        } else if (process >= 100) {
            process = 99;
        }
        uploadProcess(process, 0);
    }

    @Override
    public void onLogSave(String child, String log) {
        LOGGER.i(log);
    }

    /**
     * The percent encodes the state: below 0 is failure with errCode's message, above 100 is
     * success shown as 100, and 0 to 100 is processing. Task id and event type (1 release, 2
     * insert) are read before resetStatus clears the fields; with neither set, the id is empty and
     * the type is 1.
     */
    private void uploadProcess(int percent, int errCode) {
        String taskId = "";
        int type = 1;
        if (scheduleRelease != null) {
            taskId = scheduleRelease.getTaskId();
            type = 1;
        } else if (insertInfo != null) {
            taskId = insertInfo.getTaskId();
            type = 2;
        }
        JSONObject jsonObject = IsapiRetJsonObj.getProcessJsonObj(type);
        JSONObject event = new JSONObject();
        event.put("taskId", taskId);
        boolean isProcessing = false;
        if (percent < 0) {
            event.put("taskStatus", "fail");
            event.put("percent", 0);
            event.put("errorMsg", IsapiConst.getErrMsg(errCode));
            // Terminal states reset the task here, before the event is sent.
            resetStatus();
        } else if (percent > 100) {
            event.put("taskStatus", "success");
            event.put("percent", 100);
            resetStatus();
        } else {
            event.put("taskStatus", "processing");
            event.put("percent", percent);
            isProcessing = true;
        }
        jsonObject.put("EventStatus", event);
        String str = jsonObject.toJSONString();
        LOGGER.i("uploadProcess upload info = " + jsonObject);
        // The event goes out through ezDevSdk, apart from the reply written into receiveBean.
        ezDevSdk.getInstance().sendIsapi(str);
        // The download ring shows while the task is in progress, and hides once it has ended.
        // Progress is passed as doneBytes out of a total of 100.
        updateProgressView(isProcessing, percent);
    }

    /**
     * Turns the downloading flag on or off, and pushes a stats object only while the task is
     * processing.
     */
    private void updateProgressView(boolean isProcessing, int percent) {
        ProgramApi.setDownloading(isProcessing);
        if (isProcessing) {
            DownloadStats mDownloadStats = new DownloadStats();
            mDownloadStats.setTotalBytes(100L);
            mDownloadStats.setDoneBytes(percent);
            ProgramApi.updateProgress(mDownloadStats);
        }
    }

    /**
     * Logs the caller's stack trace, drops the EventBus subscription and clears the per-task
     * fields; releaseType and list stay for the next task to overwrite. isRelease is cleared last,
     * which also lets the watchdog thread exit.
     */
    private void resetStatus() {
        LOGGER.i("resetStatus:" + Log.getStackTraceString(new Throwable()));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        scheduleRelease = null;
        insertInfo = null;
        receiveBean = null;
        xmlInfo = null;
        isRelease = false;
    }
}
