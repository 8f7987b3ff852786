/*
 * Downloads a schedule's URL materials one at a time into a "tmp" folder next to the schedule
 * folder. run() executes on this thread, reads the id-to-URL map from the ScheduleFloder and
 * passes it to startDownLoad. That method splits the map into parallel id and URL lists, empties
 * the tmp folder and starts the first download on ThreadPoolManager. Each successful file starts
 * the next from its callback, so downloads are sequential and downLoadNum marks the position.
 * setLisenter must be called before start(), because every outcome (throttled progress, an error,
 * or onSuccess with the tmp path) goes through that listener.
 */
package com.galneno;

import com.melrovo.log.Logger;
import com.lanrivio.http.download.DownloadCallback;
import com.lanrivio.http.download.DownloadRequest;
import com.lanrivio.util.ThreadPoolManager;
import com.galneno.bean.NetUpdateParam;
import com.galneno.bean.UpdataType;
import com.galneno.http.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownLoadUrlMaterial extends Thread {
    private static final Logger LOGGER = Logger.getLogger("DownLoadUrlMaterial", "TCP");
    /**
     * Minimum gap in milliseconds between progress reports forwarded to the listener.
     */
    private static int PRO_UPDATE_INTERVAL = 1000;
    private Map<String, String> mUrlMap = new HashMap<String, String>();

    private List<String> ids;
    private List<String> urls;
    /**
     * Starting index for a run; it stays 0, so downloading begins with the first material.
     */
    private int downLoadItem = 0;
    private int downLoadNum;
    private int downloadFailedNum = 0;
    private long time;
    private long totalSize;
    /**
     * Set by cancelDownLoad and read by the next success callback, which then ends the chain
     * instead of starting the next file.
     */
    private boolean isCancel = false;
    private boolean isDownLoad = false;
    private boolean isDownLoadCompleted = false;
    private DownLoadListener mDownLoadListener;
    private String tmp_path;
    private String schedule_path;

    private ScheduleFloder mScheduleFloder;
    private NetUpdateParam mNetUpdateParam;
    private ExecutorService mThreadPool;

    private List<Long> lens;

    public DownLoadUrlMaterial(ScheduleFloder mScheduleFloder, NetUpdateParam mNetUpdateParam) {
        this.mScheduleFloder = mScheduleFloder;
        this.mNetUpdateParam = mNetUpdateParam;
        // Shut down only on cancel; the downloads themselves run on ThreadPoolManager.
        this.mThreadPool = Executors.newFixedThreadPool(3);
        isCancel = false;
        downLoadNum = 0;
        downloadFailedNum = 0;
        isDownLoad = false;
        isDownLoadCompleted = false;
    }

    public synchronized void start() {
        super.start();
    }

    public void run() {
        Map<String, String> urlMaterialList = mScheduleFloder.getUrlMaterialList();
        if (urlMaterialList == null || urlMaterialList.size() == 0) {
            LOGGER.i("The Schedule has no picUrl!");
            // 103 is reported when the schedule has no URL materials, and no download starts.
            mDownLoadListener.onError(103);
        } else {
            LOGGER.i("picUrl:" + urlMaterialList.toString());
            startDownLoad(urlMaterialList);
        }
        super.run();
    }

    /**
     * Returns 1 when the first download was scheduled and 0 when there was nothing to do; run()
     * ignores the value.
     */
    private int startDownLoad(Map<String, String> downLoadMaterialList) {
        mUrlMap = downLoadMaterialList;
        if (mUrlMap == null || mUrlMap.size() == 0) {
            LOGGER.i("The Schedule has no picUrl!");
            isDownLoad = false;
            return 0;
        } else {
            LOGGER.i("downLoadMaterialList:" + downLoadMaterialList.toString());
            ids = new ArrayList<>();
            urls = new ArrayList<>();
            // Both lists are filled in the map's key iteration order, so index i in each refers to
            // the same material.
            for (String key : downLoadMaterialList.keySet()) {
                ids.add(key);
                urls.add(downLoadMaterialList.get(key));
            }
            downLoadNum = downLoadItem;
            tmp_path = getUrlDownLoadPath();
            // Leftover files from an earlier run are removed; a failed delete is only logged and
            // downloading continues into the same folder.
            if (!FlieUtils.deleteAllInDir(tmp_path)) {
                LOGGER.i("delete dir " + tmp_path + " error !");
            }
            schedule_path = mScheduleFloder.getFolderPath();
            if (downLoadNum >= ids.size()) {
                LOGGER.i("downloadMaterial list downloadNum error!");
                isDownLoad = false;
                return 0;
            }
            time = System.currentTimeMillis();
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    download(downLoadNum);
                }
            });
        }
        return 1;
    }

    /**
     * Applies only to the normal, effective and default update types; other types return false
     * with nothing changed. The flag is honoured at the next file boundary, so the current
     * transfer runs to its end.
     */
    protected boolean cancelDownLoad() {
        if (mNetUpdateParam.getUpdateType() == UpdataType.UPDATE_TYPE_NORMAL.getValue() ||
                mNetUpdateParam.getUpdateType() == UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue()
                || mNetUpdateParam.getUpdateType() == UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue()) {
            mThreadPool.shutdown();
            isCancel = true;
            return true;
        }
        return false;
    }

    private void download(final int i) {
        // i must be below ids.size(); startDownLoad and onSuccess both check this before calling.
        String url = urls.get(i);
        LOGGER.i("download " + i + " url encode = " + url);
        DownloadRequest downloadRequest;
        try {
            downloadRequest = new DownloadRequest(url, "download", null, null);
        } catch (Exception e) {
            LOGGER.i("download " + i + " url exception");
            // A request that cannot be built ends the chain with no listener callback.
            isDownLoad = false;
            e.printStackTrace();
            return;
        }

        final String materialId = String.valueOf(ids.get(i));
        HttpUtils.getInstance().httpDownloadFile(downloadRequest, tmp_path, materialId, new DownloadCallback() {
            @Override
            public void onError(int code, String msg) {
                LOGGER.i("httpDownloadFile error");
                downloadFailedNum++;
                // The partial file is named after the material id inside tmp_path.
                if (!FlieUtils.deleteFile(tmp_path + File.separator + materialId)) {
                    LOGGER.i("delete " + tmp_path + File.separator + materialId + " error !");
                }
                // Progress 101 marks a failure, and the first value is the percent of files done;
                // e.g. failing on the third of five files gives 2*100/5 = 40. Later files are not
                // attempted.
                mDownLoadListener.onProgress(downLoadNum * 100 / ids.size(), 101);
                mDownLoadListener.onError(code);
            }

            @Override
            public void onProgress(int progress, long l) {
                isDownLoad = true;
                // Reports at most once per PRO_UPDATE_INTERVAL: whole files done as a percent,
                // then the current file's progress.
                if (System.currentTimeMillis() - time > PRO_UPDATE_INTERVAL) {
                    LOGGER.i("httpDownloadFile " + (downLoadNum + 1) + " progress = " + progress);
                    mDownLoadListener.onProgress(downLoadNum * 100 / ids.size(), progress);
                    time = System.currentTimeMillis();
                }
            }

            @Override
            public void onSuccess(Object data, int type) {
                LOGGER.i("httpDownloadFile success response = " + data.toString());
                if (isCancel) {
                    // Clears the flag and starts no further download.
                    isCancel = false;
                } else {
                    downLoadNum++;
                    if (downLoadNum < ids.size()) {
                        download(downLoadNum);
                    } else {
                        isDownLoad = false;
                        // Passes 0 as the type argument for every completed run.
                        mDownLoadListener.onSuccess(tmp_path, 0);
                    }
                }
            }
        });
    }

    public void setLisenter(DownLoadListener lisenter) {
        mDownLoadListener = lisenter;
    }

    public boolean isDownLoading() {
        return isDownLoad;
    }

    private String getUrlDownLoadPath() {
        File schedule = new File(mScheduleFloder.getFolderPath());
        // tmp is a sibling of the schedule folder and is created if missing; a failed mkdirs is
        // only logged.
        File file = new File(schedule.getParentFile().getAbsolutePath(), "tmp");
        if (!file.exists())
            if (!file.mkdirs()) {
                LOGGER.i("dir create " + file + " error!");
            }
        String tmp_path = file.getAbsolutePath();
        LOGGER.i("tmp_path:" + tmp_path);
        return tmp_path;
    }

    private long getUrlMaterialSize() {
        long len;
        long lens_all = 0;
        lens = new ArrayList<Long>();
        for (String url : urls) {
            len = HttpUtils.getInstance().getResponse(url);
            LOGGER.i("ContentLength:" + len);
            // A negative content length counts as 0, so the total sums only the known sizes; lens
            // keeps one entry per URL in list order.
            len = len < 0 ? 0 : len;
            lens.add(len);
            lens_all += len;
        }
        return lens_all;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public List<Long> getLens() {
        return lens;
    }

}
