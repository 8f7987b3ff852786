package com.dalmedor.protocol.ehome;

import com.hikvision.isup4.IsupClientV4;
import com.hikvision.isup5.IsupClientV5;
import com.hikvision.isup5.bean.IsupAlarmParam;

/**
 * The program's entry to the ISUP SDK parts it calls itself: the ISUP 5.0 alarm client (an
 * alarm host given by the platform) and the EHome 4.0 checksum.
 */
public class EhomeClient {

    private static EhomeClient instance;

    private IsupClientV5 alarmSdk;
    private IsupClientV4 checkSumSdk;

    public static synchronized EhomeClient getInstance() {
        if (instance == null) {
            instance = new EhomeClient();
        }
        return instance;
    }

    /**
     * @return the alarm client id, -1 on failure
     */
    public synchronized int createAlarmClient(IsupAlarmParam param) {
        if (alarmSdk == null) {
            alarmSdk = new IsupClientV5();
        }
        return alarmSdk.initAlarmClient(param);
    }

    public synchronized int getCheckSum(byte[] data, int length) {
        if (checkSumSdk == null) {
            checkSumSdk = new IsupClientV4();
        }
        return checkSumSdk.GetCheckSum(data, length);
    }
}
