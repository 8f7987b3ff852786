/*
 * Path-style storage keys shaped as area/kind/name: area is player, setting, common, service or
 * in, and kind is structure, int or string. No two constants share a path, so each one addresses
 * its own stored entry.
 */
package com.qualarex.storage.constant;

public class StorageUrlConstant {
    /**
     * Under the player area like PLAT_STORAGE_INFO, but at storage_info rather than plat_storage,
     * so the two are separate entries.
     */
    public static final String SCHEDULE_STORAGE_INFO = "player/structure/storage_info";
    public static final String DEFAULT_SCHEDULE_STATUS = "player/structure/default_schedule_status";                                               //存储default schedule 信息
    /**
     * Its path ends in normal_schedule_info, so lookups by this status name reach the info entry;
     * DEFAULT_SCHEDULE_STATUS instead ends in default_schedule_status.
     */
    public static final String NORMAL_SCHEDULE_STATUS = "player/structure/normal_schedule_info";
    /**
     * The only key under the in area; its kind segment is int.
     */
    public static final String STORAGE_SIZE = "in/int/dalmeDorIn_storage_size";                                                                    //接收数据存储空间大小
    /**
     * The only key under the common area, holding a structure.
     */
    public static final String TERMINAL_STATUS = "common/structure/terminal_status";

    /**
     * Distinct from INSERT_MESSAGE_PARAM, whose path ends in insert_msg; both are structures under
     * player.
     */
    public static final String INSERT_INFO = "player/structure/insert_info";
    public static final String INSERT_MESSAGE_PARAM = "player/structure/insert_msg";                                                               //插播接收消息存储
    public static final String SCHEDULE_INFO = "player/structure/schedule_info";                                                                   //存放 schedule 正常信息
    public static final String MATERIAL_INFO = "player/structure/material_info";                                                                   //存放 material 信息
    public static final String PLAT_STORAGE_INFO = "player/structure/plat_storage";                                                                //存放文件信息

    /**
     * Sits beside SCHEDULE_INFO and EHOME_POST_SCHEDULE as a third schedule structure, each at its
     * own path.
     */
    public static final String SCHEDULE_PARAM = "player/structure/schedule_param";
    public static final String EHOME_POST_SCHEDULE = "player/structure/ehome_post_schedule";                                                        //存放接收的ehome发下来的sche串

    /**
     * Path ends in ntp_server, under setting like every key down to NAVIGATION_BAR_ENABLE except
     * SERVER_PARAM.
     */
    public static final String NET_SERVER_URL = "setting/structure/ntp_server";                                                                    //校时服务器
    public static final String TIMEZONE_PARAM = "setting/structure/timezone_param";                                                                 //时区
    public static final String TEMPERATURE_PARAM_URL = "setting/structure/temperature_param";                                                       //屏幕温度上传
    /**
     * The only key whose kind segment is string.
     */
    public static final String DEVICE_NAME_URL = "setting/string/device_name";                                                                     //设备名称
    public static final String LOGO_PARAM_URL = "setting/structure/logo_param";                                                                     //logo设置信息存储
    /**
     * Volume mode is an int key, while its plan at VOLUME_PLAN_URL is a structure.
     */
    public static final String VOLUME_MODE_URL = "setting/int/volume_mode";                                                                         //音量控制存储
    public static final String VOLUME_PLAN_URL = "setting/structure/volume_plan";                                                                   //音量策略存储
    public static final String BG_LIGHT_URL = "setting/structure/bg_light";                                                                         //背景灯控制存储
    public static final String IPC_PARAM_URL = "setting/structure/ipc_param";                                                                       //ipc参数存储
    public static final String POWER_PLAN_URL = "setting/structure/power_plan";                                                                     //电源策略信息存储位置
    public static final String PUBLISH_INFO_URL = "setting/structure/publish_info";                                                                 //发布器信息存储位置
    /**
     * STATUS_BAR_ENABLE and NAVIGATION_BAR_ENABLE are int keys, separate from the INITIAL_VALUE
     * structure.
     */
    public static final String STATUS_BAR_ENABLE = "setting/int/status_bar_enable";                                                                 //状态栏启用策略存储位置
    /**
     * The only key under the service area.
     */
    public static final String SERVER_PARAM = "service/structure/server_param";                                                                     //获取接口服务参数存储位置
    public static final String INPUT_PLAN_URL = "setting/structure/input_plan";                                                                     //输入策略存储位置
    public static final String SCREEN_LOCK_PARAM = "setting/structure/screen_lock_param";                                                           //是否开启屏保参数存储位置
    public static final String SCREEN_SHOWMODE_PARAM = "setting/structure/show_mode_param";                                                         //屏幕控制策略
    public static final String NAVIGATION_BAR_ENABLE = "setting/int/navigation_bar_enable";                                                         //虚拟导航栏启用

    /**
     * Player structure key stored at the path name initial_value.
     */
    public static final String INITIAL_VALUE = "player/structure/initial_value";
}
