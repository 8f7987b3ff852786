/*
 * Plays PDF materials in a ViewPager, one play item per pager page, and pages through the open
 * document with a PdfLoader. Selecting a pager page, whether by playMaterial, a swipe or the first
 * resting scroll, destroys the current loader, puts the thumbnail back on the page being left and
 * starts a new loader on the chosen page's layout at the saved page. Fling callbacks turn pages
 * inside the document. Pausing stores the loader's page in the item for playMaterial to resume
 * from; stopping reports seconds played and destroys the loader.
 */
package com.lanrivio.window.pdf;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.database.entity.playduration.PlayDurationManager;
import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.image.FrameLayoutTarget;
import com.lanrivio.window.image.GlideHelper;
import com.lanrivio.window.pager.PagerWindow;
import com.lanrivio.window.pdf.loader.PdfLoader;
import com.lanrivio.window.view.ProgramLayout;
import com.lanrivio.window.view.WindowTouchListener;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class PdfWindow extends PagerWindow implements ViewPager.OnPageChangeListener {
    private static final Logger logger = Logger.getLogger("PdfWindow", "WINDOW");
    private PdfLoader loader;
    /**
     * Page the next new loader opens at; taken from the item in playMaterial and reset to 0 once
     * used.
     */
    private int initialPosition = 0;
    /**
     * Pager index last selected and played; -1 means none, which also lets the next selection of
     * any index play.
     */
    private int currentIndex = -1;
    private boolean firstScroll = true; //程序开始的第一次滑动
    /**
     * Lets onPageSelected reload a page that is already the current index.
     */
    private boolean forceSelect = false;
    private long startTime = -1;

    public PdfWindow(ProgramLayout layout, Windows window) {
        super(layout, window);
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
    public void initTouchListener(View view) {
        if (pager == null) return;
        logger.d("initTouchListener: ");
        mGestureDetector = new GestureDetector(getContext(), new WindowTouchListener(this));
        pager.setOnTouchListener((view1, motionEvent) -> onPagerTouch(view1, motionEvent));
    }

    private boolean onPagerTouch(View view, MotionEvent motionEvent) {
        // The gesture detector only sees touches while the window is shown; returning false leaves
        // the event to the pager so swipes still work.
        if (isShow()) mGestureDetector.onTouchEvent(motionEvent);
        return false;
    }


    @Override
    protected boolean playMaterial(PlayItemParam item, int playMode) {
        //检查文件是否存在
        if (!checkFile(item.getMaterial())) return false;
        pager.setVisibility(View.VISIBLE);
        // The saved page is read once and cleared on the item: an item paused on page 3 opens at
        // page 3 now and at page 0 on a later play unless paused again.
        initialPosition = item.getPosition();
        item.setPostion(0);
        int index = playItems.indexOf(item);
        // setCurrentItem reports no selection for the index already selected, so onPageSelected is
        // run here with forceSelect set to reload it.
        if (currentIndex == index) {
            logger.v("mViewPager.getCurrentItem() == index");
            forceSelect = true;
            onPageSelected(index);
        }
        pager.setCurrentItem(index);
        return true;
    }

    @Override
    public PagerAdapter createAdapter(List<PlayItemParam> items) {
        return new PdfPagerAdapter(getContext(), items);
    }

    /**
     * This is the loader's page if a document is open, otherwise initialPosition, the item's saved page.
     */
    private int getCurrentPosition() {
        if (loader != null) {
            return loader.getCurrentPage();
        }
        return initialPosition;
    }


    @Override
    public void onWinStop() {
        // This is elapsed seconds since the value last passed to setPlayStartTime.
        if (getPlayStartTime() >= 0) {
            // Whole seconds, truncated: a start 65 400 ms ago gives 65.
            int time = (int) ((System.currentTimeMillis() - getPlayStartTime()) / 1000);
            PlayItemParam item = getCurrentItem();
            PlayDurationManager.getInstance().materialDuration(item, time);
        }
        super.onWinStop();
        logger.i("close PDF View");
        // Dropping the loader means the next selection builds a new one instead of reusing this
        // destroyed one.
        if (loader != null) {
            loader.destroy();
        }
        loader = null;
        forceSelect = false;
    }

    @Override
    public void onWinPause() {
        super.onWinPause();
        // Saves the open page so a later playMaterial of this item resumes there through
        // initialPosition.
        if (getCurrentItem() != null) {
            getCurrentItem().setPostion(getCurrentPosition());
        }
        forceSelect = false;
    }


    @Override
    protected boolean canFlingUp() {
        logger.i("flingUp");
        // A fling up advances the document one page, wrapping from the last to the first; false is
        // returned whether or not a loader exists.
        if (loader != null) {
            loader.showNextPage();
        }
        return false;
    }

    @Override
    protected boolean canFlingDown() {
        logger.i("flingDown");
        // A fling down goes back one page, wrapping from the first to the last.
        if (loader != null) {
            loader.showPrevPage();
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The first scroll callback at rest is treated as the selection of the page shown, because no
        // selection event arrives at start.
        if (firstScroll && positionOffset == 0f && positionOffsetPixels == 0) {
            onPageSelected(position);
            firstScroll = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        logger.v("onPageSelected: " + position);
        //同一页且未强制选择时不重复加载
        if (position == currentIndex && !forceSelect) {
            return;
        }
        // The old loader is destroyed first so its page timer and queued renders stop before the
        // new item starts.
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
        // Puts the thumbnail back on the page being left, replacing the rendered page the loader
        // had set as its background.
        if (currentIndex >= 0) {
            FrameLayout layout =(FrameLayout) pager.findViewWithTag("pdf_"+currentIndex);
            loadBackground(currentIndex, layout);
        }
        // As in ImageWindow, a swipe to another item moves the play list on to the item shown.
        itemIndex = position;
        currentIndex = position;
        playPage(position);
        forceSelect = false;
    }

    private void playPage(int position) {
        FrameLayout frameLayout = (FrameLayout) pager.findViewWithTag("pdf_"+position);
        PlayItemParam item = playItems.get(position);
        if (item != null && frameLayout != null) {
            PdfItem pdfItem = new PdfItem();
            pdfItem.filePath = item.getFilePath();
            pdfItem.pageTime = item.getPageTime();
            if (loader == null) {
                // The new loader opens at initialPosition, which is then reset so the next item
                // opens at page 0.
                loader = new PdfLoader(getContext(), frameLayout, pdfItem, getWidth(), getHeight());
                loader.startPlay(initialPosition);
                initialPosition = 0;
            } else {
                loader.switchItem(pdfItem);
            }
            playTimer.startTimer(item.getPlayTime());
        } else if (null == frameLayout) {
            logger.e("playPdfWithPosition frameLayout = null ");
            // Not shown: the page's selection once the pager has laid it out plays it.
            currentIndex = -1;
        }
    }

    /**
     * 设置PDF第一页背景
     */
    private void loadBackground(int position, FrameLayout layout) {
        // findViewWithTag yields null for pages the pager has not instantiated, so a missing
        // layout is only logged.
        if (null == layout) {
            logger.e("FrameLayout is null!");
            return;
        }
        logger.d(String.format(Locale.getDefault(), "resetTheBackground, position:[%d]", position));
        File image = new File(playItems.get(position).getFilePath() + ".png");
        if (image.exists()) {
            GlideHelper.getGlide(getContext()).load(image)
                    .into(new FrameLayoutTarget(layout));
        } else {
            layout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public ViewPager.OnPageChangeListener getPageChangeListener() {
        // Returning this makes the pager report scroll and selection events to this window.
        return this;
    }

    @Override
    public boolean isSwitchByOneMaterial() {
        return false;
    }


}
