/*
 * Logs in to one camera through HCNetSDK on a private background thread and reports the outcome to
 * a StreamListener as a LoginResult. login() stores the device and listener, queues the login task
 * and starts the worker. logout() clears the listener, queues a device logout if a login was
 * requested, and queues a task that ends the worker loop. Tasks run in queue order, so a logout
 * runs after the login queued before it. The volatile state, set by callers and read on the
 * worker, suppresses a late result once logout has begun.
 */
package com.lanrivio.window.stream;

import android.os.Process;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.material.NormalIPC;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class IPCLoginHelper {
    private NormalIPC ipc;
    /**
     * Started by login(); a Java Thread cannot be started twice, so login must be called only once
     * per helper.
     */
    Thread worker;
    int loginId = -1;
    volatile LoginState state = LoginState.IDLE;
    boolean running = true;
    private volatile StreamListener callback;
    private static final Logger LOG = Logger.getLogger("IPCLoginHelper", "DECODE");
    /**
     * Holds up to 8 pending tasks; post waits up to 500 ms for room.
     */
    private ArrayBlockingQueue<Runnable> taskQueue = new ArrayBlockingQueue(8);

    enum LoginState {
        IDLE,
        LOGING,
        END_lOGIN,
        LOGOUT;
    }

    public IPCLoginHelper() {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                while (running) {
                    try {
                        // The 300 ms timeout lets the loop recheck running even when no task
                        // arrives.
                        Runnable task = taskQueue.poll(300, TimeUnit.MILLISECONDS);
                        if (task != null) {
                            task.run();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Once the loop ends, pending tasks are dropped and the device and listener
                // references released.
                taskQueue.clear();
                callback = null;
                ipc = null;
                LOG.d("end login task");
            }
        });
    }

    public String getIp() {
        // Returns an empty string when no device was set or it has no address.
        if (ipc == null || ipc.getIpAddress() == null) {
            return "";
        }
        return ipc.getIpAddress().getIpAddress();
    }

    /**
     * True only for an equal device with a login id of 0 or above (the SDK gives the first login 0).
     */
    public boolean isLoggedInTo(NormalIPC ipc) {
        if (this.ipc == null) {
            return false;
        }
        return this.ipc.equals(ipc) && loginId >= 0;
    }

    public void login(NormalIPC ipc, StreamListener callback) {
        this.callback = callback;
        state = LoginState.LOGING;
        this.ipc = ipc;
        post(new Runnable() {
            @Override
            public void run() {
                NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
                LOG.d("login:" + ipc.getIpAddress().getIpAddress());
                LoginResult result = new LoginResult();
                loginId = HCNetSDK.getInstance().NET_DVR_Login_V30(ipc.getIpAddress().getIpAddress(), ipc.getPortNo(), ipc.getUserName(), ipc.getPassWord(), deviceInfo);
                // On failure the SDK's last error code goes into the result's login id field.
                if (loginId < 0) {
                    int error = HCNetSDK.getInstance().NET_DVR_GetLastError();
                    LOG.d("login failed :" + error);
                    // The volatile callback is read once into a local, so a logout that nulls it
                    // between the check and the call cannot cause a null dereference.
                    StreamListener listener = IPCLoginHelper.this.callback;
                    if (state != LoginState.LOGOUT && listener != null) {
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
                    // Analog channels take precedence. Example: byChanNum 4 and byStartChan 1 give
                    // start 1, count 4, type 1. Otherwise the IP channel count joins a low and a
                    // high byte: byIPChanNum 16 and byHighDChanNum 1 give 16 + 256 = 272, starting
                    // at byStartDChan, type 0. If both counts are zero, start, count and type stay
                    // 0.
                    if (deviceInfo.byChanNum > 0) {
                        result.setStartChannel(deviceInfo.byStartChan);
                        result.setChannelCount(deviceInfo.byChanNum);
                        result.setDeviceType(1);
                    } else if ((deviceInfo.byIPChanNum & 0xff) + (deviceInfo.byHighDChanNum & 0xff) * 256 > 0) {
                        result.setStartChannel(deviceInfo.byStartDChan);
                        result.setChannelCount((deviceInfo.byIPChanNum & 0xff) + (deviceInfo.byHighDChanNum & 0xff) * 256);
                        result.setDeviceType(0);
                    }
                    LOG.d("login success :" + loginId + "seq:" + state);
                    StreamListener listener = IPCLoginHelper.this.callback;
                    if (state != LoginState.LOGOUT && listener != null) {
                        listener.onStreamEvent(result);
                    }
                }
            }
        });
        worker.start();
    }

    public void logout() {
        // The listener is cleared at once, so no result reaches the caller after logout.
        callback = null;
        // IDLE means login was never called, so there is no device session to end.
        if (state != LoginState.IDLE) {
            state = LoginState.LOGOUT;
            post(new Runnable() {
                @Override
                public void run() {
                    LOG.d("start logout :" + loginId);
                    // loginId stays negative when the login failed or never ran, and the SDK
                    // logout is then skipped.
                    if (loginId >= 0) {
                        HCNetSDK.getInstance().NET_DVR_Logout_V30(loginId);
                    }
                }
            });
        }

        post(new Runnable() {
            @Override
            public void run() {
                // Queued last, so it ends the loop only after the tasks posted before it have run.
                running = false;
            }
        });
    }

    private void post(Runnable task) {
        try {
            // If the queue stays full for 500 ms, offer returns false and the task is dropped.
            taskQueue.offer(task, 500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
