// Stand-in for the crash-recovery library (com.recovery.core.Recovery): an uncaught-exception
// handler that reports the crash to the RecoveryCallback, closes the open activities and starts
// the main page again (with the whole recorded activity stack when recoverStack is set). When
// more than maxCrashCount crashes fall within restartIntervalTime, the main page is started with
// the extra recovery_mode_dmb_active, which makes it show RecoveryActivity instead of playing.
package com.recovery.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.recovery.callback.RecoveryCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Recovery {

    public enum SilentMode {
        RECOVER_ACTIVITY_STACK
    }

    private static final Recovery INSTANCE = new Recovery();
    private static final String TAG = "Recovery";

    private boolean debug;
    private boolean recoverInBackground;
    private boolean recoverStack;
    Class<? extends Activity> mainPage;
    private boolean recoverEnabled;
    private RecoveryCallback callback;
    private boolean silent;
    private SilentMode silentMode = SilentMode.RECOVER_ACTIVITY_STACK;
    private final List<Class<? extends Activity>> skipped = new ArrayList<>();
    private int maxCrashCount = Integer.MAX_VALUE;
    private long restartIntervalTime;
    private final LinkedList<Long> crashTimes = new LinkedList<>();
    private Context context;

    public static Recovery getInstance() {
        return INSTANCE;
    }

    public Recovery debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Recovery recoverInBackground(boolean recoverInBackground) {
        this.recoverInBackground = recoverInBackground;
        return this;
    }

    public Recovery recoverStack(boolean recoverStack) {
        this.recoverStack = recoverStack;
        return this;
    }

    public Recovery mainPage(Class<? extends Activity> mainPage) {
        this.mainPage = mainPage;
        return this;
    }

    public Recovery recoverEnabled(boolean recoverEnabled) {
        this.recoverEnabled = recoverEnabled;
        return this;
    }

    public Recovery callback(RecoveryCallback callback) {
        this.callback = callback;
        return this;
    }

    public Recovery silent(boolean silent, SilentMode mode) {
        this.silent = silent;
        this.silentMode = mode;
        return this;
    }

    @SafeVarargs
    public final Recovery skip(Class<? extends Activity>... activities) {
        skipped.addAll(Arrays.asList(activities));
        return this;
    }

    public Recovery setMaxCrashCount(int maxCrashCount) {
        this.maxCrashCount = maxCrashCount;
        return this;
    }

    public Recovery setRestartIntervalTime(long restartIntervalTime) {
        this.restartIntervalTime = restartIntervalTime;
        return this;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (!handle(e) && previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    /** Reports the crash and recovers; false when recovery is off and the crash goes on. */
    boolean handle(Throwable e) {
        report(e);
        if (!recoverEnabled || mainPage == null) {
            return false;
        }
        List<Activity> open = ActivityControler.activities();
        if (open.isEmpty() && !recoverInBackground) {
            return false;
        }
        long now = System.currentTimeMillis();
        crashTimes.add(now);
        while (!crashTimes.isEmpty() && now - crashTimes.getFirst() > restartIntervalTime) {
            crashTimes.removeFirst();
        }
        List<Intent> intents = new ArrayList<>();
        // When silent is off, no branch here shows RecoveryActivity, and a crash under the limit
        // just restarts the main page; the Recovery library in non-silent mode instead opens its
        // recovery screen on each crash.
        if (crashTimes.size() > maxCrashCount) {
            intents.add(new Intent(context, mainPage).putExtra("recovery_mode_dmb_active", true));
        } else if (silent && recoverStack && silentMode == SilentMode.RECOVER_ACTIVITY_STACK) {
            for (Activity activity : open) {
                if (!skipped.contains(activity.getClass())) {
                    intents.add(new Intent(context, activity.getClass()));
                }
            }
        }
        if (intents.isEmpty() || !intents.get(0).getComponent().getClassName().equals(mainPage.getName())) {
            intents.add(0, new Intent(context, mainPage));
        }
        for (Activity activity : open) {
            activity.finish();
        }
        intents.get(0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivities(intents.toArray(new Intent[0]));
        return true;
    }

    private void report(Throwable e) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        if (debug) {
            Log.e(TAG, trace.toString());
        }
        if (callback == null) {
            return;
        }
        Throwable cause = e;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        callback.stackTrace(trace.toString());
        callback.cause(String.valueOf(cause.getMessage()));
        StackTraceElement at = cause.getStackTrace().length > 0 ? cause.getStackTrace()[0] : null;
        callback.exception(cause.getClass().getName(), at == null ? "" : at.getClassName(),
                at == null ? "" : at.getMethodName(), at == null ? -1 : at.getLineNumber());
        callback.throwable(e);
    }
}
