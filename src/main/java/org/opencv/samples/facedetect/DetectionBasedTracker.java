/*
 * Wraps a native detector referenced by the nativeObj handle. Each call passes that handle, and
 * the native addresses of the given Mats, to static native methods.
 */
package org.opencv.samples.facedetect;

import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;

public class DetectionBasedTracker
{
    public void setFaceSize(int size) {
        nativeSetFaceSize(nativeObj, size);
    }

    public void detect(Mat imageGray, MatOfRect faces) {
        nativeDetect(nativeObj, imageGray.getNativeObjAddr(), faces.getNativeObjAddr());
    }

    private long nativeObj;
    private static native void nativeDetect(long detector, long inputImage, long faces);
    private static native void nativeSetFaceSize(long detector, int size);
}
