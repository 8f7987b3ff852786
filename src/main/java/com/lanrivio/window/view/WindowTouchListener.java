/*
 * Turns gestures into window callbacks. A fling is classified into a direction code from 1 to 4. A
 * scroll is passed on unchanged, and a confirmed single tap becomes onClick. A fling counts only
 * if it moves more than 80 px along its main axis, reaches more than 80 speed on that axis, and
 * strays no more than 30 degrees from it.
 */
package com.lanrivio.window.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.melrovo.log.Logger;
import com.lanrivio.window.BaseWindow;

public class WindowTouchListener extends GestureDetector.SimpleOnGestureListener {
    private static final Logger logger = Logger.getLogger("WindowTouchListener", "WINDOW");
    private BaseWindow window;
    final int minDistance = 80;
    final int minVelocity = 80;
    final int maxAngle = 30;
    private long lastFlingTime = 0;

    public WindowTouchListener(BaseWindow window){
        this.window = window;

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The angle of the movement is folded into 0 to 90 degrees from the horizontal. For
        // example, dx = -200 and dy = 50 give about 166 degrees, which folds to 14, within 30.
        // With |velocityX| > 80 this reports direction 1.
        Double tanValue = Math.atan2(e2.getY() - e1
                .getY(), e2.getX() - e1.getX());
        Double angleTemp = Math.abs(180.0d * tanValue.doubleValue()
                / Math.PI);
        if (angleTemp.doubleValue() > 90.0d) {
            angleTemp = 180 - angleTemp;
        }
        // The cast cuts off the fraction, so 30.9 degrees becomes 30 and still passes the
        // 30-degree limit.
        int angle = (int) (angleTemp.doubleValue() - 0.0d);

        int verticalAngle = 90 - angle;

        // The larger distance chooses the axis. Horizontally, a move to the left gives 1 and a
        // move to the right gives 2. Vertically, a move up gives 3 and a move down gives 4. Any
        // other fling returns false.
        if (Math.abs(e1.getX() - +e2
                .getX()) >= Math.abs(e1.getY() - e2.getY())) { // 水平距离不小于垂直距离时判断为左右滑动
            if (e1.getX() - e2.getX() > minDistance//大于最小滑动距离
                    && Math.abs(velocityX) > minVelocity//大于最小滑动速度
                    && angle <= maxAngle) { //小于最大角度
                return window.onFlingDirection(1);
            } else if (e2.getX() - e1.getX() > minDistance
                    && Math.abs(velocityX) > minVelocity
                    && angle <= maxAngle) {
                return window.onFlingDirection(2);
            }
        } else {
            if (e1.getY() - e2.getY() > minDistance
                    && Math.abs(velocityY) > minVelocity
                    && verticalAngle <= maxAngle) {
                return window.onFlingDirection(3);
            } else if (e2.getY() - e1.getY() > minDistance
                    && Math.abs(velocityY) > minVelocity
                    && verticalAngle <= maxAngle) {
                return window.onFlingDirection(4);
            }
        }

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return window.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return window.onClick();
    }

    private long lastTapTime=0;
}
