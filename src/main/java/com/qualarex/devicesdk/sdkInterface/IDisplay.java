package com.qualarex.devicesdk.sdkInterface;

import com.hikvision.dmb.AutoBackLightConfig;
import com.hikvision.dmb.LcdHdmiConfig;

/**
 * Display, backlight and system-bar control. Results come back as int codes, and only
 * updateAutoBackLight documents its failure values (negative).
 */
public interface IDisplay {

    void disableBacklight();

    void enableBacklight();

    /**
     * Current backlight level. setBacklightValue writes the level and returns an int status
     * instead of the new level.
     */
    int getBacklightValue();

    int setBacklightValue(int value);

    //true背光状态开 false背光状态关
    boolean isScreenBright();

    AutoBackLightConfig getAutoBackLight();

    //成功返回0，失败返回负数
    int updateAutoBackLight(AutoBackLightConfig config);

    String getResolution();

    //返回显示分辨率
    LcdHdmiConfig getLedHdmiRes();

    /**
     * Write counterpart of getLedHdmiRes, taking the same config type and returning an int status.
     */
    int setLedHdmiRes(LcdHdmiConfig value);
    /**
     * 判断是否支持4K
     * @return 1：支持  0：不支持
     * */
    int getHik4kSupport();

    /**
     * 获取状态栏显示、隐藏状态
     */
    int getStatusBarEnable();

    /**
     * 设置状态栏显示、隐藏状态
     * @param enable true-显示  false-隐藏
     * @return 0:success
     */
    int setStatusBarEnable(boolean enable);

    /**
     * 获取导航栏显示、隐藏状态
     */
    int getNavigationBarEnable();

    /**
     * 设置导航栏显示、隐藏状态
     * @param enable true-显示  false-隐藏
     * @return 0:success
     */
    int setNavigationBarEnable(boolean enable);

    /**
     * 获取屏幕旋转方向
     * @return 0-横屏 1-横屏180度 2-竖屏 3-竖屏180度
     */
    int getScreenRotate();
}
