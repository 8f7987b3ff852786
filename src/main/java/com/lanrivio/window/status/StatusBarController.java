/*
 * Builds an overlay status bar inside a given container and fills it with device identity,
 * activation and online state, the IP address and a QR code. The constructor inflates the view,
 * then applies the current status using the stored display mode, then registers for SADP events.
 * updateStatus picks visibility from the display mode, and for an active, online device it posts a
 * delayed hide through a handler that holds the controller weakly. Both refresh and updateStatus
 * rebuild the content through updateContent.
 */
package com.lanrivio.window.status;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.activity.SadpListener;
import com.lanrivio.activity.SadpUtil;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.DeviceStatus;
import com.qualarex.communication.CommunicateService;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.util.QrCodeUtil;

import java.lang.ref.WeakReference;

public class StatusBarController implements SadpListener {
    private static final Logger logger = Logger.getLogger("StatusBar", "ACTIVITY");
    private SharedPreferences preferences;
    private FrameLayout container;
    private Context context;

    /**
     * Looked up lazily in updateContent; the handler's QR show and hide messages use it.
     */
    private ImageView qrCodeImage;

    private ImageView cancelButton;
    private DeviceStatus deviceStatus;
    /**
     * Public and null until initView; the handler reads it directly.
     */
    public RelativeLayout statusBarView = null;

    private boolean visible = true;
    /**
     * The no-argument Handler constructor binds to the looper of the thread creating the
     * controller, so hide messages run on that thread.
     */
    private Handler handler = new StatusBarHandler(this);

    public StatusBarController(FrameLayout container, Context context) {
        this.container = container;
        this.context = context;
        initView();
        // Must come before updateStatus, which reads the display mode from these preferences;
        // initView does not need them.
        preferences = this.context.getSharedPreferences("statusBar", Context.MODE_PRIVATE);
        // Passes the status that initView fetched from DeviceManager.
        updateStatus(deviceStatus);

        // Registers with the shared SadpUtil instance to receive SADP events.
        SadpUtil.getInstance().addListener(this);

    }

    public static int dpToPx(Context activity, float dpValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 90 dp at density 2.625 gives 236.25 + 0.5 = 236.75, cast to
        // 236.
        return (int) (dpValue * scale + 0.5f);
    }

    public int getDisplayMode() {
        // Mode 2 applies when nothing is stored. updateStatus treats 0 as hidden and 2 or 3 as
        // shown with auto-hide, and leaves visibility unchanged for any other value.
        return preferences.getInt("displayMode", 2);
    }

    public void setDisplayMode(int displayMode) {
        // apply updates memory at once and disk in the background; the new mode only affects the
        // bar on the next updateStatus.
        preferences.edit().putInt("displayMode", displayMode).apply();
    }


    public void initView() {
        @SuppressLint("InflateParams")
        RelativeLayout statusBar = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.status_bar_layout, null);
        statusBarView = statusBar;
        container.addView(statusBar);
        // Must be set before updateContent, which reads activation and online state from it.
        deviceStatus = DeviceManager.getDeviceStatus();
        updateContent();
        cancelButton = (ImageView) statusBarView.findViewById(R.id.cancelStatusBar);
        // Closing hides the bar until a later updateStatus in mode 2 or 3 shows it again.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusBarView.setVisibility(View.GONE);
            }
        });
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isShowing() {
        // False before the view exists; GONE and INVISIBLE both count as not showing.
        if (statusBarView == null) {
            return false;
        }
        return statusBarView.getVisibility() == View.VISIBLE ? true : false;
    }

    public void updateStatus(final DeviceStatus status) {
        // Stored before the null check so the latest status is kept.
        deviceStatus = status;
        if (statusBarView == null) {
            logger.i("statusBarView == null");
            return;
        }
        logger.i(deviceStatus.toString());
        int displayMode = getDisplayMode();
        switch (displayMode) {
            case 0:
                statusBarView.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                statusBarView.setVisibility(View.VISIBLE);
                // A pending hide is cancelled first, so repeated updates restart the 5-second
                // timer instead of stacking. An inactive or offline device keeps the bar shown.
                handler.removeMessages(StatusBarHandler.MESSAGE_WHAT_HIDE_STATUS_BAR);
                if (deviceStatus.isActivity() && deviceStatus.isOnLine()) {
                    handler.sendMessageDelayed(handler.obtainMessage(StatusBarHandler.MESSAGE_WHAT_HIDE_STATUS_BAR), 5000);
                }
                break;
        }


        // Content is rebuilt in every mode, even while the bar is hidden.
        updateContent();

    }


    public void refresh() {
        updateContent();
    }

    private void updateContent() {
        // Serial number and device type are overwritten only when non-empty, so an earlier value
        // stays on screen if the SDK later returns empty.
        if (!TextUtils.isEmpty(SDKApi.getApi().getSerialNumber())) {
            ((TextView) statusBarView.findViewById(R.id.serialNumber)).setText(SDKApi.getApi().getSerialNumber());
        }

        if (!TextUtils.isEmpty(SDKApi.getApi().getVerificationCode())) {
            ((TextView) statusBarView.findViewById(R.id.authCode)).setText(SDKApi.getApi().getVerificationCode());
            statusBarView.findViewById(R.id.authCode).setVisibility(View.VISIBLE);
            statusBarView.findViewById(R.id.authCodeText).setVisibility(View.VISIBLE);
        } else {
            logger.d("VerificationCode() is empty, hide the authCode");
            // These two views are shown again once a verification code becomes available.
            statusBarView.findViewById(R.id.authCode).setVisibility(View.GONE);
            statusBarView.findViewById(R.id.authCodeText).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(SDKApi.getApi().getDeviceType())) {
            ((TextView) statusBarView.findViewById(R.id.deviceType)).setText(SDKApi.getApi().getDeviceType());
        }
        // There are three states. Inactive shows the activate icon and text, active and online
        // shows the online icon with protocol-dependent text, and active and offline shows the
        // offline icon.
        if (!deviceStatus.isActivity()) {
            ((ImageView) statusBarView.findViewById(R.id.statusImage)).setImageResource(R.drawable.icon_active);
            ((TextView) statusBarView.findViewById(R.id.status)).setText(context.getResources().getString(R.string.not_active));
        } else {

            if (deviceStatus.isOnLine()) {
                // Constant-first equals means a null protocol falls through to the generic online
                // text.
                if ("EZSDK".equals(CommunicateService.getInstance().getTerminalProol())) {
                    ((TextView) statusBarView.findViewById(R.id.status)).setText(context.getResources().getString(R.string.ez_online));
                } else {
                    ((TextView) statusBarView.findViewById(R.id.status)).setText(context.getResources().getString(R.string.online));
                }
                ((ImageView) statusBarView.findViewById(R.id.statusImage)).setImageResource(R.drawable.icon_online);
            } else {
                ((ImageView) statusBarView.findViewById(R.id.statusImage)).setImageResource(R.drawable.icon_offline);
                ((TextView) statusBarView.findViewById(R.id.status)).setText(context.getResources().getString(R.string.offline));
            }
        }

        //IP地址
        ((TextView) statusBarView.findViewById(R.id.ip)).setText(BasicSetting.getIp());
        if (qrCodeImage == null) {
            qrCodeImage = (ImageView) statusBarView.findViewById(R.id.zxing_bar);
        }
        // A new 90 dp square bitmap is generated on every update, for example 236 px per side at
        // density 2.625.
        Bitmap bitmap = QrCodeUtil.createQrCodeBitmap(QrCodeUtil.getQrCodeContent(), dpToPx(context, 90), dpToPx(context, 90));
        qrCodeImage.setImageBitmap(bitmap);

        // The QR code is hidden only when SADP is disabled and no verification code exists; either
        // one being present shows it.
        if (!SadpUtil.isSadpEnabled() && TextUtils.isEmpty(SDKApi.getApi().getVerificationCode()))
            qrCodeImage.setVisibility(View.GONE);
        else
            qrCodeImage.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the controller through a WeakReference, so queued delayed messages do not keep it
     * reachable. Messages arriving after it is collected are ignored.
     */
    static class StatusBarHandler extends Handler {
        public StatusBarHandler(StatusBarController statusBarController) {
            ownerRef = new WeakReference<>(statusBarController);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StatusBarController statusBarController = getOwner();
            if (statusBarController == null) return;
            switch (msg.what) {
                case MESSAGE_WHAT_HIDE_STATUS_BAR:
                    // Hides the whole bar; posted 5 seconds after updateStatus for an active,
                    // online device.
                    statusBarController.statusBarView.setVisibility(View.GONE);
                    break;
                case MESSAGE_WHAT_SET_QR_CODE_SHOW:
                    // Acts on the cached QR image view, which is set by updateContent.
                    statusBarController.qrCodeImage.setVisibility(View.VISIBLE);
                    break;
                case MESSAGE_WHAT_SET_QR_CODE_HIDE:
                    statusBarController.qrCodeImage.setVisibility(View.GONE);
                    break;
            }
        }

        private WeakReference<StatusBarController> ownerRef;

        private StatusBarController getOwner() {
            if (ownerRef != null) {
                return ownerRef.get();
            }
            return null;
        }

        /**
         * Message codes: 0 hides the bar, 17 shows the QR code and 16 hides it.
         */
        final static int MESSAGE_WHAT_HIDE_STATUS_BAR = 0;
        final static int MESSAGE_WHAT_SET_QR_CODE_SHOW = 17;
        final static int MESSAGE_WHAT_SET_QR_CODE_HIDE = 16;
    }
}
