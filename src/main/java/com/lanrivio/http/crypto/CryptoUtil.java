/*
 * Provides static helpers that turn data into digests and text: two MD5 overloads produce
 * lowercase hex strings, hmacSha1 returns a raw HMAC-SHA1 tag, and base64Encode produces a padded
 * Base64 char array. The two MD5 methods differ only in input: the String overload encodes its
 * argument as UTF-8 first, while the byte overload hashes the array as given. None of the helpers
 * keeps state, so they can be called in any order and from any thread.
 */
package com.lanrivio.http.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * Returns 32 hex characters, two per digest byte; any exception, including a null param, is
     * caught and printed, and the method then returns null.
     */
    public static String md5(String param) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(param.getBytes("UTF-8"));
            byte[] encryption = digest.digest();

            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                // A single hex digit means the byte is below 16, so a zero is prepended to keep a
                // fixed width; for example, byte 0x0A gives "a", which is written as "0a".
                if (Integer.toHexString(0xFF & encryption[i]).length() == 1) {
                    int a = 0xFF & encryption[i];
                    if (a < 0) {
                        a += 256;
                    }
                    if (a < 16) {
                        buf.append("0");
                    }
                    buf.append(Integer.toHexString(a));
                } else {
                    int a = 0xFF & encryption[i];
                    if (a < 0) {
                        a += 256;
                    }
                    buf.append(Integer.toHexString(a));
                }
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the same hex string as the String overload but hashes the bytes directly. A null
     * array or any other exception yields null.
     */
    public static String md5(byte[] param) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(param);
            byte[] encryption = digest.digest();

            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                if (Integer.toHexString(0xFF & encryption[i]).length() == 1) {
                    int a = 0xFF & encryption[i];
                    if (a < 0) {
                        a += 256;
                    }
                    if (a < 16) {
                        buf.append("0");
                    }
                    buf.append(Integer.toHexString(a));
                } else {
                    int a = 0xFF & encryption[i];
                    if (a < 0) {
                        a += 256;
                    }
                    buf.append(Integer.toHexString(a));
                }
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encodes both key and value as UTF-8 and returns the 20-byte MAC unencoded; callers that need
     * text can pass the result to base64Encode.
     */
    public static byte[] hmacSha1(String value, String key)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKey signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        return mac.doFinal(value.getBytes("UTF-8"));
    }

    /**
     * The output is four characters per started group of three bytes, so 4 input bytes give
     * ((4+2)/3)*4 = 8 chars, and an empty array gives an empty result.
     */
    public static char[] base64Encode(byte[] data) {
        final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
        char[] out = new char[((data.length + 2) / 3) * 4];
        for (int i = 0, index = 0; i < data.length; i += 3, index += 4) {
            // trip records whether the group has a second byte and quad whether it has a third; a
            // missing byte leaves zeros in its 8 bits of the 24-bit val.
            boolean quad = false;
            boolean trip = false;

            int val = (0xFF & data[i]);
            val <<= 8;

            if ((i + 1) < data.length) {
                val |= (0xFF & data[i + 1]);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < data.length) {
                val |= (0xFF & data[i + 2]);
                quad = true;
            }
            // Index 64 selects '=', so a final group with one byte ends in "==" and a group with
            // two bytes ends in one '='.
            out[index + 3] = alphabet[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 2] = alphabet[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 1] = alphabet[val & 0x3F];
            val >>= 6;
            out[index + 0] = alphabet[val & 0x3F];

        }
        return out;
    }
}
