/*
 * Central registry of command constants: string action words and integer ids that are stored as a
 * CmdData's cmdId, for example CMD_ALARM_UPLOAD in CmdAlarmReport. Ids fall in bands with gaps (1
 * to 9, 16 to 25, 32 to 41, 48 to 57, 64 to 73, 80 to 85). Every integer value here is distinct,
 * so a new id must avoid all of them.
 */
package com.qualarex.communication.cmddata;

public class Cmd {
    //assist
    public static final String INSERT = "insert";
    public static final String STOP_INSERT = "stopInsert";
    public static final String CANCEL_INSERT = "cancelInsert";

    public static final String POWER_ON = "powerOn";
    public static final String POWER_OFF = "powerOff";
    /**
     * Only the string value exists at run time, so START_PALY and SCREEN_OM still carry
     * "startPlay" and "screenOn".
     */
    public static final String START_PALY = "startPlay";
    public static final String STOP_PALY = "stopPlay";
    public static final String SCREEN_OM = "screenOn";
    public static final String SCREEN_OFF = "screenOff";

    public static final String REBOOT = "reboot";
    public static final String RESTRORCONFIG = "restoreConfig";
    public static final String STOP_DOWN_SCHEDULE = "stopDownloadSchedule";
    //ntp
    public static final String NTP_TIME_ADJUST = "ntpTimeAdjust";

    public static final String PUSH_DYNAMIC_DATA = "pushDynamicData";

    //enable switch plan
    public static final String SWITCHPLAN_ENABLE = "switchPlanEnable";
    public static final String SWITCHPLAN_DISABLE = "switchPlanDisable";
    //enable volume plan
    public static final String VOLUMEPLAN_ENABLE = "volumePlanEnable";
    public static final String VOLUMEPLAN_DISABLE = "volumePlanDisable";
    //enable input plan
    public static final String INPUTPLAN_ENABLE = "inputPlanEnable";
    public static final String INPUTPLAN_DISABLE = "inputPlanDisable";

    //image stateFlag
    public static final String PUBLISH_SHOW = "publishStateShow";
    public static final String PUBLISH_HIDE = "publishStateHide";

    /**
     * These are compile-time int constants, so the compiler inlines them into callers, and
     * changing a value means recompiling every class that uses it.
     */
    public static final int CMD_S2C_TIME_ADJUST = 1;                //同步时间
    public static final int CMD_S2C_NTP_TIMEADJUST = 2;
    public static final int CMD_S2C_SEND_ERRCODE = 3;              //发送给T错误码表
    public static final int CMD_S2C_POST_SCHEDULE = 4;              //下发新的节目单
    public static final int CMD_S2C_CANCEL_SCHEDULE = 5;             //取消当前的节目单
    public static final int CMD_S2C_SET_IPCINFO = 6;               //云端设置 IPC信息
    public static final int CMD_S2C_GET_IPCINFO = 7;             //云端获取 IPC信息
    public static final int CMD_S2C_VERSIONUPGRADE = 8;              //版本升级
    public static final int CMD_S2C_POST_SWITCHPLAN = 9;                   //快关机
    /**
     * The value jumps from 9 to 16 because the first band stops at 9.
     */
    public static final int CMD_S2C_GET_SWITCHPLAN = 16;                   //快关机
    /**
     * For the volume, input, ADB, time zone and terminal IP pairs, the set or post id is the lower
     * one and the get id is one higher, e.g. POST_VOLUMEPLAN 17 and GET_VOLUMEPLAN 18, even where
     * get is declared first.
     */
    public static final int CMD_S2C_GET_VOLUMEPLAN = 18;                    //音量调节
    public static final int CMD_S2C_POST_VOLUMEPLAN = 17;                    //音量调节
    public static final int CMD_S2C_GET_INPUTPLAN = 20;                     //输出
    public static final int CMD_S2C_POST_INPUTPLAN = 19;                     //输出
    public static final int CMD_S2C_GET_ADB_CFG = 22;                       //获取ADB配置信息
    public static final int CMD_S2C_SET_ADB_CFG = 21;                       //设置ADB配置信息
    public static final int CMD_S2C_GET_TIME_ZONE = 24;                     //获取时区信息
    public static final int CMD_S2C_SET_TIEM_ZONE = 23;                     //设置时区信息
    /**
     * SET_SADP is 25 but GET_SADP is 32, so the one-apart pairing does not hold here.
     */
    public static final int CMD_S2C_SET_SADP = 25;                          //设置SADP开关
    public static final int CMD_S2C_GET_TERMINAL_IP = 34;
    public static final int CMD_S2C_SET_TERMINAL_IP= 33;
    public static final int CMD_S2C_GET_SADP = 32;

    public static final int CMD_S2C_GET_DEFAULTPARAM =36;
    public static final int CMD_S2C_SETPLAYERPARAM = 35;
    public static final int CMD_S2C_GET_REGSERVER = 39;
    public static final int CMD_S2C_SETSERVERADDR = 38;
    public static final int CMD_S2C_GET_WEATHERINFO = 37;
    public static final int CMD_S2C_GET_SCREENSHOT = 40;
    public static final int CMD_S2C_PUBLISH_SHOT_PIC = 41;
    /**
     * This block runs downward from 54 to 50; 55 to 57 are declared further down.
     */
    public static final int CMD_S2C_PUBLISH_XML = 54;
    public static final int CMD_S2C_GET_CHARACTER = 53;
    public static final int CMD_S2C_SET_CHARACTER = 52;
    public static final int CMD_S2C_REPLACE_MATERIAL = 51;
    public static final int CMD_S2C_SET_TERMINAL_NAME = 50;

    /**
     * The 64 to 73 band also holds CMD_C2S_IPAG_SCREEN_SHOT (65).
     */
    public static final int CMD_S2C_RETRANSMIT_TO_TERM = 64;
    public static final int CMD_C2S_IPAG_SCREEN_SHOT = 65;
    public static final int CMD_S2C_FLEXABLE_TRANS_WITH_RET = 66;
    public static final int CMD_S2C_PLAYCONTROL = 67;
    public static final int CMD_S2C_TERMINALCONTROL = 68;
    public static final int CMD_S2C_SET_QUEUE_INFO = 69;
    public static final int CMD_S2C_PLAYCONTROL_HIGHVERSION = 70;
    public static final int CMD_S2C_EZ_SCREEN_SHOT = 71;
    public static final int CMD_S2C_EZ_INSERT = 72;
    public static final int CMD_S2C_EZ_POST_SCHEDULE = 73;

    /**
     * These follow 80 and 81, which are declared below as CMD_C2S_REGISTER and CMD_ALARM_UPLOAD.
     */
    public static final int CMD_S2C_EZSDK_SCHEDULE_RELEASE = 82;
    public static final int CMD_S2C_EZSDK_INSERT = 83;
    public static final int CMD_S2C_EZSDK_SCREENSHOT = 84;

    public static final int CMD_S2C_REPORT_TERMINAL_STATUSE = 85;

    //component
    public static final int CMD_S2C_GET_COMPONENT = 55;
    public static final int CMD_S2C_COMPONENT_CONTROL = 56;

    //Work Status
    public static final int CMD_S2C_GET_WORKSTATUS = 57;

    /**
     * CmdAlarmReport's three-argument constructor uses this id as its cmdId.
     */
    public static final int CMD_ALARM_UPLOAD = 81;

    public static final int CMD_C2S_REGISTER = 80;
    /**
     * 49 and 48 open the 48 to 57 band.
     */
    public static final int CMD_S2C_LOGOUT = 49;
    public static final int CMD_C2S_GET_REPORT_STATUSE = 48;




}
