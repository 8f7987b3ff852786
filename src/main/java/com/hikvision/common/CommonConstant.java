/*
 * Version labels; EhomeVersionXmlHandler sets EHOME_5_VERSION when v5 support reads true.
 */
package com.hikvision.common;

public class CommonConstant {
    public static final String EHOME_2_VERSION = "v2.0";
    public static final String EHOME_4_VERSION = "v4.0";
    public static final String EHOME_5_VERSION = "v5.0";
}
