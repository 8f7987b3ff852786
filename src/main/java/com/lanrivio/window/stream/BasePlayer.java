/*
 * Common base for stream players: it holds the source URL, a stream type, a PlayerListener and a
 * lifecycle state. Subclasses implement setSurfaceView and override the no-op hooks, and reset
 * marks the player STATE_CLEAR.
 */
package com.lanrivio.window.stream;

import android.view.SurfaceView;

import com.melrovo.log.Logger;

public abstract class BasePlayer {
    protected static final int STATE_CLEAR = 5;
    protected static final int STATE_CREATED = 8;
    protected static final int STATE_PLAYING = 3;
    protected static final int STATE_STOPPED = 4;
    /**
     * New players start in STATE_CREATED; subclasses move the state to playing, stopped or
     * cleared.
     */
    protected int state = BasePlayer.STATE_CREATED;
    protected Logger logger = Logger.getLogger("BasePlayer", "Player");
    /**
     * 数据源url
     */
    protected String url;
    /**
     * 取流类型
     */
    protected int type = 0;
    /**
     * Receives start and error callbacks; it may be null, and subclasses check for that before
     * each call.
     */
    protected PlayerListener listener;

    public int getType() {
        return this.type;
    }

    public abstract void setSurfaceView(SurfaceView view);

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setVolume(int volume) {
    }

    public void setUrl(String url) {
    }

    public void play() {
    }

    public void start() {
    }

    /**
     * Starts playback; players that need a prepared surface first override this instead of start.
     */
    public void startPrepared() {
        start();
    }

    public void stop() {
    }

    public void reset() {
        this.state = BasePlayer.STATE_CLEAR;
    }

    /**
     * The default accepts any non-null view; DefaultRtspPlayer narrows this to CustomVideoView.
     */
    public boolean isViewValid(SurfaceView view) {
        return view != null;
    }

    public interface PlayerListener {
        void onPlayStarted();

        void onPlayError(BasePlayer player, int what, int extra);
    }
}
