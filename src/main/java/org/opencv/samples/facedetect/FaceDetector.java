/*
 * Counts faces in camera frames and reports arrivals and departures. attachCamera wires a view to
 * this listener, and the view starts once OpenCV and the cascade classifier have loaded; each
 * frame then runs detection and passes the rectangles to processDetections. That method keeps
 * trackedFaces across frames. A face is confirmed after more than 3 hits and dropped after more
 * than 3 misses in a row. When a confirmed face leaves, its first rectangle goes into the
 * blacklist, so a face returning there is not counted anew. Arrivals and departures go to the
 * Handler as messages, and arrivals can also trigger takePicture on the view.
 */
package org.opencv.samples.facedetect;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanrivio.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.objdetect.CascadeClassifier;

public class FaceDetector implements CameraBridgeViewBase.CvCameraViewListener2
{
    private static FaceDetector instance = null;
    private Context context;

    private FaceCameraView cameraView;               // 显示摄像头拍摄图像的View
    private CascadeClassifier mJavaDetector;         // Java方式人脸分类器

    private int mDetectorType = 0;                   // 人脸识别方式: 0 = Java, 1 = Native
    private String[] mDetectorName = new String[2];

    private Mat mRgba;                               // RGBA类型的Mat，用于存储头像
    private Mat mGray;                               // 灰色的Mat类型，用于存储头像
    private float mRelativeFaceSize   = 0.1f;        // 相对脸部尺寸
    /**
     * Smallest face side in pixels given to the detector; 0 means it has not yet been derived from
     * the frame height.
     */
    private int mAbsoluteFaceSize   = 0;             // 绝对的脸部大小

    private static final Scalar FACE_RECT_COLOR     = new Scalar(0, 255, 0, 255);
    private DetectionBasedTracker mNativeDetector;   // JNI方式的人脸检测跟踪器

    private List<TrackedFace> trackedFaces = new ArrayList<>();
    private FaceBlacklist blacklist = new FaceBlacklist();

    private boolean mPaused = false;

    private Handler handler;

    /**
     * 60 000 ms is one minute between calls to cameraView.takePicture() when few faces are in view.
     */
    private int recheckIntervalMs = 1000 * 60;
    /**
     * Time of the last takePicture call; starting at 0 lets the first new face take a picture at
     * once.
     */
    private long lastMessageTime = 0;

    /**
     * Confirmed faces minus suspicious blacklist entries, floored at zero.
     */
    private int trackedCount = 0;

    /**
     * Set once OpenCV and the cascade have loaded, so a later start only enables the view again.
     */
    private boolean initialized = false;

    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    public static FaceDetector getInstance() {
        if (instance == null) {
            instance = new FaceDetector();
        }

        return instance;
    }

    private FaceDetector() {
        mDetectorName[0] = "Java";
        mDetectorName[1] = "Native (tracking)";

        Log.i("FaceDetect", "Instantiated new " + this.getClass());
    }

    /**
     * Only a non-null view installs this listener and starts; context is stored first because
     * start reads it.
     */
    public void attachCamera(Context ctx, FaceCameraView cv) {
        context = ctx;

        if (cv != null) {
            Log.d("FaceDetect", "InitCamerView" );
            cameraView = cv;
            cameraView.setZOrderOnTop(true);
            cameraView.getHolder().setFormat(PixelFormat.TRANSPARENT); // 使摄像头View支持透明
            cameraView.setCvCameraViewListener(this);
            start();
        }
    }

    // Loads OpenCV and the Java classifier once, then starts the camera frames. Without OpenCV's
    // native library nothing is counted.
    private void start() {
        if (!initialized) {
            if (!OpenCVLoader.initDebug()) {
                Log.w("FaceDetect", "OpenCV native library not loaded, faces are not counted");
                return;
            }
            // CascadeClassifier reads a file, so the raw resource is copied to the app's files.
            File cascadeFile = new File(context.getFilesDir(), "lbpcascade_frontalface.xml");
            try (InputStream in = context.getResources().openRawResource(R.raw.lbpcascade_frontalface);
                 FileOutputStream out = new FileOutputStream(cascadeFile)) {
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, which ends the copy.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Log.e("FaceDetect", "cascade copy failed: " + e);
                // initialized stays false, so the next attach tries again, and the camera is not
                // enabled.
                return;
            }
            mJavaDetector = new CascadeClassifier(cascadeFile.getAbsolutePath());
            initialized = true;
        }
        // OpenCV 4 opens the camera only once told the permission (in the manifest) is granted.
        cameraView.setCameraPermissionGranted();
        cameraView.enableView();
    }

    /**
     * attachCamera with a view must run first, since the view is dereferenced here.
     */
    public void setHandler(Handler handler ){
        this.handler = handler;
        cameraView.setmHandler(handler);
    }

    public void onCameraViewPaused( boolean paused ) {
        setPaused(paused);
    }


    @Override
    public void onCameraViewStarted(int width, int height) {
        mRgba = new Mat();
        mGray = new Mat();
    }
    @Override
    public void onCameraViewStopped() {
        if ( mRgba != null ) { mRgba.release(); }
        if ( mGray != null ) { mGray.release(); }
    }

    @Override
    public Mat onCameraFrame( CameraBridgeViewBase.CvCameraViewFrame inputFrame ) {
        // Each frame replaces both mats with the frame's own, and the grayscale one is what gets
        // returned for display.
        mGray = inputFrame.gray();
        mRgba = inputFrame.rgba();

        // While paused no detection runs, so tracked faces, counts and the blacklist stay
        // unchanged.
        if (mPaused) {
            return mGray;
        }

        if (mAbsoluteFaceSize == 0) {
            int height = mRgba.rows();
            // Example: a height of 480 gives 48 px. A height under 5 rounds to 0, which leaves the
            // size unset so the next frame tries again.
            if (Math.round(height * mRelativeFaceSize) > 0) {
                // 计算绝对的脸部大小 TODO：可以优化，设置一定的范围
                mAbsoluteFaceSize = Math.round(height * mRelativeFaceSize);
            }
            // 设置跟踪器进行人脸检测时的最小区间范围
            if (mNativeDetector != null)
                mNativeDetector.setFaceSize(mAbsoluteFaceSize);
        }

        MatOfRect faces = new MatOfRect();
        if (mDetectorType == 0) { // Java人脸检测跟踪
            if (mJavaDetector != null)
                mJavaDetector.detectMultiScale(mRgba, faces, 1.1, 3, 2,  new Size(mAbsoluteFaceSize, mAbsoluteFaceSize), new Size());
        }
        else if (mDetectorType == 1) { // JNI人脸检测跟踪
            if (mNativeDetector != null)
                mNativeDetector.detect(mRgba, faces);
            Log.i("FaceDetect", "mDetectorType == NATIVE_DETECTOR");
        }
        else {
            Log.e("FaceDetect", "Detection method is not selected!");
        }

        // The count of removed faces returned here is not used.
        processDetections(faces.toArray());
        faces.release();

        return mGray;
    }

    //处理检测结果
    private int processDetections(Rect[] facesArray) {
        int deletedFaces = 0;
        int activeFaces = 0;
        int newFaceCount = 0;

        // reset the update flags and count the faces tracked long enough
        for (int i = trackedFaces.size() - 1; i >= 0; --i) {
            TrackedFace face = trackedFaces.get(i);
            face.updated = false;
            //大于3帧，就提示有人脸出现
            if (face.hitCount > 3) {
                if (!face.counted) {
                    if (!blacklist.isBlacklisted(face.rect)) {
                        newFaceCount++;
                    }
                    face.counted = true;
                }
                activeFaces++;
            }
        }
        // Example: 3 active faces and 1 suspicious entry give 2.
        trackedCount = activeFaces - blacklist.countSuspicious();
        if (trackedCount < 0) trackedCount = 0;

        // match the detected faces to the tracked faces
        for (int i = 0; i < facesArray.length; i++) {
            Point center = new Point((facesArray[i].tl().x + facesArray[i].br().x) / 2,
                    (facesArray[i].tl().y + facesArray[i].br().y) / 2);
            boolean found = false;
            for (int j = 0; j < trackedFaces.size(); j++) {
                TrackedFace face = trackedFaces.get(j);
                // A detection matches the first tracked face whose last center lies inside it.
                // Only the center moves; the stored rectangle stays the first one.
                if (facesArray[i].contains(face.center)) {
                    face.update(center);
                    found = true;
                    break;
                }
            }

            // 在trackFaces中没有找到，添加
            if (!found) {
                // Starts at one hit with updated set, so the miss pass below skips it.
                TrackedFace face = new TrackedFace(facesArray[i]);
                trackedFaces.add(face);
            }
        }

        // 遍历trackFaces，确定是否丢失追踪
        for (int i = trackedFaces.size() -1 ; i >= 0; i--) {
            TrackedFace face = trackedFaces.get(i);
            if (!face.updated) {
                face.miss();
            }
            // update resets misses, so removal takes 4 frames in a row without a match.
            if (face.missCount > 3) {
                //丢失3帧以上，可以放弃追踪
                trackedFaces.remove(i);
                // Unconfirmed faces are dropped without a report. The blacklist check runs before
                // add, so a face leaving an unlisted region counts as gone, and then its region is
                // listed.
                if (face.hitCount > 3) {
                    if (!blacklist.isBlacklisted(face.rect)) {
                        deletedFaces++;
                    }
                    blacklist.add(face.rect);
                }
            }
        }

        if (newFaceCount > 0 || deletedFaces > 0) {
            Log.i("FaceDetect", "检测到人脸了。=======888888888======增加 = " + newFaceCount + ", 减少 = " + deletedFaces);
        }

        if (newFaceCount > 0) {
            if( handler != null ) {
                // The message carries new faces in arg1 and 1 in arg2; the departure message below
                // carries removals with -1.
                Message msg = handler.obtainMessage(4098, newFaceCount, 1);
                handler.sendMessage(msg);
            }

            long timeNow = System.currentTimeMillis();
            // cameraView.takePicture() runs at most once a minute, or every 10 s when more than two faces
            // are in the frame. It runs only when new faces appear.
            if( timeNow - lastMessageTime >  recheckIntervalMs ||
                    ( facesArray.length >  2  && ( timeNow - lastMessageTime) > 10000 )) {
                lastMessageTime = timeNow;
                cameraView.takePicture();
            }
        }
        if (deletedFaces > 0) {
            if( handler != null ) {
                Message msg = handler.obtainMessage(4099, deletedFaces, -1);
                handler.sendMessage(msg);
            }

        }

        return deletedFaces;
    }

    /**
     * Value as set by the first pass of the last processed frame.
     */
    public int getTrackedCount() {
        return trackedCount;
    }

}
