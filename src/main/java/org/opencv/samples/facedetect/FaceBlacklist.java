/*
 * Remembers the regions where confirmed faces left the view, so that a face coming back there is
 * not counted again. All instances share one static list, and each entry keeps its region, its
 * creation time and a count. An entry stays valid for 10000 * count * count ms, so it lapses after
 * 10 s at count 1 and after 40 s at count 2. A queried region matches an entry when the region
 * contains that entry's center.
 */
package org.opencv.samples.facedetect;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Point;
import org.opencv.core.Rect;

//黑名单机制
//人脸加入到人脸列表
//人脸在某个区域出现，则判断是否在黑名单中，
//如果在黑名单中，则不触发
//超过 checkCount * checkCount * 10秒，则从黑名单中删除该记录

public class FaceBlacklist {
    private static List<FaceBlacklist> entries = new ArrayList<>();

    private Rect region;
    private long timestamp = 0;
    private int checkCount = 0;


    public boolean isBlacklisted(Rect region) {
        long timeNow = System.currentTimeMillis();

        // Runs backward so that removing the current index skips no entry, and newer entries are
        // checked first.
        for (int i = entries.size() - 1; i >= 0; --i) {
            FaceBlacklist entry = entries.get(i);
            if (Math.abs(timeNow - entry.timestamp) < 10000 * entry.checkCount * entry.checkCount) {
                Point c = new Point((entry.region.tl().x + entry.region.br().x) / 2,
                        (entry.region.tl().y + entry.region.br().y) / 2);
                if (region.contains(c)) {
                    Log.i("FaceDetect", "黑名单中。。。。。。num = " + i + ",checkTime = " + entry.checkCount);
                    return true;
                }

            } else { //超时,就从黑名单中删除
                entries.remove(i);
                Log.i("FaceDetect", "移除黑名单 num = " + i);
            }
        }
        return false;
    }

    public void add(Rect region) {
        //将地点相邻的区域，增加计数就行

        boolean isAdd = false;
        // Every entry whose center lies in the new region gets its count raised, but its timestamp
        // stays, so the validity window grows from the first time.
        for (FaceBlacklist entry : entries) {
            Point c = new Point((entry.region.tl().x + entry.region.br().x) / 2,
                    (entry.region.tl().y + entry.region.br().y) / 2);
            if (region.contains(c)) {
                entry.checkCount++;
                isAdd = true;
            }
        }

        if (isAdd) {
            Log.i("FaceDetect", "添加黑名单人脸，有相同。");
            return;
        }

        Log.i("FaceDetect", "添加黑名单人脸，新增。");
        FaceBlacklist entry = new FaceBlacklist();
        entry.region = region;
        entry.checkCount = 1;
        entry.timestamp = System.currentTimeMillis();
        entries.add(entry);
    }

    public int countSuspicious() {
        int counter = 0;
        for (FaceBlacklist entry : entries) {
            // Counts entries added six or more times, lapsed ones included, since only
            // isBlacklisted prunes the list.
            if (entry.checkCount > 5) {
                ++counter;
            }
        }
        return counter;
    }
}
