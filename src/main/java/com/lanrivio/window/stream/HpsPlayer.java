/*
 * Plays a stream URL through HpsClient onto a SurfaceView, running each session step on a
 * dedicated handler thread. play() starts that thread on its first call and queues prepare.
 * initSession then creates a session and reports onPlayStarted once the surface is valid, either
 * at once or later from surfaceCallback. startPrepared queues the start, which hands each received
 * data block to a PlayerSdkWrapper decoder. stop() halts the decoder immediately and queues the
 * session free, and reset() queues the end of the handler thread. The numeric state field is
 * written and read from the caller, handler and data-callback threads and gates every step: 1
 * while preparing, 2 once prepared, then STATE_PLAYING, STATE_STOPPED or STATE_CLEAR.
 */
package com.lanrivio.window.stream;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melrovo.log.Logger;
import com.hikvision.hps.HpsClient;

public class HpsPlayer extends BasePlayer {
    private SurfaceView surfaceView;
    private PlayerSdkWrapper decoder;
    private final String tag = "HpsPlayer";
    /**
     * Message codes handled by PlayerHandler; each one maps to a single private step run on
     * handlerThread.
     */
    private final int msgPrepare = 0x01;
    private final int msgStart = 0x02;
    private final int msgStop = 0x03;
    private final int msgRelease = 0x04;
    private final Logger log = Logger.getLogger("HpsPlayer", "DECODE");
    private Handler handler;
    private long startTime;
    /**
     * Started by the first play() only; quitHandler quits it and drops the reference.
     */
    private HandlerThread handlerThread = new HandlerThread("HpsPlayer");
    /**
     * -1 means no session. freeSession puts it back to -1 before freeing, so a later start is
     * refused.
     */
    private int sessionId = -1;

    public HpsPlayer(Context context, String url) {
        this.url = url;
        this.type = 3;
        log.d("play url :" + url);
    }


    private class PlayerHandler extends Handler {

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on handlerThread's looper, so prepare, start, stop and release execute one at a
            // time in the order they were sent.
            switch (msg.what) {
                case msgPrepare:
                    initSession();
                    break;
                case msgStart:
                    startPreview();
                    break;
                case msgStop:
                    freeSession();
                    break;
                case msgRelease:
                    quitHandler();
                    break;
            }
        }
    }

    /**
     * A surface view must be set before play(). Without one this returns with no session, and
     * onPlayStarted is never reported.
     */
    private void initSession() {
        log.d("initHpsClient ");
        if (surfaceView == null) {
            log.e("Surface is not set !!!");
            return;
        }
        if (surfaceView.getHolder() == null) {
            log.e("Surface holder not valid!!");
            return;
        }

        log.d("Init ");
        // A failed initOnce is only logged, and session creation is still attempted.
        if (!HpsClient.getInstance().initOnce()) {
            log.e("init failed");
        }
        sessionId = HpsClient.getInstance().createSession();
        log.d("Create  session: " + sessionId);
        // On a negative id the listener gets onPlayError with -1010 and -1011, and state stays 1,
        // so a later startPreview refuses to start.
        if (sessionId < 0) {
            log.e("session create failed !!!");
            if (listener != null) {
                listener.onPlayError(this, -1010, -1011);
            }
            return;
        }
        //addCallBack
        if (surfaceView.getHolder().getSurface().isValid()) {
            notifyPrepared();
        } else {
            log.e("surface view not ready yet !");
            surfaceView.getHolder().addCallback(surfaceCallback);
        }
    }

    private void startPreview() {
        log.d("startHpsPreview :" + state + " URL:" + url);
        // A null or empty url sets state 7 and returns without telling the listener.
        if (TextUtils.isEmpty(url)) {
            state = 7;
            return;
        }

        // Starts only after notifyPrepared has moved state to 2, so a startPrepared sent before
        // onPlayStarted only logs an error.
        if (sessionId >= 0 && state == 2) {
            // The decoder is created lazily and reused by every later start.
            if (decoder == null) {
                decoder = new PlayerSdkWrapper();
            }
            decoder.setSurfaceView(surfaceView);
            state = STATE_PLAYING;
            // freeSession reads this to delay freeing a session that started less than 200 ms ago.
            startTime = System.currentTimeMillis();
            // Data arrives on HpsClient's callback and is forwarded to onStreamData; message
            // callbacks are ignored.
            HpsClient.getInstance().start(sessionId, new HpsClient.OnDataCallback() {
                @Override
                public void onData(int msgId, int streamId, byte[] data, int len) {
                    onStreamData(msgId, streamId, data, len);
                }

                @Override
                public void onMsg(int msgId) {

                }
            }, url, 36864);
        } else {
            log.e("start failed session not valid");
        }
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(url);
        this.url = url;
    }

    @Override
    public void startPrepared() {
        log.d("start ");
        // The handler exists only after play(), so this must be called after it.
        handler.sendEmptyMessage(msgStart);
    }

    /**
     * The decoder is stopped right away on the caller's thread, and the session is freed later on
     * the handler thread. State 4 is set first so onStreamData drops data still arriving.
     */
    @Override
    public void stop() {
        super.stop();
        state = STATE_STOPPED;
        // stopDecoder shares this object's monitor with play and freeSession, so the decoder stop
        // does not overlap a session free.
        stopDecoder();
        if (surfaceView != null) {
            // Unregistering keeps a later surfaceCreated from reporting prepared after the stop.
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        handler.sendEmptyMessage(msgStop);
    }

    private synchronized void stopDecoder() {
        if (decoder != null) {
            decoder.stop();
        }
    }

    //init
    @Override
    public synchronized void play() {
        log.d("prepareAync");
        // State 1 lets notifyPrepared move to 2 and report onPlayStarted once.
        state = 1;
        // Only the first call starts the thread; later calls reuse it and just queue another
        // prepare.
        if (handler == null) {
            handlerThread.start();
            handler = new PlayerHandler(handlerThread.getLooper());
        }
        handler.sendEmptyMessage(msgPrepare);

    }

    @Override
    public void reset() {
        super.reset();
        log.d("release");
        state = STATE_CLEAR;
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        // Messages queued before this one, such as a stop, still run before the looper quits.
        handler.sendEmptyMessage(msgRelease);
    }

    private synchronized void freeSession() {
        state = STATE_STOPPED;
        // The id is copied and cleared before the wait, so a start handled later finds no session.
        int tempSid = sessionId;
        sessionId = -1;
        log.i("free session start:" + tempSid + "diff:" + (System.currentTimeMillis() - startTime));
        // Example: a stop 150 ms after start waits 100 ms before freeing; a stop 250 ms after
        // start frees at once.
        if (System.currentTimeMillis() - startTime < 200) {
            try {
                log.i("free session wait:" + tempSid);
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Freeing is skipped when no session was created, since the id is still -1.
        if (tempSid >= 0) {
            HpsClient.getInstance().freeSession(tempSid);
        }
        log.i("free session end:" + tempSid);
    }

    private void quitHandler() {
        if (handler != null) {
            // Drops messages queued behind the release, so a pending prepare or start never runs.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }


    public void onStreamData(int typeId, int streamId, byte[] data, int len) {
        // Called on HpsClient's callback thread; data that arrives after stop or reset is dropped.
        if (state == STATE_STOPPED || state == STATE_CLEAR) {
            log.d("no handle data :" + typeId);
            return;
        }
        // The decoder is null until startPreview has run once.
        if (decoder != null) {
            decoder.inputStreamData(streamId, data, len, 0);
        }
    }

    /**
     * Only moves state 1 to 2. If both initSession and surfaceCreated call this, onPlayStarted is
     * reported once.
     */
    private void notifyPrepared() {
        log.i("notifyPrepare  :" + state);
        if (listener != null && state == 1) {
            state = 2;
            listener.onPlayStarted();
        }
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * Registered only by initSession when the surface was not yet valid, and removed by stop and
     * reset.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            log.i("Surface created :" + sessionId);
            notifyPrepared();
            if (decoder != null) {
                // A recreated surface's holder is handed to the decoder.
                decoder.setSurfaceHolder(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            log.i("Surface Destroy :" + sessionId);
            if (decoder != null) {
                // While the surface is gone, the decoder is handed a null holder.
                decoder.setSurfaceHolder(null);
            }
        }
    };
}
