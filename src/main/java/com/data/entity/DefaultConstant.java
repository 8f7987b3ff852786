/*
 * Defines fixed defaults as compile-time constants for the logo switch, volume, backlight
 * brightness, backlight enable, mode and level, and the security and protection values.
 */
package com.data.entity;

public class DefaultConstant {
    /**默认logo开关*/
    public static final boolean DEFAULT_LOGO_STATE = true;
    public static final int DEFALUT_VOLUME = 50;
    public static final int DEFALUT_BACKLIGHT = 60;

    /** 背光开关 */
    public static final int DEFAULT_BACKLIGHT_ENABLE = 0;
    /** 背光模式 */
    public static final int DEFAULT_BACKLIGHT_MODEL = 2;
    /** 背光等级 */
    public static final int DEFAULT_BACKLIGHT_LEVEL = 50;
    
    /**默认安防值*/
    public static final int DEFAULT_SECURITY_VALUE = 50;
    /**默认保护值*/
    public static final int DEFAULT_PROTECTED_VALUE = 55;
}
