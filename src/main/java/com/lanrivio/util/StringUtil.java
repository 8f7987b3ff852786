/*
 * Small string helpers: an emptiness test, an all-digits name check, and MD5 digests as lowercase
 * hex.
 */
package com.lanrivio.util;

import com.melrovo.log.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {
    private static final Logger logger = Logger.getLogger("StringUtils", "COMMON");

    public static boolean isEmpty(String str) {
        if (str == null || str.equals("")) {
            return true;
        }
        return false;
    }

    /** A material's own file is named by its id alone, e.g. "101". */
    public static boolean isMaterialFile(String name) {
        // matches tests the whole string, so an empty name or one with any non-digit, such as
        // "101.xml", is rejected.
        return name != null && name.matches("\\d+");
    }

    /**
     * Returns null for null input or when MD5 or UTF-8 is unavailable; otherwise 32 hex digits.
     */
    public static String md5Hex(String str) {
        if (str == null) {
            return null;
        }

        byte[] hash = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            hash = messageDigest.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder md5Result = new StringBuilder(hash.length * 2);
        for (byte temp : hash) {
            // Masking turns a signed byte such as -1 into 255, and values below 0x10 get a leading
            // zero, so 10 becomes "0a" and every byte gives two digits.
            int hex = temp & 0xFF;
            if (hex < 0x10) {
                md5Result.append("0");
            }
            md5Result.append(Integer.toHexString(hex));
        }
        return md5Result.toString();
    }
}
