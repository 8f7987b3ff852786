/*
 * Stand-in for the HCNetSDK Java API (vendor SDK of network cameras, not available here): the
 * alarm side: init, login/logout over DeviceLink sessions, last error, exception callback.
 */
package com.hikvision.netsdk;

public class HCNetSDK {
    private static final HCNetSDK INSTANCE = new HCNetSDK();
    private volatile boolean initialized;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    public boolean NET_DVR_Init() {
        initialized = true;
        return true;
    }

    public int NET_DVR_GetLastError() {
        return DeviceLink.getLastError();
    }

    public boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        if (!initialized) {
            DeviceLink.setLastError(DeviceLink.ERR_NOINIT);
            return false;
        }
        DeviceLink.exceptionCallBack = callBack;
        return true;
    }

    public int NET_DVR_Login_V30(String ip, int port, String user, String password,
                                 NET_DVR_DEVICEINFO_V30 deviceInfo) {
        if (!initialized) {
            DeviceLink.setLastError(DeviceLink.ERR_NOINIT);
            return -1;
        }
        return DeviceLink.login(ip, port, user, password, deviceInfo);
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        return DeviceLink.logout(userId);
    }
}
