/*
 * Overlays detected faces on a view. setFaceRectFs stores an array of FaceRectF and invalidates
 * the view, and onDraw then draws each face's box, five landmark dots and age and gender text.
 * Coordinates are multiplied by widthScale * frameWidth and heightScale * frameHeight, which the
 * layout listener makes equal to the measured view size. A Handler message clears the faces after
 * a delay, so boxes vanish when updates stop. All draws share the paint and flags, which
 * setDrawConfig replaces.
 */
package com.hikvision.smarteyes.smartdev.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.hikvision.smarteyes.smartdev.FaceSdk;
import com.hikvision.smarteyes.smartdev.smartboard.smartinfobean.FaceAttributes;

public class FaceRectView extends View {
    private final static String TAG = FaceRectView.class.getSimpleName();
    private int measureHeight = 1080;
    private int measureWidth = 1920;
    private int frameWidth = 1920;
    private int frameHeight = 1080;
    private Paint paint;
    private FaceRectF[] faceRectFs;
    private Rect detectRect;
    private int width = 0;
    private int height = 0;
    /**
     * Both scales start at 1.0, and only the layout listeners recompute them. Until then, a
     * coordinate of 1.0 maps to 1920 or 1080 pixels.
     */
    private float widthScale = 1.0f;
    private float heightScale = 1.0f;
    private boolean isMirror = false;
    private boolean isShowKey = true;
    private boolean isShowAttr = true;

    /**
     * Unlike the other constructors, this one registers no layout listener and does not call
     * updateRuleRect. The scales stay 1.0 and detectRect stays null.
     */
    public FaceRectView(Context context) {
        super(context, null);
        Log.i(TAG, "FaceDetectView: 1");
        initDefaultPaint();

    }

    public FaceRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        Log.i(TAG, "FaceDetectView: 2");
        ViewTreeObserver vto2 = getViewTreeObserver();
        // Runs on every layout pass and sets each scale to measured size over frame size. For
        // example, a view 960 pixels wide over a 1920-wide frame gives a widthScale of 0.5.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                measureWidth = getWidth();
                measureHeight = getHeight();
                Log.i(TAG, "FaceDetectView onGlobalLayout: 2 width = " + measureWidth + ",height = " + measureHeight);

                widthScale = measureWidth * 1.0f / frameWidth;
                heightScale = measureHeight * 1.0f / frameHeight;
            }
        });
        initDefaultPaint();
        Log.i(TAG, "FaceDetectView: 2 width = " + measureWidth + ",height = " + measureHeight);
        updateRuleRect(context);
    }

    public FaceRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewTreeObserver vto2 = getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                measureWidth = getWidth();
                measureHeight = getHeight();
                Log.i(TAG, "FaceDetectView onGlobalLayout: 3 width = " + measureWidth + ",height = " + measureHeight);

                widthScale = measureWidth * 1.0f / frameWidth;
                heightScale = measureHeight * 1.0f / frameHeight;
            }
        });
        initDefaultPaint();
        Log.i(TAG, "FaceDetectView: 3 width = " + measureWidth + ",height = " + measureHeight);
        updateRuleRect(context);
    }

    /**
     * Copies the detect rectangle from the shared FaceSdk config and caches its width and height.
     * Nothing changes when the context, the config or its rectangle is null.
     */
    public void updateRuleRect(Context context) {
        if (context == null) {
            return;
        }
        FaceConfig faceConfig = FaceSdk.get().getFaceConfig();
        Log.i(TAG, "updateRuleRect: FaceConfig = " + faceConfig);
        if (faceConfig != null) {
            detectRect = faceConfig.getDetectRect();
            if (detectRect != null) {
                width = detectRect.right - detectRect.left;
                height = detectRect.bottom - detectRect.top;
            }
        }
    }

    /**
     * Here width is the stroke width of a new Paint, not the cached rectangle width. The new Paint
     * replaces the default one for all later draws.
     */
    public void setDrawConfig(int color, int width, boolean isShowKey, boolean isShowAttr) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAlpha(255);
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);

        this.isShowKey = isShowKey;
        this.isShowAttr = isShowAttr;
    }

    private void initDefaultPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        paint.setAlpha(255);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * A null array is ignored and the current faces remain. Any pending clear is removed first, so
     * each call restarts the timer. n faces stay for n * 1500 ms (3 faces stay 4500 ms), and an
     * empty array is cleared after 200 ms.
     */
    public void setFaceRectFs(FaceRectF[] faceRectFs) {
        if (faceRectFs == null)
            return;
        this.faceRectFs = faceRectFs;
        invalidate();
        mhandle.removeMessages(1);
        if (faceRectFs.length >= 1) {
            mhandle.sendEmptyMessageDelayed(1, faceRectFs.length * 1500);
        } else {
            mhandle.sendEmptyMessageDelayed(1, 200);
        }

    }

    /**
     * Created without a Looper argument, so the clear runs on the thread that built the view. It
     * swaps in an empty array rather than null, so onDraw still loops but draws nothing.
     */
    private Handler mhandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            faceRectFs = new FaceRectF[0];
            invalidate();
            return false;
        }
    });

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (faceRectFs == null)
            return;
        for (int i = 0; i < faceRectFs.length; i++) {
            FaceRectF face = faceRectFs[i];
            // Reset to STROKE for each face, because the dot and text steps below leave the paint
            // in FILL.
            paint.setStyle(Paint.Style.STROKE);
            // After layout, widthScale * frameWidth equals the view width, so x acts as a fraction
            // of the view. For example, a view 960 wide with x = 0.25 gives a left edge at 240 px.
            canvas.drawRect(widthScale * frameWidth * face.getX(), face.getY() * heightScale * frameHeight,
                    widthScale * frameWidth * (face.getX() + face.getWidth()), heightScale * (face.getY() + face.getHeight()) * frameHeight, paint);
            // Dots are drawn only when the left eye is set and isShowKey is on. Each landmark is
            // drawn a second time one pixel right and down, so it covers two diagonal pixels.
            if (face.getLeftEye() != null && isShowKey) {
                paint.setStyle(Paint.Style.FILL);
                // 画关键点
                paint.getStrokeWidth();
                canvas.drawPoint(widthScale * frameWidth * face.getLeftEye().x, heightScale * frameHeight * face.getLeftEye().y, paint);
                canvas.drawPoint(widthScale * frameWidth * face.getRightEye().x, heightScale * frameHeight * face.getRightEye().y, paint);
                canvas.drawPoint(widthScale * frameWidth * face.getNose().x, heightScale * frameHeight * face.getNose().y, paint);
                canvas.drawPoint(widthScale * frameWidth * face.getLeftMouse().x, heightScale * frameHeight * face.getLeftMouse().y, paint);
                canvas.drawPoint(widthScale * frameWidth * face.getRightMouse().x, heightScale * frameHeight * face.getRightMouse().y, paint);
                canvas.drawPoint(widthScale * frameWidth * face.getLeftEye().x + 1, heightScale * frameHeight * face.getLeftEye().y + 1, paint);
                canvas.drawPoint(widthScale * frameWidth * face.getRightEye().x + 1, heightScale * frameHeight * face.getRightEye().y + 1, paint);
                canvas.drawPoint(widthScale * frameWidth * face.getNose().x + 1, heightScale * frameHeight * face.getNose().y + 1, paint);
                canvas.drawPoint(widthScale * frameWidth * face.getLeftMouse().x + 1, heightScale * frameHeight * face.getLeftMouse().y + 1, paint);
                canvas.drawPoint(widthScale * frameWidth * face.getRightMouse().x + 1, heightScale * frameHeight * face.getRightMouse().y + 1, paint);
            }
            // Text is skipped when the face has no attributes or isShowAttr is off, but the box
            // and dots above are still drawn.
            if (face.getFaceAttributes() == null || !isShowAttr) {
                continue;
            }
            FaceAttributes faceAttributes = face.getFaceAttributes();
            // Age is written at the box's top-left corner in 12 px text, and gender 15 px below
            // it.
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(12.0f);
            // 绘制年龄性别
            canvas.drawText("年龄：" + faceAttributes.getAge(), widthScale * frameWidth * face.getX(), face.getY() * heightScale * frameHeight, paint);
            canvas.drawText("性别：" + faceAttributes.getGenderDesc(), widthScale * frameWidth * face.getX(), face.getY() * heightScale * frameHeight + 15f, paint);
        }

    }
}
