// Stand-in for the HCNetSDK Java API (com.hikvision.netsdk) of the IP-camera network SDK, which is a
// vendor JNI library that cannot be had here. Only the members the project calls. A login opens a TCP
// connection to the device's address and port (timeout: system property hcnetsdk.connect.timeout.ms,
// default 3000) and keeps a session for it; live view, decoding and device configuration belong to a
// device and are refused with the SDK's error codes, so callers take their error paths.
package com.hikvision.netsdk;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class HCNetSDK {
    public static final int NET_DVR_NOERROR = 0;
    public static final int NET_DVR_NOINIT = 3;
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    public static final int NET_DVR_PARAMETER_ERROR = 17;
    public static final int NET_DVR_NOSUPPORT = 23;
    public static final int NET_DVR_USERNOTEXIST = 47;

    private static final HCNetSDK INSTANCE = new HCNetSDK();

    private final Map<Integer, Socket> sessions = new HashMap<>();
    private final Map<Integer, Integer> playHandles = new HashMap<>();
    private final AtomicInteger nextId = new AtomicInteger();
    private final ThreadLocal<Integer> lastError = new ThreadLocal<>();
    private volatile boolean initialized;
    private volatile ExceptionCallBack exceptionCallBack;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    private boolean fail(int error) {
        lastError.set(error);
        return false;
    }

    private boolean ok() {
        lastError.set(NET_DVR_NOERROR);
        return true;
    }

    public boolean NET_DVR_Init() {
        initialized = true;
        return ok();
    }

    public synchronized boolean NET_DVR_Cleanup() {
        for (Integer id : sessions.keySet().toArray(new Integer[0])) {
            NET_DVR_Logout_V30(id);
        }
        initialized = false;
        return ok();
    }

    public int NET_DVR_GetLastError() {
        Integer error = lastError.get();
        return error == null ? NET_DVR_NOERROR : error;
    }

    public String NET_DVR_GetErrorMsg(INT_PTR error) {
        int code = error != null ? error.iValue : NET_DVR_GetLastError();
        return "NET_DVR error " + code;
    }

    public int NET_DVR_GetSDKBuildVersion() {
        return 0x06010000;
    }

    public boolean NET_DVR_SetLogToFile(int level, String dir, boolean autoDelete) {
        return ok();
    }

    public boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        exceptionCallBack = callBack;
        return ok();
    }

    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        if (!initialized) {
            fail(NET_DVR_NOINIT);
            return -1;
        }
        if (ip == null || ip.isEmpty()) {
            fail(NET_DVR_PARAMETER_ERROR);
            return -1;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), Integer.getInteger("hcnetsdk.connect.timeout.ms", 3000));
        } catch (IOException | IllegalArgumentException e) {
            closeQuietly(socket);
            fail(NET_DVR_NETWORK_FAIL_CONNECT);
            return -1;
        }
        int id = nextId.getAndIncrement();
        synchronized (this) {
            sessions.put(id, socket);
        }
        if (info != null) {
            info.byChanNum = 1;
            info.byStartChan = 1;
        }
        ok();
        return id;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        Socket socket = sessions.remove(userId);
        if (socket == null) {
            return fail(NET_DVR_USERNOTEXIST);
        }
        closeQuietly(socket);
        playHandles.values().removeIf(owner -> owner == userId);
        return ok();
    }

    private synchronized boolean loggedIn(int userId) {
        Socket socket = sessions.get(userId);
        if (socket == null) {
            return fail(NET_DVR_USERNOTEXIST);
        }
        if (socket.isClosed()) {
            sessions.remove(userId);
            ExceptionCallBack callBack = exceptionCallBack;
            if (callBack != null) {
                callBack.fExceptionCallBack(0x8000, userId, -1);
            }
            return fail(NET_DVR_NETWORK_FAIL_CONNECT);
        }
        return true;
    }

    private int startPlay(int userId) {
        if (!loggedIn(userId)) {
            return -1;
        }
        int handle = nextId.getAndIncrement();
        synchronized (this) {
            playHandles.put(handle, userId);
        }
        ok();
        return handle;
    }

    private synchronized boolean stopPlay(int handle) {
        return playHandles.remove(handle) != null ? ok() : fail(NET_DVR_PARAMETER_ERROR);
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

    private boolean unsupported(int userId) {
        return loggedIn(userId) && fail(NET_DVR_NOSUPPORT);
    }

    public boolean NET_DVR_CloseAlarmChan_V30(int handle) {
        return fail(NET_DVR_PARAMETER_ERROR);
    }

    public boolean NET_DVR_RebootDVR(int userId) {
        return unsupported(userId);
    }

    public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG config) {
        return unsupported(userId);
    }

    public boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG config) {
        return unsupported(userId);
    }

    public boolean NET_DVR_SetDeviceConfig(int userId, int command, int count, COND_INT_PTR[] conditions,
                                           int[] status, NET_DVR_CONFIG[] configs) {
        return unsupported(userId);
    }

    public boolean NET_DVR_SetDeviceConfigEx(int userId, int command, int count, COND_INT_PTR[] conditions,
                                             NET_DVR_CONFIG[] configs, int[] status, int outSize, int[] out) {
        return unsupported(userId);
    }

    public boolean NET_DVR_RemoteControl(int userId, int command, INT_PTR param) {
        return unsupported(userId);
    }

    public boolean NET_DVR_MatrixGetDecChanEnable(int userId, int channel, INT_PTR enable) {
        return unsupported(userId);
    }

    public boolean NET_DVR_MaxtrixSetDecChanEnable(int userId, int channel, int enable) {
        return unsupported(userId);
    }

    public boolean NET_DVR_MatrixStartDynamic_V41(int userId, int channel, NET_DVR_PU_STREAM_CFG_V41 config) {
        return unsupported(userId);
    }

    public boolean NET_DVR_MatrixStopDynamic(int userId, int channel) {
        return unsupported(userId);
    }

    public int NET_DVR_PicUpload(int userId, String path, NET_DVR_PICTURECFG config) {
        unsupported(userId);
        return -1;
    }

    public boolean NET_DVR_CaptureJPEGPicture_NEW(int userId, int channel, NET_DVR_JPEGPARA param, byte[] buffer,
                                                  int bufferSize, INT_PTR returned) {
        return unsupported(userId);
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
