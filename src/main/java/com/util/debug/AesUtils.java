/*
 * Converts strings to and from AES ciphertext written as hex. encrypt and decrypt take the key
 * first and forward to aesEncrypt and aesDecrypt, which use CBC with PKCS5 padding and a fixed IV.
 * aesDecryptWithIv instead pads or cuts the key and IV to 16 characters, decrypts without padding,
 * then trims at the first zero byte through bytesToString. Most failures are logged and come back
 * as null rather than thrown.
 */
package com.util.debug;

import android.text.TextUtils;
import android.util.Log;

import com.melrovo.log.Logger;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    private static final Logger LOG = Logger.getLogger("AesUtils", "COMMON");
    /**
     * 加密
     * @param value
     * @param key
     * @return
     */
    public static String encrypt( String key,String value ){
        // The argument order is swapped: the key comes first here but second in aesEncrypt.
        return aesEncrypt(value,key);
    }

    /**
     * 解密
     * @param value
     * @param key
     * @return
     */
    public static String decrypt( String key,String value ){
        return aesDecrypt(value,key);
    }

    public static String aesDecryptWithIv(String content, String iv, String aesKey) {
        String decryptText = null;
        // Any empty argument returns null before hex decoding starts.
        if(TextUtils.isEmpty(content) || TextUtils.isEmpty(iv) || TextUtils.isEmpty(aesKey)){
            LOG.i("aesDecrypt content is null!");
            return null;
        }
        try {
            LOG.d("aesDecrypt  iv:"+iv);
            byte[] byteContent = hexToBytes(content);
            // With NoPadding the ciphertext must be a multiple of 16 bytes, for example 32 hex
            // characters giving 16 bytes; otherwise doFinal fails and null comes back.
            decryptText =  aesCbcNoPaddingDecrypt(byteContent, aesKey, iv);
        } catch (Exception e) {
            LOG.i("aesDecrypt  e:"+e.toString());
            return null;
        }
        return decryptText;
    }

    /**
     * aes加密
     * @param value
     * @param key
     * @return
     */
    public static String aesEncrypt(String value, String key)  {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key))
            return null ;
        try {
            // The IV is the 16 UTF-8 bytes of a constant string, so equal plaintexts under one key
            // give equal ciphertext.
            IvParameterSpec iv = new IvParameterSpec(("0123456789ABCDEF").getBytes("UTF-8"));
            // The key's UTF-8 bytes are used as they are, so the key must encode to 16, 24 or 32
            // bytes; any other length makes init throw and the method returns null.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
            // The result is uppercase hex with two characters per byte, the form aesDecrypt reads
            // back.
            return toHexString(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.i("aesEncrypt e:"+e.toString());
            return null ;
        }
    }

    /**
     * aes解密
     * @param value
     * @param key
     * @return
     */
    public static String aesDecrypt(String value, String key) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key))
            return null ;
        try {
            byte[] encrypted = hexToBytes(value);
            IvParameterSpec iv = new IvParameterSpec(("0123456789ABCDEF").getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // doFinal strips the PKCS5 padding; a padding error lands in the catch and returns
            // null.
            byte[] original = cipher.doFinal(encrypted);
            return new String(original, "utf-8");
        } catch (Exception e) {
            LOG.i("aes Decrypt e:"+e.toString());
            return null ;
        }
    }

    public static String aesCbcNoPaddingDecrypt(byte[] encrypted, String secretKey, String iv) {
        SecretKeySpec keySpec = toAesKey(secretKey);
        IvParameterSpec ivSpec = toIvSpec(iv);
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] decryptByte = cipher.doFinal(encrypted); // 解密密文
            // The full length is passed, so bytesToString cuts only at the first zero byte, which
            // drops any trailing zero fill that NoPadding leaves in place.
            return bytesToString(decryptByte, decryptByte.length);
        }
        catch (Exception e) {
            Log.i("ContentValues", "aesCbcNoPaddingDecrypt Exception");
            return null;
        }
    }

    /**
     * Normalises the key to exactly 16 characters: "abc" becomes "abc" followed by thirteen "0"s,
     * and longer keys keep their first 16. Non-ASCII characters encode to several UTF-8 bytes, so
     * the key can exceed 16 bytes.
     */
    private static SecretKeySpec toAesKey(String key) {
        if (key == null) {
            key = "";
        }
        StringBuffer keyBuf = new StringBuffer(16);
        keyBuf.append(key);
        while (keyBuf.length() < 16) {
            keyBuf.append("0");
        }
        if (keyBuf.length() > 16) {
            keyBuf.setLength(16);
        }
        byte[] keyBytes = null;
        try {
            keyBytes = keyBuf.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Applies the same 16-character pad-or-cut rule as toAesKey, this time to the IV.
     */
    private static IvParameterSpec toIvSpec(String iv) {
        if (iv == null) {
            iv = "";
        }
        StringBuffer ivBuffer = new StringBuffer(16);
        ivBuffer.append(iv);
        while (ivBuffer.length() < 16) {
            ivBuffer.append("0");
        }
        if (ivBuffer.length() > 16) {
            ivBuffer.setLength(16);
        }
        byte[]  ivBytes = null;
        try {
            ivBytes = ivBuffer.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(ivBytes);
    }

    /**
     * 转化十六进制字符串
     */
    private static String toHexString(byte[] b) {
        StringBuilder strBuffer = new StringBuilder();
        String sTemp;
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps a negative byte into 0–255, so -1 becomes "ff"; a one-digit
            // result such as "f" gets a leading "0".
            sTemp = Integer.toHexString(0xFF & b[i]);
            if (sTemp.length() == 1){
                strBuffer.append("0");
            }
            strBuffer.append(sTemp.toUpperCase());
        }
        return strBuffer.toString();
    }

    private static byte[] hexToBytes(String hexString) {
        // Reads two characters per byte, and an odd trailing character is ignored, so "0A1" yields
        // the single byte 0x0A; non-hex characters throw NumberFormatException.
        int len = hexString.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.valueOf(hexString.substring(i * 2, i * 2 + 2), 16).intValue();
        }
        return bytes;
    }

    /**
     * Returns the UTF-8 text before the first zero byte, reading at most the number of bytes given
     * by the second argument; for example {0x41,0x42,0x00,0x43} gives "AB".
     */
    public static String bytesToString(byte[] bs, int offset) {
        int i = 0;
        for (i = 0; i < bs.length; ) {
            if (i >= offset) {
                break;
            }
            if (bs[i] == 0) {
                break;
            }
            i++;
        }

        byte[] temp = new byte[i];
        System.arraycopy(bs, 0, temp, 0, i);
        String param = null;
        try {
            param = new String(temp, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        return param;
    }
}
