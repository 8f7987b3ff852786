/*
 * Writes formatted log records to a file on disk, either on the caller's thread or through a queue
 * that this thread's run loop drains. setDConfig reads the size limit, backup count and async flag
 * from the config, opens the file and, in async mode, starts the thread once. w then either queues
 * a record or writes it at once. Each write checks that the file still exists, rotates it into a
 * timestamped backup once it reaches the size limit, and prunes the oldest backups. Record objects
 * are recycled through a second queue: getLogInfo hands them out and they return to it after
 * writing.
 */
package com.melrovo.log;

import android.text.TextUtils;
import android.util.Log;

import com.melrovo.log.common.entity.DLogInfo;
import com.melrovo.log.config.DConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 输出日志内容到磁盘文件中。
 */
public class DFileOutput extends Thread {
    private static final String TAG = "DFileOutput";

    // 文件结尾
    private static final String FILE_END_STRING = ".log";
    private static final String OLD_SAVE_FILE_END_STRING = ".bak";
    private static final String SAVE_FILE_END_STRING = ".zip";
    // 缓存大小
    private static final int MAX_CACHE_SIZE = 200;

    /**
     * Gives a 14-digit prefix with second resolution, so two rotations in the same second produce
     * the same backup name; write deletes the existing file first.
     */
    public final SimpleDateFormat LOG_FILE_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    private DConfig mDConfig;

    private File logFile;
    private BufferedWriter mBufferedWriter;
    private FileOutputStream fos;
    /**
     * Static, so setDConfig on any later instance replaces these limits for every instance.
     */
    private static long maxLogFile;
    private static int maxLogFileNum;
    /**
     * Stays true until setDConfig reads the config's asyncRecord flag.
     */
    private boolean isAsync = true;
    private int mProcessId = 0;
    /**
     * When set, w drops every record, and run closes the file the next time it checks between
     * records.
     */
    private boolean mExit = false;
    private boolean isStart = false;
    /**
     * Records waiting for the writer thread, bounded to MAX_CACHE_SIZE (200); w adds with offer,
     * so a record is lost rather than blocking the caller when the queue is full.
     */
    private ArrayBlockingQueue<DLogInfo> mCacheLog = new ArrayBlockingQueue<DLogInfo>(MAX_CACHE_SIZE);
    /**
     * Pool of cleared DLogInfo objects that getLogInfo reuses; once 200 are held, extra objects
     * are simply not kept.
     */
    private ArrayBlockingQueue<DLogInfo> mCacheObject = new ArrayBlockingQueue<DLogInfo>(MAX_CACHE_SIZE);
    private static final String DECODE_TYPE = "utf-8";

    DFileOutput() {
    }


    /**
     * Must run before w. When file output is off, it only sets mExit, so w ignores everything. A
     * fileSize of 0 or less becomes 5 * 1024 * 1024 = 5242880 bytes, and a maxFileCount of 0 or
     * less becomes 1.
     */
    public void setDConfig(DConfig mDConfig) {
        this.mDConfig = mDConfig;
        if (this.mDConfig.isOutputFileLog()) {
            maxLogFile = this.mDConfig.fileConfig.fileSize;
            if (maxLogFile <= 0) {
                maxLogFile = 5 * 1024 * 1024;
            }

            maxLogFileNum = this.mDConfig.fileConfig.maxFileCount;
            if (maxLogFileNum <= 0) {
                maxLogFileNum = 1;
            }
            this.isAsync = this.mDConfig.fileConfig.asyncRecord;
            mProcessId = android.os.Process.myPid();
            // isStart keeps a second call from opening the file again or calling start() twice,
            // which Thread rejects; later calls still update the limits and clear mExit.
            if (!isStart) {
                isStart = true;
                openLogWriter();
                if (isAsync) {
                    start();
                }
            }
            mExit = false;
        } else {
            mExit = true;
        }
    }

    /**
     * 打开日志流
     */
    private void openLogWriter() {
        // On any failure logFile becomes null and mBufferedWriter stays null; write reacts by
        // retrying the open on the next record and dropping that record.
        logFile = getFile();
        Log.i(TAG, "open file=" + logFile.getPath());
        if (!logFile.exists()) {
            try {
                File fileParent = logFile.getParentFile();
                if (!fileParent.exists()) {
                    Log.d(TAG, "mkdir=" + fileParent.mkdirs());
                }
                Log.d(TAG, "create file=" + logFile.createNewFile());
            } catch (IOException e) {
                Log.d(TAG, "create file e=" + e.toString());
                logFile = null;
                return;
            }
        }

        try {
            // Append mode keeps earlier content, so text from a previous run counts toward the
            // size limit checked in shouldBackup.
            fos = new FileOutputStream(logFile, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos,
                    DECODE_TYPE);
            mBufferedWriter = new BufferedWriter(osw);
        } catch (Exception e1) {
            Log.e(TAG, "open file e=" + e1.toString());
            logFile = null;
        }
    }

    /**
     * Fills in defineName and folderPath on the shared config when they are blank, so later
     * rotation and pruning use the same names. The name comes from /proc/<pid>/cmdline, then from
     * the first stack frame outside com.melrovo, then from a fixed default.
     */
    private File getFile() {
        if (TextUtils.isEmpty(mDConfig.fileConfig.defineName)) {
            String packageName = readFile(String.format("/proc/%d/cmdline",
                    mProcessId));

            Log.i(TAG, "package name=" + packageName);
            if (TextUtils.isEmpty(packageName)) {
                // 取调用栈中第一个非本库类的包名
                for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                    if (!element.getClassName().startsWith("com.melrovo")) {
                        int end = element.getClassName().lastIndexOf('.');
                        packageName = element.getClassName().substring(0, end);
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(packageName)) {
                packageName = "com.melrovo.log";
            }

            //带有:的名字无法保存
            mDConfig.fileConfig.defineName = packageName.replaceAll(":", ".");
        }

        if (TextUtils.isEmpty(mDConfig.fileConfig.folderPath)) {
            // The default folder is <defineName>/logs under /data/data.
            mDConfig.fileConfig.folderPath = new File("/data/data/" + mDConfig.fileConfig.defineName, "logs").getAbsolutePath();
        }
        File file = new File(mDConfig.fileConfig.folderPath, mDConfig.fileConfig.defineName);
        // A file named exactly defineName, with no extension, is renamed to defineName.log and
        // used as the log.
        if (file.exists()) {
            File file1 = new File(mDConfig.fileConfig.folderPath, mDConfig.fileConfig.defineName + FILE_END_STRING);
            file.renameTo(file1);
            return file1;
        }

        file = new File(mDConfig.fileConfig.folderPath, mDConfig.fileConfig.defineName + FILE_END_STRING);

        return file;
    }

    /**
     * 读取文件中的内容，读取失败时返回 null
     */
    protected static String readFile(String path) {

        // Joins all lines without separators and then trims. trim() also strips NUL characters at
        // either end, since it removes every character up to U+0020.
        StringBuilder packageName = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(path), "UTF-8"));
            // For an empty file readLine returns null, which is appended as the text null, so the
            // result is "null" rather than empty.
            packageName.append(reader.readLine());

            String data;
            while ((data = reader.readLine()) != null) {
                packageName.append(data);
            }

        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }

        }

        return packageName.toString().trim();
    }

    /**
     * 关闭日志流
     */
    public void onDestroy() {
        // Without a running writer thread nobody takes from the queue, and put() below would wait
        // for good once it is full: the file is closed here instead.
        if (isAsync && isAlive()) {
            // The exit record goes behind every pending record, so those records are still written
            // before run closes the file. It is marked with EXT_COMMAND, and run stops on a record
            // whose isExit() is true.
            DLogInfo logInfo = mCacheObject.poll();
            if (logInfo == null) {
                logInfo = new DLogInfo();
            }
            logInfo.setCommand(DLogInfo.EXT_COMMAND);
            try {
                mCacheLog.put(logInfo);
            } catch (InterruptedException e) {
            }
        } else {
            mExit = true;
            closeLogWriter();
            // Pending records and pooled objects are discarded when the writer stops.
            mCacheLog.clear();
            mCacheObject.clear();
        }
    }

    /**
     * Flushes and then syncs the descriptor so buffered text reaches the disk before closing.
     * Nulling both fields makes a repeat call do nothing and tells write to reopen.
     */
    private void closeLogWriter() {
        if (mBufferedWriter != null) {
            try {
                mBufferedWriter.flush();
                if (fos != null) {
                    fos.getFD().sync();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
                mBufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mBufferedWriter = null;
            fos = null;
        }
    }

    @Override
    public void run() {
        // mExit is checked only between records, so once it is set the loop still waits in take()
        // until one more record arrives.
        while (true) {
            if (mExit) {
                Log.i(TAG, "exist log write");
                closeLogWriter();
                break;
            }
            try {
                DLogInfo logInfo = mCacheLog.take();
                if (!logInfo.isExit()) {
                    write(logInfo);
                    logInfo.clear();
                    // The record goes back to the pool only after clear(), so getLogInfo never
                    // hands out old content.
                    if (!mCacheObject.offer(logInfo)) {
                        Log.i(TAG, "mCacheObject.offer false");
                    }
                } else {
                    mExit = true;
                    closeLogWriter();
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mCacheLog.clear();
        mCacheObject.clear();
        // Resetting isStart lets setDConfig reopen the file, but a finished Thread can't be
        // started again; DLog replaces a TERMINATED instance for that reason.
        isStart = false;
        Log.i(TAG, "file log exit");
    }

    /**
     * 写日志到磁盘中
     */
    private void write(DLogInfo logInfo) {
        // A log file deleted from outside is reopened, which creates it again.
        if (logFile != null) {
            if (!logFile.exists()) {
                closeLogWriter();
                openLogWriter();
            }
        }

        // If the file can't be opened, this record is dropped and only the reopen is attempted.
        if (mBufferedWriter == null) {
            openLogWriter();
            return;
        }

        // The order matters. The writer is closed before the file is compressed or renamed. Old
        // backups are pruned before the new one exists, so clearOldLog leaves room for exactly one
        // more. The backup name is <14-digit time>_<defineName>.log.zip.
        if (shouldBackup()) {
            closeLogWriter();
            clearOldLog(maxLogFileNum);
            File backFile = new File(mDConfig.fileConfig.folderPath, getTime(LOG_FILE_DATE_FORMAT) + "_" + mDConfig.fileConfig.defineName + FILE_END_STRING + SAVE_FILE_END_STRING);

            if (backFile.exists()) {
                Log.d(TAG, "backfile=" + backFile.delete());
            }

            boolean success = false;
            if (mDConfig.fileConfig.zipEnabled) {
                success = compressFile(logFile, backFile);
                // A failed compression keeps the log, which is written on and rotated again.
                if (success) {
                    logFile.delete();
                }
            } else {
                // Without zip the log is only renamed, yet it still gets the .zip ending, so
                // clearOldLog counts it as a backup.
                success = logFile.renameTo(backFile);
            }

            Log.d(TAG, "renam backfile=" + success);

            // Reopening after rotation starts a fresh, empty defineName.log.
            openLogWriter();
            if (mBufferedWriter == null) {
                return;
            }

        }

        try {
            // The config's formatter builds the line. Flushing after every record keeps the file
            // current at the cost of one write call per record.
            mBufferedWriter.write(mDConfig.format.format.format(mDConfig,
                    logInfo));
            mBufferedWriter.newLine();
            mBufferedWriter.flush();
        } catch (IOException e) {
            Log.e(TAG, "cause:" + e.getCause());
            // Any IOException here is handled as a full disk: deleteLogFile lowers the backup
            // limit and prunes.
            deleteLogFile();
            e.printStackTrace();
        }
    }

    /**
     * 压缩文件.
     */
    private static boolean compressFile(File sourceFile, File zipFile) {
        // Returns true only when the source was copied in full into a single entry named after the
        // source file; any exception during the copy gives false.
        boolean checked = false;
        ZipOutputStream zos = null;
        BufferedInputStream bis = null;
        if (!sourceFile.exists()) { // 判断文件或文件夹是否存在
            Log.e(TAG, "file is not exist");
            return checked;
        }

        try {
            FileOutputStream fos = new FileOutputStream(zipFile);
            zos = new ZipOutputStream(fos);
            bis = new BufferedInputStream(new FileInputStream(sourceFile));
            int count = 0;
            // 缓存区
            byte[] buffer = new byte[1024];

            // 添加对应的文件Entry
            ZipEntry entry = new ZipEntry("" + sourceFile.getName());
            // 添加到zip
            zos.putNextEntry(entry);

            // 写入压缩数据
            while ((count = bis.read(buffer)) != -1) {
                zos.write(buffer, 0, count);
            }

            // 压缩成功
            checked = true;
        } catch (Exception e) {

        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (zos != null) {
                    // Closing the ZipOutputStream finishes the entry and the archive and closes
                    // the underlying file stream.
                    zos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return checked;
    }

    /**
     * 日志溢满了，删除日志
     */
    private void deleteLogFile() {
        //日志溢满了
        Log.e(TAG, "write failed: ENOSPC (No space left on device) delete bak file");
        // The field is static, so each write failure lowers the backup limit for the rest of the
        // process.
        maxLogFileNum--;
        clearOldLog(maxLogFileNum);
    }

    public DLogInfo getLogInfo() {
        // Callers fill the returned object and pass it to w, which returns it to the pool after
        // writing.
        DLogInfo logInfo = mCacheObject.poll();
        if (logInfo == null) {
            logInfo = new DLogInfo();
        }
        return logInfo;
    }

    /**
     * 输出日志到磁盘文件中。根据开关状态，同步或异步输出到磁盘中。
     */
    public void w(DLogInfo logInfo) {
        // Records are dropped after exit or when setDConfig found file output disabled.
        if (mExit) {
            return;
        } else if (logInfo != null) {
            logInfo.setProcessId(mProcessId);
        } else {
            return;
        }
        if (isAsync) {
            try {
                // offer doesn't block; when 200 records are waiting, it returns false, and the
                // record is lost and is not returned to the pool.
                mCacheLog.offer(logInfo);
            } catch (Exception e) {
                Log.e(TAG, "write log " + mCacheLog.size() + " e:" + e.toString());
            }
        } else {
            // In sync mode the record is formatted and written on the calling thread.
            write(logInfo);
            logInfo.clear();
            if (!mCacheObject.offer(logInfo)) {
                Log.i(TAG, "mCacheObject.offer false");
            }
        }
    }

    /**
     * 清除老的日志。当备份文件个数达到 maxFile 时，清除最早生成的备份文件。
     */
    private void clearOldLog(int maxFile) {
        // Counts as backups the entries whose names contain defineName.log.zip, defineName.zip or
        // defineName.log.bak; every other entry is set to null. For example, with maxFile 3 and 4
        // backups, count = 4 - 3 + 1 = 2 deletions, leaving 2, so the coming backup makes 3.
        File parentFile = logFile.getParentFile();
        File[] listFiles = parentFile.listFiles();
        if (listFiles != null && listFiles.length >= maxFile) {
            int zipCount = listFiles.length;
            for (int i = 0; i < listFiles.length; i++) {
                String name = listFiles[i].getName();

                if (name.contains(mDConfig.fileConfig.defineName + FILE_END_STRING + SAVE_FILE_END_STRING)
                        || name.contains(mDConfig.fileConfig.defineName + SAVE_FILE_END_STRING)
                        || name.contains(mDConfig.fileConfig.defineName + FILE_END_STRING + OLD_SAVE_FILE_END_STRING)) {
                } else {
                    //其他事xxx.log
                    listFiles[i] = null;
                    zipCount--;
                }
            }

            if (zipCount < maxFile) {
                return;
            }
            int count = zipCount - maxFile + 1;
            while (count > 0) {
                int index = -1;
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i] == null) {
                        continue;
                    }
                    String name = listFiles[i].getName();
                    // Among the counted entries, only names ending in .zip or .bak are candidates;
                    // each pass deletes the candidate with the oldest lastModified.
                    if (name.endsWith(SAVE_FILE_END_STRING)
                            || name.endsWith(OLD_SAVE_FILE_END_STRING)) {
                    } else {
                        continue;
                    }

                    if (index < 0) {
                        index = i;
                        continue;
                    }

                    if (listFiles[i].lastModified() < listFiles[index]
                            .lastModified()) {
                        index = i;
                    }
                }
                // Stops early when no candidate remains, even if count is still positive.
                if (index < 0) {
                    break;
                }
                boolean success = listFiles[index].delete();
                listFiles[index] = null;
                count--;
                Log.d(TAG, "clear old log=" + success);
            }
        }
    }

    private boolean shouldBackup() {
        if (logFile == null) {
            return false;
        }
        // Compares the byte length with maxLogFile, so a file already at the limit from an earlier
        // run is rotated on the first write.
        return logFile.length() >= maxLogFile;
    }

    private static String getTime(SimpleDateFormat mLogFileDateFormat) {
        return mLogFileDateFormat.format(new Date());
    }
}
