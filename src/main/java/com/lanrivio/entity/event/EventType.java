/*
 * Lists the kinds of event a DMBEvent can carry; DMBEvent compares events by this value only.
 */
package com.lanrivio.entity.event;

public enum EventType {
    PROGRAM_NOT_MATCH_DEVICE,
    PROGRAM_VERSION_NOT_SUPPORT,
    PROGRAM_PLAY_STATE_CHANGE,
    DOWNLOAD_PROGRESS,
    MATERIAL_REPLACE,
    ALL_MEDIA_ERR,
    CLEAN_CACHE_FILE,

    VOLUME_TERMINAL_CHANGED,
    CANCEL_INSERT,

    CANCEL_PUBLISH,

    MEDIA_UPDATE_VOLUME,

    TOAST_EVENT,

    STATUS_BAR_SHOW_LONG,
    STATUS_BAR_ALWAYS_HIDE,
    STATUS_BAR_HIDE,
    STATUS_BAR_SHOW,

    MOVE_MATERIAL_STATE,
    CLOSE_SCREEN,

    UPDATE_NOTIFY, //更新通知

    UPDATE_NOTIFY_VIEW, //返回结果的更新通知

    PLAT_DOWNLOAD_PRO, //查询插播节目下载进度;

    MOVE_MATERIAL_START,

    EVENT_TERMINAL_STATUS_CHANGE,

    EVENT_ALARM_REPORT,  //设备异常上报平台；

    EVENT_INTELLIGENT_INFO_REPORT, //智能信息上报平台。

    EVENT_WEATHER_INFO_REPORT, //天气信息上报平台。

    /**
     * Unlike CANCEL_INSERT and FINSH_PUBLISH, these insert types have no shared instance in
     * DMBEvent, so events of them are built with create or a constructor.
     */
    PUBLISH_INSERT,
    START_INSERT,
    STOP_INSERT,
    ONLINE,
    //插播结束事件
    FINSH_PUBLISH,
    /**
     * 播放节目计时
     */
    PLAY_DURATION_COUNT;

    EventType() {
    }
}
