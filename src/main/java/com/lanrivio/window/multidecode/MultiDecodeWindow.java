/*
 * Shows up to four IPC sub-windows on a page by driving a decoder device reached at a neighbouring
 * network address. The constructor makes one DecodeItemWindow per IPC window, and start resolves
 * the decoder address and credentials and queues the window with MediaController. getView must run
 * before onStart or onPause, because it creates the SurfaceView and registers for preference
 * changes. When the surface is created, a new DecodeController receives the sub-window layout,
 * background and rotation and is started. Its login id then goes to each DecodeItemWindow, which
 * runs its own playlist. Pause cancels the playlist timers; stop also destroys the controller and
 * unregisters the listener.
 */
package com.lanrivio.window.multidecode;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.melrovo.log.Logger;
import com.lanrivio.display.DmbPreferences;
import com.lanrivio.util.FileUtil;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.program.Position;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.BaseWindow;
import com.lanrivio.window.media.MediaController;
import com.lanrivio.window.media.VideoPlayer;
import com.lanrivio.window.view.ProgramLayout;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class MultiDecodeWindow extends BaseWindow implements
        SharedPreferences.OnSharedPreferenceChangeListener, VideoPlayer {
    private static final Logger LOGGER = Logger.getLogger("MultiDecodeWindow", "DECODE");

    private SurfaceCallback mSurfaceCallback = new SurfaceCallback();
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;

    /**
     * One per IPC window, in getIPCWindows order; startToDecode starts every one of them.
     */
    private List<DecodeItemWindow> mDecodeItemWindows = new ArrayList<DecodeItemWindow>();
    //decoder params
    private int decoderBgColor = 0;
    private String decoderBgPicture = null;
    private int decoderFramesRotate = 0;

    private Windows mWinData = null;
    private DecodeController decodeController;
    private String decAddr = null;
    private short decPort = 0;
    private String decUser = null;
    private String decPwd = null;

    /**
     * startMultiDecode caps this at maxWinNum, which limits how many layouts are sent to the
     * controller.
     */
    private int winNum = -1;//Number of elements in the window collection;
    private final int maxWinNum = 4;

    public MultiDecodeWindow(ProgramLayout parent, Windows windows) {
        super(parent, windows);
        mWinData = windows;

        // portrait page: rotate decoder frames
        if (mWinData.getPageWidth() < mWinData.getPageHeight())
            decoderFramesRotate = 3;
        else
            decoderFramesRotate = 0;

        winNum = mWinData.getIPCWindows().size();
        decoderBgColor = mWinData.getBackgroundColor();
        decoderBgPicture = mWinData.getBackgroundPic();

        for (int i = 0; i < winNum; i++)
            mDecodeItemWindows.add(
                    new DecodeItemWindow(mWinData.getIPCWindows().get(i), i)
            );
    }

    @Override
    public void start() {
        // Address and credentials are resolved once, with the port fixed at 8000; if getNewAddr
        // returned null, the next start tries again.
        if (decAddr == null) {
            decAddr = getNewAddr();
            decPort = 8000;
            decUser = DmbPreferences.getDecoderUser();
            decPwd = DmbPreferences.getDecoderPassword();
        }

        // Decoding does not begin here but from surfaceCreated, once onStart has added the surface
        // callback.
        MediaController.addPlayTask(this, this);
    }

    /**
     * Enabling the video playback
     */
    private void setPlayWinStart() {
        LOGGER.i("setPlayWinStart...");

        // The callback is added before the view is made visible, so surfaceCreated can call
        // playIPC once the surface exists.
        if (mSurfaceHolder != null) {
            mSurfaceHolder.addCallback(mSurfaceCallback);
        }
        if (!this.isVisible()) {
            mSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isVisible() {
        return mSurfaceView.getVisibility() == View.VISIBLE;
    }

    /**
     * Stop video playback
     */
    private void setPlayWinEnd() {
        LOGGER.d("setPlayWinEnd...");
        // Stops only the per-window switch timers; the controller keeps running until stopView or
        // the next startMultiDecode.
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(mSurfaceCallback);
        }
        for (DecodeItemWindow win : mDecodeItemWindows) {
            win.stopTimer();
        }
    }

    /**
     * Destroy this view and release the related resources
     */

    private void stopView() {
        LOGGER.d("stopView...");
        if (mSurfaceHolder != null) {
            mSurfaceHolder = null;
        }
        if (mSurfaceView != null) {
            mSurfaceView = null;
        }
        // Destroying the controller here and in startMultiDecode keeps at most one controller per
        // window.
        if (decodeController != null) {
            decodeController.destroyController();
            decodeController = null;
        }
    }

    @Override
    public void onStart() {
        setPlayWinStart();
    }

    @Override
    public void onPause() {
        mSurfaceView.setVisibility(View.INVISIBLE);

        onWinPause();

        setPlayWinEnd();

    }

    @Override
    public void onWinStop() {
        // The preference listener is removed first so that no channel change reaches the item
        // windows during teardown; then the timers stop, the surface and controller are dropped
        // and the window leaves the MediaController queue.
        DmbPreferences.unregisterListener(this);
        super.onWinStop();
        setPlayWinEnd();
        stopView();
        MediaController.removePlayTask(this);
    }

    @Override
    public boolean isPlayingMaterial(MaterialEvent event) {
        // An invisible window counts as not playing; a match on the background material or on any
        // item window's first material pauses the window and removes its play task.
        if (!isVisible()) return false;
        if (isSameMaterial(mWinData.getBackMaterial(), event)) {
            onPause();
            MediaController.removePlayTask(this);
            return true;
        }
        for (DecodeItemWindow win : mDecodeItemWindows) {
            if (win.matchMaterial(event)) {
                onPause();
                MediaController.removePlayTask(this);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean replaceMaterial(MaterialEvent mEvent) {
        // Pauses on a match, then start queues the window again so it replays with the updated
        // material.
        if (isPlayingMaterial(mEvent)) {
            start();
            return true;
        }
        return false;
    }

    @Override
    public boolean canRunWithVideo() {
        return false;
    }

    @Override
    public View getView(Context context) {
        mSurfaceView = new SurfaceView(context);
        mSurfaceHolder = mSurfaceView.getHolder();

        // Paired with the unregister call in onWinStop.
        DmbPreferences.registerListener(this);
        return mSurfaceView;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only IPC address keys matter: KEY_IPC_IP_3 gives input channel 3 by cutting everything
        // up to the last underscore. The suffix must parse as an integer, and a hidden window
        // ignores the change.
        if (!key.startsWith("KEY_IPC_IP_")) return;
        if (isVisible()) {
            StringBuilder numStr = new StringBuilder(key);
            numStr.delete(0, numStr.lastIndexOf("_") + 1);
            int inputChannel = Integer.valueOf(numStr.toString());
            for (DecodeItemWindow win : mDecodeItemWindows) {
                win.updateWinChannel(inputChannel);
            }
        }
    }


    /**
     * SurfaceCallback
     *
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {
        /**
         * SurfaceView
         * <p>
         * CALLBACK VIEW GENERATE
         */
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            playIPC();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            LOGGER.i("surfaceChanged...");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            LOGGER.i("surfaceDestroyed...");
        }
    }

    private void playIPC() {
        LOGGER.i("surfaceCreated...");

        long currentTimeMillis = System.currentTimeMillis();
        LOGGER.i("currentTimeMillis = " + currentTimeMillis);

        // Nothing starts until the surface is valid.
        if (!mSurfaceHolder.getSurface().isValid()) return;

        long startTime = System.currentTimeMillis();

        startMultiDecode();

        LOGGER.d("start=" + (System.currentTimeMillis() - startTime));
    }

    private void startMultiDecode() {
        //DecodeController init
        if (decodeController != null) {
            // A surface recreated after a pause rebuilds the controller from scratch.
            decodeController.destroyController();
            decodeController = null;
        }
        decodeController = new DecodeController();

        //set decoder info
        decodeController.setDecoderInfo(decAddr, decPort, decUser, decPwd);

        if (mWinData != null) {
            if (winNum > maxWinNum) winNum = maxWinNum;

            // Portrait pages are laid out rotated, matching the frame rotation chosen in the
            // constructor.
            boolean isRotate = mWinData.getPageHeight() > mWinData.getPageWidth() ? true : false;
            for (int i = 0; i < winNum; i++) {
                Windows windows = mWinData.getIPCWindows().get(i);
                Position position = windows.getPosition();
                LOGGER.i("Position="+position);
                int offsetX = position.getPositionX();
                int offsetY = position.getPositionY();
                int width = position.getWidth();
                int height = position.getHeight();

                if (isRotate) {
                    // Rotation mirrors x, then swaps the axes: on a 1080x1920 page a window at 0,0
                    // sized 540x960 gets offsetX 540 and is sent as 0, 960, 960, 960.
                    offsetX = mWinData.getPageWidth() - width - offsetX;
                    decodeController.setWinInfo(offsetY, convert(offsetX), height, convert(width));
                } else {
                    decodeController.setWinInfo(offsetX, convert(offsetY), width, convert(height));
                }
            }
        }

        //set decoder params
        if (decoderBgColor != 0)
            decodeController.setDecoderBgColor(decoderBgColor);
        // A colour of 0 is not sent, and the picture is sent only when the back material passes
        // FileUtil.verifyMaterial.
        if (decoderBgPicture != null && mWinData != null &&
                FileUtil.verifyMaterial(mWinData.getBackMaterial()))
            decodeController.setDecoderBgPicture(decoderBgPicture);
        if (decoderFramesRotate >= 0)
            decodeController.setDecoderFramesRotate(decoderFramesRotate);

        startToDecode();
    }

    /**
     * Scales by 16/9 with integer division: 540 becomes 960, and 100 becomes 177 after truncation.
     */
    private int convert(int s) {
        return s * 16 / 9;
    }

    private void startToDecode() {
        // If the controller fails to start, no item window gets a login id or starts playing.
        if (!decodeController.startPlay()) {
            LOGGER.e("decodeController.startPlay() failed...");
            return;
        } else {
            //get decoder loginId
            int loginId = decodeController.getLoginId();
            //init  decoder win
            for (DecodeItemWindow win : mDecodeItemWindows) {
                // The login id must be set before startToPlay, since every SDK call in the item
                // window uses it.
                win.setLoginInfo(loginId);
                win.setRotate(decoderFramesRotate);
                win.startToPlay();
            }
        }
    }

    public String getNewAddr() {
        String ipAddress = null;

        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en != null && en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                // Only the interface displayed as eth0 is searched, and its first non-loopback
                // IPv4 address is taken.
                if ("eth0".equals(nif.getDisplayName())) {
                    Enumeration<InetAddress> inet = nif.getInetAddresses();
                    while (inet.hasMoreElements()) {
                        InetAddress ip = inet.nextElement();
                        if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                            LOGGER.i(ip.getHostAddress() + "   ");
                            ipAddress = ip.getHostAddress();
                            break;
                        }
                    }
                    if (ipAddress != null) {
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            LOGGER.e("get local ip e:" + e.toString());
            return null;
        }
        String tp1 = null, tp2 = null;
        int index = -1;
        if (ipAddress != null) {
            index = ipAddress.lastIndexOf(".");
            if (index == -1)
                return null;
            tp1 = ipAddress.substring(index + 1);
        }
        if (tp1 == null) {//muti-decode so tp1 is need
            LOGGER.d("tp1 == null and return");
            return null;
        }
        int i = Integer.parseInt(tp1);
        tp2 = String.valueOf(i + 1);
        String newAddr = ipAddress.substring(0, index + 1) + tp2;
        LOGGER.d("ipAddress: " + ipAddress + ", tp1: " + tp1 + ", tp2: " + tp2 + ", result: " + newAddr);
        return newAddr;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void setVolume(boolean mute) {

    }
}
