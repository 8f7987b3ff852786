/*
 * Reads a text file, shows it in a new TextView inside a horizontal or a vertical scroller, and
 * then moves it one step per handler message. play swaps the container's views and sends
 * SCROLL_INIT_SCROLL, which places the text at its start and schedules the first tick. Each later
 * tick moves the view and calls nextTick to send the same code again, so one message code keeps
 * one loop running. destroy nulls the handler, which ends every loop and makes later play calls do
 * nothing, so a player cannot be restarted after it.
 */
package com.lanrivio.window.text3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.program.CharactersEffect;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays one text document in a page of the text window. Right-to-left and left-to-right scrolling
 * show the text as one line moving across the page; every other direction shows it in a vertical
 * scroll view (scroll-view mode) that scrolls up by itself and follows touch scrolls and flings.
 * All moves run through the handler on the thread that built the player; the message codes are
 * the scroll codes of {@link CharactersEffect}.
 */
public class TextPlayer {
    private static final Logger log = Logger.getLogger("TextPlayer", "WINDOW");

    private final FrameLayout container;
    private final Context context;
    private final int width;
    private final int height;
    /**
     * Not final because destroy sets it to null; play and nextTick treat null as a destroyed
     * player.
     */
    private Handler handler;

    /**
     * After play, at most one of scrollView and lineView is non-null, and the one that is set
     * decides which message cases act.
     */
    private ScrollView scrollView;
    private HorizontalScrollView lineView;
    private TextView textView;
    /**
     * Scroll code taken from the effect; SCROLL_INIT_SCROLL uses it to pick the starting end and
     * the code of the first tick.
     */
    private int direction;
    /**
     * Pixels per tick and milliseconds between ticks; play replaces these defaults with the pair
     * from TextHelper.getScrollParams (index 0 is the step, index 1 is the interval).
     */
    private int scrollStep = 1;
    private int scrollInterval = 40;

    public TextPlayer(FrameLayout container, Context context, int width, int height) {
        this.container = container;
        this.context = context;
        this.width = width;
        this.height = height;
        // The no-argument Handler binds to the Looper of the constructing thread, so every view
        // change runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                onMessage(msg);
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * True while the text is shown in the vertical scroll view.
     */
    public boolean isScrollViewMode() {
        return scrollView != null;
    }

    /**
     * Reads the item's text file and shows it with the item's effect. A file that cannot be read
     * shows nothing.
     */
    public void play(PlayItemParam item) {
        // readText returns null for a missing file or a read error, and the views already shown
        // are left untouched.
        String text = readText(item.getFilePath());
        if (text == null || handler == null) {
            return;
        }
        // An item without an effect gets a default CharactersEffect.
        CharactersEffect effect = item.getCharEffect() != null ? item.getCharEffect() : new CharactersEffect();
        direction = effect.getScrollDirection();
        // The effect's own speed is used when it is positive; otherwise the item's speed is used.
        int[] params = TextHelper.getScrollParams(effect.getScrollSpeed() > 0 ? effect.getScrollSpeed() : item.getScrollSpeed());
        scrollStep = params[0];
        scrollInterval = params[1];
        // Clears the previous play's views, so the container only ever holds the current scroller.
        container.removeAllViews();
        container.setBackgroundColor(effect.getBackColor());

        textView = new TextView(context);
        textView.setTextColor(effect.getFontColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextHelper.fontSize(effect, height));
        textView.setText(TextHelper.formatText(direction, text));
        FrameLayout.LayoutParams fill = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (direction == CharactersEffect.SCROLL_RL || direction == CharactersEffect.SCROLL_LR) {
            // Blank space of one page width on both sides: the line enters from one edge and
            // leaves the other fully before it starts again.
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(width, 0, width, 0);
            scrollView = null;
            lineView = new HorizontalScrollView(context);
            lineView.setHorizontalScrollBarEnabled(false);
            lineView.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(lineView, fill);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            lineView = null;
            scrollView = new ScrollView(context);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(scrollView, fill);
        }
        // Drops ticks left from an earlier play, so two loops never move the new views at once.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(CharactersEffect.SCROLL_INIT_SCROLL);
    }

    private void onMessage(Message msg) {
        // Taken before the move so that nextTick can subtract the time this message spent.
        long start = SystemClock.uptimeMillis();
        switch (msg.what) {
            case CharactersEffect.SCROLL_RL:
            case CharactersEffect.SCROLL_LR:
                if (lineView != null) {
                    // A positive dx raises scrollX, which moves the content left, so RL makes the
                    // text travel from right to left.
                    int dx = msg.what == CharactersEffect.SCROLL_RL ? scrollStep : -scrollStep;
                    if (lineView.canScrollHorizontally(dx)) {
                        lineView.scrollBy(dx, 0);
                    } else {
                        // Past the end: start the line again from its first edge.
                        lineView.scrollTo(msg.what == CharactersEffect.SCROLL_RL ? 0 : textView.getWidth(), 0);
                    }
                    nextTick(msg.what, start);
                }
                break;
            case CharactersEffect.SCROLL_BT:
                // At the bottom no tick is scheduled, so vertical text scrolls once and stops;
                // only a new play restarts it.
                if (scrollView != null && scrollView.canScrollVertically(1)) {
                    scrollView.scrollBy(0, scrollStep);
                    nextTick(msg.what, start);
                }
                break;
            case CharactersEffect.SCROLL_BT_IN_TOUCH_TERMINAL:
                // A finger scroll stops the automatic scroll.
                handler.removeMessages(CharactersEffect.SCROLL_BT);
                if (scrollView != null) {
                    // arg1 is the distance in pixels from the sender, and a positive value moves
                    // towards the end of the text.
                    scrollView.scrollBy(0, msg.arg1);
                }
                break;
            case CharactersEffect.SCROLL_TO_TOP:
                if (scrollView != null) {
                    // Returns to the top without restarting the automatic scroll.
                    scrollView.scrollTo(0, 0);
                }
                break;
            case CharactersEffect.SCROLL_SMOOTH_UPSCROLL:
            case CharactersEffect.SCROLL_SMOOTH_DOWNSCROLL:
                handler.removeMessages(CharactersEffect.SCROLL_BT);
                if (scrollView != null) {
                    // Both fling codes also cancel the automatic scroll, and only the sign of the
                    // fixed distance differs between them.
                    int dy = msg.what == CharactersEffect.SCROLL_SMOOTH_UPSCROLL
                            ? CharactersEffect.SCROLL_AUTO_DISTANCE : -CharactersEffect.SCROLL_AUTO_DISTANCE;
                    scrollView.smoothScrollBy(0, dy);
                }
                break;
            case CharactersEffect.SCROLL_INIT_SCROLL:
                if (lineView != null) {
                    lineView.scrollTo(direction == CharactersEffect.SCROLL_RL ? 0 : textView.getWidth(), 0);
                    nextTick(direction, start);
                } else if (scrollView != null) {
                    scrollView.scrollTo(0, 0);
                    // Every vertical direction ticks with SCROLL_BT, whatever the effect's
                    // direction code is.
                    nextTick(CharactersEffect.SCROLL_BT, start);
                }
                break;
            default:
                break;
        }
    }

    private void nextTick(int what, long start) {
        if (handler != null) {
            // Removes a pending message with the same code, so a tick sent while another is queued
            // cannot start a second loop.
            handler.removeMessages(what);
            // Keeps the interval steady. Example: an interval of 40 ms and 15 ms spent gives a
            // delay of 25 ms, while 50 ms spent gives 0.
            handler.sendEmptyMessageDelayed(what, Math.max(0, scrollInterval - (SystemClock.uptimeMillis() - start)));
        }
    }

    /**
     * Stops scrolling and removes the views; a destroyed player shows nothing more.
     */
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // With the handler null, nextTick sends nothing and play returns at once.
            handler = null;
        }
        container.removeAllViews();
        scrollView = null;
        lineView = null;
        textView = null;
    }

    private static String readText(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            log.e("text file not found: " + path);
            return null;
        }
        // The buffer is sized to the file length; the loop stops once it is full or read returns 0
        // or less, and length counts only the bytes actually read.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int length = 0;
            int n;
            while (length < data.length && (n = in.read(data, length, data.length - length)) > 0) {
                length += n;
            }
            // The charset is chosen from the bytes read, not from the platform default.
            String text = new String(data, 0, length, TextHelper.detectCharset(data, length));
            // A byte order mark decodes to U+FEFF as the first character, so it is removed after
            // decoding.
            return text.startsWith("\uFEFF") ? text.substring(1) : text;
        } catch (IOException e) {
            log.e("read text failed: " + e.getMessage());
            return null;
        }
    }
}
