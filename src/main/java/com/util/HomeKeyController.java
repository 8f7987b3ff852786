/*
 * Turns the home key on or off by broadcasting a boolean extra, but only while the foreground
 * task's top activity belongs to one specific package. When another app is on top, or the task
 * list is empty, the request is stored and restoreHomeKey sends it later. init must run first,
 * because both public paths use the stored context.
 */
package com.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.melrovo.log.Logger;

import java.util.List;

public class HomeKeyController {

    private static final Logger LOG = Logger.getLogger("HomeKey", "ACTIVITY");

    /**
     * Holder idiom: the single instance is created when getInstance first touches this class.
     */
    private static class InstanceHolder{
        @SuppressLint("StaticFieldLeak")
        private final static HomeKeyController INSTANCE = new HomeKeyController();
    }

    public static synchronized HomeKeyController getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private Context context;
    private boolean pending = false;
    private boolean pendingEnable = true;

    private HomeKeyController (){

    }

    public void init(Context context){
        if (context == null)
            throw new IllegalArgumentException("Sorry, we don't allow the null context.");

        // The application context is kept so that this process-wide singleton does not hold on to
        // a short-lived activity.
        this.context = context.getApplicationContext();
    }

    private void sendHomeKeyBroadcast(boolean enable){
        LOG.i("setHomeKey enable success enable: " + enable);
        Intent intent = new Intent("com.lanrivio.SYSTEM_HOME_ENABLE");
        intent.putExtra("homeEnableKey", enable);
        context.sendBroadcast(intent);
    }

    public void setHomeKeyEnabled(boolean enable){
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null)
            return;
        // Asks for at most one task, the one currently in front.
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
        if (taskInfoList == null || taskInfoList.size() == 0){
            // A later deferred call overwrites the stored value, so only the most recent request
            // is replayed.
            this.pending = true;
            this.pendingEnable = enable;
            return;
        }
        if ("com.lanrivio.activity".equals(taskInfoList.get(0).topActivity.getPackageName())){
            this.pending = false;
            sendHomeKeyBroadcast(enable);
        } else {
            this.pending = true;
            this.pendingEnable = enable;
        }
    }

    public void restoreHomeKey(){
        // Clearing the flag before sending makes a deferred request fire at most once.
        if (pending) {
            pending = false;
            sendHomeKeyBroadcast(pendingEnable);
        }
    }
}
