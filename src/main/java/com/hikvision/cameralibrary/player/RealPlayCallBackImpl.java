/*
 * Plays a live stream from the HCNetSDK real-play callback on a SurfaceView through the PlayM4
 * Player. A chunk of data type 1 takes a player port, opens the stream with those bytes, starts
 * playback and starts a one-shot stall check. Every other chunk is fed into the open port and
 * counted. The stall check reports STREAM_PLAY_ERROR to the listener and calls stop() if the count
 * has not moved. stop() frees the port, ends the SDK real play for the last handle seen, and drops
 * the surface, the listener and the timer.
 */
package com.hikvision.cameralibrary.player;

import android.os.SystemClock;
import android.view.SurfaceView;

import com.hikvision.cameralibrary.base.BaseListener;
import com.hikvision.cameralibrary.base.BaseResultData;
import com.hikvision.cameralibrary.exception.ExceptionEnum;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.RealPlayCallBack;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * 描述:实时观看回调类
 */
public class RealPlayCallBackImpl implements RealPlayCallBack {

    /**
     * 连续调用实时取流间最小间隔时间，minWaitThreshold：ms
     **/
    private static final int MIN_WAIT_THREHOLD = 1000;
    /*** 上次实时取流开始时间：ms **/
    private static long mLastStartTime;
    /**
     * Lowest valid player port: a port below it means getPort failed, and stop() parks mPlayPort
     * one below it. In initPlayer the same 0 also serves as the minimum header length and as the
     * skipErrorData argument.
     */
    private static final int PLAYER_MIN_PORT = 0;
    /**
     * 实时预览句柄
     **/
    private int mRealHandle;

    /**
     * 播放实例索引号
     **/
    private int mPlayPort = -1;
    /**
     * 是否已经处于播放中状态
     **/
    private boolean playing;
    /**
     * Set in initStreamListener and attached to the player only under hardware decoding.
     */
    private PlayerCallBack.PlayerDecodeCB mDecodeListener;
    private PlayerCallBack.PlayerDisplayCB mDisplayListener;
    private PlayerCallBack.PlayerEncTypeChgCB mEncTypeChgListener;
    /**
     * Read in initPlayer, so setHardWareDecode takes effect only if called before the type-1 chunk
     * arrives.
     */
    private boolean hardWareDecode = true;
    private boolean playSound = false;

    private BaseListener mIPlayListener;

    /**
     * Delay in ms before the stall check looks at the counter; a second look follows after half of
     * it (50 ms).
     */
    private int STREAM_PLAY_LOCK_CHECK_INTERVAL_TIME = 100;
    private Disposable lockCheckDisposable;

    /**
     * Written on the SDK callback thread and read in the timer callback, hence volatile; reset to
     * 0 once it reaches Integer.MAX_VALUE.
     */
    private volatile long streamCurrentCount;
    private long streamPreCount;

    private SurfaceView mSurfaceView;

    public RealPlayCallBackImpl(SurfaceView view, BaseListener callback) {
        this.mSurfaceView = view;
        this.mIPlayListener = callback;
        initStreamListener();
    }

    /**
     * A callback from either listener is handled as a playback failure: playback stops and
     * STREAM_PLAY_ERROR is passed to backErrorResult.
     */
    private void initStreamListener() {

        mDecodeListener = new PlayerCallBack.PlayerDecodeCB() {
            @Override
            public void onDecode(int port, byte[] bytes, int size, int width, int height, int frameTime, int type, int reserved) {
                stop();
                backErrorResult(BaseResultData.error(ExceptionEnum.STREAM_PLAY_ERROR));
            }
        };

        mDisplayListener = new PlayerCallBack.PlayerDisplayCB() {
            @Override
            public void onDisplay(int port, byte[] bytes, int size, int width, int height, int frameTime, int type, int reserved) {
                stop();
                backErrorResult(BaseResultData.error(ExceptionEnum.STREAM_PLAY_ERROR));
            }
        };

    }

    /**
     * Called by the SDK for each chunk of a real-play session; the handle is stored on every call
     * so that stop() can end that session.
     */
    @Override
    public void fRealDataCallBack(int proxyHandle, int dataType, byte[] byteData, int byteDataLength) {
        this.mRealHandle = proxyHandle;
        // 数据类型为 1 时初始化播放器，其余数据送入播放器
        if (1 == dataType) {
            // mLastStartTime is static, so starts and stops are spaced across all instances. If
            // under 1000 ms have passed, the full 1000 ms is slept, not the remainder: 300 ms
            // elapsed still waits 1000 ms.
            long diff = System.currentTimeMillis() - mLastStartTime;
            if (diff < MIN_WAIT_THREHOLD) {
                SystemClock.sleep(MIN_WAIT_THREHOLD);
            }
            mLastStartTime = System.currentTimeMillis();
            initPlayer(byteData, byteDataLength, 0);
            // The stall check is restarted only after player setup, so the counter starts from the
            // header.
            streamLockCheck();
        } else {
            showData(dataType, byteData, byteDataLength);
            streamCurrentCount++;
            if (streamCurrentCount >= Integer.MAX_VALUE) {
                streamCurrentCount = 0;
            }
        }
    }

    public void setHardWareDecode(boolean hard) {
        this.hardWareDecode = hard;
    }

    /**
     * Synchronized with initPlayer and does nothing unless playing; applies the same one-second
     * spacing as a start.
     */
    public synchronized void stop() {
        if (!playing) {
            return;
        }

        long diff = System.currentTimeMillis() - mLastStartTime;
        if (diff < MIN_WAIT_THREHOLD) {
            SystemClock.sleep(MIN_WAIT_THREHOLD);
        }
        mLastStartTime = System.currentTimeMillis();

        // Callbacks are detached first so no decode or display event fires during teardown, and a
        // hardware decoder is switched back to software before the stream is closed.
        try {
            Player.getInstance().setDisplayCB(mPlayPort, null);
            Player.getInstance().setDecodeCB(mPlayPort, null);
            Player.getInstance().setEcnTypeChgCB(mPlayPort, null);
            Player.getInstance().stopSound();
            Player.getInstance().stop(mPlayPort);
            if (PlayConstants.DECODE_TYPE_HARDWARE == (Player.getInstance().getDecoderType(mPlayPort))) {
                Player.getInstance().setHardDecode(mPlayPort, PlayConstants.DECODE_TYPE_SOFTWARE);
            }
            Player.getInstance().closeStream(mPlayPort);
            Player.getInstance().setVideoWindow(mPlayPort, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the port is released even when a step above throws.
            Player.getInstance().freePort(mPlayPort);
        }
        // The freed index is no longer held, and playing=false makes a repeated stop() return at
        // once.
        mPlayPort = PLAYER_MIN_PORT - 1;
        playing = false;
        mSurfaceView = null;
        // Cancels a pending stall check so it cannot fire on a stopped player.
        if (lockCheckDisposable != null && !lockCheckDisposable.isDisposed()) {
            lockCheckDisposable.dispose();
        }
        mEncTypeChgListener = null;
        mIPlayListener = null;

        // The SDK session is ended last, after the player is released, using the handle from the
        // latest data callback.
        try {
            HCNetSDK.getInstance().NET_DVR_StopRealPlay(mRealHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect only if set before the type-1 chunk, because initPlayer attaches it at that
     * point.
     */
    public void setEncTypeChgListener(PlayerCallBack.PlayerEncTypeChgCB listener) {
        this.mEncTypeChgListener = listener;
    }

    private PlayerCallBack.PlayerEncTypeChgCB mEncTypeChgListener2 = new PlayerCallBack.PlayerEncTypeChgCB() {
        @Override
        public void onEncTypeChg(int nEncType) {
            Player.MPInteger width = new Player.MPInteger();
            Player.MPInteger height = new Player.MPInteger();
            Player.getInstance().getPictureSize(nEncType, width, height);
        }
    };

    /**
     * 视频解析，图像数据转换
     */
    private synchronized void initPlayer(byte[] byteData, int byteDataLength, int streamOpenMode) {

        // A port is taken only when not already playing, so a repeated header reuses the current
        // port.
        if (!playing) {
            mPlayPort = Player.getInstance().getPort();
        }

        // When getPort fails, playing is still false, so stop() returns at once and the error
        // still reaches the listener.
        if (mPlayPort < PLAYER_MIN_PORT) {
            Player.getInstance().getLastError(mPlayPort);
            stop();
            backErrorResult(BaseResultData.error(ExceptionEnum.STREAM_PLAY_ERROR));
            return;
        }

        // Set before the open steps so a later stop() releases the port. The open steps return
        // without any report when they fail.
        playing = true;

        // Only a non-empty header opens the stream; with length 0 the port stays allocated and
        // playing stays set.
        if (byteDataLength > PLAYER_MIN_PORT) {
            if (!Player.getInstance().setStreamOpenMode(mPlayPort, streamOpenMode)) {
                return;
            }

            // The player buffers up to PLAY_BUFFER_SIZE (6 MB) of stream data.
            if (!Player.getInstance().openStream(mPlayPort, byteData, byteDataLength, PlayConstants.PLAY_BUFFER_SIZE)) {
                return;
            }
            int decodeType = hardWareDecode ? PlayConstants.DECODE_TYPE_HARDWARE : PlayConstants.DECODE_TYPE_SOFTWARE;
            Player.getInstance().setHardDecode(mPlayPort, decodeType);
            // One call for each bit flag from 1 to 32, each passed with 0.
            Player.getInstance().renderPrivateData(mPlayPort, 1, 0);
            Player.getInstance().renderPrivateData(mPlayPort, 2, 0);
            Player.getInstance().renderPrivateData(mPlayPort, 4, 0);
            Player.getInstance().renderPrivateData(mPlayPort, 8, 0);
            Player.getInstance().renderPrivateData(mPlayPort, 16, 0);
            Player.getInstance().renderPrivateData(mPlayPort, 32, 0);
            Player.getInstance().skipErrorData(mPlayPort, PLAYER_MIN_PORT);
            if (PlayConstants.DECODE_TYPE_HARDWARE == decodeType) {
                Player.getInstance().setDecodeCB(mPlayPort, mDecodeListener);
                Player.getInstance().setDisplayCB(mPlayPort, mDisplayListener);
            }

            if (null != mEncTypeChgListener) {
                Player.getInstance().setEcnTypeChgCB(mPlayPort, mEncTypeChgListener);
            }

            // Rendering goes to the holder of the SurfaceView given in the constructor.
            if (!Player.getInstance().play(mPlayPort, mSurfaceView.getHolder())) {
                Player.getInstance().getLastError(mPlayPort);
                stop();
                backErrorResult(BaseResultData.error(ExceptionEnum.STREAM_PLAY_ERROR));
                return;
            }

            if (playSound) {
                if (!Player.getInstance().playSound(mPlayPort)) {
                    return;
                }
            }
        }
    }

    /**
     * 送流
     */
    private void showData(int dataType, byte[] byteData, int byteDataLength) {
        // Chunks that arrive before a header or after stop() are dropped. A failed input is
        // retried once; a second failure resets the source buffer and discards what was queued.
        if (playing) {
            if (!Player.getInstance().inputData(mPlayPort, byteData, byteDataLength)) {
                if (!Player.getInstance().inputData(mPlayPort, byteData, byteDataLength)) {
                    Player.getInstance().resetSourceBuffer(mPlayPort);
                }
            }
        }
    }

    private void backErrorResult(BaseResultData data) {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if stop() clears the field meanwhile.
        BaseListener listener = mIPlayListener;
        if (listener != null) {
            listener.onDataBack(data);
        }
    }

    /**
     * Any earlier check is disposed and the counter is reset, so each instance has at most one
     * pending check.
     */
    private void streamLockCheck() {
        if (lockCheckDisposable != null && !lockCheckDisposable.isDisposed()) {
            lockCheckDisposable.dispose();
        }
        streamCurrentCount = 0;
        // Observable.timer emits once, so the check runs a single time, 100 ms after the header,
        // not on a repeating schedule.
        lockCheckDisposable = Observable.timer(STREAM_PLAY_LOCK_CHECK_INTERVAL_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        if (playing) {
                            // Example: on a first start no chunk arrives in 100 ms, so both counts
                            // are 0; after 50 ms more they are still 0, so a stall is reported.
                            // The report comes before stop() because stop() clears the listener.
                            if (streamCurrentCount == streamPreCount) {
                                SystemClock.sleep(STREAM_PLAY_LOCK_CHECK_INTERVAL_TIME / 2);
                                if (streamCurrentCount == streamPreCount) {
                                    backErrorResult(BaseResultData.error(ExceptionEnum.STREAM_PLAY_ERROR));
                                    stop();
                                }
                            }
                            streamPreCount = streamCurrentCount;
                        }
                    }
                });
    }

}
