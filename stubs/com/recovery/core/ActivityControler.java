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

    static synchronized List<Activity> activities() {
        return new ArrayList<>(ACTIVITIES);
    }
}
