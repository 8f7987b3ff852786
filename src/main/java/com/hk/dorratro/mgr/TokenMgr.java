/*
 * Keeps an access token fresh by periodically sending an accessCertificate request through the SDK
 * from a dedicated looper thread. tokenStart records the serial number, starts that thread, waits
 * until its handler exists, then posts MSG_START. Each MSG_START schedules the next one, 3,000,000
 * ms later if the token is valid or 20,000 ms otherwise, and sends a request. A MSG_UPDATE_SUCC
 * check 20,000 ms later marks the token invalid unless setTokenValid(true) arrived meanwhile. The
 * public setTokenValid reschedules through MSG_INTERVAL, and the flags are shared between caller
 * threads and the looper thread.
 */
package com.hk.dorratro.mgr;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.hk.dorratro.ezDevSdk;
import com.hk.dorratro.util.Logger;

import java.util.UUID;

public class TokenMgr {
    private static final String TAG = "TokenMgr";
    /**
     * Retry period in ms (20 s) while the token is invalid; it is also the wait before the success
     * check.
     */
    private final static int TOKEN_UPDATE_INTERVAL_SHORT = 20000;
    /**
     * Refresh period in ms while the token is valid: 3,000,000 ms is 50 minutes.
     */
    private final static int TOKEN_UPDATE_INTERVAL_LONG = 3000000;
    private final static int MSG_START = 0x01;
    private final static int MSG_INTERVAL = 0x02;
    private final static int MSG_UPDATE_SUCC = 0x03;
    private TokenGetThread tokenGetThread;
    /**
     * Volatile because tokenStart polls it from another thread until the looper thread assigns it.
     */
    private volatile Handler handler;
    private String serialNumber;
    private boolean isTokenValid = false;
    /**
     * Cleared before each request and set by setTokenValid(true); read by the MSG_UPDATE_SUCC
     * check.
     */
    private boolean isUpdateSucc = false;


    public void setTokenValid(boolean tokenValid) {
        this.isTokenValid = tokenValid;
        // A true value also marks the latest request as answered, so the pending success check
        // leaves the token valid.
        if (tokenValid) {
            isUpdateSucc = true;
        }
        Logger.i(TAG, "setTokenValid: " + this.isTokenValid + "isUpdate" + isUpdateSucc + "\n ex:" + Log.getStackTraceString(new Throwable()));
        // MSG_INTERVAL drops any pending MSG_START: a valid token pushes the next request out by
        // the long interval, and an invalid one triggers a request at once.
        if (handler != null)
            handler.sendEmptyMessage(MSG_INTERVAL);
    }

    /**
     * Synchronized so that concurrent calls create one thread; destroy nulls the field, letting a
     * later call start a new one.
     */
    public synchronized void startTokenMgr() {
        if (tokenGetThread == null) {
            tokenGetThread = new TokenGetThread();
            tokenGetThread.start();
        }
    }

    class TokenGetThread extends Thread implements Runnable {
        public void run() {
            super.run();
            // Looper.prepare must run before the Handler is created, because the Handler binds to
            // this thread's looper.
            Looper.prepare();
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    switch (msg.what) {
                        case MSG_START:// 第一次获取token
                            // Clearing pending starts before scheduling keeps repeated MSG_START
                            // posts from stacking up.
                            handler.removeMessages(MSG_START);
                            if (isTokenValid())
                                handler.sendEmptyMessageDelayed(MSG_START, TOKEN_UPDATE_INTERVAL_LONG);
                            else
                                handler.sendEmptyMessageDelayed(MSG_START, TOKEN_UPDATE_INTERVAL_SHORT);
                            // The next attempt is already queued before the request goes out, so
                            // the cycle repeats whether or not a reply comes.
                            getToken();
                            break;
                        case MSG_INTERVAL:
                            handler.removeMessages(MSG_START);
                            handler.removeMessages(MSG_INTERVAL);
                            if (isTokenValid()) {
                                Logger.d(TAG, "TOKEN UPDATE in>> " + TOKEN_UPDATE_INTERVAL_LONG);
                                handler.sendEmptyMessageDelayed(MSG_START, TOKEN_UPDATE_INTERVAL_LONG);
                            } else { // 如果验证失败，立马开启下次验证
                                Logger.d(TAG, "TOKEN UPDATE Now>> ");
                                handler.sendEmptyMessage(MSG_START);
                            }
                            break;
                        case MSG_UPDATE_SUCC: {
                            // If no setTokenValid(true) arrived within 20,000 ms of the request,
                            // the token is marked invalid; that posts MSG_INTERVAL, which sends a
                            // new request at once.
                            if (!isUpdateSucc)
                                setTokenValid(false);
                        }


                    }
                }
            };
            Looper.loop();
        }
    }

    public boolean isTokenValid() {
        Logger.i(TAG, "isTokenValid: " + isTokenValid);
        return isTokenValid;
    }

    public void tokenStart(String serialNumber) {
        this.serialNumber = serialNumber;
        startTokenMgr();
        // Waits in 50 ms steps until the looper thread has created its handler; an interrupt is
        // printed and the wait goes on.
        while (handler == null) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (handler != null) {
            handler.removeMessages(MSG_START);
            handler.sendEmptyMessage(MSG_START);
        }
        saveLog(TAG, "tokenStart end");
    }

    public void destroy() {
        if (handler != null) {
            // Pending messages are dropped first, then the looper quits, ending the thread's run;
            // nulling both fields lets a later tokenStart start a fresh thread.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quitSafely();
            handler = null;
        }
        if (tokenGetThread != null) {
            tokenGetThread = null;
        }

    }


    private void getToken() {
        // A random UUID with its dashes removed gives 32 hex characters.
        String messageID = UUID.randomUUID().toString().replaceAll("-", "");
        String reply = null;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventType", "accessCertificate");
        jsonObject.put("messageID", messageID);
        jsonObject.put("timeStamps", System.currentTimeMillis());
        jsonObject.put("serialNumber", serialNumber);
        reply = jsonObject.toJSONString();
        saveLog(TAG, "serial:" + serialNumber);
        saveLog(TAG, "getToken str = " + reply);
        // The request carries eventType, messageID, timeStamps in epoch ms and serialNumber; no
        // reply is read here, and only a setTokenValid(true) within the check window counts as
        // success.
        ezDevSdk.getInstance().sendIsapi(reply);
        Logger.i(TAG,"start Get Token");
        if (handler != null){
            // Resets the flag and re-arms a single success check 20,000 ms out, replacing any
            // check still pending from an earlier request.
            isUpdateSucc = false;
            handler.removeMessages(MSG_UPDATE_SUCC);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_SUCC, TOKEN_UPDATE_INTERVAL_SHORT);
        }

    }

    private void saveLog(String tag, String log) {
        Logger.i(tag, log);
    }


}
