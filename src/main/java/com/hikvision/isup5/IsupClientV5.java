/*
 * Exposes a native device library behind INetworkSdk. The Java side keeps the client ids, the
 * registration parameters and the keep-alive task between native calls. connectToServer returns
 * false until setRegParam has stored valid parameters; once they are stored, it registers and
 * schedules a check every 10 seconds on the shared KeepAliveDetector thread, which registers again
 * whenever the native side reports offline. A separate alarm client is built from an
 * IsupAlarmParam and used by senAlarm. Native log lines reach this object's isupLog and are
 * forwarded to every LogCallback added through addLogCallBack.
 */
package com.hikvision.isup5;

import com.hikvision.common.INetworkSdk;
import com.hikvision.common.Logger;
import com.hikvision.ehome.EhomeRegPara;
import com.hikvision.isup5.alive.KeepAliveDetector;
import com.hikvision.isup5.bean.IsupAlarmParam;
import com.hikvision.isup5.bean.RegisterInfo;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class IsupClientV5 implements INetworkSdk, LogCallback {

    static {
        // Loading the library in the static initializer binds every native method below before any
        // instance can call one.
        System.loadLibrary("Ehome_JNI");
    }

    private static final String TAG = "IsupClientV5";
    /**
     * isup 客户端id
     */
    private int mClientId = -1;
    /**
     * Id from createAlarmClient, or -1 while there is no alarm client; senAlarm refuses to send
     * while it is -1.
     */
    private int mAlarmClientId = -1;
    /**
     * 注册到服务器参数
     */
    private EhomeRegPara mEhomeRegPara;

    private IsupAlarmParam mAlarmParam;

    /**
     * The keep-alive task is kept so that a later connectToServer or a successful destroyClient
     * can cancel it, which leaves at most one periodic check per instance.
     */
    private ScheduledFuture<?> mFuture;
    /**
     * Runs on the keep-alive executor thread; while the native side reports online it returns at
     * once and never touches the client.
     */
    private Runnable mKeepAliveRunnable = new Runnable() {
        @Override
        public void run() {
            boolean online = isEhomeOnline();
            Logger.d(TAG, "keep alive detect online status:" + online);
            if (online) {
                return;
            }
            // The synchronized registerToServer takes the instance lock, so a re-registration here
            // cannot interleave with initClient or destroyClient called from another thread.
            registerToServer();
        }
    };

    /**
     * 初始化 sdk
     *
     * @return 1代表成功
     */
    private native int initBase(int maxLinkNum, int configBuf);

    @Override
    public boolean initSdk(int version, int maxLinkNum) {
        int result = initBase(version, maxLinkNum);
        // Native init signals success with exactly 1; any other value returns false before logging
        // is configured.
        if (result != 1) {
            return false;
        }
        // Turns native logging up to the most verbose level and installs this object as the native
        // sink, so isupLog receives lines from the start.
        initLog(LOG_LEVEL.LOG_INFO);
        setLogCallback(this);
        return true;
    }

    /**
     * 创建一个ISUP5+客户端
     *
     * @return -1 创建失败
     */
    private native int createClient();

    @Override
    public synchronized int initClient() {
        // mClientId is -1 only when no client exists; a second call without destroyClient keeps
        // the current id and returns 0 instead of it.
        if (-1 != mClientId) {
            Logger.e(TAG, "Calling order is wrong, you need to destroy client first.");
            return 0;
        }
        // A failed create stores -1, so the next call to this method tries again.
        mClientId = createClient();
        return mClientId;
    }

    @Override
    public boolean setRegParam(EhomeRegPara param) {
        // Both a null and a failing propertyCheck return false and keep whatever parameters were
        // stored before.
        if (param == null) {
            Logger.d(TAG, "register param not property.");
            return false;
        }
        if (!param.propertyCheck()) {
            Logger.d(TAG, "register param not property.");
            return false;
        }
        mEhomeRegPara = param;
        return true;
    }

    @Override
    public EhomeRegPara getRegParm() {
        return mEhomeRegPara;
    }

    /**
     * 注册到服务器
     *
     * @param clientId                             通过创建客户端返回的客户端id
     * @param devType                              设备类型，当前支持ISUP_DEV_TYPE_DVR, ISUP_DEV_TYPE_DOORLOCK
     * @param deviceState                          设备状态，当前主要用于内部网络设备注册到外部服务器，取值范围：ISUP_DEV_STAT_ONLINE(1)，表示在线;ISUP_DEV_STAT_OFFLINE(0)，表示离线；超出范围默认表示在线
     * @param localPort                            本地绑定端口
     * @param deviceSerial                         设备序列号
     * @param subSerial                            子序列号
     * @param deviceName                           设备名称
     * @param devId                                设备否定义的ID号(本参数作用：当局域网设备注册到局域网NMS，则将这个id返回给NMS；当局域网NMS注册到外网NMS时，作为注册的设备ID使用)
     * @param localIP                              绑定的本地IP
     * @param identifyCode                         识别码
     * @param proVersion                           协议版本号，格式为：V1.0-V9.9,版本号最大为9,自定义任意格式可填，不用以V开头
     * @param ehomeKey                             流密钥(用于获取扩展命令的服务器地址)，非ISAPI结构体类型
     * @param firmwareVersion                      固件版本
     * @param serverIp                             服务器ip
     * @param serverPort                           服务器端口
     * @return 1代表正确，0代表失败
     */
    private native int registerToServer(int clientId,
                                        int devType,
                                        int deviceState,
                                        int localPort,/* local listen port */
                                        String deviceSerial,
                                        String subSerial,
                                        String deviceName,
                                        String devId,
                                        String localIP,
                                        String identifyCode,
                                        String proVersion,
                                        String ehomeKey,
                                        String firmwareVersion,
                                        String serverIp,
                                        int serverPort
    );

    /**
     * Registers with the stored mEhomeRegPara, which must be non-null; connectToServer checks this
     * before calling.
     */
    private synchronized int registerToServer() {
        // Creates the client on demand, so the keep-alive retry also works after a client was
        // destroyed.
        if (mClientId == -1) {
            Logger.d(TAG, "the client id is -1, retry init client");
            initClient();
        }
        int result = registerWithRegParam();
        // error 510: unlink, recreate the client and register again
        if (result == 0 && getLastError() == 510) {
            // The old id is reset only when unlinking returns 1; otherwise mClientId keeps its
            // value, initClient leaves it unchanged and returns 0, and the second registration
            // reuses the same id.
            int result2 = unLinkeToServer(mClientId);
            if (result2 == 1) {
                Logger.d(TAG, "unLinkToServer result: " + (result2 == 1));
                mClientId = -1;
            } else {
                Logger.d(TAG, "unLinkToServer result: " + (result2 == 1) + ", errorCode is " +  getLastError());
            }
            initClient();
            return registerWithRegParam();
        } else {
            return result;
        }
    }

    /**
     * Maps the stored parameter getters by position onto the native arguments; most of them are
     * Strings, so a reordered argument still compiles and goes to the wrong native slot.
     */
    private int registerWithRegParam() {
        return registerToServer(mClientId,
                mEhomeRegPara.getDevType(), mEhomeRegPara.getDeviceState(),
                mEhomeRegPara.getLocalPort(),
                mEhomeRegPara.getDeviceSerial(), mEhomeRegPara.getDeviceSerial(),
                mEhomeRegPara.getDeviceName(), mEhomeRegPara.getDevID(),
                mEhomeRegPara.getLocalIP(), mEhomeRegPara.getIdentifyCode(), mEhomeRegPara.getProVersion(),
                mEhomeRegPara.getEhomeKey(), mEhomeRegPara.getFirmWareVersion(),
                mEhomeRegPara.getServiceIP(), mEhomeRegPara.getServicePort());
    }

    /**
     * 注册到服务器
     *
     * @param clientId 通过创建客户端返回的客户端ID
     * @param info     注册用的结构体参数
     * @return true代表注册成功
     */
    public boolean registerToServer(int clientId, RegisterInfo info) {
        // Native registration reports success with exactly 1; a native result of 0, or any value
        // other than 1, becomes false.
        if (registerToServer(clientId,
                info.getDwDevType(), info.getDwState(),
                info.getLocalPort(),
                info.getByDeviceSerial(), info.getBySubSerial(),
                info.getByDevName(), info.getByDeviceID(),
                info.getByLocalIp(), info.getIdentifyCode(), info.getProVersion(),
                info.getByShareKey(), info.getByFirmwareVer(),
                info.getByServerIp(), info.getwServerPort()) == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean connectToServer() {
        // Without stored parameters this returns before registering or scheduling anything.
        if (mEhomeRegPara == null) {
            return false;
        }
        int result = registerToServer();
        // Every client instance gets the same single-thread executor from the KeepAliveDetector
        // singleton.
        ScheduledExecutorService executor = KeepAliveDetector.getInstance().getExecutor();
        Logger.d(TAG, "keepAliveThread status: " + !executor.isTerminated());
        if (mFuture != null) {
            // Cancelling the previous task first stops repeated connects from stacking checks;
            // passing true also interrupts a check that is running.
            mFuture.cancel(true);
        }
        // The first check runs 10 seconds after this call and each later one 10 seconds after the
        // previous one ends, so a slow registration never overlaps the next. The task is scheduled
        // even when the first registration failed, so the loop keeps retrying; the return value
        // reflects only that first attempt.
        mFuture = executor.scheduleWithFixedDelay(mKeepAliveRunnable, 10, 10, TimeUnit.SECONDS);
        return result == 1;
    }

    /**
     * 断开连接
     *
     * @param clientId ISUP5.0客户端标识
     * @return 1代表正确，0代表失败
     */
    private native int unLinkeToServer(int clientId);

    @Override
    public synchronized boolean destroyClient() {
        if (mClientId == -1) {
            Logger.e(TAG, "DON'T NEED TO DISCONNECT, NEVER CREATE BEFORE.");
        }
        // The native unlink is called even when mClientId is -1.
        int result = unLinkeToServer(mClientId);
        Logger.d(TAG, "destroyClient result: " + (result == 1));
        // On failure the id and the keep-alive task stay in place, so the caller can try
        // destroying again.
        if (result == 1) {
            mClientId = -1;
            if (mFuture != null) {
                mFuture.cancel(true);
            }
        }
        return result == 1;
    }

    /**
     * 注册alarm server
     * @param alarmParam 推送报警服务器参数
     */
    private native int createAlarmClient(IsupAlarmParam alarmParam);

    @Override
    public int initAlarmClient(IsupAlarmParam alarmParam) {
        // A null or incomplete parameter set returns -1 and leaves any existing alarm client and
        // stored parameters unchanged.
        if (alarmParam == null || !alarmParam.checkParam()) {
            Logger.e(TAG, "Please check the alarm param first, check the alarm param failed!");
            return -1;
        }
        this.mAlarmParam = alarmParam;

        // An existing alarm client is destroyed first; its id is overwritten by the new one
        // whatever the destroy returned.
        if (mAlarmClientId != -1) {
            destoryAlarmClient();
        }
        mAlarmClientId = createAlarmClient(alarmParam);
        return mAlarmClientId;
    }

    @Override
    public boolean senAlarm(byte[] data, int dataLength, boolean longConnect) {
        // The field is read once into a local, so the -1 check and the native send use the same
        // id.
        int clientId = mAlarmClientId;
        if (clientId == -1) {
            Logger.d(TAG, "sendAlarm error");
            return false;
        }
        return sendAlarmInfo(clientId, data, dataLength) == 1;
    }

    /**
     * 发送报警信息
     */
    private native int sendAlarmInfo(int clientId, byte[] alarmMessage, int messageLength);

    /**
     * 销毁alarm监听
     */
    private native int destroyAlarmClient(int clientId);

    @Override
    public boolean destoryAlarmClient() {
        // The native destroy is called even when mAlarmClientId is -1; the id is reset only when
        // the result is 1.
        int result = destroyAlarmClient(mAlarmClientId);
        if (result == 1) {
            mAlarmClientId = -1;
        }
        return result == 1;
    }

    /**
     * 释放内部资源
     */
    public native int FInitBase();

    @Override
    public boolean destorySdk() {
        Logger.d(TAG, "destorySdk");
        // Only native deinitialization runs here; mClientId, mAlarmClientId and the keep-alive
        // task are not reset on the Java side.
        return FInitBase() == 1;
    }

    /**
     * 是否在线
     */
    private native boolean isEhomeOnline();

    @Override
    public boolean isOnline() {
        return isEhomeOnline();
    }

    @Override
    public boolean sendPublish() {
        return false;
    }

    @Override
    public String getSdkVersion() {
        return "v5.0";
    }

    /**
     * 设置指令回调函数
     *
     * @param dataCall - 一般情况下回调函数重写即可，初始化时采用{@link #registerDataCallback(DataCallback)}
     */
    private native void setDataCallback(DataCallback dataCall);

    @Override
    public boolean registerDataCallback(DataCallback dataCall) {
        // A null callback returns false and leaves any callback set earlier in place.
        if (dataCall != null) {
            setDataCallback(dataCall);
            return true;
        }
        return false;
    }

    @Override
    public boolean unregisterDataCallback() {
        return true;
    }

    /**
     * 设置报警回调函数，上报的各种报警结果通过该回调抛出来
     */
    private native void setAlarmCallback(AlarmCallback callback);

    public void registerAlarmCallback(AlarmCallback callback) {
        // A null callback is ignored without any log or error.
        if (callback != null) {
            setAlarmCallback(callback);
        }
    }

    /**
     * 获取最后的错误码
     */
    private native int getIsupLastError();

    @Override
    public int getLastError() {
        return getIsupLastError();
    }

    // 日志级别
    public @interface LOG_LEVEL {
        /**
         * These int constants are the values accepted by initLog's annotated parameter; each
         * higher value adds one more kind of log output.
         */
        int LOG_CLOSE = 0;//不开启日志
        int LOG_ERROR = 1;//仅输出错误日志
        int LOG_DEBUG = 2;//输出错误和调试日志
        int LOG_INFO = 3;//输出错误、调试和信息日志
    }

    /**
     * 设置日志等级
     *
     * @param logLevel 日志等级
     */
    public native int initLog(@LOG_LEVEL int logLevel);

    //LogCallback
    CopyOnWriteArraySet<LogCallback> mLogCallbacks = new CopyOnWriteArraySet<>();

    /**
     * The native side calls this as the installed sink; each line gets a trailing newline and goes
     * to every listener in mLogCallbacks, a copy-on-write set, so listeners may be added or
     * removed during forwarding and the same listener is held once.
     */
    @Override
    public void isupLog(int level, String log) {
        Iterator<LogCallback> iterator = mLogCallbacks.iterator();
        while (iterator.hasNext()) {
            LogCallback logCallback = iterator.next();
            logCallback.isupLog(level, log + "\n");
        }
    }

    /**
     * Set log callback
     *
     * @param callback The log callback that you implemented
     */
    private native void setLogCallback(LogCallback callback);

    public void addLogCallBack(LogCallback callback) {
        if (callback == null) {
            return;
        }
        int size = mLogCallbacks.size();
        // When the set is empty, this object is installed again as the native sink before the
        // first listener is added; removing listeners never uninstalls it.
        if (size == 0) {
            setLogCallback(this);
        }
        mLogCallbacks.add(callback);
    }

    public void removeLogCallback(LogCallback callback) {
        mLogCallbacks.remove(callback);
    }

}
