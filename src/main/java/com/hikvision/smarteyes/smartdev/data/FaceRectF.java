/*
 * Holds one detected face: a sequence number, a box given by x, y, width and height, five landmark
 * points and optional attributes. The landmarks are set together through either setFeaturePoint
 * overload or one at a time through setters. keyDspCov then shifts them by the box origin. equals
 * and hashCode use the same ten fields, so faceAttributes never affects equality or hashing.
 */
package com.hikvision.smarteyes.smartdev.data;

import android.graphics.PointF;

import com.hikvision.smarteyes.smartdev.smartboard.smartinfobean.FaceAttributes;

import java.util.Objects;

/**
 * 人脸矩形框信息
 */

public class FaceRectF {
    private int faceSeq;
    /**
     * FaceRectView multiplies these by the view's measured size, so when drawn there they are read
     * as fractions of the frame.
     */
    private float x, y, width, height;//矩形框
    private PointF leftEye;//左右眼坐标
    private PointF rightEye;
    private PointF nose;//鼻子坐标
    private PointF leftMouse;//左右嘴坐标
    private PointF rightMouse;
    private FaceAttributes faceAttributes;

    /**
     * Leaves the box at zero and all points and attributes null until they are set.
     */
    public FaceRectF(int faceSeq) {
        this.faceSeq = faceSeq;
    }

    public FaceRectF(int faceSeq, float x, float y, float width, float height) {
        this.faceSeq = faceSeq;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Builds five new PointF objects, so the caller's numbers and this face's points stay
     * independent.
     */
    public void setFeaturePoint(float leftEyeX, float leftEyeY,
                                float rightEyeX, float rightEyeY,
                                float noseX, float noseY,
                                float leftMouseX, float leftMouseY,
                                float rightMouseX, float rightMouseY) {
        leftEye = new PointF(leftEyeX, leftEyeY);
        rightEye = new PointF(rightEyeX, rightEyeY);
        nose = new PointF(noseX, noseY);
        leftMouse = new PointF(leftMouseX, leftMouseY);
        rightMouse = new PointF(rightMouseX, rightMouseY);
    }

    /**
     * Stores the given PointF objects themselves. keyDspCov therefore moves the caller's objects
     * too, and the caller's later edits show up in this face.
     */
    public void setFeaturePoint(PointF leftEyePointF,
                                PointF rightEyePointF,
                                PointF nosePointF,
                                PointF leftMousePointF,
                                PointF rightMousePointF) {
        leftEye = leftEyePointF;
        rightEye = rightEyePointF;
        nose = nosePointF;
        leftMouse = leftMousePointF;
        rightMouse = rightMousePointF;
    }

    /**
     * Adds the box origin to each landmark, moving points measured from the box corner into the
     * box's own coordinate space. For example, with a box at (100, 50), a left eye at (20, 30)
     * becomes (120, 80). Nothing happens unless all five points are set. The method is not
     * idempotent: a second call adds the offset again.
     */
    public void keyDspCov() {
        if (leftEye == null || rightEye == null || nose == null || leftMouse == null || rightMouse == null) {
            return;
        }
        leftEye.x += x;
        rightEye.x += x;
        nose.x += x;
        leftMouse.x += x;
        rightMouse.x += x;

        leftEye.y += y;
        rightEye.y += y;
        nose.y += y;
        leftMouse.y += y;
        rightMouse.y += y;
    }

    public int getFaceSeq() {
        return faceSeq;
    }

    public void setFaceSeq(int faceSeq) {
        this.faceSeq = faceSeq;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public PointF getLeftEye() {
        return leftEye;
    }

    public void setLeftEye(PointF leftEye) {
        this.leftEye = leftEye;
    }

    public PointF getRightEye() {
        return rightEye;
    }

    public void setRightEye(PointF rightEye) {
        this.rightEye = rightEye;
    }

    public PointF getNose() {
        return nose;
    }

    public void setNose(PointF nose) {
        this.nose = nose;
    }

    public PointF getLeftMouse() {
        return leftMouse;
    }

    public void setLeftMouse(PointF leftMouse) {
        this.leftMouse = leftMouse;
    }

    public PointF getRightMouse() {
        return rightMouse;
    }

    public void setRightMouse(PointF rightMouse) {
        this.rightMouse = rightMouse;
    }

    public FaceAttributes getFaceAttributes() {
        return faceAttributes;
    }

    public void setFaceAttributes(FaceAttributes faceAttributes) {
        this.faceAttributes = faceAttributes;
    }

    @Override
    public String toString() {
        return "FaceRectF{" +
                "faceSeq=" + faceSeq +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ", leftEye=" + leftEye +
                ", rightEye=" + rightEye +
                ", nose=" + nose +
                ", leftMouse=" + leftMouse +
                ", rightMouse=" + rightMouse +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FaceRectF that = (FaceRectF) o;
        return faceSeq == that.faceSeq &&
                Float.compare(that.x, x) == 0 &&
                Float.compare(that.y, y) == 0 &&
                Float.compare(that.width, width) == 0 &&
                Float.compare(that.height, height) == 0 &&
                Objects.equals(leftEye, that.leftEye) &&
                Objects.equals(rightEye, that.rightEye) &&
                Objects.equals(nose, that.nose) &&
                Objects.equals(leftMouse, that.leftMouse) &&
                Objects.equals(rightMouse, that.rightMouse);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal faces always hash alike.
        return Objects.hash(faceSeq, x, y, width, height, leftEye, rightEye, nose, leftMouse, rightMouse);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
