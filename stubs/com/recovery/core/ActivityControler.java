// Stand-in for the crash-recovery library's activity list (com.recovery.core.ActivityControler):
// the program's open activities, which Recovery closes and starts again after a crash.
package com.recovery.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityControler {

    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /** The open activities: those added and not yet finishing (a finished one waits for its destroy). */
    static synchronized List<Activity> activities() {
        List<Activity> open = new ArrayList<>();
        for (Activity activity : ACTIVITIES) {
            if (!activity.isFinishing()) {
                open.add(activity);
            }
        }
        return open;
    }
}
