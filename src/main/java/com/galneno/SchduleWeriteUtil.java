/*
 * Writes ScheduleData through one static ScheduleWriter. The writer is created lazily on the first
 * write and released by onDestroy, after which the next write creates a new one. write hands the
 * data to ThreadPoolManager's single executor. videoParse then runs the writer under the class
 * lock and sets isParsing while it works.
 */
package com.galneno;

import android.os.SystemClock;

import com.melrovo.log.Logger;
import com.lanrivio.util.ThreadPoolManager;

public class SchduleWeriteUtil {
    private static final Logger LOGGER = Logger.getLogger("MediaParseUtil", "DECODE");
    public static final String MEDIA_META_DATA = "media_meta_data.xml";// 媒体XML文件名
    public static final int INVAILD_INDEX = -1;
    private static ScheduleWriter writer = null;

    private static boolean isParsing = false;

    public interface ParseVideocallback {
        void onError(int errorCode);

        void onSuccess(String filePath, int orientationType);

        void onProgress(long download, long total);
    }

    public synchronized static void write(final ScheduleData data,
                                          final ParseVideocallback videocallback) {
        // When the flag is set, the data is not queued and the request is simply lost.
        if (isParsing) {
            LOGGER.i("videoParse isParsing:" + isParsing);
            return;
        }

        ThreadPoolManager.getInstance().executeSingle(new Runnable() {
            @Override
            public void run() {
                videoParse(data);
            }
        });
    }

    /**
     * Holds the class lock for the whole write, so write and onDestroy wait until it returns.
     */
    private synchronized static void videoParse(ScheduleData data) {
        isParsing = true;
        try {
            long curTime = SystemClock.elapsedRealtime();

            if (writer == null) {
                writer = new ScheduleWriter("ScheduleWriter");
            }

            writer.write(data);
        } finally {
            isParsing = false;
        }
    }

    public synchronized static void onDestroy() {
        if (writer != null) {
            writer.onDestroy();
            writer = null;
        }
    }
}
