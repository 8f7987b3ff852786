package com.util;

import com.hikvision.dmb.TaskInfo;
import com.qualarex.devicesdk.SDKApi;

/**
 * What the device reports about the task on top of the screen.
 */
public class ActivityUtil {

    public static boolean isTopActivity(String packageName) {
        TaskInfo taskInfo = SDKApi.getApi().getTaksInfo(packageName);
        return taskInfo != null && packageName.equals(taskInfo.getTopPackageName());
    }
}
