/*
 * Shows a still JPEG grabbed from a network camera when external data names this window's IPC
 * material, and clears it on a stop event or after a timeout. updateData filters the incoming
 * data. startCapture logs in, reusing the session when it already points at the same camera, and
 * captureJpeg fetches and decodes the picture on whichever thread calls it. Showing and clearing
 * the captured picture goes through the Handler, which runs handleMessage on the Looper of the
 * thread that created the window. onWinStop logs out and nulls the handler, after which updateData
 * and the login callback drop their work.
 */
package com.lanrivio.window.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.entity.ExternalData;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.material.NormalIPC;
import com.lanrivio.entity.sdkxml.program.CapturePic;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.util.ImageUtil;
import com.lanrivio.window.BaseWindow;
import com.lanrivio.window.ExternalDataListener;
import com.lanrivio.window.stream.IPCLoginHelper;
import com.lanrivio.window.stream.LoginResult;
import com.lanrivio.window.stream.StreamListener;
import com.lanrivio.window.view.ProgramLayout;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_JPEGPARA;

import java.io.File;

public class CaptureWindow extends BaseWindow implements ExternalDataListener {
    private static final Logger logger = Logger.getLogger("CaptureWindow", "WINDOW");
    /**
     * Message code for login failures. It must differ from the capture and stop codes, because
     * handleMessage treats every other code as carrying a CaptureInfo.
     */
    private final int loginFailedWhat = 4097;
    private ImageView imageView = null;
    private String logPath;
    private int logLevel = 3;
    private HCNetSDK sdk = HCNetSDK.getInstance();
    /**
     * SDK login handle, -1 until a login succeeds. captureJpeg reuses it when the session is
     * already logged in to the same camera.
     */
    private int userId = -1;
    /**
     * Kept across captures, replaced after a logout when the configured camera changes, and logged
     * out in onWinStop.
     */
    private IPCLoginHelper session;
    private CapturePic capturePic;
    // 消息类型 7：开始抓图显示，8：停止抓图显示
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == loginFailedWhat) {
                // The login error toast needs a Context, so it is skipped once the window has lost
                // its context.
                if (getContext() != null) {
                    showLoginError(msg.arg1);
                }
            } else {
                CaptureInfo captureInfo = (CaptureInfo) msg.obj;
                // Messages whose CaptureInfo names another IPC material are ignored, matching the
                // filter in updateData.
                if (captureInfo != null && captureInfo.getIpcMaterialNo().equals(capturePic.getIpcMaterialNo())) {
                    if (ExternalData.CAPTURE_IPC == msg.what) {
                        // Drops other queued capture messages. The bitmap they would show is
                        // consumed here, so they would only log a failure.
                        removeMessages(ExternalData.CAPTURE_IPC);
                        logger.i("START_CAPTURE_IPC");
                        showCapturedBitmap();
                    } else if (ExternalData.STOP_CAPTURE_IPC == msg.what) {
                        logger.i("STOP_CAPTURE_IPC");
                        removeMessages(ExternalData.STOP_CAPTURE_IPC);
                        // Clears the captured picture but keeps the background. updateBackground
                        // sets the background only if none is present, or hides the view when the
                        // material file check fails.
                        imageView.setImageBitmap(null);
                        updateBackground();
                    }
                }
            }
        }
    };
    private Bitmap captureBitmap;

    public CaptureWindow(ProgramLayout programLayout, Windows windows) {
        super(programLayout, windows);
        capturePic = windows.getCapturePic();

        // SDK logging to file is turned on only when external storage is mounted, writing under
        // the storage root at the level in logLevel.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
            sdk.NET_DVR_SetLogToFile(logLevel, logPath, false);
        }
    }

    /**
     * Shows the latest decoded bitmap stretched to fill the view, then drops the reference so the
     * next display needs a fresh capture. Null means nothing new was captured since the last
     * display.
     */
    private void showCapturedBitmap() {
        if (this.captureBitmap != null) {
            this.imageView.setImageBitmap(this.captureBitmap);
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            captureBitmap = null;
        } else {
            logger.i("updateCapture failed null");
        }
    }

    @Override
    public View getView(Context context) {
        // Builds a new view on each call. It must run before any message is handled, since the
        // handler and updateBackground use imageView without a null check.
        imageView = new ImageView(context);
        updateBackground();
        return imageView;
    }

    /**
     * The background is set once from getBackPicPath and kept across captures. If checkFile
     * rejects the material, the whole view is hidden until showCapturedBitmap makes it visible
     * again.
     */
    private void updateBackground() {
        String filePath = capturePic.getBackPicPath();
        if (checkFile(capturePic.getMaterial())) {
            if (imageView.getBackground() == null) {

                imageView.setBackground(getImageDrawable(filePath));
            }
            logger.i("set ipccapture windows background success");
        } else {
            imageView.setVisibility(View.INVISIBLE);
            logger.i("set ipccapture windows INVISIBLE");
        }
    }

    @Override
    public void onWinStop() {
        // Pending messages are removed before the handler is nulled, which cancels a queued
        // auto-stop or display. updateData and the login callback test the handler for null and
        // stop there.
        super.onWinStop();
        if (session != null) {
            session.logout();
        }
        handler.removeMessages(ExternalData.CAPTURE_IPC);
        handler.removeMessages(ExternalData.STOP_CAPTURE_IPC);
        handler = null;
        imageView.setBackground(null);
        imageView.setImageBitmap(null);
        captureBitmap = null;
    }

    @Override
    public void updateData(ExternalData extdata) {
        logger.i("ExternalData=" + extdata.toString());
        if (handler == null) {
            logger.i("The view was been removed.");
            return;
        }
        CaptureInfo captureInfo = null;
        if (extdata instanceof CaptureInfo) {
            captureInfo = (CaptureInfo) extdata;
        }
        if (captureInfo == null) {
            logger.i("CaptureInfo is null in updateData");
            return;
        }
        if (!captureInfo.getIpcMaterialNo().equals(capturePic.getIpcMaterialNo())) {
            logger.i("The material ID is not matching");
            return;
        } else if (extdata.getType() == ExternalData.CAPTURE_IPC) {
            startCapture(extdata);
        } else if (extdata.getType() == ExternalData.STOP_CAPTURE_IPC) {
            sendMessage(handler, ExternalData.STOP_CAPTURE_IPC, extdata, 0);
        }
    }

    /**
     * With a positive delay, any pending message of the same code is removed first, so a new
     * auto-stop replaces the old one. For example, captures at 0 s and 3 s with a 10 s duration
     * clear at 13 s, not 10 s. Immediate messages are queued without removal, and a null handler
     * drops the message.
     */
    private void sendMessage(Handler handler, int what, Object info,
                             long delayed) {

        Message message = new Message();
        message.what = what;
        message.obj = info;
        if (delayed > 0) {
            if (handler != null) {
                handler.removeMessages(what);
                handler.sendMessageDelayed(message, delayed);
            }
        } else {
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Puts a reason string for the SDK error code carried in arg1 into the login error text, next
     * to the camera IP. The IP is empty when there is no session. Unknown codes show the number
     * itself, so 17 appears as "17".
     */
    private void showLoginError(int errorCode) {
        String toastText;
        String ip = session != null ? session.getIp() : "";
        switch (errorCode) {
            case 1:
                toastText = getContext().getString(
                        R.string.toast_ipc_login_error, ip, getContext()
                                .getString(R.string.usernameOrPasswordError));
                break;
            case 7:
                toastText = getContext().getString(
                        R.string.toast_ipc_login_error, ip, getContext()
                                .getString(R.string.net_not_accessable));
                break;
            case 46:
                toastText = getContext().getString(
                        R.string.toast_ipc_login_error, ip, getContext()
                                .getString(R.string.max_device_connected));
                break;
            case 153:
                toastText = getContext().getString(
                        R.string.toast_ipc_login_error, ip, getContext()
                                .getString(R.string.user_locked));
                break;
            default:
                toastText = getContext().getString(
                        R.string.toast_ipc_login_error, ip, "" + errorCode);
        }
        Toast.makeText(getContext(), toastText, Toast.LENGTH_SHORT).show();
    }

    public void startCapture(final ExternalData extdata) {
        // Any missing link in the material chain ends the capture with only a log line.
        if (capturePic == null || capturePic.getIpcMaterial() == null || capturePic.getIpcMaterial().getDynamicMaterial() == null
                || capturePic.getIpcMaterial().getDynamicMaterial().getRealStream() == null
                || capturePic.getIpcMaterial().getDynamicMaterial().getRealStream().getNormalIPC() == null) {
            logger.e("IPC getMaterial is null");
            return;
        }
        NormalIPC ipcInfo = capturePic.getIpcMaterial().getDynamicMaterial().getRealStream().getNormalIPC();
        if (ipcInfo == null) {
            logger.i("get ipcinfo == null");
            return;
        }
        // Address, user name and password must all be non-empty. "".equals(null) is false, so the
        // order of the null and empty tests does not cause an exception.
        if (ipcInfo.getIpAddress() == null
                || "".equals(ipcInfo.getIpAddress().getIpAddress())
                || ipcInfo.getIpAddress().getIpAddress() == null
                || "".equals(ipcInfo.getUserName())
                || ipcInfo.getUserName() == null
                || "".equals(ipcInfo.getPassWord())
                || ipcInfo.getPassWord() == null) {
            logger.e("error:ipc info is null..");
            return;
        }
        final int channelNo = ipcInfo.getChannelNo();
        // There are three cases. The first capture creates a session. A session already on this
        // camera captures right away with the stored userId. A session on another camera is logged
        // out and replaced before logging in.
        if (session == null) {
            session = new IPCLoginHelper();
        } else if (session.isLoggedInTo(ipcInfo)) {
            logger.i("Already login");
            captureJpeg(channelNo, extdata);
            return;
        } else {
            logger.i("logout start different login");
            session.logout();
            session = new IPCLoginHelper();
        }
        // The callback stores the new login handle before capturing. A failure is passed to the
        // handler with the result's id as arg1, which showLoginError reads as the error code.
        session.login(ipcInfo, new StreamListener() {
            @Override
            public void onStreamEvent(LoginResult result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        userId = result.getLoginId();
                        captureJpeg(channelNo, extdata);
                    } else {
                        logger.i("login failed");
                        if (handler != null) {
                            handler.obtainMessage(loginFailedWhat, result.getLoginId(), -1).sendToTarget();
                        }
                    }
                }
            }
        });
    }

    private void captureJpeg(int channelNo, ExternalData extdata) {
        NET_DVR_JPEGPARA jpegPara = new NET_DVR_JPEGPARA();
        jpegPara.wPicQuality = 1;
        jpegPara.wPicSize = 2;
        // 1048576 bytes (1 MiB) is both the buffer and the capacity passed to the SDK. size
        // receives the byte count actually written.
        byte[] outBuf = new byte[1048576];
        INT_PTR size = new INT_PTR();
        boolean captureSuccess = sdk.NET_DVR_CaptureJPEGPicture_NEW(userId, channelNo, jpegPara, outBuf, outBuf.length, size);
        // A failed grab is retried once with the same parameters. After a second failure nothing
        // is shown and no stop is scheduled.
        if (!captureSuccess) {
            logger.i("NET_DVR_CaptureJPEGPicture_NEW! err: " + sdk.NET_DVR_GetLastError());
            logger.e("First capture fail, try capture pic again");
            captureSuccess = sdk.NET_DVR_CaptureJPEGPicture_NEW(userId, channelNo, jpegPara, outBuf, outBuf.length, size);
        }
        if (!captureSuccess) {
            logger.i("Second NET_DVR_CaptureJPEGPicture_NEW! err: " + sdk.NET_DVR_GetLastError());
            return;
        }
        // Decodes only the written bytes, sampled against the window size, and stores the bitmap
        // for showCapturedBitmap, which the CAPTURE_IPC message triggers.
        captureBitmap = ImageUtil.decodeBytesSampled(outBuf, 0, size.iValue, getWidth(), getHeight());
        sendMessage(handler, ExternalData.CAPTURE_IPC, extdata, 0);
        // Auto-cancel schedules a stop after getDuration seconds, so 5 gives 5000 ms. The long
        // multiplier keeps large values from overflowing int.
        if (capturePic.isAutoCancel()) {
            logger.i("AutoCancel is true, Duration=" + capturePic.getDuration());
            sendMessage(handler, ExternalData.STOP_CAPTURE_IPC, extdata,
                    capturePic.getDuration() * 1000L);
        }
    }

    @Override
    public boolean isPlayingMaterial(MaterialEvent event) {
        return isSameMaterial(capturePic.getMaterial(), event);
    }

    @Override
    public boolean replaceMaterial(MaterialEvent event) {
        Material material = capturePic.getMaterial();
        if (isSameMaterial(material, event)) {
            if (checkFile(material)) {
                imageView.setBackground(getImageDrawable(material.getPath()));
            }
            return true;
        }
        return false;
    }

    /**
     * Nothing to start here: capture runs only in response to updateData.
     */
    @Override
    public void start() {
    }
}
