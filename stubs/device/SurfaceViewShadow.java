/*
 * Stand-in for the device's display surface behind every SurfaceView (Robolectric's holder has no
 * Surface and never calls its callbacks): a Robolectric shadow. The holder gives a Surface, valid
 * from surfaceCreated until surfaceDestroyed; once the view is attached to a window the holder's
 * callbacks get surfaceCreated and surfaceChanged (RGBA_8888, the view's size) on the main looper's
 * next turn, and surfaceDestroyed when it is detached, as the device's window manager does.
 * VideoView is a SurfaceView, so its shadow is one of these too (OfVideoView), over Robolectric's
 * ShadowVideoView. Applied, both, for every run in src/test/resources/robolectric.properties.
 */
package device;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;

// Over ShadowVideoView (a ShadowSurfaceView) so that a VideoView's shadow can be one of these and
// still the ShadowVideoView that Robolectric and the tests expect.
@Implements(SurfaceView.class)
public class SurfaceViewShadow extends ShadowVideoView {
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        // Valid while the window has it, as the device's surface is (a Surface over a texture
        // alone answers false here).
        private final Surface surface = new Surface(new SurfaceTexture(0)) {
            @Override
            public boolean isValid() {
                return created;
            }
        };

        @Override
        public Surface getSurface() {
            return surface;
        }
    };
    private boolean watched;
    private volatile boolean created;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        if (watched) {
            return;
        }
        watched = true;
        // Told right after this, on every attach and detach.
        realView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // As on the device, the surface comes with the window's next pass, after the
                // callbacks added with the view.
                view.post(() -> {
                    if (!view.isAttachedToWindow() || created) {
                        return;
                    }
                    created = true;
                    for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                        callback.surfaceCreated(holder);
                        callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (!created) {
                    return;
                }
                created = false;
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceDestroyed(holder);
                }
            }
        });
    }

    /**
     * A VideoView's shadow: this surface, and ShadowVideoView's members that the program calls
     * (Robolectric looks for a VideoView member no further up than this class).
     */
    @Implements(VideoView.class)
    public static class OfVideoView extends SurfaceViewShadow {
        @Implementation
        @Override
        protected void setVideoURI(Uri uri) {
            super.setVideoURI(uri);
        }

        @Implementation
        @Override
        protected void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
            super.setOnPreparedListener(listener);
        }

        @Implementation
        @Override
        protected void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
            super.setOnErrorListener(listener);
        }

        @Implementation
        @Override
        protected void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
            super.setOnCompletionListener(listener);
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
        }

        @Implementation
        @Override
        protected void stopPlayback() {
            super.stopPlayback();
        }
    }
}
