/*
 * Packs and unpacks ARGB ints, alpha in the top byte.
 */
package com.hikvision.common;

/**
 * 颜色转换工具类
 *
 */
public class ColorUtil {
    /**
     * 将颜色整型变为字符串
     */
    public static String toColorString(int color) {
        // No zero padding is added: 0x00FF00 becomes #ff00.
        return "#" + Integer.toHexString(color);
    }

    /**
     * 得到透明度
     */
    public static int getAlpha(int color) {
        return (color & 0xFF000000) >>> 24;
    }

    /**
     * 得到颜色值
     */
    public static int getColor(int color) {
        return color & 0xFFFFFF;
    }

    public static int parse(int color) {
        return color | 0XFF000000;
    }

    public static int parse(int alpha, int color) {
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 0XFF;
        }
        // Alpha is clamped to 0–255 then ORed in, so alpha bits already in color stay set:
        // parse(0x80, 0x112233) gives 0x80112233.
        return color | alpha << 24;
    }
}
