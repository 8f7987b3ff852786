/*
 * Tracks the system mediaserver process and a list of timestamps that callers record before an
 * operation and remove once it finishes. checkMediaServer treats any timestamp left for more than
 * 5000 ms as a sign that the server is stuck, restarts it and clears the list. The process lookup
 * and the list are guarded by one lock.
 */
package com.lanrivio.window.media;

import com.melrovo.log.Logger;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.qualarex.devicesetting.settings.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

public class MediaServerUtil {

    private static final Logger log = Logger.getLogger("MediaServerUtil", "DECODE");
    private static ProcessInfo serverProcess = null;
    private static List<Long> restartTimes = new ArrayList<Long>();
    private static Object lock = new Object();

    // 若有记录的时间点超过5秒仍未移除，则认为媒体服务已崩溃并重启
    public static void checkMediaServer() {
        synchronized (lock) {
            if (serverProcess == null || !serverProcess.isExists()) {
                // The process is looked up again when it is missing or no longer exists, so the
                // pid follows a restarted server.
                serverProcess = BasicSetting.getProcess("/system/bin/mediaserver");
            }
            boolean isRestart = false;
            long curTime = System.currentTimeMillis();
            for (Long time : restartTimes) {
                // For example, a time recorded at 1000 and checked at 6500 is 5500 ms old, which
                // is over 5000, so the server is restarted; clearing the list means later removals
                // for those times find nothing.
                if ((curTime - time) > 5000) {
                    isRestart = true;
                    break;
                }
            }
            if (isRestart) {
                log.d("Check media server is crash!");
                BasicSetting.restartMediaServer();
                restartTimes.clear();
            }
        }
    }

    public static int getServerPid() {
        synchronized (lock) {
            // Returns 0 until a process has been found.
            return (serverProcess == null) ? 0 : serverProcess.getPid();
        }
    }

    public static String readServerStatus() {
        synchronized (lock) {
            if (serverProcess == null || !serverProcess.isExists()) {
                serverProcess = BasicSetting.getProcess("/system/bin/mediaserver");
            }
            if (serverProcess == null) {
                log.i("m Media server is null");
                return null;
            }
            log.i("read pid=" + serverProcess.getPid());
            serverProcess.updateStatus();
            return serverProcess.getStatus();
        }
    }

    // 记录当前时间点，记录数超过32时返回 -1
    public static long recordRestartTime() {
        synchronized (lock) {
            // The size is checked before the add, so the list can hold up to 33 entries; the -1
            // returned past that is ignored by removeRestartTime.
            if (restartTimes.size() > 32) {
                return -1;
            }
            long curTime = System.currentTimeMillis();
            restartTimes.add(curTime);
            return curTime;
        }
    }

    // 移除之前记录的时间点
    public static void removeRestartTime(long time) {
        synchronized (lock) {
            if (time < 0 || restartTimes.size() == 0) {
                return;
            }
            // Scans from the newest entry and removes only the first match, so one call removes
            // one of two equal timestamps.
            for (int i = restartTimes.size() - 1; i >= 0; i--) {
                long curTime = restartTimes.get(i);
                if (curTime == time) {
                    restartTimes.remove(i);
                    break;
                }
            }
        }
    }
}
