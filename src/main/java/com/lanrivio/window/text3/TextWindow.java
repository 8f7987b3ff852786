/*
 * Plays a list of text items as pages of a pager, one page per item, and moves on to the next item
 * when the inherited play timer runs out. playFrom picks the next index, starts the timer when
 * there is more than one item, and moves the pager to that page. The page-change callbacks then
 * build a new TextPlayer on the page view tagged "txt_" plus the position. Touch scrolls and up or
 * down flings are sent to the player's handler as scroll messages. Stopping records how many
 * seconds were played and destroys the player.
 */
package com.lanrivio.window.text3;

import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.database.entity.playduration.PlayDurationManager;
import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.program.CharactersEffect;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.pager.PagerWindow;
import com.lanrivio.window.view.ProgramLayout;

import java.util.List;

public class TextWindow extends PagerWindow implements ViewPager.OnPageChangeListener {
    private static final Logger log = Logger.getLogger("TxtWindow", "WINDOW");

    /**
     * Only one player is kept; startPlayTxt destroys the previous one before it creates the next.
     */
    private TextPlayer txtPlayer;

    private boolean initialPageSelect = true; // 初始时页号是0, 当setCurrentItem到0时, onPageSelected不会触发

    /**
     * -1 means nothing has started; onWinStop records a duration only when this is 0 or more.
     */
    private long startTime = -1;
    /**
     * Taken from the window position and passed to every TextPlayer.
     */
    private int width;
    private int height;

    public TextWindow(ProgramLayout parent, Windows win) {
        super(parent, win);
        this.width = win.getPosition().getWidth();
        this.height = win.getPosition().getHeight();
    }

    @Override
    public long getPlayStartTime() {
        return startTime;
    }

    @Override
    public void setPlayStartTime(long playStartTime) {
        startTime = playStartTime;
    }

    @Override
    public PagerAdapter createAdapter(List<PlayItemParam> playItems) {
        return new TextPagerAdapter(getContext(), playItems);
    }

    @Override
    protected void playFrom(int from) {
        if (playItems == null || playItems.size() == 0) {
            log.e("playItemParams is null or empty in startToPlay");
            return;
        }
        // Stops at the first item that is not an error. If every item is an error, for example
        // three items all marked, then at i == 2 it logs, starts the timer with 10 and returns
        // without playing.
        for (int i = 0; i < playItems.size(); i++) {
            if (playItems.get(i).isErrorMaterial()) {
                if (i == playItems.size() - 1) {
                    log.e("All text Err");
                    playTimer.startTimer(10);
                    return;
                }
            } else {
                break;
            }
        }
        // A negative index means first play, so the saved index from the window data is used;
        // otherwise it advances by one.
        if (itemIndex < 0) {
            itemIndex = mWinData.getPlayIndex();
        } else {
            itemIndex += 1;
        }
        // Wraps around and also resets a bad saved index: with 3 items, index 2 becomes 3 here and
        // then 0.
        if (itemIndex < 0 || itemIndex >= playItems.size()) {
            itemIndex = 0;
        }
        PlayItemParam nextPlayItem = playItems.get(itemIndex);
        if (nextPlayItem == null || nextPlayItem.isErrorMaterial()) {
            log.e("pip == null || pip.isErrorMaterial()");
            onTimeOver();
            return;
        }

        // Example: play time 30 and a saved remaining time of 12 give a timer of 12. The saved
        // value is cleared to -1, so only the first play after a resume uses it.
        long duration = nextPlayItem.getPlayTime();
        if (duration > 0) {
            long remainTime = mWinData.getPlayTime();// resume
            mWinData.setPlayTime(-1);//clearPlayTime
            if (remainTime > 0) {
                duration = remainTime;
            }
            // isSwitchByOneMaterial returns false here, so this timer starts only when there are
            // several items.
            if (isSwitchByOneMaterial() || playItems.size() > 1) {
                playTimer.startTimer(duration);// 非一个素材时才进行计时
            }
        }
        boolean playFlag = playMaterial(nextPlayItem, from);
        if (!playFlag) {
            log.e("play media fail in MediaWindow");
            //播放失败,设置标识
            nextPlayItem.setErrorMaterial(true);
        }
        // With a single item, a failed item is only marked as an error and is not skipped.
        if (!playFlag && playItems.size() > 1) {
            // 播放多个媒体,首先依然是播放不成功，立刻结束播放下一个
            nextPlayItem.setPostion(0);
            onTimeOver();
        }
        // 记录媒体进入播放状态的时间
        setPlayStartTime(System.currentTimeMillis());
        log.i("startToPlay======================");

    }

    @Override
    protected boolean playMaterial(PlayItemParam pip, int from) {
        if (!checkFile(pip.getMaterial())) {
            return false;
        }
        pager.setVisibility(View.VISIBLE);
        // The pager reports the change through onPageSelected, which does the real playback;
        // selecting the page that is already current reports nothing.
        pager.setCurrentItem(playItems.indexOf(pip));
        return true;
    }

    private void playItemAt(int position) {
        PlayItemParam pip = playItems.get(position);
        startPlayTxt(pip);
    }

    private void startPlayTxt(PlayItemParam pip) {
        int position = playItems.indexOf(pip);
        log.d("startPlayTxt position: " + position);
        // If the page view for this position does not exist yet, it returns without a player or a
        // timer.
        FrameLayout layout = (FrameLayout) pager.findViewWithTag("txt_" + position);
        if (layout == null) {
            return;
        }

        if (txtPlayer != null) {
            txtPlayer.destroy();
            txtPlayer = null;
        }

        txtPlayer = new TextPlayer(layout, getContext(), width, height);
        txtPlayer.play(pip);
        // The item's full play time is used here, whether or not playFrom resumed a shorter time.
        playTimer.startTimer(pip.getPlayTime());
    }

    @Override
    public void onWinPause() {
        super.onWinPause();
    }

    @Override
    public void onWinStop() {
        // The cast applies to the millisecond difference before the division, so 45500 ms gives 45
        // seconds.
        int plyDuration = (int) (System.currentTimeMillis() - getPlayStartTime()) / 1000;
        PlayItemParam current = getCurrentItem();
        if (getPlayStartTime() >= 0) {
            PlayDurationManager.getInstance().materialDuration(current, plyDuration);
        }
        super.onWinStop();
        if (txtPlayer != null) {
            txtPlayer.destroy();
        }
    }

    @Override
    public boolean onFlingDirection(int dir) {
        // Flings go to the base handling only in scroll-view mode; otherwise they are reported as
        // not handled.
        if (txtPlayer != null && txtPlayer.isScrollViewMode()) {
            return super.onFlingDirection(dir);
        }
        return false;
    }

    @Override
    protected boolean canFlingUp() {
        // Scrolls the text up and returns false, so the fling never moves the pager vertically.
        if (txtPlayer.getHandler() != null) {
            // scroll up
            txtPlayer.getHandler().sendEmptyMessage(CharactersEffect.SCROLL_SMOOTH_UPSCROLL);
        }
        return false;
    }

    @Override
    protected boolean canFlingDown() {
        if (txtPlayer.getHandler() != null) {
            // scroll down
            txtPlayer.getHandler().sendEmptyMessage(CharactersEffect.SCROLL_SMOOTH_DOWNSCROLL);
        }
        return false;
    }

    @Override
    protected boolean canFlingNext() {
        // In scroll-view mode, flinging to the next page is always allowed.
        if (txtPlayer != null && txtPlayer.isScrollViewMode()) {
            return true;
        }
        return super.canFlingNext();
    }

    @Override
    protected boolean canFlingPrevious() {
        if (txtPlayer != null && txtPlayer.isScrollViewMode()) {
            return true;
        }
        return super.canFlingPrevious();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (txtPlayer != null && txtPlayer.getHandler() != null) {
            Message msg = new Message();
            // scroll by the vertical distance
            msg.what = CharactersEffect.SCROLL_BT_IN_TOUCH_TERMINAL;
            // The vertical distance is truncated to an int for the message argument.
            msg.arg1 = (int) distanceY;
            txtPlayer.getHandler().sendMessage(msg);
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // A settled offset of zero while the flag is set is taken as the first selection, which is
        // missing when the pager starts at page 0.
        if (initialPageSelect && positionOffset == 0 && positionOffsetPixels == 0) {
            onPageSelected(position);
            initialPageSelect = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        log.d("onPageSelected  position: " + position);
        playItemAt(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public ViewPager.OnPageChangeListener getPageChangeListener() {
        // Returns itself so the base pager registers this window for page events.
        return this;
    }

    @Override
    public boolean isSwitchByOneMaterial() {
        return false;
    }
}
