/*
 * Sets a decode flag system property to 0 or 1, forcing 1 when DmbPreferences.isForceSoftCode is
 * true, and confirms the write by reading the property back.
 */
package com.lanrivio.util;

import android.os.SystemProperties;

import com.melrovo.log.Logger;
import com.lanrivio.display.DmbPreferences;

/**
 * android 视频解码工具类
 */
public class VideoCodeUtil {
    private static final Logger logger = Logger.getLogger("VideoCodeUtil", "DECODE");

    public static int setSoftwareDecode(int decode) {
        if (decode != 1 && decode != 0) {
            logger.i("Error param:" + decode);
            return -1;
        }
        //强制使用软解
        if (DmbPreferences.isForceSoftCode()) {
            logger.i("force soft video code!");
            decode = 1;
        }
        String value = decode + "";
        SystemProperties.set("ms.vsync_bridge.swdetile", value);
        String valueStr = SystemProperties.get("ms.vsync_bridge.swdetile");
        logger.i("result=" + value + ", " + valueStr);
        // Returns 0 only when the read-back value equals the written one; bad input or a mismatch
        // gives -1.
        if (value.equals(valueStr)) {
            return 0;
        }
        return -1;
    }
}
