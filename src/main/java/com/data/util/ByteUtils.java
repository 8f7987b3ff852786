/*
 * Converts between integers, strings and byte arrays in both byte orders, and produces hex text
 * and a file's MD5 digest. The read methods copy a slice out of a larger buffer and pass it to the
 * matching bytesTo method, which is how fixed-layout record fields are decoded.
 */
package com.data.util;

import com.melrovo.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Description: 字节转换类
 * 
 */
public class ByteUtils
{
	private static final Logger logger = Logger.getLogger("TypeTransform", "COMMON");
	
	/**
	 * int值以小端模式转换为byte数组
	 * @param int值
	 * @return 数组
	 */
	public static byte[] toBytesLittleEndian(int data) {
	    // Example: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}. The sign-extending shift does no
	    // harm because each byte is masked.
	    byte[] bytes = new byte[4];
	    int tmp = data;
	    bytes[0] = (byte)(tmp & 0xff);
	    tmp = tmp >> 8;
	    bytes[1] = (byte)(tmp & 0xff);
	    tmp = tmp >> 8;
	    bytes[2] = (byte)(tmp & 0xff);
	    tmp = tmp >> 8;
	    bytes[3] = (byte)(tmp & 0xff);
	    return bytes;
	}


	/**
     * int值以大端模式转换为byte数组
     * @param int值
     * @return 数组
     */
    public static byte[] toBytesBigEndian(int data) {
        // Example: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
        byte[] bytes = new byte[4];
        int tmp = data;
        bytes[3] = (byte)(tmp & 0xff);
        tmp = tmp >> 8;
        bytes[2] = (byte)(tmp & 0xff);
        tmp = tmp >> 8;
        bytes[1] = (byte)(tmp & 0xff);
        tmp = tmp >> 8;
        bytes[0] = (byte)(tmp & 0xff);
        return bytes;
    }
        
	/**
	 * 最适合存放字符串转为byte类型
	 * @param s  utf-8字符串
	 * @return 字节数组 失败为空 数组长度为0
	 */
	public static byte[] toUtf8Bytes(String s)
	{
		byte[] b = null;
		try
		{
		    // A null string becomes an empty array. Every Java platform must support UTF-8, so the
		    // exception branch and the empty-array fallback after it are not expected to run.
		    if(s == null){
		        s = "";
		    }
			b = s.getBytes("utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		if(b == null){
		    b = new byte[0];
		}
		return b;
	}
	   
	/**
     * 字节数组转换为int(小端模式,低字节在前,高字节在后)
     * @param bytes 字节数组
     * @return 数值
     */
    public static int bytesToIntLittleEndian(byte[] bytes)
    {
        // Any length other than 4 returns -1, the same value that four 0xFF bytes decode to, so
        // callers cannot tell the two cases apart from the result.
        if (bytes.length != 4)
            return -1;
        int result = 0x00;
        // Masking with 0xFF stops sign extension: byte 0x80 is -128 and would otherwise fill the
        // upper bits with ones.
        result |= (bytes[3] & 0xFF) << 24;
        result |= (bytes[2] & 0xFF) << 16;
        result |= (bytes[1] & 0xFF) << 8;
        result |= (bytes[0] & 0xFF) << 0;
        return result;
    }
    
    /**
     * 字节数组以大端模式转换为int(大端模式,高字节在前,低字节在后)
     * @param bytes 字节数组
     * @return 数值
     */
    public static int bytesToIntBigEndian(byte[] bytes)
    {
        if (bytes.length != 4)
            return -1;
        int result = 0x00;
        result |= (bytes[0] & 0xFF) << 24;
        result |= (bytes[1] & 0xFF) << 16;
        result |= (bytes[2] & 0xFF) << 8;
        result |= (bytes[3] & 0xFF) << 0;
        return result;
    }
    
    /** 
     * long转换为长度为8的byte数组 (小端模式,低字节在前,高字节在后) 
     * @param longNumber 
     * @return 长度为8byte数组
     */  
    public static byte[] longToBytes(long data) {  
        // Little-endian, like toBytesLittleEndian: 1L gives {1, 0, 0, 0, 0, 0, 0, 0}.
        byte[] bytes = new byte[8];
        bytes[0] = (byte) ((data >> 0) & 0xFF);  
        bytes[1] = (byte) ((data >> 8) & 0xFF);  
        bytes[2] = (byte) ((data >> 16) & 0xFF);  
        bytes[3] = (byte) ((data >> 24) & 0xFF);  
          
        bytes[4] = (byte) ((data >> 32) & 0xFF);  
        bytes[5] = (byte) ((data >> 40) & 0xFF);  
        bytes[6] = (byte) ((data >> 48) & 0xFF);  
        bytes[7] = (byte) ((data >> 56) & 0xFF);  
        return bytes;  
    }  
    
    /**
     * 字节数组转字符串
     * @param bytes 字节数组
     * @param maxLength  最大长度
     * @return 字符串 null为异常 空字符串为长度为0
     */
    public static String bytesToString(byte[] bytes, int maxLength)
    {
        int t = 0;
        String ret = null;
        
        // t stops at the first zero byte or at the smaller of the array length and maxLength, so
        // it counts the bytes to decode. Example: {0x41, 0x42, 0, 0x43} with maxLength 4 gives t =
        // 2 and "AB".
        for (; t < bytes.length && t < maxLength; ++t)
        {
            if (bytes[t] == 0)
                break;
        }
        
        byte[] dst = new byte[t];
        System.arraycopy(bytes, 0, dst, 0, t);
        
        try
        {
            ret = new String(dst, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        return ret;
    }
    
	/** 
     * 字节数组转换为十六进制字符串 
     * @param byteArray 
     * @return 
     */  
    public static String bytesToHex(byte[] byteArray) {  
        StringBuilder sb = new StringBuilder("");  
        // Null or empty input returns null, not an empty string. Each byte becomes two lowercase
        // hex digits, with 0x0A padded to "0a".
        if (byteArray == null || byteArray.length <= 0) {  
            return null;  
        }  
        for (int i = 0; i < byteArray.length; i++) {  
            int v = byteArray[i] & 0xFF;  
            String hv = Integer.toHexString(v);  
            if (hv.length() < 2) {  
                sb.append(0);  
            }  
            sb.append(hv);  
        }  
        return sb.toString();  
    } 

    /**
     * 4个字节以小端模式转换为 int
     */
    public static int readIntLittleEndian(byte[] buffer, int start, int len){
        // start + len must lie within buffer, or System.arraycopy throws
        // IndexOutOfBoundsException; len must be 4, or the decoder returns -1.
        byte[] bBuffer = new byte[len];
        System.arraycopy(buffer, start, bBuffer, 0, bBuffer.length);
        return bytesToIntLittleEndian(bBuffer);
    }
    
    /**
     * 4个字节以大端模式转换为 int
     * @param buffer
     * @param start
     * @param len
     * @return
     */
    public static int readIntBigEndian(byte[] buffer, int start, int len){
        byte[] bBuffer = new byte[len];
        System.arraycopy(buffer, start, bBuffer, 0, bBuffer.length);
        return bytesToIntBigEndian(bBuffer);
    }
    
    /**
     * 读取字符串
     * @param buffer
     * @param start
     * @param len
     * @return
     */
    public static String readString(byte[] buffer, int start, int len){
        // The copied field is decoded only up to its first zero byte, so trailing zero padding is
        // dropped.
        byte[] bBuffer = new byte[len];
        System.arraycopy(buffer, start, bBuffer, 0, bBuffer.length);
        return bytesToString(bBuffer, bBuffer.length);
    }
    
    
    /**
     * 取文件md5值
     * @param file
     * @return
     */
    public static String getFileMd5(File file){
        if(file != null && file.isFile()){
            MessageDigest digest = null;
            FileInputStream in = null;
            // The file is read in 8 KiB chunks, so a large file needs no buffer of its own size.
            byte buffer[] = new byte[8192];
            int len;
            StringBuffer buf = new StringBuffer();
            try{
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
                // Hex text is appended only after the whole file has been digested, so an
                // exception while reading leaves buf empty and the method returns an empty string,
                // as it does for a missing file.
                byte[] bytes = digest.digest();
                for (byte b : bytes) {
                    //不转换无符号 可能会相同 
                    String str = Integer.toHexString(0xFF & b);
                    // Bytes below 0x10 are zero-padded, so a complete 16-byte digest gives 32
                    // characters.
                    if (str.length() == 1) {
                        str = "0" + str;
                    }
                    buf.append(str);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return buf.toString();
        }else{
            logger.e("File is null in getFileMd5");
            return "";
        }
    }
    
    public static long toUnsignedLong(int value) {
        // The mask keeps all 32 bits without sign extension: -1 becomes 4294967295.
        return (value & 0xFFFFFFFFL);
    }
}
