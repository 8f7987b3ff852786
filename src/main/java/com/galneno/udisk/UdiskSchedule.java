/*
 * Listens for media mount and removal broadcasts. When a mounted volume is one of the USB paths
 * reported by SDKApi and the terminal is activated, it copies the "infoData" folder from that
 * volume into a schedule folder, parses the media and plays the schedule. Control runs from
 * onReceive to startUSchedule, which validates the folder and queues copyData on the pool;
 * copyData calls updateProgress to queue a second task that polls the received size and reports
 * through CopyListener until the copy finishes or is cancelled. The flags, downLoadInfo and
 * mScheduleFloder are shared by the broadcast thread, both pool threads and the cancel thread.
 * copyData and cancelUSchedule lock the same instance. The constructor registers the receiver, so
 * creating an instance starts listening.
 */
package com.galneno.udisk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.database.api.StorageInfoApi;
import com.database.entity.StorageInfo;
import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.e.progress.DownloadStats;
import com.lanrivio.entity.PlayInfo;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.schedule.PlaySchedule;
import com.lanrivio.window.media.MediaParseUtil;
import com.galneno.DownLoadListener;
import com.galneno.FlieUtils;
import com.galneno.ScheduleFloder;
import com.galneno.bean.ProgressType;
import com.galneno.bean.UpdataType;
import com.qualarex.devicesdk.SDKApi;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches media mount events and copies a schedule from a USB disk, then plays it.
 */
public class UdiskSchedule extends BroadcastReceiver {

    private static final Logger LOGGER = Logger.getLogger("UdiskSchedule", "U_DISK");
    /**
     * Folder expected at the root of the mounted volume; checkFileName, startUSchedule and
     * copyData all build the source path as usb_path plus this name.
     */
    private static final String USCHEDULE_NAME = "infoData";
    public static final String ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE";
    public static final String USB_FUNCTION_MTP = "mtp";
    public static final String USB_FUNCTION_PTP = "ptp";
    public static final String USB_FUNCTION_MASS_STORAGE = "mass_storage";
    public static final String USB_CONNECTED = "connected";
    public static final String USB_CONFIGURED = "configured";

    /**
     * Set by parseUSchedule and later passed to onSuccess and playUdiskSchedule; if parsing
     * returns null it keeps the value from the previous run, or 0 on the first.
     */
    private int uSchedule_type;
    private String uSchedule_version;
    /**
     * Mount path taken from the intent URI in startUSchedule and read afterwards by checkFileName.
     */
    private String usb_path;
    private Context mContext;
    /**
     * Progress record handed to ProgramApi; cancelUSchedule sets it to null after a USB run and
     * copyData recreates it, so every user outside copyData must cope with null.
     */
    private DownloadStats downLoadInfo = new DownloadStats();
    /**
     * Total bytes of the source folder, written by copyData; the polling loop only reports while
     * the received length is below it.
     */
    private long allFileLen;
    private boolean isCancel = false;
    /**
     * Cleared by cancelUSchedule or by a failed copy; volatile so the spinning poll loop on
     * another pool thread sees the change.
     */
    private volatile boolean runFlag = true;
    /**
     * Last percentage reported, so the poll loop calls onProgress again only when the percentage
     * rises or is 0.
     */
    private int lastProgress = 0;
    /**
     * Set by copyData only after every file is copied; the poll loop watches it to decide whether
     * to call onSuccess.
     */
    private volatile boolean isCopyCompleted = false;
    /**
     * Guards against starting a second copy; it is set in startUSchedule and cleared only by
     * cancelUSchedule.
     */
    private boolean isStartUsbCopy = false;
    /**
     * Two threads let the polling task that copyData queues run at the same time as the copy task
     * that queued it.
     */
    private ExecutorService mThreadPool;
    private CopyListener mListener;
    /**
     * Destination folder for the current run; the poll loop reads its received-material length and
     * onSuccess uses its path.
     */
    protected ScheduleFloder mScheduleFloder;

    /**
     * The "file" data scheme is needed because media broadcasts carry a file URI, and a filter
     * without it would match none of these actions.
     */
    public UdiskSchedule(Context context) {
        this.mContext = context;
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addDataScheme("file");
        usbFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        usbFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        usbFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        usbFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        usbFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        this.mContext.registerReceiver(this, usbFilter);
        mThreadPool = Executors.newFixedThreadPool(2);
        mListener = new CopyListener();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LOGGER.i("store state:" + action);
        // A mount starts a run unless one is already active; every removal-type action cancels the
        // current run.
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            String path = getUsbPath(intent);
            LOGGER.e("startUSchedule  path=" + path);
            if (!TextUtils.isEmpty(path)) {
                LOGGER.e("isStartUsbCopy = " + isStartUsbCopy);
                // Further mount events are dropped while a run is active, for example a second
                // volume mounted during a copy.
                if (isStartUsbCopy) {
                    LOGGER.i("usb copydata ing return this event");
                    return;
                } else {
                    startUSchedule(intent);
                }
            }
        } else if (action.equals(Intent.ACTION_MEDIA_EJECT)
                || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                || action.equals(Intent.ACTION_MEDIA_REMOVED)
                || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
            LOGGER.e("cancelUSchedule when ACTION_MEDIA_UNMOUNTED ");
            // Runs off the main thread, since the cancel waits while a copy holds the monitor.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cancelUSchedule();
                }
            }).start();
        }

    }

    /**
     * Checks are run in order: the volume is a USB path, the terminal is activated, the folder is
     * valid, the version is supported and there is enough free space. Only then is the copy
     * queued.
     */
    private void startUSchedule(Intent intent) {
        if (mThreadPool.isShutdown()) {
            mThreadPool = Executors.newFixedThreadPool(2);
        }
        if (mListener == null) {
            mListener = new CopyListener();
        }
        // Resets the per-run flags so the new poll loop does not exit at once on values left by an
        // earlier cancel or completion.
        isCancel = false;
        runFlag = true;
        isCopyCompleted = false;
        final Uri uri = intent.getData();
        if (uri == null) {
            LOGGER.i("uri==null");
            return;
        }
        usb_path = uri.getPath();
        if (usb_path == null) {
            LOGGER.i("usb_path==null");
            return;
        }
        // Only mount paths contained in the SDK's USB list are accepted; any other volume is
        // ignored and isStartUsbCopy stays false.
        List<String> usb_paths = SDKApi.getApi().getUsbPath();
        if (usb_paths == null || usb_paths.size() == 0) {
            LOGGER.i("usb_paths.size()==0");
            return;
        } else {
            if (!usb_paths.contains(usb_path)) {
                LOGGER.i("the devices insert is not usb");
                return;
            }
        }
        // Set once the medium is known to be a USB stick. Once set, later mount events are ignored
        // until an unmount, eject or removal event reaches cancelUSchedule.
        isStartUsbCopy = true;
        LOGGER.i("usb_path:" + usb_path);
        // This check and every later failure return after isStartUsbCopy was set, so further
        // mounts are ignored until a removal event reaches cancelUSchedule.
        if (SDKApi.getApi().isActivate() == false) {
            LOGGER.i("terminal is not activate !");
            ToastEvent toastEvent = new ToastEvent(EventType.TOAST_EVENT);
            toastEvent.setMsgId(R.string.LockerDialogToast5);
            EventBus.getDefault().post(toastEvent);
            return;
        }
        if (checkFileName()) {
            final String uScheduleFloder = usb_path + File.separator + USCHEDULE_NAME;
            // Reads version and type from the source folder before copying, because the type
            // chooses the destination folder in initFolder.
            parseUSchedule(uScheduleFloder);
            boolean isSupport = checkUScheduleVersion();
            if (isSupport) {
                mScheduleFloder = new ScheduleFloder();
                mScheduleFloder.initFolder(uSchedule_type, false);
                final String desFloder = mScheduleFloder.getFolderPath();
                // Free space is checked against the full source size before anything is copied or
                // the destination is cleared.
                long dirLength = FlieUtils.getDirLength(uScheduleFloder);
                boolean enough = mScheduleFloder.isFreeSpaceEnough(dirLength);
                if (enough) {
                    if (!mThreadPool.isShutdown()) {
                        mThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                int result = copyData(uScheduleFloder, desFloder, mListener);
                                // A negative result clears runFlag, which ends the poll loop; that
                                // loop then calls cancelUSchedule instead of onSuccess.
                                if (result < 0) {
                                    runFlag = false;
                                }
                            }
                        });
                    }
                } else {
                    LOGGER.i("dirLength:" + dirLength + "Space is not Enough !");
                    ToastEvent toastEvent = new ToastEvent(EventType.TOAST_EVENT);
                    toastEvent.setMsgId(R.string.SDToast);
                    EventBus.getDefault().post(toastEvent);
                }
            } else {
                EventBus.getDefault().post(DMBEvent.PROGRAM_VERSION_NOT_SUPPORT);
            }
        } else {
            LOGGER.i("checkFileName is not exists");
        }
    }

    /**
     * A schedule type of "defaultSchedule" maps to the default-schedule update type, and any other
     * value maps to the normal type.
     */
    private void parseUSchedule(String desFile) {
        LOGGER.i("desFile: " + desFile);
        PlaySchedule schedule = Parser.parseSchedule(desFile);
        if (schedule != null) {
            uSchedule_version = schedule.getVersion();
            if ("defaultSchedule".equals(schedule.getScheduleType())) {
                uSchedule_type = UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue();
            } else {
                uSchedule_type = UpdataType.UPDATE_TYPE_NORMAL.getValue();
            }
            LOGGER.i("uSchedule_version:" + uSchedule_version);
            LOGGER.i("uSchedule_type:" + uSchedule_type);
        } else {
            LOGGER.i("schedule is null");
        }
    }

    /**
     * Accepts the folder only if it exists, is a directory and has a non-zero size. A file or an
     * empty directory posts PROGRAM_VERSION_NOT_SUPPORT, while a missing folder fails silently.
     */
    private boolean checkFileName() {
        String uScheduleFloder = usb_path + File.separator + USCHEDULE_NAME;
        LOGGER.i("uScheduleFloder:" + uScheduleFloder);
        File file = new File(uScheduleFloder);
        if (file.exists()) {
            if (file.isDirectory()) {
                long dirLength = FlieUtils.getDirLength(file);
                if (dirLength != 0) {
                    return true;
                } else {
                    EventBus.getDefault().post(DMBEvent.PROGRAM_VERSION_NOT_SUPPORT);
                    LOGGER.i("u_schedule dir is  empty");
                    return false;
                }
            } else {
                EventBus.getDefault().post(DMBEvent.PROGRAM_VERSION_NOT_SUPPORT);
                LOGGER.i("u_schedule dir is not Directory");
                return false;
            }
        } else {
            LOGGER.i("u_schedule is not exists");
            return false;
        }
    }

    /**
     * Returns true for any version, so startUSchedule always goes on to the copy.
     */
    private boolean checkUScheduleVersion() {
        String sdk_version = "2.0";
        LOGGER.i("sdk_version:" + sdk_version + ",usb_version:" + uSchedule_version);
        return true;
    }

    /**
     * Holds the instance monitor for the whole copy, so cancelUSchedule on another thread blocks
     * until this returns. Returns 0 when every file is copied and -1 on the first copy failure or
     * an empty destination.
     */
    private int copyData(String srcPath, String desPath, DownLoadListener listener) {
        synchronized (this) {
            if (downLoadInfo == null) {
                downLoadInfo = new DownloadStats();
            }
            File desDir = new File(desPath);
            if (!desDir.isDirectory()) {
                // A failed mkdirs is only logged; the copy still goes ahead and fails later if the
                // directory is missing.
                if (!desDir.mkdirs()) {
                    LOGGER.i("desPath mkdirs error!");
                }
            }
            // Empties the destination first so no files of an earlier schedule stay beside the new
            // ones.
            FlieUtils.deleteAllInDir(desPath);
            LOGGER.i("srcPath: " + srcPath + ",desPath:" + desPath);
            long dirLength = FlieUtils.getDirLength(srcPath);
            // Marks the record as a USB copy with 0 done bytes and the source size as total;
            // cancelUSchedule later checks this index before it publishes and clears the record.
            downLoadInfo.setIndex(ProgressType.UPDATE_TYPE_UDISK.getValue()).setDoneBytes((long) 0).setStatus(1).setTotalBytes(dirLength);
            allFileLen = dirLength;
            // Starts the poll loop before copying, so progress is reported while the files below
            // are written.
            updateProgress();
            final List<File> listFiles = FlieUtils.listFilesInDir(srcPath, false);
            for (File fileName : listFiles) {
                LOGGER.i("fileName: " + fileName.getName());
                File desFile = new File(desPath + File.separator + fileName.getName());
                LOGGER.i("desFile: " + desFile);
                if (!desFile.exists()) {
                    try {
                        if (!desFile.createNewFile()) {
                            LOGGER.i("create file :" + desPath + "/" + fileName.getName() + " error!");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The replace callback returning true overwrites the empty file created just above
                // or any file of the same name.
                if (FlieUtils.copyFile(fileName, desFile, new FlieUtils.OnReplaceListener() {
                    @Override
                    public boolean onReplace() {
                        return true; // 是否覆盖当前文件
                    }
                })) {
                    // After each file, the destination size must be positive, otherwise the whole
                    // copy is abandoned with -1.
                    long copySize = FlieUtils.getDirLength(desPath);
                    if (copySize > 0) {
                        LOGGER.i("copySize: " + copySize);
                    } else {
                        LOGGER.i("copySize is <0 ");
                        return -1;
                    }

                } else {
                    LOGGER.i("copy usb file fail: " + fileName.getName());
                    return -1;
                }
            }
            // Reached only when the loop did not return, that is, every listed file copied
            // successfully.
            isCopyCompleted = true;
            return 0;
        }
    }

    /**
     * Spins without pausing while the run is active. Example: with lastProgress 20, a percentage
     * of 25 is reported and stored, and a second reading of 25 reports nothing.
     */
    private void updateProgress() {
        if (!mThreadPool.isShutdown()) {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    while (runFlag && !isCopyCompleted) {
                        //  当前倒入素材的大小
                        long fileReceiveLen = mScheduleFloder.getReceiveMaterialLen();

                        if (fileReceiveLen <= 0) {
                            LOGGER.i("fileReceiveLen<0");
                        }
                        if (fileReceiveLen < allFileLen) {
                            // A null record means cancelUSchedule already ran, so the task ends
                            // without calling onSuccess or cancelling again.
                            if (downLoadInfo == null) {
                                LOGGER.e("cancelUSchedule in updateProgress");
                                LOGGER.e("cancelUSchedule in updateProgress");
                                return;
                            }
                            downLoadInfo.setDoneBytes(fileReceiveLen);
                            int progress = downLoadInfo.getPercent();

                            if (progress == 0) {
                                mListener.onProgress(fileReceiveLen, 0);
                                lastProgress = progress;
                            } else if (progress > lastProgress) {
                                LOGGER.i("progress:" + progress);
                                mListener.onProgress(fileReceiveLen, 0);
                                lastProgress = progress;
                            }
                        }
                    }
                    LOGGER.i("isCopyCompleted:" + isCopyCompleted);
                    // onSuccess runs only after a completed copy. cancelUSchedule runs in every
                    // case; it clears isStartUsbCopy so the next mount is accepted and publishes
                    // the final stats.
                    if (isCopyCompleted) {
                        LOGGER.i("ALL CopyCompleted");
                        mListener.onSuccess(mScheduleFloder.getFolderPath(), uSchedule_type);
                    }
                    cancelUSchedule();
                }
            });
        }
    }

    /**
     * Bridges copy events to ProgramApi download stats and, on success, to playback.
     */
    private class CopyListener implements DownLoadListener {
        @Override
        public void onSuccess(final String path, final int updateType) {
            // Done bytes are set to the real destination size before the final stats are
            // published.
            long receiveLen = FlieUtils.getDirLength(path);
            if (downLoadInfo != null) {
                downLoadInfo.setDoneBytes(receiveLen);
            }
            ProgramApi.setDownloading(true);
            ProgramApi.updateDownloadStats(downLoadInfo);

            LOGGER.i("onSuccess:path=" + path + ",updateType:" + updateType);
            MediaParseUtil.parseAsync(path, -1, new MediaParseUtil.ParseCallback() {

                public void onProgress(long current, long total) {

                }

                @Override
                public void onSuccess(String type, int duration) {
                    LOGGER.i("mediaParseUtil.onSuccess");
                    // Playback is started from both the success and the error callback, so a media
                    // parse error does not stop the schedule from playing.
                    playUdiskSchedule(path, updateType);
                }

                @Override
                public void onError(int error) {
                    LOGGER.i("mediaParseUtil.onError:" + error);
                    playUdiskSchedule(path, updateType);
                }
            });

        }

        /**
         * The total argument is not used; the total stored in downLoadInfo by copyData is what the
         * stats carry.
         */
        @Override
        public void onProgress(long current, long total) {
            // 显示进度
            downLoadInfo.setDoneBytes(current);
            ProgramApi.setDownloading(true);
            ProgramApi.updateDownloadStats(downLoadInfo);
        }

        @Override
        public void onError(int error) {
        }
    }

    /**
     * Called from the removal thread and from the end of each poll loop; resetting the flags stops
     * any running poll loop and lets a new mount start a run.
     */
    private synchronized void cancelUSchedule() {
        LOGGER.e("cancelUSchedule");
        LOGGER.e("cancelUSchedule");
        isCancel = true;
        isStartUsbCopy = false;
        runFlag = false;
        isCopyCompleted = false;
        // With no record there is nothing to publish; only the downloading state is turned off.
        if (downLoadInfo == null) {
            ProgramApi.setDownloading(false);
            LOGGER.e("downLoadInfo == null");
            LOGGER.e("downLoadInfo == null");
            return;
        }
        // Only a record marked as a USB copy is published and cleared, so stats with another index
        // are left untouched.
        if (downLoadInfo.getIndex() == ProgressType.UPDATE_TYPE_UDISK.getValue()) {
            ProgramApi.setDownloading(false);
            ProgramApi.updateDownloadStats(downLoadInfo);
            downLoadInfo = null;
        }
    }

    /**
     * Returns the path of the intent URI; a null path makes onReceive ignore the mount.
     */
    private String getUsbPath(Intent intent) {
        Uri uri = intent.getData();
        String usb_path = uri.getPath();
        LOGGER.i("path=" + usb_path);
        if (usb_path == null) {
            return null;
        } else {
            return usb_path;
        }
    }

    /**
     * Looks up the StorageInfo row whose id equals the update type, then fills in the normal or
     * default program of the schedule parameters and starts playback.
     */
    private void playUdiskSchedule(String path, int updateType) {
        ScheduleParam scheduleParam = DeviceManager.getScheduleParam();
        StorageInfo storageInfo = StorageInfoApi.getInstance().queryById(updateType, StorageInfo.class);
        if (storageInfo == null) {
            LOGGER.d("storageInfo is null");
            return;
        }
        scheduleParam.setStoreType(storageInfo.getStorageType());
        // Saved before the branch, so the new store type is kept even if the schedule below fails
        // to parse.
        DeviceManager.setScheduleParam(scheduleParam);
        if (updateType == UpdataType.UPDATE_TYPE_NORMAL.getValue()) {
            scheduleParam.getNormalProgram().setFolderName(storageInfo.getFolderName());
            LOGGER.i("playPath:" + scheduleParam.getNormalProgram().getPlayPath());
            scheduleParam.getNormalProgram().setBeginTime(System.currentTimeMillis());
            // The play path is read back from the program after its folder name is set, so it
            // points at the copied schedule.
            PlaySchedule schedule = Parser.parseSchedule(scheduleParam.getNormalProgram().getPlayPath());
            if (schedule == null) {
                LOGGER.d("play error p == null");
                return;
            }
            scheduleParam.getNormalProgram().setId(schedule.getId());
            scheduleParam.getNormalProgram().setName(schedule.getScheduleName());
            DeviceManager.setScheduleParam(scheduleParam);
            // A normal schedule goes through tryPlay, while a default schedule goes through
            // playDefault.
            ProgramApi.tryPlay(new PlayInfo(DeviceManager.getScheduleParam().getNormalProgram()));
        } else if (updateType == UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue()) {
            scheduleParam.getDefaultProgram().setFolderName(storageInfo.getFolderName());
            scheduleParam.getDefaultProgram().setBeginTime(System.currentTimeMillis());
            PlaySchedule schedule = Parser.parseSchedule(scheduleParam.getDefaultProgram().getPlayPath());
            if (schedule == null) {
                LOGGER.d("play error p == null");
                return;
            }
            scheduleParam.getDefaultProgram().setId(schedule.getId());
            scheduleParam.getDefaultProgram().setName(schedule.getScheduleName());
            DeviceManager.setScheduleParam(scheduleParam);
            // A default schedule is stored in the default program slot and played through
            // playDefault.
            ProgramApi.playDefault(new PlayInfo(DeviceManager.getScheduleParam().getDefaultProgram()));
        } else {
            // Any update type other than normal or default posts a "not supported" toast and plays
            // nothing.
            LOGGER.d("updateType is not support!");
            ToastEvent toastEvent = new ToastEvent(EventType.TOAST_EVENT);
            toastEvent.setMsgId(R.string.toast_not_support_program_label);
            EventBus.getDefault().post(toastEvent);
        }
    }
}
