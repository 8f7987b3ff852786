/*
 * Holds logging settings: a level threshold, optional file output settings, and a DFormat that
 * chooses the formatter and which fields are shown. There are three presets: default (level I, no
 * file output), debug (level D, with thread, method and file output) and release (level I, with
 * thread and file output). Each preset getter is synchronized and creates its instance only on the
 * first call. Later calls return that same mutable object, so a change to a preset's fields is
 * seen by every caller.
 */
package com.melrovo.log.config;

import com.melrovo.log.format.ILogFormat;
import com.melrovo.log.format.json.JsonFormat;

public class DConfig {

    private static DConfig mDefaultConfig;
    private static DConfig mDebugConfig;
    private static DConfig mReleaseConfig;

    public boolean debug = true;
    public FileConfig fileConfig = null; // 为null，不输出日志文件
    public DLevel level = DLevel.I;
    public int methodLevel=6;
    /**
     * Each DConfig gets its own DFormat, whose formatter stays null until a preset assigns one. A
     * DConfig created with new directly therefore has no formatter.
     */
    public DFormat format = new DFormat();

    public static synchronized DConfig getDefaultConfig() {
        if (mDefaultConfig == null) {
            mDefaultConfig = new DConfig();
            // The default preset leaves fileConfig null, so isOutputFileLog returns false and
            // output goes to the console only.
            mDefaultConfig.level = DLevel.I;
            mDefaultConfig.format.displayLineNumber = true;
            mDefaultConfig.format.displayProcess = true;
            mDefaultConfig.format.displayModel = true;
            mDefaultConfig.format.format = new JsonFormat();
        }
        return mDefaultConfig;
    }

    public static synchronized DConfig getDebugConfig() {
        if (mDebugConfig == null) {
            mDebugConfig = new DConfig();
            mDebugConfig.level = DLevel.D;
            mDebugConfig.format.displayLineNumber = true;
            mDebugConfig.format.displayProcess = true;
            mDebugConfig.format.displayModel = true;
            mDebugConfig.format.displayThread = true;
            mDebugConfig.format.displayMethod = true;
            mDebugConfig.format.format = new JsonFormat();

            mDebugConfig.fileConfig = new FileConfig();
            mDebugConfig.fileConfig.asyncRecord = true;
            mDebugConfig.fileConfig.zipEnabled = false;
            // 10 * 1024 * 1024 = 10485760 bytes, which is 10 MB per file, with maxFileCount
            // allowing 5 files.
            mDebugConfig.fileConfig.fileSize = 10 * 1024 * 1024;
            mDebugConfig.fileConfig.maxFileCount = 5;
        }

        return mDebugConfig;
    }

    public static synchronized DConfig getReleaseConfig() {
        if (mReleaseConfig == null) {
            mReleaseConfig = new DConfig();
            mReleaseConfig.level = DLevel.I;
            mReleaseConfig.format.displayLineNumber = true;
            mReleaseConfig.format.displayProcess = true;
            mReleaseConfig.format.displayModel = true;
            mReleaseConfig.format.displayThread = true;
            mReleaseConfig.format.format = new JsonFormat();

            mReleaseConfig.fileConfig = new FileConfig();
            mReleaseConfig.fileConfig.asyncRecord = true;
            mReleaseConfig.fileConfig.zipEnabled = false;
            mReleaseConfig.fileConfig.fileSize = 10 * 1024 * 1024;
            mReleaseConfig.fileConfig.maxFileCount = 5;
        }
        return mReleaseConfig;
    }

    /**
     * True for the debug and release presets and false for the default preset.
     */
    public boolean isOutputFileLog() {
        return fileConfig != null;
    }

    /**
     * Unset fields keep these defaults: no compression, asynchronous writing, null name and
     * folder, and 0 for both size and count.
     */
    public static class FileConfig {
        /** 为false 不压缩 */
        public boolean zipEnabled = false;
        /** true 异步存放日志到文件              false 同步 */
        public boolean asyncRecord = true;
        /** 自定义名称 **/
        public String defineName = null;
        /** 自定义目录 **/
        public String folderPath = null;
        /** 记录设置文件大小 */
        public long fileSize = 0;
        /** 文件最大个数 **/
        public int maxFileCount = 0;
    }

    /**
     * Every display flag starts false, so a field is printed only when a preset or caller turns it
     * on.
     */
    public static class DFormat {
        public ILogFormat format;
        /** 显示输出当前进程的PID */
        public boolean displayProcess = false;
        /** 显示输出当前进程的线程名字 **/
        public boolean displayThread = false;
        /** 显示输出当前所在的模块 */
        public boolean displayModel = false;
        /** 显示输出当前方法 **/
        public boolean displayMethod = false;
        /** 显示输出当前行号 */
        public boolean displayLineNumber = false;
    }
}
