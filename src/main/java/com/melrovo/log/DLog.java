/*
 * Keeps one process-wide DLog instance with its config and file writer, and turns each log call
 * into a logcat line plus, when asked, a file record. getDLog and initConfig create or rebuild the
 * instance under the class lock, and passing a config reapplies it to the writer. printLevelLog
 * filters by the configured level and builds the message once, with optional module, thread,
 * method and line prefixes. It then hands that message to logcat and to DFileOutput. closeFileLog
 * stops the writer and drops the instance, so the next call creates a fresh one with the default
 * config.
 */
package com.melrovo.log;

import android.util.Log;

import com.melrovo.log.common.entity.DLogInfo;
import com.melrovo.log.config.DConfig;
import com.melrovo.log.config.DLevel;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 内部使用的 log 封装类
 */
class DLog {

    /**
     * 日志的 Tag 的值。
     */
    public static final String TAG = "dmbdata";
    public static final String EXCT = "dmbexc";
    /**
     * Read and replaced only by the synchronized static methods.
     */
    private static DLog mDLog = null;
    private DConfig mDConfig = null;
    private DFileOutput mDFileOutput = null;
    private static final String COMMON_MODEL = "COMMON";

    private DLog() {
    }

    private static DLog getDLog() {
        return getDLog(null);
    }

    /**
     * A non-null config always reinitializes, even when an instance exists; a null config only
     * creates the first instance.
     */
    private static synchronized DLog getDLog(final DConfig mDConfig) {
        if (mDLog == null || mDConfig != null) {
            initConfig(mDConfig);
        }

        return mDLog;
    }

    /**
     * This is synchronized on the same lock as getDLog and closeFileLog.
     */
    private static synchronized void initConfig(final DConfig mDConfig) {
        if (mDLog == null) {
            mDLog = new DLog();
            mDLog.mDFileOutput = new DFileOutput();
        } else if (mDLog.mDFileOutput.getState() == Thread.State.TERMINATED) {
            // A writer thread that has ended can't be started again: a new one takes over.
            mDLog.mDFileOutput = new DFileOutput();
        }

        if (mDConfig == null) {
            // Used for the first instance when no config is given, including the first log call
            // after closeFileLog.
            mDLog.mDConfig = DConfig.getDefaultConfig();
        } else {
            mDLog.mDConfig = mDConfig;
        }
        // setDConfig starts a writer thread only once per DFileOutput, so a TERMINATED writer
        // needs the new instance created above.
        mDLog.mDFileOutput.setDConfig(mDLog.mDConfig);
    }

    /**
     * 初始化
     */
    public static void init(final DConfig mDConfig) {
        getDLog(mDConfig);
    }

    /**
     * 增加方法深度级数。如果程序有日志的包装类，可以使用此方法加大方法深度级数
     */
    public static void addMethodLevel() {
        // Raises the stack index that getMessage reads on the shared config; each wrapper layer
        // around these calls needs one more level.
        getDLog().mDConfig.methodLevel++;
    }

    public static void v(String tag, String model, String msg, boolean writeFileLog) {
        DLog.printLevelLog(DLevel.V, tag, model, msg, writeFileLog);
    }

    public static void i(String tag, String model, String msg, boolean writeFileLog) {
        DLog.printLevelLog(DLevel.I, tag, model, msg, writeFileLog);
    }

    public static void d(String tag, String model, String msg, boolean writeFileLog) {
        DLog.printLevelLog(DLevel.D, tag, model, msg, writeFileLog);
    }

    public static void w(String tag, String model, String msg, boolean writeFileLog) {
        DLog.printLevelLog(DLevel.W, tag, model, msg, writeFileLog);
    }

    public static void e(String tag, String model, String msg, boolean writeFileLog) {
        DLog.printLevelLog(DLevel.E, tag, model, msg, writeFileLog);
    }

    private static String getString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            printWriter.close();
            return stringWriter.toString();
        } catch (Exception e) {
            return throwable.toString();
        }
    }

    public static void e(String tag, String model, Throwable e, boolean writeFileLog) {
        String msg = getString(e);
        DLog.printLevelLog(DLevel.E, tag, model, msg, writeFileLog);
    }

    /**
     * 根据等级打印日志,并保存到日志文件中
     */
    private static void printLevelLog(DLevel level, String tag, String model,
                                      String msg, boolean writeFileLog) {
        // Each getDLog() call takes the class lock and fetches the current instance again.
        if (DLog.getDLog().printLog(level)) {
            String message = DLog.getDLog().getMessage(model, msg);
            DLog.getDLog().log(level, tag, message);

            if (writeFileLog) {
                DLog.getDLog().fileLog(level, tag, message);
            }
        }
    }

    /**
     * 判断是否需要打印日志
     *
     * @param level 日志等级
     */
    private boolean printLog(DLevel level) {
        return mDConfig.level.belowThan(level);
    }

    private DLogInfo getDLogInfo() {
        return mDFileOutput.getLogInfo();
    }

    /**
     * 结束写文件日志
     */
    public synchronized static void closeFileLog() {
        // Returns at once on a second call, because the instance is already null.
        if (mDLog == null) {
            return;
        }

        mDLog.mDFileOutput.onDestroy();
        mDLog = null;
    }

    /**
     * 拼装输出到文件或 log 里面的信息
     */
    private String getMessage(String model, String msg) {
        StringBuffer messageBuf = new StringBuffer();

        if (mDConfig.format.displayModel) {
            messageBuf.append("[");
            messageBuf.append(model);
            messageBuf.append("]");
        }

        if (mDConfig.format.displayThread) {
            Thread thread = Thread.currentThread();
            messageBuf.append("[");
            messageBuf.append(thread.getId());
            messageBuf.append("/");
            messageBuf.append(thread.getName());
            messageBuf.append("]");

        }

        StackTraceElement[] sts = null;

        // methodLevel indexes getStackTrace() and is clamped to the last frame; for example,
        // methodLevel 12 on a 9-frame stack reads frame 8.
        int tmpStackLevel = mDConfig.methodLevel;
        if (mDConfig.format.displayMethod) {
            sts = Thread.currentThread().getStackTrace();
            if (tmpStackLevel >= sts.length) {
                tmpStackLevel = sts.length - 1;
            }

            messageBuf.append("[");
            messageBuf.append(sts[tmpStackLevel].getMethodName());
            messageBuf.append("]");
        }

        if (mDConfig.format.displayLineNumber) {
            // The stack is fetched only once when both the method and the line number are shown.
            if (sts == null) {
                sts = Thread.currentThread().getStackTrace();
                if (tmpStackLevel >= sts.length) {
                    tmpStackLevel = sts.length - 1;
                }
            }

            messageBuf.append("[");
            messageBuf.append(sts[tmpStackLevel].getLineNumber());
            messageBuf.append("]");
        }

        // With every option on, a message looks like [COMMON][1/main][onCreate][42]: text.
        messageBuf.append(": ");
        messageBuf.append(msg);

        return messageBuf.toString();
    }

    /**
     * 打日志
     */
    private void log(DLevel level, String tag, String msg) {
        switch (level) {
            case V:
                Log.v(tag, msg);
                break;
            case D:
                Log.d(tag, msg);
                break;
            case I:
                Log.i(tag, msg);
                break;
            case W:
                Log.w(tag, msg);
                break;
            case E:
                Log.e(tag, msg);
                break;
            // Any level not listed goes to the error log.
            default:
                Log.e(tag, msg);
                break;
        }
    }

    /**
     * 将日志输出到文件中
     */
    private void fileLog(DLevel level, String tag, String msg) {
        // The object comes from the writer's pool; w sets the process id before writing or
        // queuing.
        DLogInfo logInfo = getDLogInfo();
        logInfo.setLevel(level);
        logInfo.setTag(tag);
        logInfo.setExternal(msg);
        mDFileOutput.w(logInfo);
    }
}
