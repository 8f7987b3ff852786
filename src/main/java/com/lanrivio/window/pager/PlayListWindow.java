/*
 * Plays a list of items one at a time, moving on when a countdown expires or a fling asks for it.
 * playFrom picks the next index, skips items marked as failed, starts the timer and hands the item
 * to the subclass's playMaterial. onWinPause saves the index and remaining time in mWinData, and
 * the first playFrom after construction, while the index is -1, restores them. onTimeOver records
 * how long the item played and then advances.
 */
package com.lanrivio.window.pager;

import com.database.entity.playduration.PlayDurationManager;
import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.timer.CountdownTimer;
import com.lanrivio.timer.TimeOverListener;
import com.lanrivio.window.DataSourceWindow;
import com.lanrivio.window.view.ProgramLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class PlayListWindow extends DataSourceWindow implements TimeOverListener {
    private static final Logger logger = Logger.getLogger("PlayListWindow", "WINDOW");
    /**
     * Calls onTimeOver on this window when a started countdown ends.
     */
    protected CountdownTimer playTimer = null;
    /**
     * -1 means nothing has played yet; playFrom then restores the saved position instead of
     * advancing.
     */
    protected int itemIndex = -1;
    protected List<PlayItemParam> playItems;

    public PlayListWindow(ProgramLayout programLayout, Windows windows) {
        super(programLayout, windows);
        playItems = windows.getPlayItemParams();
        if (playItems == null)
            playItems = new ArrayList<>();
        playTimer = new CountdownTimer();
        playTimer.setListener(this);
    }

    @Override
    public void start() {
        playFrom(0);
    }

    protected abstract boolean playMaterial(PlayItemParam itemParam, int playMode);

    /**
     * Synchronized so a timer expiry and a fling cannot change the index at the same time.
     */
    protected synchronized void playFrom(int playMode) {
        if (isPlayListEmpty())
            return;
        // Stops the running countdown before a new one may be started for the chosen item.
        playTimer.pause();
        long duration = -1;
        if (itemIndex < 0) {
            // Restores the saved index and remaining time, then clears the saved time so later
            // items use their own play time.
            itemIndex = mWinData.getPlayIndex();
            duration = mWinData.getPlayTime();
            mWinData.setPlayTime(-1);
        } else {
            // 0、1、3 切到下一项，2、4 切到上一项
            switch (playMode) {
                case 0:
                case 1:
                case 3:
                    // Moving past the end is caught below: with 3 items at index 2, mode 0 gives
                    // 3, which resets to 0.
                    ++itemIndex;
                    break;
                case 2:
                case 4:
                    // Going back from 0 wraps to the last item. Other mode values leave the index
                    // unchanged.
                    itemIndex--;
                    if (itemIndex < 0)
                        itemIndex = playItems.size() - 1;
                    break;
            }
        }
        if (playItems == null) {
            logger.e("playItemParams is null");
            return;
        }
        // Also catches a restored index that no longer fits the list.
        if (itemIndex < 0 || itemIndex >= playItems.size())
            itemIndex = 0;
        logger.i("index=" + itemIndex);
        PlayItemParam itemParam = findPlayableItem();
        if (null == itemParam) {
            logger.e("window play failed,no usable material!");
            return;
        }
        long totalTime = -1;
        // Insert-material windows never start the timer. Otherwise a restored remaining time wins
        // over the item's own, so 12 left at pause resumes with 12. A single item only times out
        // when isSwitchByOneMaterial is true.
        if (!isInsertMaterialWindow()) {
            totalTime = duration > 0 ? duration : itemParam.getPlayTime();
            if (isSwitchByOneMaterial() || playItems.size() > 1) {
                playTimer.startTimer(totalTime);
            }
        }
        boolean result = playMaterial(itemParam, playMode);
        logger.i("play result = " + result + ",PlayItemParam = " + itemParam);
        // Later scans skip the failed item. With more than one item the list moves on at once
        // through onTimeOver, while a single item just stays.
        if (!result)
            itemParam.setErrorMaterial(true);
        if (!result && playItems.size() > 1) {
            onTimeOver();
        }
        setPlayStartTime(System.currentTimeMillis());
        logger.i("startToPlay======================");
    }

    /**
     * Scans forward from itemIndex, wrapping to 0, and returns null after one full circle. E.g.
     * with 3 items, start 1 and all marked, it checks 1, 2, 0 and returns null.
     */
    private PlayItemParam findPlayableItem() {
        int count = playItems.size();
        for (int i = itemIndex; i < count; i++) {
            logger.i("finditem.mIndex =" + itemIndex + ", i = " + i + ", size = " + count);
            if (!playItems.get(i).isErrorMaterial()) {
                itemIndex = i;
                return playItems.get(i);
            } else {
                if (i == count - 1) {
                    // Setting -1 lets the loop's increment wrap the scan to index 0.
                    i = -1;
                }
                // Stops when the scan reaches the slot before the start, meaning every item was
                // tried, or after the only item failed.
                if (i == itemIndex - 1 || count == 1) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isPlayingMaterial(MaterialEvent event) {
        PlayItemParam itemParam = getCurrentItem();
        if (itemParam == null)
            return false;
        if (isSameMaterial(itemParam.getMaterial(), event)) {
            onWinPause();
            return true;
        }
        return false;
    }

    @Override
    public boolean replaceMaterial(MaterialEvent event) {
        if (isPlayingMaterial(event)) {
            // itemIndex is already set here, so start() advances to the next item with mode 0.
            start();
            return true;
        }
        return false;
    }

    @Override
    public void onWinStop() {
        super.onWinStop();
        playTimer.pause();
        playTimer.cancel();
    }

    protected boolean isPlayListEmpty() {
        if (null == playItems) {
            logger.e("playItemParams is null");
            return true;
        }
        return playItems.isEmpty();
    }

    public PlayItemParam getCurrentItem() {
        // Returns null before the first playFrom, while itemIndex is still -1.
        if (itemIndex >= 0)
            return playItems.get(itemIndex);
        logger.e("getplayitem mIndex < 0");
        return null;
    }

    public void addItem(PlayItemParam itemParam) {
        // Resets the index to 0 even when the item is already present; equal items are not added
        // twice.
        itemIndex = 0;
        if (!playItems.contains(itemParam))
            playItems.add(itemParam);
    }

    public void clearItems() {
        playItems.clear();
    }

    @Override
    public void onWinPause() {
        super.onWinPause();
        // The remaining time is saved only while a countdown runs; the index is saved every time.
        if (!playTimer.isPaused()) {
            playTimer.pause();
            mWinData.setPlayTime(playTimer.getRemainingSeconds());
        }
        mWinData.setPlayIndex(itemIndex);
    }

    @Override
    public void onTimeOver() {
        // Seconds since getPlayStartTime. The base hooks keep nothing and return -1, so a subclass
        // must override both hooks to get a real duration.
        int duration = (int) ((System.currentTimeMillis() - getPlayStartTime()) / 1000);
        PlayItemParam itemParam = getCurrentItem();
        PlayDurationManager.getInstance().materialDuration(itemParam, duration);
        // Mode 0 advances to the next item.
        playFrom(0);
    }

    public long getPlayStartTime() {
        return -1;
    }

    public void setPlayStartTime(long startTime) {

    }

    /**
     * The fling hooks all refuse in this class, so onFlingDirection changes nothing until a
     * subclass enables a direction.
     */
    protected boolean canFlingNext() {
        return false;
    }

    protected boolean canFlingPrevious() {
        return false;
    }

    protected boolean canFlingUp() {
        return false;
    }

    protected boolean canFlingDown() {
        return false;
    }


    @Override
    public boolean onFlingDirection(int direction) {
        logger.e("onFlingDirection:" + direction);
        switch (direction) {
            case 1:
                if (canFlingNext()) {
                    if (playItems.size() > 1)
                        playFrom(direction);
                    else
                        return false;
                }
                break;
            case 2:
                if (canFlingPrevious()) {
                    if (playItems.size() > 1)
                        playFrom(direction);
                    else
                        return false;
                }
                break;
            case 3:
                if (canFlingUp()) {
                    if (playItems.size() > 1)
                        playFrom(direction);
                    else
                        return false;
                }
                break;
            case 4:
                if (canFlingDown()) {
                    if (playItems.size() > 1)
                        playFrom(direction);
                    else
                        return false;
                }
                break;
        }
        return true;
    }


}
