/*
 * Converts between bytes and standard Base64 text, with '=' padding, into arrays the caller
 * supplies, and returns the count written or 0. Encoding first writes the padded tail group and
 * then fills the full 3-byte groups backwards toward index 0. Decoding checks the length, counts
 * the trailing '=', decodes the full groups and then decodes the padded last group on its own.
 */
package com.hikvision.smarteyes.certface;

/**
 * Base64 编码与解码
 */
public class zzJavaBase64 {

    /**
     * Returns 4 * ceil(dateLength / 3), or 0 when base64EncodeLength is too small; empty input
     * also gives 0.
     */
    public static int JavaBase64Encode(
            byte[] date,
            int dateLength,
            byte[] base64Encode,
            int base64EncodeLength) {
        byte[] encodeTable = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
        int retSize = 0;
        int tmp = 0;
        retSize = 4 * ((dateLength + 2) / 3);

        if (base64EncodeLength < retSize)
            return 0;
        // 不是3的倍数的情况下将剩余的长度填充到末尾，变成4的倍数，对应4的base64格式
        tmp = dateLength % 3;
        // offset is the start of the last 4-character group; for dateLength 5, retSize is 8, tmp
        // is 2, size is 3 and the tail goes to indexes 4 to 7.
        int size  = dateLength - tmp;
        // 新的长度也要进行修改
        int offset = 4 * ((dateLength + 2) / 3) - 4;

        switch (tmp) {
            case 1: {
                long date_l_m_64 = (long)date[size];
                // Adding 256 turns a negative byte into its unsigned value from 0 to 255.
                if (date_l_m_64 < 0)
                    date_l_m_64 += 256;
                date_l_m_64 <<= 16;
                // One leftover byte fills two characters and two '=', so 'M' (77) becomes "TQ==".
                base64Encode[offset] = (encodeTable[(int)((date_l_m_64>>18)&63)]);
                base64Encode[offset + 1] = (encodeTable[(int)((date_l_m_64>>12)&63)]);
                base64Encode[offset + 2] = (byte)'=';
                base64Encode[offset + 3] = (byte)'=';
                break;
            }

            // 只有两个，最后一个填充
            case 2: {
                long date_l_m_64 = (long)date[size];
                if (date_l_m_64 < 0)
                    date_l_m_64 += 256;
                date_l_m_64 <<= 16;
                long date_m_64 = (long)date[size + 1];
                if (date_m_64 < 0)
                    date_m_64 += 256;
                date_m_64 <<= 8;
                base64Encode[offset] = (encodeTable[(int)((date_l_m_64 >> 18) & 63)]);
                // This character joins the low 4 bits of the first byte with the high 4 bits of
                // the second, so "Ma" becomes "TWE=".
                base64Encode[offset + 1] = (encodeTable[(int)(((date_l_m_64 | date_m_64) >> 12) & 63)]);
                base64Encode[offset + 2] = (encodeTable[(int)((date_m_64 >> 6) & 63)]);
                base64Encode[offset + 3] = (byte)('=');
                break;
            }
            default:
                break;
        }

        // 开始循环
        size -= 3;if (tmp != 0) offset -= 4;
        // The loop starts one group before the tail; for dateLength 5 it runs once, with i = 0 and
        // j = 0.
        for (int i = size, j = offset; i >= 0; i -= 3, j -= 4) {
            long date_l = date[i];
            long date_m = date[i+1];
            long date_r = date[i+2];

            if (date_l < 0)
                date_l += 256;
            if (date_m < 0)
                date_m += 256;
            if (date_r < 0)
                date_r += 256;

            date_l <<= 16;
            date_m <<= 8;

            long date_64 = date_l | date_m | date_r;

            base64Encode[j] = (encodeTable[(int)((date_64 >> 18) & 63)]);
            base64Encode[j + 1] = (encodeTable[(int)((date_64 >> 12) & 63)]);
            base64Encode[j + 2] = (encodeTable[(int)((date_64 >> 6) & 63)]);
            base64Encode[j + 3] = (encodeTable[(int)(date_64 & 63)]);

        }

        return retSize;

    }


    /**
     * The length must be at least 4 and a multiple of 4, and older must hold len / 4 * 3 minus the
     * padding bytes; a bad character returns 0 after earlier bytes are already written.
     */
    static int JavaBase64Decode(
            byte[] base64Encode,
            int base64EncodeLeng,
            byte[] older) {

        char[] decodeTable;
        int index = 0;
        int base64EncodeLength = base64EncodeLeng;
        // init char[] decodeTable
        decodeTable = new char[256];
        for (int i = 0; i < 256; i++) {
            // The value 255 marks a character outside the alphabet, '=' included, so padding
            // inside a group makes the decode fail.
            decodeTable[i] = (char) 255;
        }
        for (int i = 65; i <= 90; i++) {
            decodeTable[i] = (char) (i - 65);
        }
        for (int i = 97; i <= 122; i++) {
            decodeTable[i] = (char) (i - 97 + 26);
        }
        for (int i = 48; i <= 57; i++) {
            decodeTable[i] = (char) (i - 48 + 52);
        }
        decodeTable['+'] = (char) 62;
        decodeTable['/'] = (char) 63;

        // 计算要解码的长度，前面必须先进行64的来源可用性检查
        if (base64EncodeLength % 4 != 0) {
            return 0;
        }

        // 统计末尾填充'='的个数
        int n;
        if (base64Encode[base64EncodeLength - 2] == '=') {
            n = 2;
        } else if (base64Encode[base64EncodeLength - 1] == '=') {
            n = 1;
        } else {
            n = 0;
        }

        int older_length = base64EncodeLength / 4 * 3 - n;
        // 退出条件;
        int end = (base64EncodeLength - n) / 4 * 3;

        int iCnt = 0;
        int j = 0;

        //32位无符号数据对应64位有符号数
        long date_32 ;
        // end leaves out the padded last group, which the switch below decodes.
        while (iCnt != end) {
            // 解码
            date_32 = 0;
            j = 0;
            while (j < 4) {
                char c = decodeTable[base64Encode[j + index] & 0xff];
                if (c == 255) {
                    return 0;
                }
                date_32 <<= 6;
                date_32 |= c;
                ++j;
            }

            older[iCnt] = (byte) ((date_32 >> 16) & 0xff);
            older[iCnt + 1] = (byte) ((date_32 >> 8) & 0xff);
            older[iCnt + 2] = (byte) (date_32 & 0xff);

            iCnt += 3;
            index += 4;
        }

        date_32 = 0;
        /*
         * 处理最后的两个或者一个字节
         */
        switch (n) {
            case 0:
                break;
            case 1:
                j = base64EncodeLength - 4;
                while (j < base64EncodeLength - 1){
                    char c = decodeTable[base64Encode[j] & 0xff];
                    if (c == 255)
                        return 0;
                    date_32<<=6;
                    date_32|= c;
                    j++;
                }
                // Three characters give 18 bits; shifting them by 6 fills 24 bits, so "TWE="
                // yields the bytes 77 and 97.
                date_32<<=6;
                older[older_length - 2] = (byte) ((date_32 >> 16) & 0xff);
                older[older_length - 1] = (byte) ((date_32 >> 8) & 0xff);
                break;
            case 2:
                j = base64EncodeLength - 4;
                while (j < base64EncodeLength - 2) {
                    char c = decodeTable[base64Encode[j] & 0xff];
                    if (c == 255)
                        return 0;
                    date_32<<=6;
                    date_32|= c;
                    j++;
                }
                // Two characters give 12 bits; shifting them by 12 fills 24 bits, and only the top
                // byte is kept.
                date_32<<=12;
                older[older_length - 1] = (byte) ((date_32 >> 16) & 0xff);
                break;
        }

        return older_length;
    }
}
