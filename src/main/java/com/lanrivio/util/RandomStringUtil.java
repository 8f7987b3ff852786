/*
 * Builds random strings from digits and ASCII letters using SecureRandom.
 */
package com.lanrivio.util;

import java.security.SecureRandom;

public class RandomStringUtil {
    /**
     * 获取随机字符串
     *
     * @param length 随机字符串长度
     */
    public static String randomString(int length) {
        String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuffer buffer = new StringBuffer();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            // The bound 62 equals the alphabet's length, so every character can be drawn; a length
            // of zero or less returns an empty string.
            buffer.append(str.charAt(random.nextInt(62)));
        }
        return buffer.toString();
    }

}
