/*
 * Plays an RTSP URL through a CustomVideoView and its platform MediaPlayer. play sets the URI and
 * listeners and arms a five-second timeout that shows a material-error toast unless onPrepared or
 * stop cancels it first; start then starts the view. onPrepared keeps the MediaPlayer for volume
 * changes and notifies the listener, onError forwards to the listener, and onCompletion restarts
 * the stream so it loops.
 */
package com.lanrivio.window.stream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.widget.Toast;
import android.widget.VideoView;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;

public class DefaultRtspPlayer extends BasePlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
    private static final Logger rtspLogger = Logger.getLogger("DefaultRtspPlayer", "DECODE");
    private CustomVideoView videoView;
    private String videoUrl;
    private boolean prepared = false;
    private MediaPlayer mediaPlayer;
    /**
     * Message 1 is the preparation timeout; it is posted on the main looper because it shows a
     * Toast.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            rtspLogger.d("handle message:" + msg.what);
            if (msg.what == 1) {
                removeMessages(1);
                Toast.makeText(context, R.string.material_err, Toast.LENGTH_SHORT).show();
            }
        }
    };
    private Context context;

    public DefaultRtspPlayer(Context context, String url) {
        this.context = context;
        type = 1;
        // clearState runs before setUrl, so the URL passed in is kept.
        clearState();
        setUrl(url);
    }

    private void clearState() {
        videoUrl = null;
        videoView = null;
    }

    @Override
    public void setUrl(String url) {
        if (url == null) {
            rtspLogger.e("error: url is mull");
        }
        videoUrl = url;
    }

    @Override
    public boolean isViewValid(SurfaceView view) {
        // Only a CustomVideoView is accepted, because setSurfaceView casts to that type.
        if (view == null || !(view instanceof CustomVideoView)) {
            rtspLogger.e("error: videoView is null or is not videoView");
            return false;
        }
        return true;
    }

    @Override
    public void setSurfaceView(SurfaceView view) {
        // The first view set is kept; later calls are ignored until releasePlayer clears it.
        if (videoView == null) {
            videoView = (CustomVideoView) view;
        }
    }

    @Override
    public void play() {
        if (videoView == null) {
            rtspLogger.e("videoView==null");
            return;
        }
        if (videoUrl == null) {
            rtspLogger.e("Url==null");
            return;
        }
        videoView.setVideoURI(Uri.parse(videoUrl));  // 设置流的来源
        videoView.requestFocus();
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        // 5秒内未准备好则提示素材错误
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * Drops the references and the pending timeout without calling stopPlayback; stop is the
     * method that does that.
     */
    public void releasePlayer() {
        rtspLogger.i("releasePlayer()...");
        handler.removeMessages(1);
        videoView = null;
        mediaPlayer = null;
        videoUrl = null;
    }

    @Override
    public void start() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void stop() {
        rtspLogger.d("stop videoview");
        handler.removeMessages(1);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // Cleared so that setVolume logs a failure until the next onPrepared supplies a new
        // MediaPlayer.
        mediaPlayer = null;
    }

    @Override
    public void reset() {
        releasePlayer();
        super.reset();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放结束后重新开始，循环播放
        rtspLogger.i("onCompletion...");
        // The restart order matters: stop cancels the old timeout, play sets the URI again and
        // arms a new timeout, and start resumes playback.
        stop();
        play();
        start();
        rtspLogger.i("repeat play...");
    }

    @Override
    public void setVolume(int volume) {
        if (mediaPlayer != null) {
            rtspLogger.d("SetVolume :" + volume);
            // The int volume is passed unchanged as a float, so 1 becomes 1.0f on both channels.
            mediaPlayer.setVolume((float) volume, (float) volume);
        } else {
            rtspLogger.d("SetVolume Failed");
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        rtspLogger.i("onError...");
        if (listener != null) {
            listener.onPlayError(this, what, extra);
        }
        // Returning true tells MediaPlayer the error is handled, so onCompletion is not called and
        // the loop does not restart.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        rtspLogger.i("onPrepared...");
        handler.removeMessages(1);
        // A player released in the meantime has a null videoView and does not report a start.
        if (videoView != null) {
            rtspLogger.i("video started...");
            mediaPlayer = mp;
            if (listener != null) {
                listener.onPlayStarted();
            }
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        rtspLogger.i("onInfo...");
        return false;
    }
}
