/*
 * Stand-in for the HCNetSDK Java API (vendor SDK of network cameras, not available here): init,
 * login/logout over DeviceLink sessions, last error, exception callback, and the live-view,
 * snapshot and decoder (video wall) members. Live view opens a play handle on a session but
 * delivers no stream (decoding belongs to the device); a snapshot is the JPEG the device sends
 * (buffer too small: 43); the members a device answers with its own configuration are refused with
 * the SDK's error codes (no session: 47; logged in: 23).
 */
package com.hikvision.netsdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared instance sends login, logout, alarm and snapshot calls to DeviceLink's sessions and
 * reports the last error they record, while play handles are kept in this object's map against the
 * user id that opened them; logout removes a user's play handles before it ends the session, and
 * init must come before the exception callback or a login will succeed.
 */
public class HCNetSDK {
    private static final HCNetSDK INSTANCE = new HCNetSDK();
    private final Map<Integer, Integer> playHandles = new ConcurrentHashMap<>();
    private final AtomicInteger nextHandle = new AtomicInteger(1);
    private volatile boolean initialized;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    public boolean NET_DVR_Init() {
        initialized = true;
        return true;
    }

    public boolean NET_DVR_Cleanup() {
        initialized = false;
        playHandles.clear();
        return true;
    }

    public int NET_DVR_GetLastError() {
        return DeviceLink.getLastError();
    }

    public String NET_DVR_GetErrorMsg(INT_PTR error) {
        return "NET_DVR error " + (error != null ? error.iValue : DeviceLink.getLastError());
    }

    /**
     * Returns a fixed number, unlike the SDK, which reports the build of its loaded library.
     */
    public int NET_DVR_GetSDKBuildVersion() {
        return 0x06010000;
    }

    /**
     * Ignores all its arguments and writes no log file, unlike the SDK, which logs to the given
     * directory.
     */
    public boolean NET_DVR_SetLogToFile(int level, String dir, boolean autoDelete) {
        return true;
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
        playHandles.values().removeIf(owner -> owner == userId);
        return DeviceLink.logout(userId);
    }

    private int startPlay(int userId) {
        if (!DeviceLink.hasSession(userId)) {
            DeviceLink.setLastError(DeviceLink.ERR_USER_NOT_EXIST);
            return -1;
        }
        int handle = nextHandle.getAndIncrement();
        playHandles.put(handle, userId);
        DeviceLink.setLastError(0);
        return handle;
    }

    private boolean stopPlay(int handle) {
        if (playHandles.remove(handle) == null) {
            DeviceLink.setLastError(DeviceLink.ERR_PARAMETER);
            return false;
        }
        DeviceLink.setLastError(0);
        return true;
    }

    public int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO info, RealPlayCallBack callBack) {
        return startPlay(userId);
    }

    public int NET_DVR_ZeroStartPlay(int userId, NET_DVR_CLIENTINFO info, RealPlayCallBack callBack, boolean blocked) {
        return startPlay(userId);
    }

    public boolean NET_DVR_StopRealPlay(int handle) {
        return stopPlay(handle);
    }

    public boolean NET_DVR_ZeroStopPlay(int handle) {
        return stopPlay(handle);
    }

    public boolean NET_DVR_CloseAlarmChan_V30(int handle) {
        return DeviceLink.closeAlarmChan(handle);
    }

    public boolean NET_DVR_RebootDVR(int userId) {
        return DeviceLink.refuse(userId);
    }

    public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG config) {
        return DeviceLink.refuse(userId);
    }

    public boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG config) {
        return DeviceLink.refuse(userId);
    }

    public boolean NET_DVR_SetDeviceConfig(int userId, int command, int count, COND_INT_PTR[] conditions,
                                           int[] status, NET_DVR_CONFIG[] configs) {
        return DeviceLink.refuse(userId);
    }

    public boolean NET_DVR_SetDeviceConfigEx(int userId, int command, int count, COND_INT_PTR[] conditions,
                                             NET_DVR_CONFIG[] configs, int[] status, int outSize, int[] out) {
        return DeviceLink.refuse(userId);
    }

    public boolean NET_DVR_RemoteControl(int userId, int command, INT_PTR param) {
        return DeviceLink.refuse(userId);
    }

    public boolean NET_DVR_MatrixGetDecChanEnable(int userId, int channel, INT_PTR enable) {
        return DeviceLink.refuse(userId);
    }

    public boolean NET_DVR_MaxtrixSetDecChanEnable(int userId, int channel, int enable) {
        return DeviceLink.refuse(userId);
    }

    public boolean NET_DVR_MatrixStartDynamic_V41(int userId, int channel, NET_DVR_PU_STREAM_CFG_V41 config) {
        return DeviceLink.refuse(userId);
    }

    public boolean NET_DVR_MatrixStopDynamic(int userId, int channel) {
        return DeviceLink.refuse(userId);
    }

    public int NET_DVR_PicUpload(int userId, String path, NET_DVR_PICTURECFG config) {
        DeviceLink.refuse(userId);
        return -1;
    }

    public boolean NET_DVR_CaptureJPEGPicture_NEW(int userId, int channel, NET_DVR_JPEGPARA param, byte[] buffer,
                                                  int bufferSize, INT_PTR returned) {
        byte[] jpeg = DeviceLink.captureJpeg(userId, channel);
        if (jpeg == null) {
            return false;
        }
        if (jpeg.length > bufferSize) {
            DeviceLink.setLastError(DeviceLink.ERR_BUFFER_SMALL);
            return false;
        }
        System.arraycopy(jpeg, 0, buffer, 0, jpeg.length);
        returned.iValue = jpeg.length;
        return true;
    }
}
