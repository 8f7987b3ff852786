/*
 * Plays timed messages in a FrameLayout, one at a time, moving forward through the list. play
 * finds a message whose begin-to-end span includes now and shows it in a TextView for SCROLL_BT or
 * in a horizontal RecyclerView otherwise. It then posts a Handler message whose id is the scroll
 * direction and schedules message 257 for that message's end time. The handler scrolls one step
 * per tick and calls playNext when the view can scroll no further or the message expires; playNext
 * advances currentIndex and calls play again. When nothing is playable yet, a CountdownTimer calls
 * play at the nearest future begin time, and destroy stops the handler and removes views and
 * state.
 */
package com.lanrivio.window.text3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.program.CharactersEffect;
import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.lanrivio.entity.sdkxml.program.InsertMessage;
import com.lanrivio.timer.CountdownTimer;
import com.lanrivio.timer.TimeOverListener;
import com.lanrivio.util.ListUtil;

import java.util.List;

public class NotificationPlayer {

    private static final Logger logger = Logger.getLogger("NotificationPlayer",
            "WINDOW");
    private InsertCharacter insertCharacter; //插字节目对象
    private List<InsertMessage> messages;  //消息列表
    private Context context;  //上下文
    private FrameLayout container;

    private TextView textView;
    private RecyclerView recyclerView;
    private Handler handler;   //循环事件


    /**
     * Pixels moved per tick; play overwrites it from TextHelper.getScrollParams.
     */
    private int scrollStep = 1;  //滚动步进
    /**
     * Milliseconds between ticks; also overwritten in play.
     */
    private int scrollInterval = 40;  //滚动时间间隔
    /**
     * Index of the message being played. findPlayableIndex also uses it as the point where its
     * circular search stops.
     */
    private int currentIndex = 0;  //当前播放索引
    /**
     * Index of the message with the earliest begin time still in the future, or -1 when there is
     * none. It is only meaningful after findPlayableIndex.
     */
    private int nearestIndex = 0; //最近播放索引
    private CountdownTimer timer; //倒计时定时器
    private int viewHeight;       //页面高度
    private int viewWidth;       //页面宽度
    /**
     * Used only for SCROLL_BT. It is true at the start of a message, so text that fits without
     * scrolling is held for five seconds before the next message.
     */
    private boolean autoScroll = true; //自动滚动


    public NotificationPlayer(FrameLayout frameLayout, InsertCharacter
            insertCharacter, Context context, int width, int height) {
        this.container = frameLayout;
        this.insertCharacter = insertCharacter;
        messages = insertCharacter.getMessageList();
        this.context = context;
        this.viewHeight = height;
        this.viewWidth = width;
        // A Handler made with no arguments is tied to the Looper of the thread running this
        // constructor, so every scroll tick runs on that thread.
        initHandler();
        container.setBackgroundColor(this.insertCharacter.getEffect().getBackColor());
    }

    /**
     * 为过期任务添加时间表
     */
    private void scheduleTimeout(int index) {
        // Delay until the message's end time. If that time has already passed, no 257 is posted,
        // and the message ends only when its scrolling finishes.
        long duration = messages.get(index).getEndTime().getTimeInMillis() - System.currentTimeMillis();
        logger.d(" start timeover schedule :" + duration);
        if (duration > 0 && handler != null) {
            // Keeps only one expiry pending; an older one would otherwise cut the new message
            // short.
            handler.removeMessages(257);
            handler.sendEmptyMessageDelayed(257, duration);
        }
    }

    /**
     * 消息播放停止 ,销毁不使用对象
     */
    public void destroy() {
        logger.i("destroy");
        // stopScroll must run before handler is set to null, because it clears pending messages
        // through the handler.
        stopScroll();

        // The views are removed before container is cleared, since both remove methods call
        // container.removeView.
        removeTextView();
        removeRecyclerView();

        handler = null;
        if (messages != null) {
            messages.clear();
            messages = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * 查找消息,返回播放的消息的索引 ,否则 -1
     */
    private int findPlayableIndex(int index) {
        int playNow = -1;
        nearestIndex = -1;
        long nearTime = Long.MAX_VALUE;

        // Scans circularly from index until it wraps back to currentIndex. Called with
        // currentIndex, it visits every message once; for example, with three messages and
        // currentIndex 1 it checks 1, 2, 0.
        do {
            InsertMessage msg = messages.get(index);
            long now = System.currentTimeMillis();

            //存在现在能显示的
            if (msg.getBeginTime().getTimeInMillis() <= now && now <= msg.getEndTime().getTimeInMillis()) {
                playNow = index;
                currentIndex = playNow;
                break;
            }

            //查找时间最近的是哪一条,但一定是将要播放
            if (System.currentTimeMillis() <= msg.getBeginTime().getTimeInMillis()) {
                // Using <= means that when two future messages share a begin time, the one scanned
                // later wins.
                if (msg.getBeginTime().getTimeInMillis() <= nearTime) {
                    nearTime = msg.getBeginTime().getTimeInMillis();
                    nearestIndex = index;
                }
            }

            //索引变换
            index = ++index >= messages.size() ? 0 : index;
        } while (index != currentIndex);

        // No playable message was found, so the next search starts from the first message.
        if(index == currentIndex && playNow==-1) currentIndex=0;

        return playNow;

    }

    /**
     * 插字节目播放 根据参数选择合适控件显示文本消息,同时添加定时器 进行下一次文本的播放
     */
    public void play() {
        //一开始就让屏幕为空
        if(container!=null){
            // The container stays hidden until a playable message is found, so nothing shows
            // outside a message's time span.
            container.setVisibility(View.INVISIBLE);
        }
        if (ListUtil.isEmpty(messages) || container == null) {
            logger.e("start play failed because mPlayNotifications or layout is null");
            return;
        }

        // 查找当前播放的索引
        int index = findPlayableIndex(currentIndex);
        if (index == -1 ) {
            if( nearestIndex >=0 ) {
                logger.e("No notification to show now, set timer");
                timer = new CountdownTimer();
                timer.setListener(new TimeOverListener() {
                    @Override
                    public void onTimeOver() {
                        play();
                    }
                });
                logger.i("nearPlayIndex=" + nearestIndex);
                long currentTime = System.currentTimeMillis();
                // Whole seconds until the nearest message begins, rounded down. A gap under a
                // second, such as 400 ms, gives 0 and is raised to 1 so the timer still waits.
                long diff = (messages.get(nearestIndex).getBeginTime().getTimeInMillis() - currentTime) / 1000;
                if (diff == 0) { diff += 1; }
                logger.i("time=" + diff);
                timer.startTimer(diff);
            }else {
                // With no current or future message, play returns with the container hidden and
                // schedules nothing.
                logger.e("All notifications are out of date");
            }
            return;
        }

        //视图可见
        container.setVisibility(View.VISIBLE);

        InsertMessage msg = messages.get(currentIndex);

        //清除现有消息，重新设置消息
        stopScroll();
        int[] params = TextHelper.getScrollParams(insertCharacter.getEffect().getScrollSpeed());
        scrollStep = params[0];
        scrollInterval = params[1];
        String title = TextHelper.formatText(insertCharacter.getEffect().getScrollDirection(), msg.getContent());

        //居中显示时使用TextView，其他使用RecyclerView
        if (insertCharacter.getEffect().getScrollDirection() == CharactersEffect.SCROLL_BT) {
            //居中显示
            removeRecyclerView();    //销毁横向滚动控件
            if(textView==null) { createTextView(); }
            TextHelper.showText(textView, insertCharacter.getEffect(), title, viewHeight);
        } else {
            //横向滚动
            removeTextView();       //销毁竖向滚动
            if (recyclerView == null) { createRecyclerView(); }

            TextHelper.setupRecyclerAdapter(context, title, insertCharacter.getEffect(), recyclerView,
                    viewHeight, viewWidth);
        }

        //控制事件发送和终止
        logger.i("thread info= " + Thread.currentThread().getName());
        if (handler != null) {
            //这里需要重置开启
            if (insertCharacter.getEffect().getScrollDirection() == CharactersEffect.SCROLL_BT) {
                // Reset for each new message so the five-second hold in handleMessage applies
                // again.
                autoScroll = true;
            }
            // The direction constant doubles as the message id and selects the matching case in
            // handleMessage.
            handler.sendEmptyMessage(insertCharacter.getEffect().getScrollDirection());
        } else {
            logger.e("mHandler is null");
        }

        //添加定时器
        scheduleTimeout(currentIndex);
    }

    /**
     * 初始化处理事件
     * 横向滚动,竖向滚动处理
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Recorded so the next delay subtracts the time spent in this tick; for example, a
                // 40 ms interval with 3 ms of work posts the next tick after 37 ms.
                long startTime = SystemClock.uptimeMillis();
                // 1、2: 横向滚动, 3: 居中显示时纵向滚动, 257: 当前消息到期
                switch (msg.what) {
                    case CharactersEffect.SCROLL_RL:
                        // Removing queued duplicates keeps a single tick chain running for this
                        // direction.
                        removeMessages(CharactersEffect.SCROLL_RL);
                        if (recyclerView == null) {
                            logger.e("mRecyclerView is null");
                            return;
                        } else if (recyclerView.canScrollHorizontally(1)) {
                            recyclerView.scrollBy(scrollStep, 0);
                            sendEmptyMessageDelayed(CharactersEffect.SCROLL_RL,
                                    (scrollInterval - (SystemClock.uptimeMillis() - startTime)));
                        } else {
                            playNext();
                        }
                        break;
                    case CharactersEffect.SCROLL_LR: {
                        removeMessages(CharactersEffect.SCROLL_LR);
                        if (recyclerView == null) {
                            logger.e("mRecyclerView is null");
                            return;
                        } else if (recyclerView.canScrollHorizontally(-1)) {
                            recyclerView.scrollBy(-scrollStep, 0);
                            sendEmptyMessageDelayed(CharactersEffect.SCROLL_LR,
                                    (scrollInterval - (SystemClock.uptimeMillis() - startTime)));

                        } else {
                            playNext();
                        }
                        break;
                    }
                    case CharactersEffect.SCROLL_BT: {
                        removeMessages(CharactersEffect.SCROLL_BT);
                        if (textView == null) {
                            logger.e("mRecyclerView is null");
                            return;
                        } else if (textView.canScrollVertically(1)) {
                            // Once the text has had to scroll, the hold is skipped, and reaching
                            // the bottom moves straight to the next message.
                            autoScroll = false;
                            textView.scrollBy(0, scrollStep);
                            sendEmptyMessageDelayed(CharactersEffect.SCROLL_BT,
                                    (scrollInterval - (SystemClock.uptimeMillis() - startTime)));
                        } else if (autoScroll) {
                            logger.i("Wait default time");
                            autoScroll = false;
                            handler.sendEmptyMessageDelayed(CharactersEffect.SCROLL_BT, 5000L);
                        } else {
                            playNext();
                        }
                        break;
                    }
                    // The expiry posted by scheduleTimeout.
                    case 257: {
                        playNext();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 播放下一条消息 ,首先将当前播放的索引 增加
     * 然后调用play
     */
    private void playNext() {
        logger.d("playNext");
        // Wraps to 0 after the last message; for example, with three messages, index 2 goes to 0.
        currentIndex = ++currentIndex >= messages.size() ? 0 : currentIndex;
        play();
    }

    /**
     * 移除横向滚动控件
     */
    private void removeRecyclerView() {
        // Only one of the two views is kept at a time, because play removes the other before
        // showing a message.
        if (recyclerView != null) {
            container.removeView(recyclerView);
        }
        recyclerView=null;
    }

    /**
     * 移除竖向滚动控件
     */
    private void removeTextView() {
        if (textView != null) {
            container.removeView(textView);
        }
        textView=null;
    }

    /**
     * 初始化横向控件,添加到父容器 container 里
     */
    private void createRecyclerView() {
        recyclerView = new RecyclerView(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(recyclerView, layoutParams);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 初始化竖向控件,添加到父容器 container 里
     */
    private void createTextView(){
        textView = new TextView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(textView, layoutParams);
    }

    /**
     * 停止移动操作
     */
    private void stopScroll() {
        logger.i("stop");
        if (handler == null) {
            logger.e("mHandler is null");
            return;
        }
        // Passing null removes every pending callback and message, including the 257 expiry.
        handler.removeCallbacksAndMessages(null);
    }


}
