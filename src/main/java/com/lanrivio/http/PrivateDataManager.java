/*
 * Takes a platform download task described by a PrivateData object and carries it through to
 * playback. processPrivateData accepts the task or answers a conflicting one. downloadMaterials
 * sizes every material and checks free space, then hands each index to downloadMaterial. Each
 * completion goes through onMaterialDownloaded until startPlay chooses a playback path from the
 * break point's update type. Progress goes out on EventBus through one shared
 * DownloadProgressEvent, and a countdown timer re-posts it while downloading. The break point is
 * saved to DmbPreferences after each material so resumeDownload can continue, and it is cleared on
 * error and at play.
 */
package com.lanrivio.http;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.data.entity.DynamicPicInfo;
import com.data.page.MaterialData.AudioData;
import com.data.page.MaterialData.DocumentData;
import com.data.page.MaterialData.PdfData;
import com.data.page.MaterialData.PictureData;
import com.data.page.MaterialData.StaticWebData;
import com.data.page.MaterialData.VideoData;
import com.data.model.PageData;
import com.lanrivio.util.StringUtil;
import com.database.api.EhomePostScheduleApi;
import com.database.api.ScheduleQueryApi;
import com.database.api.StorageInfoApi;
import com.database.entity.ScheduleInfo;
import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.display.DmbPreferences;
import com.lanrivio.entity.PlayInfo;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.StaticMaterial;
import com.lanrivio.entity.sdkxml.program.CharactersEffect;
import com.lanrivio.entity.sdkxml.program.Position;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.entity.sdkxml.program.datasource.DataSourceInfo;
import com.lanrivio.entity.sdkxml.schedule.PlaySchedule;
import com.lanrivio.http.download.DownloadCallback;
import com.lanrivio.http.download.DownloadHandler;
import com.lanrivio.http.download.DownloadRequest;
import com.lanrivio.http.entity.BreakPointInfo;
import com.lanrivio.http.entity.HttpProgressCommand;
import com.lanrivio.http.entity.MaterialBean;
import com.lanrivio.http.entity.PrivateData;
import com.lanrivio.http.entity.StorageInfo;
import com.lanrivio.http.entity.UpdateMaterialData;
import com.lanrivio.http.entity.UpdateWindowData;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.playcontrol.MaterialFolderMover;
import com.lanrivio.playcontrol.PageController;
import com.lanrivio.e.progress.DownloadProgressEvent;
import com.lanrivio.e.progress.DownloadStats;
import com.lanrivio.timer.CountdownTimer;
import com.lanrivio.util.FileUtil;
import com.lanrivio.util.MaterialEncryp;
import com.lanrivio.util.ThreadPoolManager;
import com.lanrivio.util.TimeUtil2;
import com.galneno.PreProcess;
import com.galneno.ScheduleFloder;
import com.galneno.bean.EhomePostSchedule;
import com.galneno.bean.UpdataType;
import com.galneno.platform.postXml.PostXmlManager;
import com.qualarex.communication.cmddata.CmdAlarmReport;
import com.qualarex.communication.ehome.bean.EhomeInsertInfo;
import com.qualarex.communication.ehome.bean.InsertTextInfo;
import com.qualarex.communication.ehome.terminal.TerminalManger;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.devicesetting.settings.BasicSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lazily created singleton; all task state lives in instance fields that the download chain reads
 * and advances in order, while downloading is static so any code can see whether a task is
 * running.
 */
public class PrivateDataManager {

    static final Logger log = Logger.getLogger("PrivateDataManager", "HTTP");
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile PrivateDataManager instance;
    private static final Object lock = new Object();
    public static int counter = 0;
    public static String screenshotName = "screenshot_platform.jpg";
    public static String screenshotPath = "/var/dmb/" + screenshotName;
    /**
     * Set when processPrivateData or processDataSource accepts a task and cleared on completion,
     * error, stop or an unknown command; while it is true, a task with a different id is treated
     * as a conflict.
     */
    public static boolean downloading = false;
    /**
     * Minimum gap in milliseconds between two progress posts from onProgress; faster callbacks are
     * dropped rather than queued.
     */
    private static int progressIntervalMs = 2000;
    private int terminalId = 0;
    /**
     * The request now being downloaded, replaced for every material; stopDownload cancels it and
     * onError compares against it to tell whether a cancelled request is still the current one.
     */
    private DownloadRequest currentTask;
    private PrivateData privateData;
    /**
     * Material list of the sibling folder computed in downloadMaterials; downloadMaterial looks up
     * uuids in it to reuse files already fetched there.
     */
    private PrivateData previousData;
    /**
     * Resume state: index of the next material, bytes already finished and the total size; written
     * to DmbPreferences as JSON before and between downloads.
     */
    private BreakPointInfo breakPoint;
    private String folderPath = "";
    /**
     * Written by ParsePendingTask before it hands the result to processPrivateData.
     */
    PrivateData parsedData;
    /**
     * Id of the task last accepted; a task with the same id arriving while downloading is ignored,
     * not treated as a conflict.
     */
    private String lastTaskId;
    /**
     * Sibling folder with a trailing slash; downloadMaterial appends material ids to it directly.
     */
    private String lastPathFolder = "";
    /**
     * Command of the running task; updateProgress and reportError mutate it in place before each
     * post.
     */
    private HttpProgressCommand progressCommand;
    /**
     * Time of the last progress post, used together with progressIntervalMs to throttle
     * onProgress.
     */
    private long startTime;
    private PlayInfo playInfo;
    /**
     * Built by prepareInsertData for command 20004; prepareInsertMaterialPage fills its first
     * window.
     */
    private PageData insertPageData;
    private int index = 0;
    /**
     * Folder that ParsePendingTask parses; it must be set before that task runs.
     */
    String pendingPath = "";
    /**
     * Index of the material being downloaded; starts at the break point's index and is advanced
     * only by onMaterialDownloaded.
     */
    private int downloadIndex = 0;
    private DynamicPicInfo popImageInfo;
    /**
     * A single event object reused for every post, so whatever command was set last is what the
     * timer listener re-posts.
     */
    private DownloadProgressEvent progressEvent = new DownloadProgressEvent(EventType.PLAT_DOWNLOAD_PRO);
    /**
     * Created paused with a 5 unit period; started by downloadMaterials, restarted by the listener
     * on each expiry and paused on completion or error.
     */
    private CountdownTimer timer = null;
    private ProgressTimeoutListener timeoutListener = null;
    private ProgressNotifier notifier;

    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
     * check inside the lock stops two threads from each creating an instance.
     */
    public static PrivateDataManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PrivateDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers with EventBus here, so onMessageEvent receives events for the life of the
     * singleton.
     */
    private PrivateDataManager() {
        timeoutListener = new ProgressTimeoutListener();
        notifier = new ProgressNotifier();
        timer = new CountdownTimer(false, 5L, timeoutListener);
        EventBus.getDefault().register(this);
        log.i("init PrivateDataManager");
    }

    /**
     * Continues a task that was interrupted, using the break point saved by downloadMaterials and
     * onMaterialDownloaded. An empty saved string means nothing is pending.
     */
    public void resumeDownload() {
        log.i("resume break!");

        String PlatSavedInfo = DmbPreferences.getPlatformScheduleInfo();
        if (PlatSavedInfo.isEmpty()) {
            log.i("PlatSavedInfo is empty!");
        } else {
            log.i("has breakPoint, start Transfer!");

            BreakPointInfo info;
            // The JSON restores the folder, terminal, update type, next index and finished bytes;
            // startDownload then runs the task again from that index.
            info = JSON.parseObject(PlatSavedInfo, BreakPointInfo.class);
            startDownload(PostXmlManager.tryCreatePrivateData(info, null), info);
        }
    }

    /**
     * Entry point for one task, normally called on a pool thread by startDownload. Accepting a
     * task overwrites all per-task fields, so it must not run while a different task is active;
     * the conflict check below enforces that. Each command then builds its PlayInfo or insert page
     * and starts downloading.
     */
    public void processPrivateData(PrivateData privateData, BreakPointInfo PlatSavedInfo) {
        int command = privateData.getCommandId();
        String taskId = privateData.getTaskId();

        log.i("processPrivateData cmd = " + command + "mLastTaskId" + lastTaskId + "taskId" + taskId);

        boolean isConflict = false;

        // Only a running task can cause a conflict; when nothing is downloading, any task id is
        // accepted, including one equal to lastTaskId.
        if (downloading) {
            log.i("already has task now");

            if (taskId.equals(lastTaskId)) {
                log.i("same taskId, ignore");
                return;
            } else {
                isConflict = true;
            }
        }

        log.i("isConflict" + isConflict);

        // A conflicting task is answered at once and dropped, and the running task is left
        // untouched. Command 20006 gets main progress 110 with sub 0, while every other command
        // gets the 110/110 reply of reportComplete, both using the terminal id from the argument.
        if (true == isConflict) {
            if (command == 20006) {
                HttpProgressCommand httpProgresscommand = new HttpProgressCommand(
                        PlatSavedInfo.getTerId(), command, privateData.getProgramId());
                httpProgresscommand.setPro(110, 0);
                progressEvent.setCommand(httpProgresscommand);

                EventBus.getDefault().post(progressEvent);
                return;
            } else {
                reportComplete(PlatSavedInfo.getTerId(), command, privateData.getProgramId());
                return;
            }
        }

        // Whether ProgramApi shows progress follows the publish settings from the start of the
        // task.
        ProgramApi.setDownloading(DeviceManager.getPublishInfo().isShowProgress());
        downloading = true;
        lastTaskId = taskId;
        DmbPreferences.setPlatformTaskId(lastTaskId);
        folderPath = privateData.getPath();
        log.i("mNowPathFolder" + folderPath);
        terminalId = PlatSavedInfo.getTerId();
        this.privateData = privateData;
        // The index and finished bytes are carried over from the argument so a resumed task skips
        // finished materials. The total is reset to 0 because downloadMaterials recomputes it by
        // summing every material, including finished ones.
        breakPoint = new BreakPointInfo();
        breakPoint.setPathFolder(folderPath);
        breakPoint.setTerId(terminalId);
        breakPoint.setUpdateType(PlatSavedInfo.getUpdateType());
        breakPoint.setBreakNum(PlatSavedInfo.getBreakNum());
        breakPoint.setDownloadedFileSize(PlatSavedInfo.getDownloadedFileSize());
        breakPoint.setTotalFileSize(0);

        // Created once per accepted task and then mutated by every later progress and error post.
        progressCommand = new HttpProgressCommand(terminalId, command, this.privateData.getProgramId());

        switch (command) {
            case 20002: {
                log.i("processPrivateData CMD_TRANS_SCHEDULE_DATA");
                playInfo = new PlayInfo();
                playInfo.setFolderPath(folderPath);
                playInfo.setStartTime(this.privateData.getEffectiveTime());
                downloadMaterials();
                break;
            }

            case 20001:
            case 20003: {
                log.i("processPrivateData CMD_TRANS_PROGROM_DATA");
                // Play time in seconds, 10 by default. With an end time it is the seconds left
                // until that time, raised to at least 10. For example, 25 s left gives 25, while 3
                // s left or an end already passed gives 10. An unparsable end time keeps the
                // default of 10.
                int playTime = 10;
                if (this.privateData.getInsertInfo() != null) {
                    if (this.privateData.getInsertInfo().getInsertProgram()
                            .isByEndTime()) {
                        Calendar end = TimeUtil2
                                .parseCompactCalendar(this.privateData.getInsertInfo()
                                        .getInsertProgram().getPlayEndTime());
                        if (end != null) {
                            playTime = (int) ((end.getTimeInMillis() - System
                                    .currentTimeMillis()) / 1000);
                            if (playTime < 10) {
                                playTime = 10;
                            }
                        }
                    } else {
                        playTime = this.privateData.getInsertInfo()
                                .getInsertProgram().getPlayDuration();
                    }
                } else {
                    log.i("no inset info ");
                }
                log.i("playtime" + playTime);

                playInfo = new PlayInfo();
                // The play time is carried in the PlayInfo state; startPlay logs it for the
                // insert-program path.
                playInfo.setFolderPath(folderPath).setState(playTime);

                // Pictures for an update data source are fetched first; the material download
                // starts only when that step finishes.
                preDownloadPics();
                break;
            }

            case 20004: {
                log.i("processPrivateData CMD_TRANS_MATERIAL_DATA");
                // Failure here ends the task with an alarm to the server but posts no progress
                // event, so the platform receives no error progress for it.
                if (prepareInsertData()) {
                    downloadMaterials();
                } else {
                    log.i("processPrivateData insert material set page error!");
                    downloading = false;
                    TerminalManger.alarmStatusToServer(new CmdAlarmReport(0, 2,
                            "insert material config is error!"));
                }
                break;
            }

            case 20007: {
                log.i("processPrivateData CMD_TRANS_PAD_DATA");
                playInfo = new PlayInfo();
                playInfo.setFolderPath(folderPath);
                downloadMaterials();
                break;
            }

            case 20008: {
                log.i("processPrivateData CMD_TRANS_POPIMAGE_DATA");
                // The pop image description is read from the task folder now; startPlay later
                // passes it to ProgramApi.playPopImage.
                popImageInfo = new DynamicPicInfo();
                popImageInfo.parsePlatPopImg(folderPath);
                log.i(popImageInfo.toString());
                downloadMaterials();
                break;
            }

            case 20010: {
                log.i("processPrivateData CMD_TRANS_SCHEDULE_DATA");
                playInfo = new PlayInfo();
                playInfo.setFolderPath(folderPath);
                downloadMaterials();
                break;
            }

            // Unknown commands only clear the flag; nothing is downloaded, reported or played.
            default: {
                log.i("default error!");
                downloading = false;
                break;
            }
        }
    }

    /**
     * Posts the shared progress event and mirrors it to ProgramApi. A main progress of 100 becomes
     * status 2. Any other value becomes status 1, with done bytes equal to the percentage and a
     * total of 100, so the stats carry a percentage rather than real bytes.
     */
    private void updateProgress(int mainPro, int subPro, boolean report) {
        log.d("mainProgress" + mainPro + "subPro" + subPro);

        progressCommand.setPro(mainPro, subPro);
        progressEvent.setCommand(progressCommand);

        EventBus.getDefault().post(progressEvent);

        DownloadStats stats = new DownloadStats();
        if (mainPro == 100) {
            stats.setStatus(2);
        } else {
            stats.setIndex(1).setStatus(1).setDoneBytes(mainPro).setTotalBytes(100L);
        }

        notifier.notifyProgress(DeviceManager.getPublishInfo().isShowProgress(), stats);
    }

    /**
     * Ends the task with an error code in the sub progress, keeping the last main progress. The
     * timer is paused so the failure is not overwritten by re-posts. The saved break point is
     * cleared, so resumeDownload will not retry this task.
     */
    private void reportError(int subPro, int status) {
        log.e("errorType" + subPro);
        downloading = false;
        progressCommand.setSubPro(subPro);
        progressEvent.setCommand(progressCommand);
        timer.pause();
        EventBus.getDefault().post(progressEvent);

        DownloadStats stats = new DownloadStats();
        stats.setStatus(status);
        ProgramApi.setDownloadStats(stats);
        DmbPreferences.setPlatformScheduleInfo("");
    }

    /**
     * Pushes the show-progress flag and the stats to ProgramApi together, so each update carries
     * both.
     */
    private class ProgressNotifier {

        public void notifyProgress(boolean updateProgress, DownloadStats stats) {
            ProgramApi.setDownloading(updateProgress);
            ProgramApi.setDownloadStats(stats);
        }
    }

    /**
     * Acknowledges a task with main and sub progress 110 without touching progressCommand. It does
     * replace the command on the shared event, and the timer listener stops re-posting while that
     * command's main progress is above 100.
     */
    private void reportComplete(int terId, int commandId, int programId) {
        HttpProgressCommand command = new HttpProgressCommand(terId, commandId, programId);
        command.setPro(110, 110);
        progressEvent.setCommand(command);

        EventBus.getDefault().post(progressEvent);
    }

    /**
     * When the task carries an update data source, it is Base64-decoded into JSON text and saved
     * into the task folder before the picture pre-download. downloadMaterials runs from the finish
     * callback whatever its status. Without a data source, materials start at once.
     */
    private void preDownloadPics() {
        if (!StringUtil.isEmpty(privateData.getUpdateDataSource())) {
            JSONObject json;
            DataSourceInfo dataSource = new DataSourceInfo();
            byte[] decodedBytes = Base64.decode(privateData.getUpdateDataSource().getBytes(), Base64.DEFAULT);
            // Decoded with the platform default charset; the same text is both saved and parsed,
            // so both see identical content.
            String jsonText = new String(decodedBytes);
            dataSource.setmDataSource(jsonText);
            dataSource.save(folderPath);
            json = JSONObject.parseObject(jsonText);
            log.d("PreProcess preDownloadPic start");
            PreProcess.getInstance().preDownloadPic(json, folderPath, new PreProcess.ProcessListner() {

                @Override
                public void progress(int main, int sub) {
                    log.d("PreProcess preDownloadPic main is" + main + ",sub is " + sub);
                }

                @Override
                public void finish(int status, Object obj) {
                    log.d("PreProcess preDownloadPic finish");
                    downloadMaterials();
                }
            });
        } else {
            downloadMaterials();
        }
    }

    /**
     * Prepares and starts the sequential download. An empty list plays at once. Otherwise it
     * checks the resume index and saves the break point, then removes stray files and loads the
     * sibling folder's list for reuse. It sums all material sizes and checks free space before
     * fetching the first material. Any failure ends the task through reportError with codes 111,
     * 108, 109 or 113.
     */
    private void downloadMaterials() {
        // Nothing to fetch: report 100, clear the flag and play, without starting the timer or
        // writing a break point.
        if (privateData.getList().size() == 0) {
            log.i("downloadMaterial list empty,start play");
            updateProgress(100, 100, true);
            downloading = false;
            startPlay();
            return;
        }

        updateProgress(0, 0, true);
        // Starts the periodic re-post of progress; onMaterialDownloaded and reportError pause it
        // again.
        timer.startTimer(5L);
        startTime = System.currentTimeMillis();
        downloadIndex = breakPoint.getBreakNum();
        log.i("mDownloadIndex" + downloadIndex + "breakNum" + breakPoint.getBreakNum());

        // A saved index past the end of the list, for example index 5 with 5 materials, is treated
        // as corrupt resume data.
        if (downloadIndex >= privateData.getList().size()) {
            log.i("downloadMaterial list downloadNum error!");
            reportError(111, 3);
            return;
        }

        // Saved before any file work, so a restart from here resumes at the same index.
        DmbPreferences.setPlatformScheduleInfo(breakPoint.toJsonString());

        File file = new File(folderPath);

        // Files that look like materials but whose names match no material id in the task are
        // deleted, since downloaded files are stored under their material id.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (StringUtil.isMaterialFile(f.getName()) && !containMaterial(f.getName(), privateData)) {
                    f.delete();
                    log.i("delete material" + f.getName());
                }
            }
        }

        // The sibling folder sits under the same parent with a name derived by
        // ScheduleFloder.changeDownloadPath from this folder's name; for a task folder /p/a it is
        // /p/ followed by that derived name and a slash.
        lastPathFolder = new File(folderPath).getParent() + File.separator
                + ScheduleFloder.changeDownloadPath(file.getName()) + "/";

        log.i("mLastPathFolder" + lastPathFolder);

        if (!StringUtil.isEmpty(lastPathFolder)) {
            // When the sibling folder has no parsable private data, a list is rebuilt from its
            // files whose names start with "material", keeping only material id and uuid, which is
            // all the reuse check needs.
            previousData = Parser.parsePrivateData(lastPathFolder);

            if (previousData == null) {
                previousData = new PrivateData();

                List<MaterialBean> list = previousData.getList();

                File[] lastFiles = new File(lastPathFolder).listFiles();
                if (lastFiles != null) {
                    for (File f : lastFiles) {
                        log.i("material:" + f.getName());
                        if (f.getName().startsWith("material")) {
                            Material material = Parser.parseMaterial(f);

                            if (material != null) {
                                StaticMaterial staticMaterial = material
                                        .getStaticMaterial();

                                if (staticMaterial != null) {
                                    MaterialBean bean = new MaterialBean();
                                    bean.setMaterialId(material.getId());
                                    bean.setUuid(staticMaterial.getUuid());
                                    list.add(bean);
                                }
                            } else {
                                log.e("material parse failed");
                            }
                        }
                    }
                }
            }
        }

        // Every material's XML must parse, finished ones included, because the total below is
        // summed over the whole list.
        for (MaterialBean bean : privateData.getList()) {
            Material material = Parser.parseMaterial(folderPath, bean.getMaterialId());

            if (material == null || material.getStaticMaterial() == null) {
                log.e("parse material xml failed!" + folderPath + bean.getMaterialId());
                reportError(108, 3);
                return;
            }

            // PDF size is not taken from the XML but asked from the server through the downloader;
            // a size of 0 or less fails the task. If no downloader or request can be built, the
            // PDF keeps whatever size the bean already had.
            boolean isPDF = "pdf".equalsIgnoreCase(material.getStaticMaterial()
                    .getStaticMaterialType());
            bean.setPDF(isPDF);

            if (isPDF) {
                log.i("find PDF" + bean.getMaterialId());
                StorageInfo storageInfo = privateData.getStorageInfo();
                int nStoreType = -1;

                if (storageInfo != null) {
                    nStoreType = storageInfo.getStorageType();
                }

                DownloadHandler downloader = new DownloaderFactory.Builder()
                        .selectType(nStoreType).setClient(HttpClient.getInstance().getClient()).getDownloader();

                if (downloader != null) {

                    final DownloadRequest request;
                    request = downloader.createRequest(storageInfo, bean.getUrl());
                    log.i("URL :" + bean.getUrl());
                    log.i("storageType :" + nStoreType);

                    if (request != null) {
                        request.setResumable(true);
                        long pdfSize = downloader.getFileSize(request);
                        log.i("pdfSize" + pdfSize);

                        if (pdfSize <= 0) {
                            reportError(109, 3);
                            return;
                        }

                        bean.setFileSize(pdfSize);
                    }
                }
            } else {
                bean.setFileSize(material.getStaticMaterial().getFileSize());
            }

            // The total grows by each material's size, so after the loop it is the full task size,
            // independent of how much is already downloaded.
            breakPoint.setTotalFileSize(breakPoint.getTotalFileSize() + bean.getFileSize());
        }

        // Free space from BasicSetting is scaled by 1024 before comparing; the whole task size
        // must fit, not only the part still missing.
        long availableSize = BasicSetting.getAvailableBlocks() * 1024L;
        log.i("totalFileSize" + breakPoint.getTotalFileSize() + "availableSize" + availableSize);

        if (breakPoint.getTotalFileSize() > availableSize) {
            log.e("space is not enough");
            reportError(113, 4);
            return;
        }

        downloadMaterial(downloadIndex);
    }

    // Re-posts the current progress while a download is running and restarts the timer.
    private class ProgressTimeoutListener implements com.lanrivio.timer.TimeOverListener {

        /**
         * A main progress outside 0 to 100, such as the 110 of reportComplete, ends the cycle
         * because the timer is not restarted. Otherwise the last event is posted again and the
         * timer rearmed, so listeners keep getting progress during long stalls.
         */
        @Override
        public void onTimeOver() {
            HttpProgressCommand httpProgressCommand = progressEvent.getCommand();
            if ((httpProgressCommand == null)
                    || (httpProgressCommand.getMainPro() > 100)
                    || (httpProgressCommand.getMainPro() < 0)) {
                return;
            }
            log.i("MainPro" + httpProgressCommand.getMainPro() + "SubPro"
                    + httpProgressCommand.getSubPro());

            EventBus.getDefault().post(progressEvent);
            timer.startTimer(5L);
        }
    }

    /**
     * Linear search comparing a file name with material ids; duplicate ids in the list still match
     * on the first one.
     */
    private boolean containMaterial(String id, PrivateData src) {
        for (MaterialBean bean : src.getList()) {
            if (id.equals(bean.getMaterialId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Downloads the material at the given index, or skips it when a usable copy exists. Every path
     * ends in onMaterialDownloaded, which calls back here for the next index, or in reportError.
     * Skips and reuse complete synchronously, so a run of finished materials chains on the same
     * stack.
     */
    private void downloadMaterial(int index) {
        final MaterialBean bean = privateData.getList().get(index);
        log.i("index" + index + "materialId" + bean.getMaterialId());

        // Reuse a material already downloaded into the previous folder when the uuid matches.
        do {
            // Reuse needs a previous list, a non-PDF material and a folder that
            // MaterialFolderMover accepts as a material path.
            if (previousData == null) {
                break;
            }

            if (bean.isPDF()) {
                break;
            }

            if (!MaterialFolderMover.isMaterialPath(folderPath)) {
                break;
            }

            boolean found = false;

            for (MaterialBean mb : previousData.getList()) {
                // A material without a uuid can never match; the loop stops at its first pass.
                if (StringUtil.isEmpty(bean.getUuid())) {
                    break;
                }

                if (bean.getUuid().equals(mb.getUuid())) {
                    found = true;
                    break;
                }
            }

            if (found) {
                // A match counts only if the sibling copy exists with exactly the expected size.
                // The file in this folder is then deleted, not replaced, and the material is
                // marked done.
                File oldFile = new File(lastPathFolder + bean.getMaterialId());

                if (oldFile.exists() && bean.getFileSize() == oldFile.length()) {
                    log.i("find material downloaded in another path, id" + bean.getMaterialId());
                    File sourceFile = new File(folderPath + "/" + bean.getMaterialId());
                    if (sourceFile.exists()) {
                        sourceFile.delete();
                    }
                    onMaterialDownloaded(bean);
                    return;
                }
                log.i("find material but not downloaded in another path, id" + bean.getMaterialId());
            }
        } while (false);

        final File file = new File(folderPath + "/" + bean.getMaterialId());
        // A complete local file is detected only by exact size. PDFs skip this check and are
        // always handed to the downloader, which marks their requests as resumable.
        if (!bean.isPDF() && file.exists() && bean.getFileSize() == file.length()) {
            log.i("find material downloaded, id" + bean.getMaterialId());
            onMaterialDownloaded(bean);
            return;
        }

        log.i("find material but not downloaded, id" + bean.getMaterialId());

        String url = bean.getUrl();

        log.i("download " + index + " url encode = " + url);

        if (TextUtils.isEmpty(url)) {
            log.i("download " + index + " url exception");
            reportError(101, 3);
            return;
        }

        // Without storage info, type -1 is passed to the factory, and a null downloader ends the
        // task with 101.
        StorageInfo storageInfo = privateData.getStorageInfo();
        log.i("storageInfo :" + storageInfo + "size:" + bean.getFileSize());
        int nStoreType = -1;

        if (storageInfo != null) {
            nStoreType = storageInfo.getStorageType();
        }

        DownloadHandler downloader = new DownloaderFactory.Builder()
                .selectType(nStoreType).setClient(HttpClient.getInstance().getClient()).getDownloader();

        if (downloader == null) {
            log.e("can't find material Download:" + nStoreType);
            reportError(101, 3);
            return;
        }

        // Stored in the field before the transfer so stopDownload can cancel it. The final copy
        // lets onError recognise this request after currentTask has moved on.
        currentTask = downloader.createRequest(storageInfo, bean.getUrl());
        if (currentTask == null) {
            log.e("can't create material request:" + bean.getMaterialId());
            reportError(101, 3);
            return;
        }
        final DownloadRequest request = currentTask;
        currentTask.setResumable(bean.isPDF());

        // A partial file continues with an HTTP range. For 400 bytes on disk of a 1000-byte
        // material, the range is "bytes=400-" and the size 1000. An empty, missing or already
        // oversized file downloads from the start.
        long length = getFileLength(folderPath + File.separator + bean.getMaterialId());
        if (length > 0 && length < bean.getFileSize()) {
            String pos = "bytes=" + length + "-";
            log.i("range" + pos + "mb:" + bean.getFileSize());
            currentTask.setSize(bean.getFileSize());
            currentTask.setRange(pos);
        }

        HttpClient.getInstance().downloadFile(downloader, currentTask, folderPath, bean.getMaterialId(), new DownloadCallback() {
            @Override
            public void onSuccess(Object response, int type) {
                log.i("httpDownloadFile success response = " + response.toString());
                onMaterialDownloaded(bean);
            }

            @Override
            public void onProgress(int progress, long fileSize) {
                // Overall percent counts finished bytes plus this material's share. With 600 bytes
                // done, a 400-byte material at 50 % and a total of 1000, it gives (600 + 200) *
                // 100 / 1000 = 80.
                if (System.currentTimeMillis() - startTime > progressIntervalMs) {
                    log.d("httpDownloadFile " + (downloadIndex + 1) + " progress = " + progress);
                    int mainPro = calcProgress(
                            breakPoint.getDownloadedFileSize()
                                    + bean.getFileSize() * progress / 100, breakPoint.getTotalFileSize());
                    updateProgress(mainPro, progress, false);
                    startTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onError(int type, String message) {
                log.i("httpDownloadFile error");

                // This one downloader message also raises a toast about the time mismatch before
                // the error is reported.
                if ("error download time not match".equals(message)) {
                    ToastEvent event = new ToastEvent(EventType.TOAST_EVENT);
                    event.setMsgId(R.string.time_not_match);
                    EventBus.getDefault().post(event);
                }

                // A cancel from stopDownload arrives here as an error and is reported with 107 and
                // status 5 unless a newer task has started. Other failures pass the downloader's
                // type through as the sub progress with status 3.
                if (request.isCancelled()) {
                    if (request == currentTask && !downloading) {
                        reportError(107, 5);
                    }
                } else {
                    reportError(type, 3);
                }
            }
        });
    }

    /**
     * Fills the single window of insertPageData from the inserted material's static type: picture,
     * audio, video, document, pdf or web, each with its own material type number. The file is
     * folderPath/id. Documents copy the text effect settings, PDFs need a page time above 0 and
     * web copies a scroll speed. Any other type returns false.
     */
    private boolean prepareInsertMaterialPage() {
        String id = privateData.getInsertInfo().getInsertMaterial().getmTextId();
        Material m = Parser.parseMaterial(folderPath, id);
        if (m == null) {
            log.e("Material not exist, id=" + id);
            return false;
        }

        if ("picture".equals(m.getStaticMaterial().getStaticMaterialType())) {
            PictureData picture = new PictureData();

            insertPageData.winDataArray[0].materialType = 1;
            picture.detailType = 0;
            picture.fileName = folderPath + File.separator + id;
            picture.duration = 0;
            picture.switchEffect = 0;
            insertPageData.winDataArray[0].materialSets[0].pictureData = picture;
            return true;
        }

        if ("audio".equals(m.getStaticMaterial().getStaticMaterialType())) {
            AudioData audio = new AudioData();

            insertPageData.winDataArray[0].materialType = 3;
            audio.detailType = 0;
            audio.fileName = folderPath + File.separator + id;
            audio.duration = 0;
            audio.switchEffect = 0;
            insertPageData.winDataArray[0].materialSets[0].audioData = audio;
            return true;
        }

        if ("video".equals(m.getStaticMaterial().getStaticMaterialType())) {
            VideoData video = new VideoData();

            insertPageData.winDataArray[0].materialType = 4;
            video.detailType = 0;
            video.fileName = folderPath + File.separator + id;
            video.duration = 0;
            video.switchEffect = 0;
            insertPageData.winDataArray[0].materialSets[0].videoData = video;
            return true;
        }

        if ("document".equals(m.getStaticMaterial().getStaticMaterialType())) {
            DocumentData document = new DocumentData();

            insertPageData.winDataArray[0].materialType = 5;
            document.detailType = 0;
            document.fileName = folderPath + File.separator + id;
            document.duration = 0;
            CharactersEffect info = privateData.getInsertInfo().getCharactersEffect();
            document.fontSize = info.getFontSize();
            document.fontColor = info.getFontColor();
            document.backColor = info.getBackColor();
            document.backTransparent = info.getBackTransparent();
            document.subTitleEnable = 0;
            document.scrollDirection = info.getScrollDirection();
            document.scrollSpeed = info.getScrollSpeed();
            document.switchEffect = 0;
            insertPageData.winDataArray[0].materialSets[0].documentData = document;
            return true;
        }

        if ("pdf".equals(m.getStaticMaterial().getStaticMaterialType())) {
            PdfData pdf = new PdfData();

            insertPageData.winDataArray[0].materialType = 8;
            pdf.detailType = 0;
            pdf.fileName = folderPath + File.separator + id;

            int time = privateData.getInsertInfo().getPageTime();
            if (time <= 0) {
                log.i("pdf switch time invalid!");
                return false;
            }

            pdf.pageSwitchTime = time;
            pdf.switchEffect = 0;
            insertPageData.winDataArray[0].materialSets[0].pdfData = pdf;
            return true;
        }

        if ("web".equals(m.getStaticMaterial().getStaticMaterialType())) {
            StaticWebData web = new StaticWebData();

            insertPageData.winDataArray[0].materialType = 10;
            web.detailType = 0;
            web.fileName = folderPath + File.separator + id;
            web.switchEffect = 0;
            web.scrollSpeed = privateData.getInsertInfo().getScrollSpeedWeb();
            insertPageData.winDataArray[0].materialSets[0].staticWebData = web;
            return true;
        }

        return false;
    }

    /**
     * Advances to the next material. Before starting it, the break point is saved with the new
     * index and the finished bytes increased by this material's size, so a restart skips it. After
     * the last material, the break point is not updated because startPlay clears it.
     */
    private void onMaterialDownloaded(final MaterialBean bean) {
        downloadIndex++;
        // Encryption data for the material is saved from the folder before the next material
        // starts, both for downloaded and for reused files.
        MaterialEncryp.saveEncryption(folderPath, bean.getMaterialId());

        if (downloadIndex < privateData.getList().size()) {
            breakPoint.setBreakNum(downloadIndex);
            breakPoint.setDownloadedFileSize(breakPoint.getDownloadedFileSize()
                    + bean.getFileSize());
            DmbPreferences.setPlatformScheduleInfo(breakPoint.toJsonString());
            downloadMaterial(downloadIndex);
        } else {
            downloading = false;
            log.i("download completed!");
            updateProgress(100, 100, true);
            timer.pause();
            startPlay();
        }
    }

    /**
     * Clears the saved break point, then starts playback. Command 20008 shows the pop image. Other
     * commands choose a schedule slot from the break point's update type. The update type is also
     * the id used to look up the stored StorageInfo, whose storage type is written into the
     * schedule parameters before any branch runs.
     */
    private void startPlay() {
        log.i("startPlay insert or program!!!");
        DmbPreferences.setPlatformScheduleInfo("");

        if (privateData.getCommandId() == 20008) {
            log.i("start CMD_TRANS_POPIMAGE_DATA");
            ProgramApi.playPopImage(popImageInfo);
        } else {
            log.i("start else command");
            String pathName = new File(folderPath).getName();
            int updateType = breakPoint.getUpdateType();
            ScheduleParam param = DeviceManager.getScheduleParam();
            com.database.entity.StorageInfo storageInfo = StorageInfoApi.getInstance()
                    .queryById(updateType, com.database.entity.StorageInfo.class);

            if (storageInfo == null) {
                log.e("storageInfo is null:" + updateType);
                reportError(112, 3);
                return;
            }

            param.setStoreType(storageInfo.getStorageType());
            DeviceManager.setScheduleParam(param);

            // Normal updates name the slot after the task folder itself, while the default,
            // preview and insert slots take the folder name from StorageInfo.
            if (updateType == UpdataType.UPDATE_TYPE_NORMAL.getValue()) {
                log.i("UpdataType.UPDATE_TYPE_NORMAL");
                param.getNormalProgram().setFolderName(pathName);
                log.i("playPath:" + param.getNormalProgram().getPlayPath());
                param.getNormalProgram().setBeginTime(System.currentTimeMillis());
                // An unparsable schedule stops here with only a log entry; the storage type saved
                // above stays set.
                PlaySchedule p = Parser.parseSchedule(param.getNormalProgram().getPlayPath());
                if (p == null) {
                    log.d("play error p == null");
                    return;
                }

                param.getNormalProgram().setId(p.getId());
                param.getNormalProgram().setName(p.getScheduleName());
                DeviceManager.setScheduleParam(param);
                ProgramApi.tryPlay(new PlayInfo(DeviceManager.getScheduleParam().getNormalProgram()));
            } else if (updateType == UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue()) {
                log.i("UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE");
                param.getDefaultProgram().setFolderName(storageInfo.getFolderName());
                param.getDefaultProgram().setBeginTime(System.currentTimeMillis());
                PlaySchedule ps = Parser.parseSchedule(param.getDefaultProgram().getPlayPath());
                if (ps == null) {
                    log.d("play error p == null");
                    return;
                }

                param.getDefaultProgram().setId(ps.getId());
                param.getDefaultProgram().setName(ps.getScheduleName());
                DeviceManager.setScheduleParam(param);
                ProgramApi.playDefault(new PlayInfo(DeviceManager.getScheduleParam().getDefaultProgram()));
            } else if (updateType == UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue()) {
                log.i("UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE");
                SimpleDateFormat creator;
                // An effective time containing "T" is read in the compact form with a literal
                // "+08" suffix; any other value, including null, uses the dashed form.
                if (privateData.getEffectiveTime() != null && privateData.getEffectiveTime().contains("T")) {
                    creator = new SimpleDateFormat("yyyyMMdd'T'HHmmss'+08'");
                } else {
                    creator = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }

                Date date = TimeUtil2.parseDate(privateData.getEffectiveTime(), creator);

                if (date == null) {
                    log.i("The preview publish program's time is error[" + privateData.getEffectiveTime() + "]");
                } else {
                    param.getPreviewProgram().setFolderName(storageInfo.getFolderName());
                    param.getPreviewProgram().setBeginTime(date.getTime());
                    PlaySchedule p = Parser.parseSchedule(param.getPreviewProgram().getPlayPath());
                    if (p == null) {
                        log.d("play error p == null");
                        return;
                    }

                    param.getPreviewProgram().setId(p.getId());
                    param.getPreviewProgram().setName(p.getScheduleName());
                    DeviceManager.setScheduleParam(param);
                    ProgramApi.playPreview(new PlayInfo(DeviceManager.getScheduleParam().getPreviewProgram()));
                }
                // Stored schedule records are cleared on this path even when the effective time
                // cannot be parsed and nothing is played.
                ScheduleQueryApi.getInstance().deleteAll(ScheduleInfo.class);
                EhomePostScheduleApi.getInstance().deleteAll(EhomePostSchedule.class);
            } else if (updateType == UpdataType.UPDATE_TYPE_INSERT_PROGRAM.getValue()) {
                param.getInsertProgram().setFolderName(storageInfo.getFolderName());
                param.getInsertProgram().setBeginTime(System.currentTimeMillis());
                param.getInsertProgram().setProgramType(2);
                log.i("playInfo.getState()" + playInfo.getState());

                boolean should = true;
                InsertTextInfo info = privateData.getInsertInfo().getInsertProgram();

                // "byTime" ends the insert the play duration in seconds after now, so a duration
                // of 60 ends it 60000 ms later. Otherwise the end time is parsed, and a bad value
                // resets begin and end and skips playback.
                if (info.getPlayMode().equals("byTime")) {
                    long mill = System.currentTimeMillis() + info.getPlayDuration() * 1000;
                    param.getInsertProgram().setEndTime(TimeUtil2.formatDateTime(mill));
                } else {
                    Calendar end = TimeUtil2.parseCompactCalendar(info.getPlayEndTime());

                    if (end == null) {
                        param.getInsertProgram().setBeginTime(0);
                        param.getInsertProgram().setEndTime(null);
                        should = false;
                    } else {
                        param.getInsertProgram().setEndTime(TimeUtil2.formatCalendar(end, "yyyy-MM-dd HH:mm:ss"));
                    }
                }

                if (should) {
                    DeviceManager.setScheduleParam(param);
                    PlayInfo insertPlayInfo = new PlayInfo(DeviceManager.getScheduleParam().getInsertProgram());
                    insertPlayInfo.setUpdateDataSource(privateData.getUpdateDataSource());
                    ProgramApi.playInsertProgram(insertPlayInfo);
                }
            } else if (updateType == UpdataType.UPDATE_TYPE_INSERT_MATERIAL.getValue()) {

                param.getInsertProgram().setFolderName(storageInfo.getFolderName());
                param.getInsertProgram().setBeginTime(System.currentTimeMillis());
                param.getInsertProgram().setProgramType(4);
                boolean should = true;

                EhomeInsertInfo info = privateData.getInsertInfo();
                Position pos = info.getPosition();
                // Position values are converted in place through convertX and convertY before the
                // insert info is saved to the play path.
                pos.setPositionX(pos.convertX(pos.getPositionX()));
                pos.setPositionY(pos.convertY(pos.getPositionY()));
                pos.setWidth(pos.convertX(pos.getWidth()));
                pos.setHeight(pos.convertY(pos.getHeight()));

                InsertTextInfo insertMaterial = info.getInsertMaterial();
                log.i("Insert Material:" + insertMaterial.toString());

                param.getInsertProgram().setEndTime(null);

                // A positive duration takes precedence over the end time; without either, the slot
                // is left without an end and nothing plays.
                if (insertMaterial.getPlayDuration() > 0) {
                    long mill = System.currentTimeMillis() + insertMaterial.getPlayDuration()
                            * 1000;
                    param.getInsertProgram().setEndTime(TimeUtil2.formatDateTime(mill));
                } else {
                    Calendar end = TimeUtil2.parseCompactCalendar(insertMaterial.getPlayEndTime());

                    if (end == null) {
                        param.getInsertProgram().setEndTime(null);
                        should = false;
                    } else {
                        param.getInsertProgram().setEndTime(TimeUtil2.formatCalendar(end,
                                "yyyy-MM-dd HH:mm:ss"));
                    }
                }

                if (should) {
                    log.i("sp:" + param.getInsertProgram().getPlayPath());
                    info.save(param.getInsertProgram().getPlayPath());
                    DeviceManager.setScheduleParam(param);
                    ProgramApi.playInsertProgram(new PlayInfo(DeviceManager.getScheduleParam().getInsertProgram()));
                }
            } else if (updateType == UpdataType.UPDATE_TYPE_INTELLIGENCE_SCHEDULE.getValue()) {
                // Intelligence schedules only record the folder name; no playback call is made
                // here.
                param.getIntelligenceProgram().setFolderName(pathName);
                DeviceManager.setScheduleParam(param);
            }
        }

    }

    /**
     * Returns the length reported by FileInputStream.available(), or -1 when the file is missing
     * or cannot be opened; downloadMaterial treats -1 as nothing on disk.
     */
    private long getFileLength(String path) {
        File file = new File(path);
        long filesize = -1;

        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                filesize = fis.available();
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filesize;
    }

    /**
     * Builds a one-window page for an inserted material, sized and placed from the insert position
     * as received. The display time uses the same end-time rule as playTime, with a minimum of 10
     * s. If the end time cannot be parsed, backDuration is left unchanged. Exceptions from filling
     * the window, such as a material without static data, end as false.
     */
    private boolean prepareInsertData() {
        insertPageData = new PageData();

        if (privateData.getInsertInfo() == null) {
            log.e("insert info is null !!");
            return false;
        }

        if (privateData.getInsertInfo().getInsertMaterial().isByEndTime()) {
            Calendar end = TimeUtil2.parseCompactCalendar(privateData
                    .getInsertInfo().getInsertMaterial().getPlayEndTime());
            if (end != null) {
                insertPageData.backDuration = (int) ((end.getTimeInMillis() - System
                        .currentTimeMillis()) / 1000);
                if (insertPageData.backDuration < 10) {
                    insertPageData.backDuration = 10;
                }
            }
        } else {
            insertPageData.backDuration = privateData.getInsertInfo()
                    .getInsertMaterial().getPlayDuration();
        }

        log.i("playtime" + insertPageData.backDuration);
        insertPageData.pageWidth = privateData.getInsertInfo().getPosition().getWidth();
        insertPageData.pageHeight = privateData.getInsertInfo().getPosition().getHeight();
        insertPageData.pageBgColor = -16777216;
        insertPageData.pageWinNum = 1;
        insertPageData.winDataArray[0].winType = 1;
        insertPageData.winDataArray[0].posX = privateData.getInsertInfo().getPosition().getPositionX();
        insertPageData.winDataArray[0].posY = privateData.getInsertInfo().getPosition().getPositionY();
        insertPageData.winDataArray[0].winWidth = privateData.getInsertInfo().getPosition().getWidth();
        insertPageData.winDataArray[0].winHeight = privateData.getInsertInfo().getPosition().getHeight();
        insertPageData.winDataArray[0].winEffect = 0;
        insertPageData.winDataArray[0].winMode = 0;
        insertPageData.winDataArray[0].winState = 1;

        log.i("setInsertPageData = " + insertPageData);

        try {
            return prepareInsertMaterialPage();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Integer percent, truncated: 333 of 1000 bytes gives 33.
     */
    private int calcProgress(long downloadedFileSize, long totalFileSize) {
        log.d("downloadedFileSize" + downloadedFileSize
                + "totalFileSize" + totalFileSize);

        return (int) (downloadedFileSize * 100 / totalFileSize);
    }

    /**
     * Checks the task and runs it on the thread pool, so processPrivateData and the first download
     * steps run off the caller's thread. Null data or an empty path return without changing any
     * state.
     */
    public void startDownload(final PrivateData data, final BreakPointInfo info) {
        if (data == null) {
            log.d("no private data ");
            return;
        }

        if (StringUtil.isEmpty(info.getPathFolder())) {
            log.i("startDownload pathFolder is empty, return!");
            return;
        }

        log.i("prepareDownload pathFolder" + info.getPathFolder()
                + "terId" + info.getTerId());
        log.i("prepareDownload breakPointNum" + info);

        try {

            ThreadPoolManager.getInstance()
                    .execute(new Runnable() {

                        @Override
                        public void run() {
                            // Folders under /dmb are made writable before processing, because
                            // downloadMaterials deletes and writes files there.
                            if (info.getPathFolder().startsWith("/dmb")) {
                                FileUtil.makeDmbWritable();
                            }

                            // The break point's folder overrides the path carried by the data, so
                            // a resumed task uses the folder it was saved with.
                            data.setPath(info.getPathFolder());
                            log.i("parserData privateData = " + data);
                            processPrivateData(data, info);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            log.i("startDownload parsePrivateData error, return!");
        }
    }

    /**
     * Runs on an EventBus background thread; closing the screen stops the current download.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(DMBEvent event) {
        if (event == null) {
            return;
        }

        if (event.isEvent(EventType.CLOSE_SCREEN)) {
            log.e("close screen! stop http download");
            stopDownload();
        }
    }

    /**
     * The id is only logged; whatever task runs is stopped and true is always returned.
     */
    public boolean stopTask(String id) {
        log.i("stopTaskId" + id);
        stopDownload();
        return true;
    }

    /**
     * Cancelling makes the request's onError run with a cancelled request. Clearing the flag both
     * lets a new task be accepted and, while the request is still current, lets onError report
     * 107.
     */
    private void stopDownload() {
        if (currentTask != null) {
            currentTask.cancel();
        }

        downloading = false;
        log.i("stop download succeed");
    }

    /**
     * Updates data-source content of the playing program. JSON without an UpdateDataSource key is
     * forwarded to ProgramApi unchanged. Otherwise pictures are pre-downloaded into tmpdata, moved
     * into the program's folder and the window list is refreshed. It returns false for an empty
     * task id or a conflicting running task.
     */
    public boolean processDataSource(String taskId, JSONObject json) {

        log.d("json:" + json.toJSONString());
        log.i("proccessDataSourceTaskId" + taskId);

        if (!json.containsKey("UpdateDataSource")) {
            ProgramApi.sendJsonData(json);
            return true;
        }

        if (StringUtil.isEmpty(taskId)) {
            log.e("proccessDataSourceTaskId is empty");
            return false;
        }

        boolean isConflict = false;
        String oldId = "";

        // The conflict check compares with the task id of the last private data, not lastTaskId;
        // with no earlier task the id is empty and never matches.
        if (privateData != null) {
            oldId = privateData.getTaskId();
        }

        log.i("taskId" + oldId);

        if (downloading) {
            log.i("already has task now");

            if (oldId.equals(taskId)) {
                log.i("same taskId, ignore");
                return true;
            } else {
                isConflict = true;
            }
        }

        log.i("isConflict" + isConflict);

        if (isConflict) {
            return false;
        }

        downloading = true;

        // Pictures go to a tmpdata folder on the current storage first, so the program folder is
        // changed only after the pre-download finishes.
        String TmpPath = BasicSetting.getCurrentStoragePath(BasicSetting.getCurrentStorageType())
                + "/tmpdata";
        File tmpFolder = new File(TmpPath);
        if (!tmpFolder.exists()) {
            tmpFolder.mkdir();
            // make the new temporary folder accessible
            SDKApi.getApi().execCommand("chmod -R 775 " + TmpPath);
        }

        DataSourceInfo dataSource = new DataSourceInfo();
        dataSource.setmDataSource(json.toJSONString());
        dataSource.save(TmpPath);

        log.d("PreProcess preDownloadPic start :" + TmpPath);
        PreProcess.getInstance().preDownloadPic(json, TmpPath, new PreProcess.ProcessListner() {

            @Override
            public void progress(int main, int sub) {
                log.d("PreProcess preDownloadPic main is" + main + ",sub is " + sub);
            }

            @Override
            public void finish(int status, Object obj) {
                log.i("PreProcess preDownloadPic finish");
                // The flag is cleared as soon as the pre-download ends, before the move, so
                // failures below do not block later tasks.
                downloading = false;
                PageController control = ProgramApi.getPlayerControl();

                if (control == null) {
                    log.e("There is no pageController");
                    return;
                }
                // One retry after a second covers the case where playback has not yet produced a
                // program.
                Program program = control.getProgram();
                if (program == null) {
                    try {
                        Thread.sleep(1000);
                        program = control.getProgram();
                        if (program == null) {
                            log.e("There is no program play now");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String DesPath = program.getFolderPath();
                File destFolder = new File(DesPath);

                if (destFolder.isDirectory()) {
                    File files[] = destFolder.listFiles();
                    if (files != null) {
                        // Old "Source_" files in the program folder are removed before the move;
                        // each deletion failure is logged and the loop continues.
                        for (int i = files.length - 1; i >= 0; i--) {

                            try {
                                if (files[i].getName().startsWith("Source_")) {
                                    files[i].delete();
                                    log.d("delete :" + files[i].getName());
                                }

                            } catch (Exception e) {
                                log.e("delete error :" + e.getMessage());
                            }

                        }
                    }
                }

                if (!FileUtil.moveDirectory(new File(TmpPath), destFolder)) {
                    log.e("move failed !!");
                    return;
                }

                log.i("update data file path");
                // The finish result is a list of window updates. Each picture path is rewritten to
                // the program folder plus its last path segment, so a path ending in
                // "/tmpdata/p1.jpg" becomes DesPath followed by "/p1.jpg".
                ArrayList<UpdateWindowData> windowList = (ArrayList<UpdateWindowData>) obj;
                for (int i = 0; i < windowList.size(); i++) {
                    if (windowList.get(i) != null) {
                        ArrayList<UpdateMaterialData> materialList = windowList
                                .get(i).getMaterialList();
                        if (materialList != null) {
                            for (int k = 0; k < materialList.size(); k++) {
                                if (materialList.get(k) != null) {
                                    String sPath = materialList.get(k)
                                            .getPicturePath();
                                    if (sPath != null) {
                                        String[] values = sPath.split("/");
                                        if (values != null
                                                && values.length > 0) {
                                            sPath = DesPath + "/"
                                                    + values[values.length - 1];
                                            materialList.get(k).setPicturePath(
                                                    sPath);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                log.i("updateDataSourceContent");
                ProgramApi.updateWindows(windowList);
            }
        });

        return true;
    }

    // Parses the private data of the pending folder and processes it with an empty break point.
    static class ParsePendingTask implements Runnable {
        /**
         * Must be set before run; the task writes parsedData and calls processPrivateData on this
         * manager.
         */
        PrivateDataManager manager;

        @Override
        public void run() {
            manager.parsedData = Parser.parsePrivateData(manager.pendingPath);
            if (manager.parsedData != null) {
                log.i("parserData privateData = " + String.valueOf(manager.parsedData));
                manager.processPrivateData(manager.parsedData, new BreakPointInfo());
            }
        }
    }
}
