/*
 * Writes ints, longs and strings into a byte send buffer and reads ints and strings back from a
 * receive buffer, delegating each conversion to TypeTransform and placing bytes with
 * System.arraycopy at a caller-given offset.
 */
package com.hikvision.common;

/**
 * 数据类型转换工具类
 */
public class DataTypeUtil {

    private DataTypeUtil() {
    }

    public final static int FOUR_BYTE_SIZE = 4;
    public final static int EIGHT_BYTE_SIZE = 8;
    public final static int SIXTEEN_BYTE_SIZE = 16;
    public final static int TWEENTY_BYTE_SIZE = 20;
    public final static int THIRTY_TWO_BYTE_SIZE = 32;
    public final static int SIXTY_FOUR_BYTE_SIZE = 64;

    public static void intToSendBuffer(byte[] sendBuf, int v, int offset) {
        intToSendBuffer(sendBuf, v, offset, FOUR_BYTE_SIZE);
    }

    /**
     * Copies only the first size bytes of the converted value; a size beyond the converted array
     * or past the end of sendBuf makes arraycopy throw IndexOutOfBoundsException.
     */
    public static void intToSendBuffer(byte[] sendBuf, int v, int offset, int size) {
        byte[] src = TypeTransform.intToByteArray(v);
        System.arraycopy(src, 0, sendBuf, offset, size);
    }

    /**
     * A null string writes nothing; otherwise every converted byte is copied, so the caller must
     * leave room for the full length.
     */
    public static void stringToSendBuffer(byte[] sendBuf, String v, int offset) {
        if (v == null) {
            return;
        }
        byte[] src = TypeTransform.stringToByteArray(v);
        System.arraycopy(src, 0, sendBuf, offset, src.length);
    }

    public static void longToSendBuffer(byte[] sendBuf, long v, int offset, int size) {
        byte[] src = TypeTransform.longToByteArray(v);
        System.arraycopy(src, 0, sendBuf, offset, size);
    }

    public static void htonlIntToByteArray(byte[] sendBuf, int v, int offset) {
        htonlIntToByteArray(sendBuf, v, offset, FOUR_BYTE_SIZE);
    }

    public static void htonlIntToByteArray(byte[] sendBuf, int v, int offset, int size){
        byte[] src = TypeTransform.htonlIntToByteArray(v);
        System.arraycopy(src, 0, sendBuf, offset, size);
    }

    /**
     * Reads four bytes through recvBufToInt2, whereas byteToInt uses recvBufToInt.
     */
    public static int byteToHtonlInt(byte[] recvBuf, int offset) {
        return TypeTransform.recvBufToInt2(recvBuf, offset, FOUR_BYTE_SIZE);
    }

    public static int byteToInt(byte[] recvBuf, int offset) {
        return TypeTransform.recvBufToInt(recvBuf, offset, FOUR_BYTE_SIZE);
    }


    public static String byteToString(byte[] recvBuf, int offset, int size) {
        return TypeTransform.recvBufToString(recvBuf, offset, size);
    }
}
