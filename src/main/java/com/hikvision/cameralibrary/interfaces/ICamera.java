/*
 * Declares the camera operations: login and logout, preview onto a SurfaceView, raw stream
 * delivery to a RealPlayCallBack, and opening or closing the alarm channel. Asynchronous calls
 * report through a BaseListener; the rest return a BaseResultData.
 */
package com.hikvision.cameralibrary.interfaces;

import android.view.SurfaceView;

import com.hikvision.cameralibrary.base.BaseListener;
import com.hikvision.cameralibrary.base.BaseResultData;
import com.hikvision.netsdk.RealPlayCallBack;

/**
 * 描述:相机基础功能调用接口，包括登录、预览、关闭预览
 */
public interface ICamera {

    BaseResultData getStream(RealPlayCallBack callBack);

    void login(BaseListener listener);

    void startPreview(SurfaceView surfaceView, BaseListener listener);

    BaseResultData stopPreview();

    void setupAlarmChan(BaseListener listener);

    BaseResultData closeAlarmChan();

    BaseResultData logout();

    BaseResultData stopStream();
}
