/*
 * Numeric codes kept as public static final ints: result codes, command identifiers grouped under
 * S2C and C2S prefixes, LOCAL event codes and operation status values. Because they are
 * compile-time constants, they are inlined into callers and can serve as switch case labels. Two
 * commands with the same value would then make case labels clash, so a new value must be checked
 * against the whole list, not just its neighbours.
 */
package com.hikvision.isup4.constant;

public class EhomeCommanDef {

    /**
     * Result codes use -1 and 0 to 9, but the declaration order does not follow numeric order:
     * EHOME_PASSERWORD_ERROR is 1 while EHOME_NOT_SUPPORT, declared before it, is 2.
     */
    public static final int EHOME_OK = 0;

    public static final int EHOME_ERROE = -1;

    public static final int EHOME_NOT_SUPPORT = 2;

    public static final int EHOME_PASSERWORD_ERROR = 1;

    public static final int EHOME_USERNAME_ERROR = 3;

    public static final int EHOME_USERNAME_PASSWORD_ERROR = 4;

    public static final int EHOME_TERM_RNAME_REPEAT = 5;

    public static final int EHOME_TERM_SERIAL_REPEAT = 6;

    public static final int EHOME_PARAM_ERROR = 7;

    public static final int EHOME_TERM_RECEIVING = 8;

    public static final int EHOME_TERM_NUM_MAX = 9;

    /**
     * After 0x200, this block runs from 0x100 to 0x117, and GET mostly sits one above its SET or
     * POST partner, for example POST_SWITCHPLAN 0x100 and GET_SWITCHPLAN 0x101.
     */
    public static final int EHOME_CMD_S2C_PUBLISH_XML	= 0x200;

    public static final int EHOME_CMD_S2C_POST_SWITCHPLAN = 0x100;

    public static final int EHOME_CMD_S2C_GET_SWITCHPLAN = 0x101;

    public static final int EHOME_CMD_S2C_POST_VOLUMEPLAN = 0x102;

    public static final int EHOME_CMD_S2C_GET_VOLUMEPLAN = 0x103;

    public static final int EHOME_CMD_S2C_POST_INPUTPLAN = 0x104;

    public static final int EHOME_CMD_S2C_GET_INPUTPLAN = 0x105;

    public static final int EHOME_CMD_S2C_SET_CHARACTER = 0x106;

    public static final int EHOME_CMD_S2C_GET_CHARACTER = 0x107;

    public static final int EHOME_CMD_S2C_RETRANSMIT_TO_TERM = 0x108;

    public static final int EHOME_CMD_S2C_RETRANSMIT_TO_SERVER = 0x109;

    public static final int EHOME_CMD_S2C_FLEXABLE_TRANS_WITH_RET = 0x10A;

    public static final int EHOME_CMD_S2C_SET_TIEM_ZONE = 0x112;

    /**
     * The leading zero in 0x0113 does not change the value: it equals 0x113 = 275, one above
     * EHOME_CMD_S2C_SET_TIEM_ZONE.
     */
    public static final int EHOME_CMD_S2C_GET_TIME_ZONE = 0x0113;

    public static final int EHOME_CMD_S2C_SET_ADB_CFG = 0x110;

    public static final int EHOME_CMD_S2C_GET_ADB_CFG = 0x111;

    public static final int EHOME_CMD_S2C_GET_COMPONENT = 0x116;

    public static final int EHOME_CMD_S2C_COMPONENT_CONTROL = 0x117;

    public static final int EHOME_CMD_S2C_SET_SADP = 0x114;

    public static final int EHOME_CMD_S2C_GET_SADP = 0x115;


    /**
     * The values below 0x100 are not sorted in declaration order (0x55, then 0x95, 0x68, 0x98,
     * 0x66), so check the full list before adding one.
     */
    public static final int EHOME_CMD_S2C_REREGISTER = 0x3;

    public static final int EHOME_CMD_S2C_REBOOT = 0x4;

    public static final int EHOME_CMD_S2C_UPDATE = 0x5;

    public static final int EHOME_CMD_S2C_GET_WORKSTATE = 0X06;

    public static final int EHOME_CMD_S2C_GET_WORKLOG = 0x07;

    public static final int EHOME_CMD_S2C_GET_ABILITY = 0x08;

    public static final int EHOME_CMD_S2C_TIME_ADJUST = 0x09;

    public static final int EHOME_CMD_S2C_GET_SNAP_PIC = 0x0a;

    public static final int EHOME_CMD_S2C_INVITE_STREAM = 0x0b;

    public static final int EHOME_CMD_S2C_BYE_STREAM = 0x0c;

    public static final int EHOME_CMD_S2C_SEND_ERRCODE = 0x0d;

    public static final int EHOME_CMD_S2C_GET_CFG		= 0x10;

    public static final int EHOME_CMD_S2C_SET_CFG		= 0x11;

    public static final int EHOME_CMD_S2C_GET_DEV_INFO  = 0x12;

    public static final int EHOME_CMD_S2C_GET_DEV_VERSION = 0x13;

    public static final int EHOME_CMD_S2C_GET_DEV_PARAM   = 0x14;

    public static final int EHOME_CMD_S2C_SET_DEV_PARAM   = 0x15;

    public static final int EHOME_CMD_S2C_GET_DEV_NETCFG  = 0x16;

    public static final int EHOME_CMD_S2C_SET_DEV_NETCFG  = 0x17;

    public static final int EHOME_CMD_S2C_GET_REGSERVER   = 0x19;

    /**
     * SET_REGSERVER is 0x18 and GET_REGSERVER is 0x19, the reverse of the neighbouring pairs,
     * where GET comes first (GET_DEV_NETCFG 0x16, SET_DEV_NETCFG 0x17).
     */
    public static final int EHOME_CMD_S2C_SET_REGSERVER   = 0x18;

    public static final int EHOME_CMD_S2C_SET_IPCINFO 	= 0x55;

    /**
     * The V20 offset is not fixed: SET_IPCINFO goes from 0x55 to 0x95 (+0x40), but GET_IPCINFO
     * goes from 0x68 to 0x98 (+0x30).
     */
    public static final int EHOME_CMD_S2C_SET_IPCINFO_V20 = 0x95;

    public static final int EHOME_CMD_S2C_GET_IPCINFO	= 0x68;

    public static final int EHOME_CMD_S2C_GET_IPCINFO_V20 = 0x98;

    public static final int EHOME_CMD_S2C_SET_QUEUE_INFO  = 0x66;

    public static final int EHOME_CMD_S2C_PUBLISH_SHOT_PIC = 0x67;

    public static final int EHOME_CMD_S2C_SET_TERMINAL_IP  = 0x69;

    public static final int EHOME_CMD_S2C_GET_SCREENSHOT	= 0x62;

    public static final int EHOME_CMD_S2C_GET_DEFAULTPARAM = 0x63;

    public static final int EHOME_CMD_S2C_REPLACE_MATERIAL  = 0x64;

    public static final int EHOME_CMD_S2C_CANCEL_SCHEDULE	 = 0x65;

    public static final int EHOME_CMD_S2C_GET_TERMINAL_IP  = 0x70;

    public static final int EHOME_CMD_S2C_SET_TERMINAL_NAME = 0x71;

    public static final int EHOME_CMD_S2C_SETSERVERADDR   = 0x5b;

    public static final int EHOME_CMD_S2C_POST_SCHEDULE   = 0x50;

    public static final int EHOME_CMD_S2C_PLAYCONTROL 	= 0x54;

    public static final int EHOME_CMD_S2C_PLAYCONTROL_HIGHVERSION = 0x51;

    public static final int EHOME_CMD_S2C_TERMINALCONTROL = 0x53;

    public static final int EHOME_CMD_S2C_SUPPORTEDCMD_CAP= 0x52;

    public static final int EHOME_CMD_S2C_VERSIONUPGRADE  = 0x57;

    /**
     * This name lacks the CMD_ part that every other command constant carries, so a search on
     * EHOME_CMD_ will not find it.
     */
    public static final int EHOME_S2C_VERSIONUPGRADE_V20	= 0x5c;

    public static final int EHOME_CMD_S2C_SETPLAYERPARAM	= 0x58;

    public static final int EHOME_CMD_S2C_GET_WORKSTATUS	= 0x56;

    public static final int EHOME_CMD_S2C_LOGOUT	= 0x20;

    public static final int EHOME_CMD_C2S_REGISTER   = 0x01;

    public static final int EHOME_CMD_C2S_LOGOUT     = 0x02;

    public static final int EHOME_CMD_C2S_IPAG_SCREEN_SHOT = 0x201;

    /**
     * C2S values range from 0x01 up to 0xAF303 = 717571, so any field that stores them needs more
     * than 16 bits.
     */
    public static final int EHOME_CMD_C2S_UPLOAD_PROGESS  = 0xAF301;

    public static final int EHOME_CMD_C2S_ALARM   = 0xAF303;

    public static final int EHOME_CMD_C2S_BIDATATRANSMIT  = 0x5E;

    public static final int EHOME_CMD_C2S_IPCST_REPORT    = 0x5D;

    public static final int EHOME_CMD_C2S_GET_WEATHERINFO = 0x61;

    public static final int EHOME_CMD_C2S_GET_ALARM_CFG   = 0x1003;

    public static final int EHOME_CMD_C2S_GET_REPORT_STATUSE  = 0x1004;

    /**
     * The values from here to EHOME_CMD_S2C_SET_VCA_MASK_REGION are written in decimal. They come
     * in consecutive GET/SET pairs, apart from the unpaired GET_VCA_VERSION.
     */
    public static final int EHOME_CMD_S2C_GET_FACESNAPCFG=1134593; 

    public static final int EHOME_CMD_S2C_SET_FACESNAPCFG	=1134594; 

    public static final int EHOME_CMD_S2C_GET_PDC_RULECFG_V42	=1127463; 

    public static final int EHOME_CMD_S2C_SET_PDC_RULECFG_V42	=1127464; 

    public static final int EHOME_CMD_S2C_GET_CALIBRATION =1048705;

    /**
     * Here SET is one below GET (1048704 versus 1048705), unlike the other decimal pairs, where
     * SET follows GET.
     */
    public static final int EHOME_CMD_S2C_SET_CALIBRATION = 1048704;

    public static final int EHOME_CMD_S2C_GET_CAMERA_SETUPCFG =1127693; 

    public static final int EHOME_CMD_S2C_SET_CAMERA_SETUPCFG = 1127694; 

    public static final int EHOME_CMD_S2C_GET_VCA_CTRLINFO_CFG = 1134654; 

    public static final int EHOME_CMD_S2C_SET_VCA_CTRLINFO_CFG = 1134655; 

    public static final int EHOME_CMD_S2C_GET_VCA_VERSION =1048628; 

    public static final int EHOME_CMD_S2C_GET_VCA_MASK_REGION = 1048660; 

    public static final int EHOME_CMD_S2C_SET_VCA_MASK_REGION = 1048661; 

    /**
     * EHOME_CMD_KEEPALIVE (0x1001) and EHOME_CMD_S2C_REPORT_TERMINAL_STATUSE (0x1002) sit just
     * below the C2S codes 0x1003 and 0x1004, so together the four fill 0x1001 through 0x1004
     * without gaps.
     */
    public static final int EHOME_CMD_KEEPALIVE  = 0x1001; 

    public static final int EHOME_CMD_S2C_REPORT_TERMINAL_STATUSE = 0x1002;

    /**
     * 0xA00 and 0xA01 form a separate block whose names carry LOCAL instead of S2C or C2S.
     */
    public static final int EHOME_CMD_LOCAL_DEVOFFLINE = 0xA00;

    public static final int EHOME_CMD_LOCAL_NETCMD_ADDR_VALID = 0xA01;

    /**
     * The status values 200, 400 and 401 are a separate scale from the result codes at the top, so
     * comparing a status with EHOME_OK (0) never matches.
     */
    public static final int EHOME_OP_STATUS_OK = 200;

    public static final int EHOME_OP_STATUS_FAIL = 400;

    public static final int EHOME_OP_STATUS_FAIL_INSERT_PLAYING = 401;
}
