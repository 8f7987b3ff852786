/*
 * Plays a window's picture list through a ViewPager. createAdapter binds a scroller and builds an
 * ImagePagerAdapter. playMaterial moves the pager to an item, using a chosen page transformer or a
 * view animation. onPageSelected starts the play timer with the item's play time. The window is
 * its own page-change listener and the resetter of its transformers. replaceMaterial and
 * onDataReceived redraw pages that already exist by finding them through the
 * "image_window_<position>" tags the adapter sets, and onWinStop reports the seconds played since
 * the start time.
 */
package com.lanrivio.window.image;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.PageTransformer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.database.entity.playduration.PlayDurationManager;
import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.entity.sdkxml.program.winproperty.CornerRadius;
import com.lanrivio.window.image.transform.BaseTransformer;
import com.lanrivio.window.image.transform.TransformType;
import com.lanrivio.window.image.transform.reset.ViewResetter;
import com.lanrivio.window.pager.PagerScroller;
import com.lanrivio.window.pager.PagerWindow;
import com.lanrivio.window.view.ProgramLayout;

import java.security.SecureRandom;
import java.util.List;

/*
 * 图片窗口类
 */
public class ImageWindow extends PagerWindow implements ViewPager.OnPageChangeListener  , ViewResetter {

    /**
     * Holds whatever setPlayStartTime last stored, and onWinStop measures the elapsed play time
     * from it. It stays -1 until the first call.
     */
    private long startTime = -1;
    private long endTime = -1;
    private ImagePagerAdapter adapter;

    /**
     * Read from the window data in the constructor and handed to the adapter in createAdapter.
     */
    private CornerRadius cornerRadius;

    private static final Logger logger = Logger.getLogger("ImageWindow", "WINDOW");

    /**
     * 翻盖动画入场特效资源文件ID
     */
    private static final int[] ENTER_ANIMATIONS = {R.anim.invalid_alpha_in,
            R.anim.push_right_in,
            R.anim.push_left_in,
            R.anim.push_up_in,
            R.anim.push_down_in,
            R.anim.fade_in,
            R.anim.middle_exit_in,
            R.anim.middle_rotate_in,
            R.anim.appear_bottom_right_in,
            R.anim.appear_top_left_in,
            R.anim.flip_horizontal_in,
            R.anim.flip_vertical_in };

    /**
     * 翻盖动画出场特效资源文件ID
     */
    private static final int[] EXIT_ANIMATIONS = {R.anim.invalid_alpha_out,
            R.anim.push_right_out,
            R.anim.push_left_out,
            R.anim.push_up_out,
            R.anim.push_down_out,
            R.anim.fade_out,
            R.anim.middle_exit_out,
            R.anim.middle_rotate_out,
            R.anim.appear_bottom_right_out,
            R.anim.appear_top_left_out,
            R.anim.flip_horizontal_out,
            R.anim.flip_vertical_out };

    public interface ImageCallback {
    }

    public ImageWindow(ProgramLayout layout, Windows data) {
        super(layout, data);
        cornerRadius = data.getCornerRadius();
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
    public PagerAdapter createAdapter(List<PlayItemParam> items) {

        // Binds a PagerScroller with scroll duration 1000, fling distance 25 and minimum velocity
        // 400 to the pager, so page moves use these settings.
        PagerScroller scroller = new PagerScroller(getContext());
        scroller.setScrollDuration(1000);
        scroller.setFlingDistance(25);
        scroller.setMinVelocity(400);
        scroller.bindToPager(pager);

        // Kept in a field because replaceMaterial and onDataReceived call its displayImage
        // directly.
        adapter = new ImagePagerAdapter(getContext(), items, cornerRadius);
        return adapter;
    }

    @Override
    protected boolean playMaterial(PlayItemParam param, int playMode) {

        Material material = param.getMaterial();
        if (material == null)
        {
            logger.i("play material info error.");
            return false;
        }

        if (material.getMaterType() == null)
        {
            logger.i("play material getMaterType error.");
            return false;
        }

        // PIC_URL materials skip checkFile, since their picture can still come from the URL when
        // no local file is usable.
        boolean isPicUrl = material.getMaterType().isEquals(MaterialType.PIC_URL);

        if(!isPicUrl && !checkFile(material))
        {
            logger.i("play checkFile failed. not play material.");
            return false;
        }

        if (pager == null)
        {
            return false;
        }

        // Set before setCurrentItem below, so the page move uses this item's switch effect.
        PageTransformer transformer = createTransformer(param.getSwitchEffect());
        pager.setPageTransformer(true, transformer);
        pager.setVisibility(View.VISIBLE);

        // setCurrentItem does not report onPageSelected when the pager is already on that item, so
        // the timer is restarted by calling it directly.
        if ((itemIndex == playItems.indexOf(param)))
        {
            logger.v("mViewPager.getCurrentItem() == index");
            onPageSelected(itemIndex);
        }

        // With an empty list the adapter still has one page, which shows the default picture.
        if (playItems.size() == 0)
        {
            pager.setCurrentItem(0);
        }
        else if (playItems.indexOf(param) == 0)
        {
            // The first item is jumped to without a scroll, and its switch effect is played as a
            // view animation on the window instead.
            pager.setCurrentItem(0, false);
            applyAnimation(param.getSwitchEffect());
        }
        else
        {
            // Any effect other than NONE_EFFECT scrolls smoothly through the page transformer;
            // NONE_EFFECT jumps straight to the page.
            boolean enableAnimation =  param.getSwitchEffect() != TransformType.NONE_EFFECT.ordinal();
            pager.setCurrentItem(playItems.indexOf(param), enableAnimation);
        }

        return true;
    }

    @Override
    public void onWinStop()
    {
        // Whole seconds since the start time, truncated: a start 6,500 ms ago gives 6.
        int duration = (int) ((System.currentTimeMillis() - getPlayStartTime()) / 1000);
        PlayItemParam param = getCurrentItem();
        PlayDurationManager.getInstance().materialDuration(param, duration);
        super.onWinStop();
    }



    /**
     * ViewPager does not call onPageSelected for the first page shown. The first settled scroll on
     * the page shown (page 0, or the saved one when the page is built again) starts the timer once,
     * and the flag stops later scrolls that settle at offset 0 from restarting it.
     */
    private boolean initialScrollPending = true;
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if (initialScrollPending && positionOffset == 0 && positionOffsetPixels == 0)
        {
            onPageSelected(position);
            initialScrollPending = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*
     *  此处注意，该函数是列表播放控制，每次列表循环滚动后，该函数会对播放计时重置，如果
     *  只有一个素材则不会重置
     */
    @Override
    public void onPageSelected(int index) {
        logger.d("onPageSelected: ");
        this.itemIndex = index;
        int playSize = playItems.size();
        // isSwitchByOneMaterial returns false in this class, so a one-item list pauses the timer
        // instead of timing the single picture. Two or more items start it with the selected
        // item's play time.
        boolean needNotLoop = (!isSwitchByOneMaterial() && playSize == 1);
        if(playItems.size() == 0 || needNotLoop ){
            playTimer.pause();
        }
        else
        {
            playTimer.startTimer(playItems.get(index).getPlayTime());
        }
    }

    @Override
    public void reset(View view) {
        logger.d("onScrollerComplete: ");
        // Each transformer from createTransformer has this window as its resetter. This puts the
        // RIGHT_TO_LEFT transformer back until playMaterial sets the next item's one.
        BaseTransformer transformer = TransformType.RIGHT_TO_LEFT.getTransformer();
        if (pager != null)
        {
            pager.setPageTransformer(true, transformer);
        }
    }

    private PageTransformer createTransformer(int transformType) {

        // 12及以上为随机特效
        if (transformType >= 12)
        {
            // Codes 12 and above pick a random effect: nextInt(10) gives 0 to 9, so the result is
            // 1 to 10, for example 15 becoming 4. Lower codes index TransformType.values()
            // directly.
            transformType = new SecureRandom().nextInt(10) + 1;
        }

        BaseTransformer transformer = TransformType.values()[transformType].getTransformer();
        // Lets the transformer call reset on this window.
        transformer.setResetter(this);
        return transformer;
    }


    @Override
    public ViewPager.OnPageChangeListener getPageChangeListener()
    {
        // The window itself receives the pager's page events, which is how onPageSelected and
        // onPageScrolled are reached.
        return this;
    }

    @Override
    public boolean isSwitchByOneMaterial()
    {
        return false;
    }


    @Override
    public boolean replaceMaterial(MaterialEvent eventData) {

        if (isPlayingMaterial(eventData))
        {
            if(playItems.size() <= 0)
            {
                return false;
            }

            String newPath = eventData.getPath();
            int len = playItems.size();

            for (int i = 0; i < len; ++i)
            {
                // Every item whose file path equals the event's path is redrawn, so duplicate
                // entries are all updated.
                if (playItems.get(i).getFilePath().equals(newPath))
                {

                    String tag ="image_window_" + i;
                    FrameLayout framLayout = (FrameLayout) pager.findViewWithTag(tag);
                    // Null means the page for that index is not built now; the adapter loads the
                    // same file path when it instantiates that page later.
                    if(framLayout != null)
                    {
                        ImageView imageView = (ImageView) framLayout.findViewById(R.id.image_window_view);
                        // FIT_XY is used here whatever the item's own scale type is.
                        adapter.displayImage(newPath, imageView, ScaleType.FIT_XY);
                    }
                }
            }

            // isPlayingMaterial paused the timer: the current picture's time starts again.
            onPageSelected(itemIndex);
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onDataReceived(String data) {
      logger.i("updatePlayContent: " + data);

      // Clearing the list makes getCount return 1. PagerAdapter's default getItemPosition keeps
      // existing pages, so page 0's view stays in the pager and the tag lookup below still finds
      // it.
      playItems.clear();
      adapter.notifyDataSetChanged();
        ScaleType scaleType = ScaleType.FIT_XY;
        // Without a picture property the scale is FIT_XY and the effect is 12, which
        // createTransformer turns into a random transformer.
        int switchEffect = 12;
        if(mWinData.getPictureProperty() != null)
        {
            scaleType = mWinData.getPictureProperty().getPictureScaleType();
            switchEffect = mWinData.getPictureProperty().getPictureSwitchEffect();
        }

        PageTransformer transformer = createTransformer(switchEffect);

        if(pager != null && adapter != null)
        {
            pager.setPageTransformer(true, transformer);
            String tag ="image_window_" + 0;
            FrameLayout framLayout = (FrameLayout) pager.findViewWithTag(tag);
            if(framLayout == null){
                logger.e("frameLayout: null");
                return;
            }
            ImageView imageView = (ImageView) framLayout.findViewById(R.id.image_window_view);
            if(imageView == null){
                logger.e("imageView: null");
                return;
            }
            // The received string is shown on page 0 as a picture path or URL; playItems stays
            // empty.
            adapter.displayImage(data, imageView, scaleType);
        }
        else
        {
            logger.e("updatePlayContent: error");
        }
        
    }


    public class DefaultImageListener implements ImageCallback{
    }


    private void applyAnimation(int switchEffect)
    {
        // 12为随机特效
        if(switchEffect == 12)
        {
            // Code 12 picks a random animation: nextInt(11) gives 0 to 10, so the result is 1 to
            // 11 and never 0.
            switchEffect = new SecureRandom().nextInt(11) + 1;
        }
        Animation animation;
        // Codes 0 to 11 index ENTER_ANIMATIONS; any other code falls back to entry 0.
        if (switchEffect >= 0 && switchEffect <= 11)
        {
            int animationId =  ENTER_ANIMATIONS[switchEffect];
            animation = AnimationUtils.loadAnimation(getContext(), animationId);
        }
        else
        {
            logger.i("effect error.");
            animation = AnimationUtils.loadAnimation(getContext(), ENTER_ANIMATIONS[0]);
        }

        // The animation plays on the first child of the window's root view, and only when that
        // root is a FrameLayout.
        FrameLayout framLayout = (mView instanceof FrameLayout) ? (FrameLayout) mView : null;
        View playView = framLayout != null ? framLayout.getChildAt(0) : null;

        if ((playView != null) && (animation != null))
        {
            playView.startAnimation(animation);
        }
    }


}
