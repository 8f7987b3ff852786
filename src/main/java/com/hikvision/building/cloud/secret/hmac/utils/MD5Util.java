/*
 * Hashes a file or an input stream with MD5 by feeding 2048-byte chunks to a MessageDigest, then
 * renders the 16-byte result as 32 lowercase hex characters. Any exception is printed and turned
 * into a null return, and both entry points close their stream in a finally block.
 */
package com.hikvision.building.cloud.secret.hmac.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * md5工具
 */
public class MD5Util {
    static char[] hexdigits = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private MD5Util() {
    }


    public static String getMD5(File file) {
        FileInputStream fis = null;
        try {
            // 拿到一个MD5转换器(如果想要SHA1参数换成”SHA1”)
            MessageDigest digest = MessageDigest.getInstance("MD5");

            fis = new FileInputStream(file);

            byte[] buffer = new byte[2048];
            int length = -1;
            // read returns -1 only at end of stream, and only the first length bytes of the buffer
            // are filled, so update takes that length rather than the whole buffer.
            while ((length = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }

            byte[] bytes = digest.digest();

            return byteToHexString(bytes);

        } catch (Exception e) {
            e.printStackTrace();

            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 得到文件的数据流的md5
     */
    public static String getMD5(InputStream inputStream) {

        // A null stream, as getResourceAsStream returns for a missing resource, yields null
        // without reading.
        if (inputStream == null) {
            return null;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[2048];
            int length = -1;
            while ((length = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }

            // 计算摘要
            byte[] bytes = digest.digest();

            // 把摘要转换成字符串返回
            return byteToHexString(bytes);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * md5摘要转十六进制字符串
     */
    private static String byteToHexString(byte[] b) {
        char[] resultCharArray = new char[16 * 2];
        int index = 0;
        // Walks exactly 16 bytes, the MD5 length; each byte is sign-extended to int, so (b >>> 4)
        // & 0xf masks off the extra bits, and 0xA7 yields 'a' then '7'.
        for (int i = 0; i < 16; i++) {
            byte _b = b[i];
            resultCharArray[index++] = hexdigits[_b >>> 4 & 0xf];
            resultCharArray[index++] = hexdigits[_b & 0xf];
        }
        return new String(resultCharArray);
    }
}
