/*
 * Hosts a NotificationPlayer inside a FrameLayout whose size and placement come from the
 * InsertCharacter settings. getView must run first, since it stores the context and creates the
 * container. start then computes the width and height, applies the layout, and creates and starts
 * the player once. onWinStop hands teardown to the player's destroy.
 */
package com.lanrivio.window.text3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.entity.sdkxml.program.CharactersEffect;
import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.BaseWindow;
import com.lanrivio.window.view.ProgramLayout;

/**
 * 插字窗口类 ,根据参数 实现消息的动画效果播放
 * - 使用FrameLayout 作为容器,根据插字节目参数，设置尺寸、布局
 */

public class NotificationWindow extends BaseWindow {

    private static final Logger logger = Logger.getLogger("NotificationWindow",
            "WINDOW");

    private InsertCharacter insertCharacter; //插字节目对象
    private FrameLayout container;  //容器
    private NotificationPlayer player;
    private int width,height;       //窗口宽高
    private Context context;        //上下文


    public NotificationWindow(ProgramLayout layout, Windows winData) {
        super(layout, winData);
        //获取插字信息
        insertCharacter = mWinData.getInsertCharacter();
    }

    /**
     * 根据插字参数,计算插字消息的宽度
     */
    private int computeWidth(InsertCharacter insertCharacter){
        //悬浮时取悬浮宽度，否则为全屏宽度
        if (insertCharacter.getMsgPos() == InsertCharacter.SELF_DEFINE){
            // SELF_DEFINE uses the configured floating rectangle; every other position spans the
            // screen width.
            return insertCharacter.getPosition().getWidth();
        }else {
            return DMBApplication.screenWidth ;
        }
    }

    /**
     * 根据插字参数,计算高度
     */
    private int computeHeight(InsertCharacter insertCharacter){
        if (insertCharacter.getMsgPos() == InsertCharacter.SELF_DEFINE){
            return insertCharacter.getPosition().getHeight(); //悬浮高度
        }else {

            int height;
            // 居中显示 增大
            if (insertCharacter.getEffect().getScrollDirection() == CharactersEffect.SCROLL_BT ){
                // The height scales with font size. For example, font size 40 gives 40 × 2.5 + 1 =
                // 101 here, and (int)(40 × 1.33) + 1 = 54 for horizontal scrolling.
                height = (int) (insertCharacter.getEffect().getFontSize() * 2.5) + 1;
            }else {
                height = (int) (insertCharacter.getEffect().getFontSize() * 1.33) + 1; //文字尺寸放大系数
            }
            return height;
        }

    }



    /**
     * 根据容框,消息位置,设置容器布局
     */
    private void applyLayout(FrameLayout frameLayout,InsertCharacter insertCharacter) {
        FrameLayout.LayoutParams layoutParams = null;
        // Reads the height field, so computeHeight must run first, as it does in start.
        switch (insertCharacter.getMsgPos()){
            case InsertCharacter.TOP:  //  顶部
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        ,height, Gravity.TOP);
                break;
            case InsertCharacter.MIDDLE : //  居中
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height, Gravity.CENTER_VERTICAL);
                break;
            case InsertCharacter.BOTTOM :  //  底部
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height, Gravity.BOTTOM);
                break;
            case InsertCharacter.SELF_DEFINE: {  //悬浮
                layoutParams = new FrameLayout.LayoutParams(insertCharacter.getPosition().getWidth(),
                        insertCharacter.getPosition().getHeight());
                // The floating position is set through margins measured from the parent's top-left
                // corner.
                layoutParams.leftMargin = insertCharacter.getPosition().getPositionX();
                layoutParams.topMargin = insertCharacter.getPosition().getPositionY();
                break;
            }
            default:
                break;
        }
        if (layoutParams != null) {
            frameLayout.setLayoutParams(layoutParams);
        } else {
            // For an unknown position, the container keeps whatever layout it already had.
            logger.e("error MsgPos");
        }
    }

    /**
     * 创建容器
     * @param context AM的上下文对象
     */
    @Override
    public View getView(Context context) {
        this.context=context;
        container = new FrameLayout(this.context);
        return container;
    }

    /**
     * 开始插字节目
     */
    @Override
    public void start() {
        width= computeWidth(insertCharacter);
        height = computeHeight(insertCharacter);
        applyLayout(container, insertCharacter);
        // The player is built only once. A later start recomputes the layout but does not restart
        // playback.
        if (player == null) {
            player = new NotificationPlayer(container, insertCharacter, context, width, height);
            player.play();
        }

    }

    @Override
    public void startPlay() {
        super.startPlay();
    }

    @Override
    public void onWinPause() {
        super.onWinPause();
    }

    @Override
    public void onWinStop() {
        super.onWinStop();
        player.destroy();
    }


}
