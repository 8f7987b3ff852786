/*
 * Shows the local camera through FaceSdk on a SurfaceView, as a BasePlayer of type 4. play sends
 * onPlayStarted at once if the surface is already valid; otherwise it registers a surface callback
 * that sends the same signal once the surface is created. startPrepared starts the FaceSdk preview
 * on that surface, and stop removes the callback and stops the preview. setSurfaceView has to be
 * called first, because play does nothing without a surface and startPrepared only logs.
 */
package com.lanrivio.window.stream;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hikvision.smarteyes.smartdev.FaceSdk;

public class LocalCameraStreamPlayer extends BasePlayer {

    private SurfaceView surfaceView;
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Fires once the surface exists, giving the same onPlayStarted signal play() sends when
            // the surface is already valid.
            if (listener != null) {
                listener.onPlayStarted();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // do nothing
        }
    };

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public LocalCameraStreamPlayer() {
        super();
        type = 4;
    }

    @Override
    public void play() {
        super.play();
        if (surfaceView != null) {
            try {
                // Any exception while checking or hooking the surface is only logged, so the start
                // signal is then never sent.
                if (surfaceView.getHolder().getSurface().isValid()) {
                    logger.i("surface view valid prepare finish");
                    if (listener != null) {
                        listener.onPlayStarted();
                    }
                } else {
                    logger.i("wait surface valid ...");
                    surfaceView.getHolder().addCallback(surfaceCallback);
                }

            } catch (Exception e) {
                logger.e("local camera error:" + e.getMessage());
            }
        }
    }

    @Override
    public void startPrepared() {
        super.startPrepared();
        logger.i("start local preview");
        if (surfaceView != null) {
            FaceSdk.get().startPreview(surfaceView);
        } else {
            logger.i("surface view is not set");
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (surfaceView != null) {
            // Removing the callback keeps a surface created after stop from reporting a start.
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        FaceSdk.get().stopPreview();
    }
}
