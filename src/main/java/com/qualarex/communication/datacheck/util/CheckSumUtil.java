/*
 * Delegates checksum computation for a byte array and length to the EhomeClient singleton, logs
 * the result, and returns it unchanged.
 */
package com.qualarex.communication.datacheck.util;

import com.melrovo.log.Logger;
import com.dalmedor.protocol.ehome.EhomeClient;

public class CheckSumUtil {
    private static final Logger LOGGER = Logger.getLogger("CheckSumUtil", "COMMON");
    public static int checkSum(byte[] data,int length){
        int checkSum = EhomeClient.getInstance().getCheckSum(data, length);
        LOGGER.i("from c checkSum:"+checkSum);
        return checkSum;
    }
}
