package com.qualarex.devicesdk.sdkInterface;

import com.hikvision.dmb.TimeSwitchConfig;

/**
 * setTime and setTimeSwitch return int codes. The quoted values in their docs are these ints: 0
 * for success, negative for errors.
 */
public interface ITime {
    /**
     *@Brief 设置本地时间
     * @param milliseconds
     *@return "0":success,"-1":illegal param，"-2":permission denied
     */
    int setTime(long milliseconds);

    /**
     *@Brief 获取RTC时间
     *@return  long
     */
    long getRtcTime();

    /**
     *@Brief 获取定时开关机设置
     *@return TimeSwitchConfig
     */
    TimeSwitchConfig getTimeSwitch();

    /**
     *@Brief 设置定时开关机
     *@return "0":success，"-1":illegal param，"-2":permission denied
     */
    int setTimeSwitch(long open, long close);

    /**
     *@Brief 清除定时开关机
     *@return  true：清除成功 false：清除失败
     */
    boolean clearPlan();

}
