/*
 * Contract for a network SDK wrapper: SDK and client setup and teardown, registration parameters,
 * a data callback, server connection, online status, alarm and publish sending, and the last error
 * code.
 */
package com.hikvision.common;

import com.hikvision.ehome.EhomeRegPara;
import com.hikvision.isup5.DataCallback;
import com.hikvision.isup5.bean.IsupAlarmParam;

public interface INetworkSdk {
    //初始化sdk
    boolean initSdk(int netConnectMaxNum, int levelForHrudp);

    boolean destorySdk();

    String getSdkVersion();

    int initClient();

    boolean destroyClient();

    int initAlarmClient(IsupAlarmParam param);

    boolean destoryAlarmClient();

    boolean setRegParam(EhomeRegPara param);

    EhomeRegPara getRegParm();

    boolean registerDataCallback(DataCallback dataCallback);

    boolean unregisterDataCallback();

    boolean connectToServer();

    boolean isOnline();

    boolean senAlarm(byte[] sendBuf, int size, boolean block);

    boolean sendPublish();

    int getLastError();
}
