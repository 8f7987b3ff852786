/*
 * Base class for a window placed in a ProgramLayout and described by a Windows record.
 * addNormalView builds the view through the subclass's getView, places it at the window's
 * position, wires touch handling, and hides it at once when the touch property marks a pop window.
 * Visibility drives playback: startPlay and show(true) call start only on a visible view, and
 * show(false) calls onPopWinStop. onClick turns a touch property into a pop-window close or a
 * PlayerCallback page or window switch. The layout's type sets the priority and whether touch is
 * supported.
 */
package com.lanrivio.window;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melrovo.log.Logger;
import com.lanrivio.playcontrol.PlayerCallback;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.program.TouchProperty;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.util.FileUtil;
import com.lanrivio.util.ImageUtil;
import com.lanrivio.window.view.ProgramLayout;
import com.lanrivio.window.view.WindowTouchListener;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWindow {
    private static final Logger LOGGER = Logger.getLogger(BaseWindow.class.getSimpleName(), "WINDOW");

    protected Map<String, String> mMaeterialSecret = new HashMap<>();

    protected Windows mWinData = null;
    private ProgramLayout mLayout = null;
    protected PlayerCallback mOnPageOperator = null;
    protected GestureDetector mGestureDetector;


    /**
     * Set only by addView; while it is null, show does nothing and isShow reports false.
     */
    public View mView = null;
    private MaterialType mType;

    public void setType(MaterialType mType) {
        this.mType = mType;
    }

    public MaterialType getType() {
        return mType;
    }

    public BaseWindow(ProgramLayout layout, Windows winData) {
        mLayout = layout;
        mWinData = winData;
    }

    public void setOnPageOperator(PlayerCallback onPageOperator) {
        mOnPageOperator = onPageOperator;
    }

    /**
     * Uses the type given to setType, not the window type from mWinData.
     */
    protected int getWinCount(){
        return ProgramApi.getMaterialStatus(this.mType);
    }

    public abstract void start();

    /**
     * The surface view is added before the visibility check, so a hidden pop window still gets it;
     * start then waits until show(true) makes the view visible.
     */
    public void startPlay() {
        addSurfaceView();
        if (isShow()) {
            start();
        }
    }

    public void addNormalView() {
        addView(getView(getContext()));
    }

    protected int getWidth() {
        return mWinData.getPosition().getWidth();
    }

    protected int getHeight() {
        return mWinData.getPosition().getHeight();
    }
    /**
     * Touches are consumed only while the window is visible; a hidden view returns false, so the
     * event passes on to views below it.
     */
    public void initTouchListener(View view) {
        if (view == null) return;
        mGestureDetector = new GestureDetector(mLayout.getContext(), new WindowTouchListener(BaseWindow.this));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View v, MotionEvent event) {
                if (isShow()) {
                    mGestureDetector.onTouchEvent(event);
                    return true;
                }
                return false;
            }
        });
    }

    public Context getContext() {
        return mLayout.getContext();
    }

    public abstract View getView(Context context);

    // 可覆盖：添加surfaceView使用
    protected void addSurfaceView() {

    }

    protected boolean checkFile(Material mMaterialData) {
        return FileUtil.verifyMaterial(mMaterialData);
    }

    protected View getRootView() {
        return mView;

    }
    /**
     * A null view adds nothing and leaves mView as it was. The view is placed and given its
     * listener before a pop window is hidden.
     */
    private void addView(View view) {
        if (view == null) {
            return;
        }
        mView = view;
        mLayout.addView(view, mWinData.getPosition());
        initTouchListener(view);
        if (isPopWindow()) {
            LOGGER.d("This is pop window.");
            show(false);
        }
    }
    protected boolean isPopWindow() {
        TouchProperty touchProperty = mWinData.getTouchProperty();
        return (touchProperty == null)? false : touchProperty.isPopWindow();
    }
    protected boolean isSupportTouch() {
        return mWinData.isSupportTouch()
                && isProgramWindow(); // 只有节目层支持touch
    }

    /**
     * Calls made when the view is already in the requested state return early, so start and
     * onPopWinStop run once per real change; INVISIBLE counts as hidden, and hiding always uses
     * GONE.
     */
    public void show(boolean bShow) {

        if (mView == null){
            return;
        }
        int visibility = mView.getVisibility();
        if((bShow&&visibility==View.VISIBLE)||(!bShow&&visibility!=View.VISIBLE)){
            return ;
        }
        if (bShow) {
            mView.setVisibility(View.VISIBLE);
            start();
        } else {
            mView.setVisibility(View.GONE);
            onPopWinStop();
        }
    }

    public boolean isShow() {
        if (mView == null) {
            return false;
        }
        return mView.getVisibility() == View.VISIBLE;
    }

    /**
     * The image is loaded at the window's own width and height.
     */
    protected Drawable getImageDrawable(String path) {
        return ImageUtil.loadDrawable(getContext(), path, mWinData.getPosition().getWidth(),
                mWinData.getPosition().getHeight());
    }

    public void onWinPause() {
    }

    public void onWinStop() {

    }

    public void onWinResume() {

    }

    public void onWinDestroy() {
        onWinStop();
    }

    public void removeView() {

        if (mView != null) {
            mView.setOnTouchListener(null);
        }
        mLayout.removeView(mView);

    }

    /**
     * Equals the layout type: 1 for program, 2 for inserted material, 3 for inserted text, as the
     * checks below read it.
     */
    public int getPriority() {
        return this.getWinType();
    }

    public MaterialType getMaterialType() {
        return mWinData.getWindowType();

    }
    /**
     * Prefers the data source's material id, then the capture picture's IPC material number, else
     * null.
     */
    public String getMaterialId(){
        if (mWinData.getDataSource()!=null&&mWinData.getDataSource().getMaterial() != null){
           return mWinData.getDataSource().getMaterial().getId();
        }else if (mWinData.getCapturePic()!=null&&mWinData.getCapturePic().getIpcMaterial() != null){
            return mWinData.getCapturePic().getIpcMaterialNo();
        }
        return null;
    }

    private int getWinType() {
        return mLayout.getLayoutType();

    }
    public boolean isProgramWindow() {
        return getWinType() == 1;
    }

    public boolean isInsertMaterialWindow() {
        return getWinType() == 2;
    }

    public boolean isInsertTextWindow() {
        return getWinType() == 3;
    }

    /**
     * Unlike onClick, a force-back flag with no linked id does not count here.
     */
    protected boolean needConsumeClick() {
        TouchProperty property = mWinData.getTouchProperty();
        if (property == null) {
            return false;
        }
        if (property.isPopWindow()) {
            return true;
        }

        return property.getLinkedId() != null && !property.getLinkedId().isEmpty();
    }
    /**
     * Checks run in order: pop windows close themselves with no callback; otherwise a click needs
     * forceBack or a non-empty linkedId plus a callback, and forceBack wins over a link. True
     * means the click was handled.
     */
    public boolean onClick() {
        TouchProperty property = mWinData.getTouchProperty();
        if (property == null) {
            return false;
        }
        if (property.isPopWindow()) {
            show(false); // 关闭主动弹出窗口
            return true;
        }
        if (!property.isForceBack()
                && (property.getLinkedId() == null || property.getLinkedId().isEmpty())) {
            return false;
        }

        if (mOnPageOperator == null) {
            return false;
        }

        if (property.isForceBack()) {
            mOnPageOperator.backToPreviousPage();
        } else if (property.isLinkWindow()) {
            mOnPageOperator.showWindow(property.getLinkedId());
        } else {
            mOnPageOperator.showPage(property.getLinkedId());
        }

        return true;
    }

    public void onPopWinStop() {
    }

    /**
     * These defaults return false, meaning not handled; subclasses override the gestures they use.
     */
    public boolean onFlingVertical() {
        return false;
    }

    public boolean onFlingHorizontal() {
        return false;
    }

    public boolean onFlingDirection(int direction) {
        return false;
    }

    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }

    public boolean replaceMaterial(MaterialEvent event) {
        return false;
    }

    public boolean isPlayingMaterial(MaterialEvent event) {
        return false;
    }

    /**
     * On a path match, the event's secret is copied into the material as a side effect.
     */
    protected boolean isSameMaterial(Material material, MaterialEvent event) {
        if (material == null || material.getPath() == null) {
            return false;
        }
        if (event.getPath().equals(material.getPath())) {
            material.setMaterialEncrypt(event.getSecret());
            return true;
        }
        return false;
    }


    public boolean isVoiceEnable() {
        return mWinData.isEnableVolume();
    }

    public boolean isSwitchByOneMaterial() {
        return true;
    }
    public String getVariableParams(){
        return null;
    }

}
