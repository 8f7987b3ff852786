/*
 * Keeps a process-wide map from work id to LoginTask; each task is a queue-driven loop, run on a
 * shared pool of 12 threads, that logs in to one camera and reports a LoginResult. getOrCreateTask
 * returns the live task for an id, or starts a new one when there is none or the old one is
 * stopping. A task removes itself from the map when its loop ends, unless a newer task has taken
 * its id. After a successful login a task picks the channel index from the device type and
 * configured channel number, then reads stream compression settings to fill in resolution and
 * encoding type before notifying the listener.
 */
package com.lanrivio.window.stream;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.material.NormalIPC;
import com.lanrivio.window.multidecode.HCNetSDKByJNA;
import com.lanrivio.window.multidecode.HCNetSDKJNAInstance;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CAMERAPARAMCFG_EX;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class IPCLoginWorker {
    private static final Logger LOG = Logger.getLogger("IPCLoginWorker", "DECODE");
    /**
     * Lookups, insertions and removals happen while holding lock.
     */
    private volatile HashMap<Integer, LoginTask> tasks;
    /**
     * Each task occupies a pool thread until its loop ends, so at most 12 run at once; further
     * tasks wait in the executor's queue.
     */
    private final Executor executor = Executors.newFixedThreadPool(12);
    private static volatile IPCLoginWorker instance;
    private Object lock = new Object();
    /**
     * Shared counter behind generateId.
     */
    private static AtomicInteger nextId = new AtomicInteger(0);

    public static class LoginTask implements Runnable {
        private final String threadName = "IPCLoginRun";
        private int loginId = -1;
        private int workId = -1;
        private NormalIPC ipc;
        private StreamListener callback;
        /**
         * 0 before login, 1 after login(), 2 once logout() has begun.
         */
        private int state = 0;
        private boolean running = true;
        /**
         * Volatile because getOrCreateTask reads it on another thread, so a stopping task is
         * replaced instead of handed out again.
         */
        private volatile boolean stopping = false;
        /**
         * Up to 6 pending tasks; post waits up to 500 ms for room.
         */
        private ArrayBlockingQueue<Runnable> taskQueue = new ArrayBlockingQueue(6);
        private WeakReference<IPCLoginWorker> managerRef;

        public LoginTask(int wID, IPCLoginWorker manager) {
            workId = wID;
            managerRef = new WeakReference(manager);
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // The 300 ms timeout lets the loop recheck running when no task arrives.
                    Runnable task = taskQueue.poll(300, TimeUnit.MILLISECONDS);
                    if (task != null) {
                        task.run();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            taskQueue.clear();
            callback = null;
            ipc = null;
            IPCLoginWorker manager = managerRef != null ? managerRef.get() : null;
            if (manager != null) {
                synchronized (manager.lock) {
                    // Removes the entry only if the map still holds this task, so a replacement
                    // created while this one was stopping stays registered.
                    if (manager.tasks.get(workId) == this) {
                        manager.removeTask(workId);
                    }
                }
            }
            LOG.d("end login task : " + workId);
        }

        /**
         * Example: loginId 5 and a device equal to the stored one give false, so the existing
         * login is reused; a negative loginId, a different device or a null on either side gives
         * true.
         */
        public boolean needsLogin(NormalIPC ipc) {
            if (loginId < 0) {
                LOG.d("mLoginID " + loginId);
                return true;
            }
            if (ipc != null && this.ipc != null) {
                LOG.d("mIPC is :" + ipc.equals(this.ipc));
                return !ipc.equals(this.ipc);
            } else {
                return true;
            }

        }

        public void login(NormalIPC ipc, StreamListener callback) {
            this.ipc = ipc;
            this.callback = callback;
            // State 1 makes logout queue a device logout.
            state = 1;
            post(new Runnable() {
                @Override
                public void run() {
                    NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
                    LOG.i("login:" + ipc.getIpAddress().getIpAddress());
                    LoginResult result = new LoginResult();
                    loginId = HCNetSDK.getInstance().NET_DVR_Login_V30
                            (ipc.getIpAddress().getIpAddress(), ipc.getPortNo(), ipc.getUserName(), ipc.getPassWord(), deviceInfo);
                    if (loginId < 0) {
                        int error = HCNetSDK.getInstance().NET_DVR_GetLastError();
                        LOG.e(ipc.getIpAddress().getIpAddress() + "login failed :" + error);
                        StreamListener listener = LoginTask.this.callback;
                        // State 2 means logout has begun, and the result is then not reported.
                        if (state != 2 && listener != null) {
                            result.setSuccess(false);
                            result.setLoginId(error);
                            listener.onStreamEvent(result);
                        }
                    } else {
                        result.setSuccess(true);
                        result.setLoginId(loginId);
                        result.setStartChannel(0);
                        result.setChannelCount(0);
                        result.setDeviceType(0);
                        // Analog channels take precedence (type 1); otherwise the IP channel count
                        // is the unsigned low byte plus 256 times the high byte (type 0), e.g. 16
                        // and 1 give 272. With no channels, start, count and type stay 0.
                        if (deviceInfo.byChanNum > 0) {
                            result.setStartChannel(deviceInfo.byStartChan);
                            result.setChannelCount(deviceInfo.byChanNum);
                            result.setDeviceType(1);
                        } else if ((deviceInfo.byIPChanNum & 0xff) + (deviceInfo.byHighDChanNum & 0xff) * 256 > 0) {
                            result.setStartChannel(deviceInfo.byStartDChan);
                            result.setChannelCount((deviceInfo.byIPChanNum & 0xff) + (deviceInfo.byHighDChanNum & 0xff) * 256);
                            result.setDeviceType(0);
                        }

                        int iChannelNo = ipc.getChannelNo();
                        int iDvrType = result.getDeviceType();
                        int iChanIndex;
                        // Example of the index chosen: a single channel starting at 1 gives 1; a
                        // type 0 device with 32 channels starting at 33 and channelNo 3 gives 33 +
                        // 3 - 1 = 35; a type 1 device with channelNo 2 gives 2.
                        if (result.getChannelCount() == 1 && result.getStartChannel() == 1) {
                            iChanIndex = result.getStartChannel();//device is IPC
                            LOG.i("the device is normalIPC.");
                        } else if (result.getChannelCount() > 1 && iDvrType == 0 && iChannelNo <= result.getChannelCount()) {
                            if (iChannelNo >= 0) {
                                iChanIndex = result.getStartChannel() + iChannelNo - 1;//device is NVR
                            } else {
                                iChanIndex = 0;
                                LOG.e("error: channelNo < 0");
                            }
                            LOG.i("the device is NVR." + iChanIndex);
                        } else if (result.getChannelCount() > 1 && iDvrType == 1 && iChannelNo <= result.getChannelCount()) {
                            if (iChannelNo > 0) {
                                iChanIndex = iChannelNo;//device is DVR/DEC
                            } else {
                                iChanIndex = 0;
                                LOG.e("error: channelNo < 0");
                            }
                            LOG.i("the device is DVR.");
                        } else if (iChannelNo > 0) {
                            LOG.e("The channelNo is greater than Device's chanNum,please make sure it is a special device or is configured incorrectly");
                            iChanIndex = iChannelNo;//Special device need to be compatible
                        } else {
                            iChanIndex = 0;
                        }
                        // For channel 0 on a multi-channel type 0 device, the configuration query
                        // is skipped and resolution and encoding type are both set to 1.
                        if (iDvrType == 0 && iChannelNo == 0 && result.getChannelCount() > 1) {
                            LOG.i("default play zero channel");
                            result.setResolution(1);
                            result.setEncType(1);
                        } else {
                            HCNetSDKByJNA.NET_DVR_MULTI_STREAM_COMPRESSIONCFG_COND mStruMultiCond = new HCNetSDKByJNA.NET_DVR_MULTI_STREAM_COMPRESSIONCFG_COND();
                            mStruMultiCond.dwSize = mStruMultiCond.size();
                            // Stream type 2 is sent as 3; every other value passes through
                            // unchanged.
                            mStruMultiCond.dwStreamType = ipc.getStreamType() == 2 ? 3 : ipc.getStreamType();
                            mStruMultiCond.struStreamInfo.dwSize = mStruMultiCond.struStreamInfo.size();
                            mStruMultiCond.struStreamInfo.dwChannel = iChanIndex;
                            // JNA write() copies the Java fields into native memory, so it must
                            // come before the structure pointers are passed.
                            mStruMultiCond.struStreamInfo.write();
                            mStruMultiCond.write();
                            HCNetSDKByJNA.NET_DVR_MULTI_STREAM_COMPRESSIONCFG mStruMultiCfg = new HCNetSDKByJNA.NET_DVR_MULTI_STREAM_COMPRESSIONCFG();
                            HCNetSDKByJNA.NET_DVR_STATUSLIST status = new HCNetSDKByJNA.NET_DVR_STATUSLIST();
                            HCNetSDKByJNA netInstance = HCNetSDKJNAInstance.getInstance();
                            if (netInstance.NET_DVR_GetDeviceConfig(loginId,
                                    3216,
                                    1, mStruMultiCond.getPointer(),
                                    (mStruMultiCond.size()),
                                    status.getPointer(),
                                    mStruMultiCfg.getPointer(), mStruMultiCfg.size()) == true) {
                                // JNA read() copies the native reply back into the Java fields
                                // before they are used.
                                mStruMultiCfg.read();
                                {
                                    String tmp = "byStreamType: " + mStruMultiCfg.dwStreamType + "\r\n" +
                                            "byResolution: " + mStruMultiCfg.struStreamPara.byResolution + "\r\n" +
                                            "byBitrateType: " + mStruMultiCfg.struStreamPara.byBitrateType + "\r\n" +
                                            "byPicQuality: " + mStruMultiCfg.struStreamPara.byPicQuality + "\r\n" +
                                            "dwVideoBitrate: " + mStruMultiCfg.struStreamPara.dwVideoBitrate + "\r\n" +
                                            "byVideoEncType: " + mStruMultiCfg.struStreamPara.byVideoEncType + "\r\n";

                                    LOG.i("==========================================\r\n" + tmp);
                                    result.setResolution(mStruMultiCfg.struStreamPara.byResolution);
                                    // An encoding type of 0 is reported as 1. If the query fails,
                                    // the result keeps LoginResult's defaults: encType 100 and
                                    // resolution 0.
                                    result.setEncType(mStruMultiCfg.struStreamPara.byVideoEncType == 0 ? 1 : mStruMultiCfg.struStreamPara.byVideoEncType);
                                }
                            } else {
                                LOG.e("error get Mulit");
                            }
                            System.currentTimeMillis();
                            NET_DVR_CAMERAPARAMCFG_EX cameraParamCfg = new NET_DVR_CAMERAPARAMCFG_EX();
                            // This second query only logs the corridor mode and leaves the result
                            // unchanged.
                            if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(loginId, 3368, iChanIndex, cameraParamCfg)) {
                                if (cameraParamCfg.struCorridorMode != null) {
                                    LOG.d("isRotate: " + cameraParamCfg.struCorridorMode.byEnableCorridorMode);
                                }
                            }
                        }
                        LOG.i(ipc.getIpAddress().getIpAddress() + "login success :" + loginId + "seq:" + state);
                        StreamListener listener = LoginTask.this.callback;
                        if (state != 2 && listener != null) {
                            listener.onStreamEvent(result);
                        }
                    }

                }
            });
        }

        public void logout() {
            // Set first so getOrCreateTask stops handing out this task and makes a replacement
            // under the same id.
            stopping = true;
            // Clearing drops a login that is queued but not yet started; a login already running
            // still finishes, but its result is suppressed by state 2 and the null callback.
            taskQueue.clear();
            callback = null;
            // State 0 means login was never called, so there is no device session to end.
            if (state != 0) {
                state = 2;
                post(new Runnable() {
                    @Override
                    public void run() {
                        //释放
                        LOG.i("start logout :" + loginId);
                        if (loginId >= 0) {
                            HCNetSDK.getInstance().NET_DVR_Logout_V30(loginId);
                        }
                    }
                });
            }

            post(new Runnable() {
                @Override
                public void run() {
                    // Ends the loop; run() then clears the queue and unregisters the task.
                    running = false;
                }
            });
        }

        private void post(Runnable task) {
            try {
                taskQueue.offer(task, 500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the shared instance on first use and returns the same one afterwards.
     */
    public static synchronized IPCLoginWorker getInstance() {
        if (instance == null) {
            synchronized (IPCLoginWorker.class) {
                if (instance == null) {
                    instance = new IPCLoginWorker();
                }
            }
        }
        return instance;
    }

    /**
     * 工作ID
     */
    public int generateId() {
        // getAndIncrement returns MAX_VALUE - 1 and leaves MAX_VALUE; the next call resets to 0
        // and returns 0, so MAX_VALUE itself is never returned.
        if (nextId.get() >= Integer.MAX_VALUE) {
            nextId.set(0);
        }
        return nextId.getAndIncrement();
    }

    public IPCLoginWorker() {
        tasks = new HashMap<Integer, LoginTask>();
    }

    /**
     * returns the task for the workId, creating and executing a new one if none exists
     */
    public LoginTask getOrCreateTask(int workId) {
        synchronized (lock) {
            LoginTask task = tasks.get(workId);
            // A stopping task is replaced under the same id; when its loop ends, the map no longer
            // points to it, so it leaves the new task in place.
            if (task == null || task.stopping) {
                LOG.d("add new WorkID :" + workId);
                synchronized (tasks) {
                    // The task links back to the shared instance, whose map its run() cleans up on
                    // exit.
                    task = new LoginTask(workId, instance);
                    tasks.put(workId, task);
                    if (tasks.containsKey(workId)) {
                        LOG.d("add success :" + workId);
                    }
                }
                // Starts the task's loop on the pool while lock is still held.
                executor.execute(task);
            }
            LOG.d("run size:" + tasks.size());
            return task;
        }

    }

    /**
     * removes the task of the workId
     */
    private void removeTask(int workId) {
        synchronized (lock) {
            // An unknown id is a no-op.
            if (tasks.containsKey(workId)) {
                tasks.remove(workId);
                LOG.d("remove WorkID :" + workId);
            }
        }

    }
}
