/*
 * Computes the MD5 digest of a string's bytes and returns it as 32 lowercase hex characters.
 */
package com.util.debug;

import com.melrovo.log.Logger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private static final Logger LOG = Logger.getLogger("Base64Util", "COMMON");

    /**
     * 32位md5加密
     * @param content
     * @return
     */
    public static String md5(String content) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            md.update(content.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }

        // Signum 1 reads the digest as a non-negative number; toString(16) drops leading zeros,
        // which the loop below restores, so a 31-digit result gets one "0" in front.
        BigInteger bigInt = new BigInteger(1, digest);
        //按照16进制数的方式转成字符串
        String s = bigInt.toString(16);
        while (s.length() < 32) {
            s = "0" + s;
        }
        return s;
    }

}
