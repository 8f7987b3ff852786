/*
 * Runs a background thread that appends byte chunks, in order, to files whose paths come from each
 * item's id. Callers pass items to write(), which copies them into pooled holders and queues them
 * without blocking. The thread takes each item and acts on its command: a "next" item closes the
 * current file and opens the one named by its id, a plain item is appended, and exit or finish
 * closes the file, empties both queues and ends the loop. Finish also posts FINSH_PUBLISH on the
 * default EventBus. Written holders are cleared and returned to a second queue for reuse.
 */
package com.galneno;

import android.util.Log;

import com.lanrivio.entity.event.DMBEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class ScheduleWriter extends Thread{
    private static final String TAG = "ScheduleWriter";

    /**
     * Capacity of both queues; once 200 items are pending, write() drops new items and logs
     * instead of waiting.
     */
    private static final int MAX_CACHE_SIZE = 200;

    /**
     * Volatile because the worker thread sets it and write() reads it on caller threads.
     */
    private volatile boolean mExit;

    private FileOutputStream fos;
    private BufferedOutputStream bos;
    private File logFile;
    /**
     * Items waiting to be written, taken by run() in FIFO order.
     */
    private ArrayBlockingQueue<ScheduleData> mCacheLog;
    /**
     * Pool of cleared holders: write() polls from it and run() offers back into it, so at most 200
     * holders are kept for reuse.
     */
    private ArrayBlockingQueue<ScheduleData> mCacheObject;


    /**
     * The thread starts here, so write() may be called as soon as the constructor returns.
     */
    public ScheduleWriter(String name) {
        mExit = false;
        mCacheLog = new ArrayBlockingQueue<>(MAX_CACHE_SIZE);
        mCacheObject = new ArrayBlockingQueue<>(MAX_CACHE_SIZE);
        this.setName(name);
        this.start();
    }

    @Override
    public void run() {
        ScheduleData log;
        // Only an exit or finish command ends this loop; an interrupt is printed and the loop
        // takes again.
        while (!mExit) {
            try {
                log = mCacheLog.take();
                if (log.isExit()) {
                    mExit = true;
                    closeLog();
                }else if(log.isNext()){
                    Log.i(TAG, "isNext:"+log.getId());
                    closeLogWriter();
                    openLogWriter(log);
                    writeinternal(log);
                    log.clear();
                    // When the pool is already full, the holder is dropped and left to the garbage
                    // collector.
                    boolean o = mCacheObject.offer(log);
                    if (!o) {
                        Log.i(TAG, "mCacheObject.offer false");
                    }
                }else if(log.isFinsh()){
                    Log.i(TAG, "isFinsh:");
                    closeLog();
                    EventBus.getDefault().post(DMBEvent.FINSH_PUBLISH);
                    mExit = true;
                }
                else {
                    writeinternal(log);
                    log.clear();
                    boolean o = mCacheObject.offer(log);
                    if (!o) {
                        Log.i(TAG, "mCacheObject.offer false");
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "file log exit");
    }

    /**
     * If no file is open (for example, a plain item arrives before any "next"), this item's id is
     * used as the path. If that open fails, the bytes are skipped. Flush plus sync pushes each
     * chunk to disk before returning.
     */
    private synchronized void writeinternal(ScheduleData log) {
        try {
            if(log != null&&log.getByteData() != null) {
                Log.d(TAG, "writeinternal: "+log.getByteData().length);
                if (bos == null|| fos == null) {
                    openLogWriter(log);
                    if (bos == null || fos == null) {
                        return;
                    }
                }
                bos.write(log.getByteData());
                bos.flush();
                fos.getFD().sync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The four fields are copied into a holder owned by the queue, so the caller's object does not
     * sit in the queue. Once mExit is set, items are discarded.
     */
    public void write(ScheduleData log) {
        if (mExit) {
            Log.d(TAG, "write: exit");
            return;
        }

        ScheduleData mLog = mCacheObject.poll();
        if (mLog == null) {
            mLog = new ScheduleData();
        }
        mLog.setCommand(log.getmCommand());
        mLog.setId(log.getId());
        mLog.setByteData(log.getByteData());
        mLog.setTotalLen(log.getTotalLen());
        try {
            // offer returns false rather than blocking when 200 items are pending; the item is
            // then lost.
            boolean hasRes = mCacheLog.offer(mLog);
            if (!hasRes) {
                Log.e(TAG, "hasRes "+ hasRes);
            }
        } catch (Exception e) {
            Log.e(TAG, "write log "+mCacheLog.size()+" e:"+e.toString());
        }
    }

    /**
     * Uses put, so the exit command waits for room and queues behind every pending item, and those
     * items are written first.
     */
    public void onDestroy() {
        ScheduleData log = mCacheObject.poll();
        if (log == null) {
            log = new ScheduleData();
        }
        log.setCommand(ScheduleData.EXT_COMMAND);
        try {
            mCacheLog.put(log);
        } catch (InterruptedException e) {

        }
    }

    /**
     * The id is the file path; missing parent directories and the file are created, and the stream
     * appends so existing content is kept. On failure logFile becomes null and the stream fields
     * are not assigned.
     */
    private void openLogWriter(ScheduleData logFileName) {
        logFile = new File(logFileName.getId());

        if (!logFile.exists()) {
            try {
                File filepath = logFile.getParentFile();
                if (!filepath.exists()) {
                    Log.d(TAG, "mkdir=" + filepath.mkdirs());
                }
                Log.d(TAG, "create file=" + logFile.createNewFile());
            } catch (IOException e) {
                e.printStackTrace();
                logFile = null;
                return;
            }
        }
        try {
            fos = new FileOutputStream(logFile, true);
            bos = new BufferedOutputStream(fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            logFile = null;
        } catch (Exception e){
        		logFile = null;
        		e.printStackTrace();
        }
    }

    /**
     * Nulls both streams so the next write reopens a file; does nothing when no buffered stream
     * exists.
     */
    private void closeLogWriter() {
        if (bos != null) {
            try {
                bos.flush();
                if(fos != null){
                    fos.getFD().sync();
                    fos.close();
                }
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            bos = null;
            fos = null;
        }
    }

    /**
     * Also discards any still-queued items and pooled holders.
     */
    private void closeLog() {
        closeLogWriter();
        mCacheLog.clear();
        mCacheObject.clear();
    }
}
