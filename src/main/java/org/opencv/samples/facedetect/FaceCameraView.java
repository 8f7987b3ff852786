package org.opencv.samples.facedetect;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.opencv.android.JavaCameraView;

/**
 * The camera view of the face counter: keeps the last preview frame, and on takePicture() saves it as a JPEG
 * and hands the file path to the handler (message 4100), which uploads it as a sample.
 */
public class FaceCameraView extends JavaCameraView {
    private Handler mHandler;
    private byte[] lastFrame;

    public FaceCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        synchronized (this) {
            lastFrame = frame.clone();
        }
        super.onPreviewFrame(frame, camera);
    }

    /**
     * Takes a picture: the last preview frame (NV21, frame size of the view) written as a JPEG.
     */
    public void takePicture() {
        byte[] frame;
        synchronized (this) {
            frame = lastFrame;
        }
        Handler handler = mHandler;
        if (frame == null || handler == null) {
            return;
        }
        File file = new File(getContext().getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            YuvImage image = new YuvImage(frame, ImageFormat.NV21, mFrameWidth, mFrameHeight, null);
            image.compressToJpeg(new Rect(0, 0, mFrameWidth, mFrameHeight), 90, out);
        } catch (IOException e) {
            Log.e("FaceDetect", "take picture failed: " + e);
            return;
        }
        handler.sendMessage(handler.obtainMessage(4100, file.getAbsolutePath()));
    }
}
