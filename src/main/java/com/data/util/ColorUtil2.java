package com.data.util;

import com.hikvision.common.ColorUtil;

/**
 * The colour conversions of the program files under the names their callers use; the maths is
 * ColorUtil's.
 */
public class ColorUtil2 {

    /** The colour with full alpha. */
    public static int toOpaqueColor(int color) {
        return ColorUtil.parse(color);
    }

    /** The colour with the given alpha (clamped to 0..255) in its top byte. */
    public static int withAlpha(int alpha, int color) {
        return ColorUtil.parse(alpha, color);
    }

    /** The RGB part of the colour. */
    public static int stripAlpha(int color) {
        return ColorUtil.getColor(color);
    }

    public static String toHexColor(int color) {
        return ColorUtil.toColorString(color);
    }
}
