/*
 * Defines the integer status codes used by the communication code. Zero means success and -1 is a
 * general error. The specific failures run downward one by one from -1000 to -1016. CmdXmlAdapter
 * checks a command's status against PARAM_ERROR.
 */
package com.qualarex.communication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Comment:错误码
 */
public class ErrCode { 
    /**
     * SOURCE retention drops this marker at compile time, so it can tag int values in source but
     * cannot be seen through reflection at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Codes{}

    public static final int OSI_OK = 0;

    public static final int OSI_ERROR = -1;

    public static final int NOT_SUPPORT = -1000;

    public static final int PARAM_ERROR = -1001;

    public static final int TRAN_DATA_ERROR = -1002;

    public static final int TRAN_ADB_ERROR = -1003;

    public static final int SCREENSHOT_FAILED = -1004;

    public static final int JSON_FMT_ERROR = -1005;

    public static final int TIMEZONE_FMT_ERROR = -1006;

    public static final int OLD_PWD_ERROR = -1007;

    public static final int MOTIFY_PWD_ERROR = -1008;

    public static final int CAMERA_INIT_ERROR = -1009;

    public static final int CAMERA_LOGIN_ERROR = -1010;

    public static final int CAMERA_SETUP_ALARM_ERROR = -1011;

    public static final int CAMERA_LOGOUT_ERROR = -1012;

    public static final int REBOOT_REQUIRED = -1013;

    public static final int AUTO_REBOOT = -1014;

    public static final int SCHE_ISDOWNLOADING = -1015;

    public static final int NOT_RETURN = -1016;
}
