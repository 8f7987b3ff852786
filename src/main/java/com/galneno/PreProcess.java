/*
 * Downloads the pictures named in update JSON before the data is used. PreProcess is a lazily
 * created singleton, built with double-checked locking on a volatile field. preDownloadPic
 * collects every distinct, non-empty picture URL from the materials, keeping each URL only the
 * first time it appears. It starts one HttpClient download per URL. Each callback writes a file
 * path, or "error", into its material and reports progress to the ProcessListner. The last
 * callback calls finish. The counters are fields of the shared instance, so a new call resets the
 * counts of any call still running.
 */
package com.galneno;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.AlarmDataParser;
import com.lanrivio.http.HttpClient;
import com.lanrivio.http.entity.UpdateMaterialData;
import com.lanrivio.http.entity.UpdateWindowData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PreProcess {
    public static final int SUCCESS = 0;

    private static final Logger LOGGER = Logger.getLogger("PreProcess", "WINDOW");

    private static volatile PreProcess instance = null;

    private static final Object lock = new Object();

    /**
     * Tag passed to every downloadPic call of one preDownloadPic run. It is taken from
     * SystemClock.currentThreadTimeMillis(), the thread's CPU time.
     */
    private long httpTAG;
    private int downloadPicCount;
    private int picTotal = 0;

    private PreProcess() {
    }

    public static PreProcess getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PreProcess();
                }
            }
        }
        return instance;
    }


    public void preProcess() {

    }

    /**
     * Records each URL the first time it is seen. doFilter returns true only for a URL already
     * recorded. init must run before doFilter, because urlCache starts out null.
     */
    public class PicFilter implements Filter<String> {
        ArrayList<String> urlCache;

        @Override
        public void init() {
            urlCache = new ArrayList<>();
        }

        @Override
        public boolean doFilter(String s) {
            // ArrayList.contains scans the whole list, so checking n URLs costs O(n²) comparisons.
            if (urlCache.contains(s)) {
                return true;
            }
            urlCache.add(s);
            return false;
        }

        @Override
        public void destroy() {
            if (urlCache != null) {
                urlCache.clear();
                urlCache = null;
            }
        }
    }

    public void preDownloadPic(JSONObject json, final String savePath, final ProcessListner processListner) {
        picTotal = 0;
        downloadPicCount = 0;
        httpTAG = SystemClock.currentThreadTimeMillis();

        ArrayList<UpdateWindowData> updateWindowDatas = AlarmDataParser.parseUpdateDataSource(json.toJSONString());

        final HashMap<UpdateMaterialData, String> picturePath = new HashMap<>();
        final PicFilter filter = new PicFilter();
        filter.init();

        if (updateWindowDatas != null) {
            for (int i = 0; i < updateWindowDatas.size(); i++) {
                UpdateWindowData updateWindowData = updateWindowDatas.get(i);

                ArrayList<UpdateMaterialData> materialDatas = updateWindowData.getMaterialList();
                for (final UpdateMaterialData updateMaterialData : materialDatas) {
                    String url = updateMaterialData.getPictureUrl();

                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }

                    // A material whose URL was already claimed by an earlier material is skipped,
                    // and its picture path is never set here.
                    if (filter.doFilter(url)) {
                        LOGGER.i("pic url is repeat");
                        continue;
                    }
                    picTotal++;
                    picturePath.put(updateMaterialData, url);
                }
            }
        } else {
            LOGGER.e("updateWindowDatas is null");
        }

        filter.destroy();
        // With nothing to download, including when parsing returned null, finish is called at
        // once. The loop below then does nothing.
        if (picturePath.size() == 0) {
            processListner.finish(SUCCESS, updateWindowDatas);
        }

        for (Map.Entry<UpdateMaterialData, String> entry : picturePath.entrySet()) {
            final UpdateMaterialData updateMaterialData = entry.getKey();
            String url = entry.getValue();
            HttpClient.getInstance().downloadPic(url, savePath, httpTAG,
                    new HttpClient.DownloadListener() {
                        @Override
                        public void onSuccess(String filePath) {
                            LOGGER.i("download pic succeed：" + filePath);
                            // Successes and failures both count toward picTotal. For example, with
                            // 3 URLs the listener gets progress(3,1), then progress(3,2), then
                            // finish.
                            downloadPicCount++;

                            updateMaterialData.setPicturePath(filePath);
                            if (downloadPicCount == picTotal) {
                                processListner.finish(SUCCESS, updateWindowDatas);
                            } else {
                                processListner.progress(picTotal, downloadPicCount);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            LOGGER.e("download pic failed," + "errorCode :" + errorCode);
                            downloadPicCount++;

                            // A failed download is still finished with SUCCESS. Callers can find
                            // the failure only by this "error" path on the material.
                            updateMaterialData.setPicturePath("error");
                            if (downloadPicCount == picTotal) {
                                processListner.finish(SUCCESS, updateWindowDatas);
                            } else {
                                processListner.progress(picTotal, downloadPicCount);
                            }
                        }
                    });
        }

    }

    /**
     * Lifecycle of a filter: init once, then doFilter for each item, then destroy.
     */
    public interface Filter<T> {
        void init();

        boolean doFilter(T t);

        void destroy();
    }

    public interface ProcessListner {
        void finish(int error, Object mData);

        /**
         * total is the number of distinct URLs, and done is the number of callbacks received so
         * far, whether they succeeded or failed.
         */
        void progress(int total, int done);
    }

}
