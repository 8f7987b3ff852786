/*
 * Wraps a native streaming client behind a lazily created shared instance: getInstance loads five
 * native libraries and caches the object, and initOnce runs native init and remembers whether it
 * succeeded. Sessions are identified by the int that createSession returns, which is then passed
 * to start, freeSession and getLastError. start takes one of the transport-mode constants and a
 * callback that receives message codes and frame data.
 */
package com.hikvision.hps;

import android.util.Log;

/**
 * P2P接入服务 JNI调用接口
 */
public class HpsClient {
    private final String TAG = "HpsClient";
    private static HpsClient hpsClient;

    /**
     * Transport-mode values passed as the transMode argument of start.
     */
    public static final int RTPRTSP_TRANSMODE = 0x9000;

    /**
     * UDP码流
     */
    public static final int RTPUDP_TRANSMODE = 0x9002;

    public static final int RTPTCP_TRANSMODE = 0x9001;

    /**
     * 主动RTSPOverTCP
     */
    public static final int RTPTCP_INITIATIVE_TRANSMODE = 0x9003;

    /**
     * 被动RTSPOverTCP
     */
    public static final int RTPTCP_PASSITIVE_TRANSMODE = 0x9004;

    private boolean isInit = false;

    /**
     * A public constructor lets code build an instance without getInstance, and so without the
     * library loads.
     */
    public HpsClient() {

    }

    /**
     * The loads run only while hpsClient is null; if one throws, the field stays null and the next
     * call tries every load again.
     */
    public static synchronized HpsClient getInstance() {
        if (null == hpsClient) {
            System.loadLibrary("cryp");
            System.loadLibrary("hpr");
            System.loadLibrary("JsonCpp");
            System.loadLibrary("HPSClient");
            System.loadLibrary("hpsc");
            hpsClient = new HpsClient();
        }

        return hpsClient;
    }

    /**
     * Synchronized on the instance so concurrent callers see one result. A nonzero native init
     * leaves isInit false, so a later call retries; once true, native init is never called again.
     */
    public synchronized boolean initOnce() {
        Log.d(TAG, "init enter");
        if (isInit) {
            Log.d(TAG, "already init!!");
            return true;
        }
        isInit = 0 == init() ? true : false;
        Log.d(TAG, "init result : " + isInit);
        return isInit;
    }

    /**
     *初始化
     */
    public native int init();

    /**
     * 创建session
     * @return sessionID
     */
    public native int createSession();

    /**
     * 启动
     * @param sessionID
     * @param callBack
     * @param strUrl
     * @param transMode
     */
    public native int start(int sessionID, OnDataCallback callBack, String strUrl, int transMode);

    /**
     * 释放
     */
    public native int release();

    /**
     * 释放session
     * @param sessionID
     */
    public native boolean freeSession(int sessionID);

    /**
     * 获取最后失败的错误码
     * @param sessionID
     */
    public native int getLastError(int sessionID);

    /**
     * 对视频流相关信息的解析回调
     */
    public interface OnDataCallback {
        void onMsg(int msgType);

        void onData(int type, int frameType, byte[] data, int size);
    }
}
