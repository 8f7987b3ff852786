/*
 * Drives one network camera through the native HCNetSDK: log in, open a raw stream or a preview on
 * a SurfaceView, and open or close the alarm channel. Login runs on the network executor and, on
 * success, stores the returned DeviceConfig; every later operation checks that config first, so
 * login must succeed before streams, preview or alarms work. The config also holds the stream and
 * alarm handles, with DeviceConfig.ID_IS_NULL meaning none is open, which getStream, stopStream
 * and closeAlarmChan use to refuse opening twice or closing nothing. Results come back either as a
 * returned BaseResultData or through a BaseListener, and SDK failures become a message and code
 * through getLastError.
 */
package com.hikvision.cameralibrary.cameraImpl;

import android.view.SurfaceView;

import com.lanrivio.window.multidecode.HCNetSDKByJNA;
import com.hcnetsdk.jna.HCNetSDKJNAInstance;
import com.hikvision.cameralibrary.base.BaseListener;
import com.hikvision.cameralibrary.base.BaseResultData;
import com.hikvision.cameralibrary.entity.AlarmData;
import com.hikvision.cameralibrary.entity.CameraInfo;
import com.hikvision.cameralibrary.entity.DeviceConfig;
import com.hikvision.cameralibrary.exception.ExceptionEnum;
import com.hikvision.cameralibrary.interfaces.ICamera;
import com.hikvision.cameralibrary.player.RealPlayCallBackImpl;
import com.hikvision.cameralibrary.utils.NetSDKUtil;
import com.hikvision.cameralibrary.utils.threadpool.AppExecutors;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;

/**
 * IPCamera
 * <p>
 * 1. 登录
 * 2. 注销
 * 3. 预览
 * 4. 码流
 * 5. 报警通道
 */
public class IPCamera implements ICamera {
    /**
     * Handle that NET_DVR_RealPlay_V40 returns on failure; it equals DeviceConfig.ID_IS_NULL, so
     * storing a failed handle leaves the stream marked as not open.
     */
    public static final int REAL_PLAY_V40_FAIL = -1;

    protected CameraInfo mCameraInfo;
    /**
     * Null until login succeeds and again after logout; volatile because login writes it on the
     * network thread while the other methods read it from the caller's thread.
     */
    protected volatile DeviceConfig mDeviceConfig;


    public IPCamera(CameraInfo cameraInfo) {
        mCameraInfo = cameraInfo;

    }

    /**
     * 登录
     */
    @Override
    public void login(BaseListener listener) {
        // Already logged in: report success at once and keep the existing session and its handles.
        if (isLogin()) {
            backData(BaseResultData.SUCCESS, listener);
            return;
        }

        if (!cameraInfoIsNotNull()) {
            backData(BaseResultData.error(ExceptionEnum.CAMERA_INFO_IS_NULL), listener);
            return;
        }

        // The SDK login goes over the network, so it runs on the network executor and the listener
        // is called from that thread, not the caller's.
        AppExecutors.getInstance().getNetworkIo().execute(() -> {
            BaseResultData resultData = NetSDKUtil.LoginV30(mCameraInfo.getIpAddress(), mCameraInfo.getPort(),
                    mCameraInfo.getUserName(), mCameraInfo.getPwd());

            if (resultData.isSuccess()) {
                // On success the result carries the DeviceConfig with the new login id; storing it
                // is what makes isLogin true.
                mDeviceConfig = (DeviceConfig) resultData.getT();
            }

            // Failures are passed on unchanged and leave mDeviceConfig as it was.
            backData(resultData, listener);
        });
    }


    /**
     * 注销
     */
    @Override
    public BaseResultData logout() {
        if (isLogin()) {
            // The SDK logout result is returned, but the config is dropped either way, so even a
            // failed logout leaves the camera marked as logged out, along with its stream and
            // alarm ids.
            BaseResultData backData = NetSDKUtil.logout(mDeviceConfig.getLoginId());
            mDeviceConfig = null;
            return backData;
        } else {
            // Logging out while not logged in counts as success.
            return BaseResultData.SUCCESS;
        }
    }

    /**
     * 获取码流
     */
    @Override
    public BaseResultData getStream(RealPlayCallBack realPlayCallBack) {
        if (!isLogin()) {
            return BaseResultData.error(ExceptionEnum.CAMERA_NOT_LOGIN);
        }

        if (!cameraInfoIsNotNull()) {
            return BaseResultData.error(ExceptionEnum.CAMERA_INFO_IS_NULL);
        }

        if (realPlayCallBack == null) {
            return BaseResultData.error(ExceptionEnum.STREAM_CALLBACK_IS_NULL);
        }

        // One stream per login: a stream id other than ID_IS_NULL means one is open and must be
        // stopped first.
        if (mDeviceConfig.getStreamId() != DeviceConfig.ID_IS_NULL) {
            return BaseResultData.error(ExceptionEnum.STREAM_IS_OPENED);
        }

        NET_DVR_PREVIEWINFO net_dvr_previewinfo = new NET_DVR_PREVIEWINFO();
        net_dvr_previewinfo.lChannel = mCameraInfo.getIpChannel();
        net_dvr_previewinfo.dwStreamType = mCameraInfo.getStreamType();
        net_dvr_previewinfo.bBlocked = mCameraInfo.getbBlocked();

        int streamId = HCNetSDK.getInstance()
                .NET_DVR_RealPlay_V40(mDeviceConfig.getLoginId(), net_dvr_previewinfo, realPlayCallBack);

        // Stored before the check: on failure the SDK returns -1, which equals ID_IS_NULL, so the
        // config still reads as no stream open and a retry is allowed.
        mDeviceConfig.setStreamId(streamId);

        boolean isOk = (streamId != REAL_PLAY_V40_FAIL);
        if (isOk) {
            return BaseResultData.SUCCESS;
        } else {
            return getLastError();
        }
    }


    /**
     * 停止获取码流
     */
    @Override
    public BaseResultData stopStream() {
        if (!isLogin()) {
            return BaseResultData.error(ExceptionEnum.CAMERA_NOT_LOGIN);
        }

        if (mDeviceConfig.getStreamId() == DeviceConfig.ID_IS_NULL) {
            return BaseResultData.error(ExceptionEnum.STREAM_NOT_OPEN);
        } else {
            // The id is cleared and success returned whatever NET_DVR_StopRealPlay reports, so a
            // later getStream can open a new stream.
            HCNetSDK.getInstance().NET_DVR_StopRealPlay(mDeviceConfig.getStreamId());
            mDeviceConfig.setStreamId(DeviceConfig.ID_IS_NULL);
            return BaseResultData.SUCCESS;
        }

    }

    /**
     * 开始预览
     */
    @Override
    public void startPreview(SurfaceView surfaceView, BaseListener listener) {
        // The checks run on the network executor too, so every outcome, the early errors included,
        // reaches the listener from that thread.
        AppExecutors.getInstance().getNetworkIo().execute(() -> {
            if (!isLogin()) {
                backData(BaseResultData.error(ExceptionEnum.CAMERA_NOT_LOGIN), listener);
                return;
            }

            // Goes on only with a non-null view whose surface is valid; anything else sends the
            // error to the listener.
            if (surfaceView != null && surfaceView.getHolder().getSurface().isValid()) {
            } else {
                backData(BaseResultData.error(ExceptionEnum.SURFACEVIEW_IS_NOT_VALID), listener);
                return;
            }

            // The stream callback renders into surfaceView and passes its own results to the
            // lambda, which forwards them to the same listener that also gets the open result
            // below.
            BaseResultData resultData = getStream(new RealPlayCallBackImpl(surfaceView, resultData1 -> {
                // Read once into a local so the null check and the stream id check see the same
                // config even if logout clears the field meanwhile; frames arriving after stop or
                // logout are dropped.
                DeviceConfig deviceConfig = mDeviceConfig;
                if (deviceConfig == null || deviceConfig.getStreamId() == DeviceConfig.ID_IS_NULL) {
                    return;
                } else {
                    listener.onDataBack(resultData1);
                }
            }));

            backData(resultData, listener);
        });

    }

    /**
     * 停止预览
     */
    @Override
    public BaseResultData stopPreview() {
        // Preview and raw stream share the one stream handle, so stopping the preview is stopping
        // the stream.
        return stopStream();
    }

    /**
     * 开启报警通道
     */
    @Override
    public void setupAlarmChan(BaseListener listener) {
        AppExecutors.getInstance().getNetworkIo().execute(() -> {
            if (!isLogin()) {
                backData(BaseResultData.error(ExceptionEnum.CAMERA_NOT_LOGIN), listener);
                return;
            }

            //开启
            int loginId = mDeviceConfig.getLoginId();
            // The V41 call takes a native struct pointer: dwSize is set from the struct's size,
            // level and face flag are zeroed, and write() copies the Java fields into native
            // memory before the pointer is passed.
            HCNetSDKByJNA.NET_DVR_SETUPALARM_PARAM pParam = new HCNetSDKByJNA.NET_DVR_SETUPALARM_PARAM();
            pParam.dwSize = pParam.size();
            pParam.byLevel = 0;
            pParam.byFaceAlarmDetection = 0; //人脸数据报警标志
            pParam.write();
            int alarmId = HCNetSDKJNAInstance.getInstance().NET_DVR_SetupAlarmChan_V41(loginId, pParam.getPointer());

            // A negative return means the SDK refused; zero or above is the alarm handle.
            if (alarmId >= 0) {
                mDeviceConfig.setAlarmId(alarmId);

                // Alarm events for this login id are routed through NetSDKUtil to the same
                // listener, so the listener gets both the setup result and later alarm events.
                NetSDKUtil.addAlarmListener(mDeviceConfig.getLoginId(), new BaseListener() {
                    @Override
                    public void onDataBack(BaseResultData resultData) {
                        backData(resultData, listener);
                    }
                });

                AlarmData alarmData = AlarmData.SUCCESS;

                BaseResultData<AlarmData> resultData = new BaseResultData<>(true);
                resultData.setT(alarmData);
                backData(resultData, listener);

            } else {
                BaseResultData lastError = getLastError();
                backData(lastError, listener);
            }

        });
    }

    /**
     * 关闭报警通道
     */
    @Override
    public BaseResultData closeAlarmChan() {
        if (!isLogin()) {
            return BaseResultData.error(ExceptionEnum.CAMERA_NOT_LOGIN);
        }

        if (mDeviceConfig.getAlarmId() == DeviceConfig.ID_IS_NULL) {
            return BaseResultData.error(ExceptionEnum.ALARM_CHAN_NOT_OPEN);
        }

        // Listener and stored id are cleared only if the SDK closes the channel; on failure both
        // stay so the close can be retried.
        boolean isOk = HCNetSDK.getInstance().NET_DVR_CloseAlarmChan_V30(mDeviceConfig.getAlarmId());
        if (isOk) {
            NetSDKUtil.removeAlarmListener(mDeviceConfig.getLoginId());
            mDeviceConfig.setAlarmId(DeviceConfig.ID_IS_NULL);
            return BaseResultData.SUCCESS;
        } else {
            return getLastError();
        }
    }


    /**
     * Logged in means only that a DeviceConfig is stored; nothing is asked of the device.
     */
    protected boolean isLogin() {
        return mDeviceConfig != null;
    }

    protected void backData(BaseResultData baseResultData, BaseListener listener) {
        // A null listener or result is ignored, so callers may pass no listener.
        if (listener == null || baseResultData == null) {
            return;
        } else {
            listener.onDataBack(baseResultData);
        }
    }


    /**
     * Static so any code can turn the SDK's last error code into a failed result with the matching
     * message from NetSDKUtil.
     */
    public static BaseResultData getLastError() {
        int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
        String msg = NetSDKUtil.getErrorMsg(errorCode);
        return new BaseResultData(msg, errorCode);
    }

    protected boolean cameraInfoIsNotNull() {
        return mCameraInfo != null;
    }

    public DeviceConfig getDeviceConfig() {
        return mDeviceConfig;
    }

    /**
     * Setting the config directly marks the camera as logged in or out without any SDK call, since
     * isLogin only tests this field.
     */
    public void setDeviceConfig(DeviceConfig mDeviceConfig) {
        this.mDeviceConfig = mDeviceConfig;
    }

    public CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    public void setCameraInfo(CameraInfo mCameraInfo) {
        this.mCameraInfo = mCameraInfo;
    }
}
