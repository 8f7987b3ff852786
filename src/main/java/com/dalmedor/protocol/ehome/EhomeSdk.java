package com.dalmedor.protocol.ehome;

import com.hikvision.common.INetworkSdk;
import com.hikvision.isup4.IsupClientV4;

/**
 * The EHome 4.0 link's upload: data the terminal sends up unasked (the terminal status).
 */
public class EhomeSdk {

    private static EhomeSdk instance;

    private final INetworkSdk sdk = new IsupClientV4();

    public static synchronized EhomeSdk getInstance() {
        if (instance == null) {
            instance = new EhomeSdk();
        }
        return instance;
    }

    /**
     * @param needCompose send as an HTTP-style report (over TCP) rather than raw
     * @param extra       not used by the 4.0 link
     * @return true when the SDK took the data
     */
    public boolean uploadInfo(byte[] data, int length, boolean needCompose, Object extra) {
        return sdk.senAlarm(data, length, needCompose);
    }
}
