/*
 * Runs one sub-window of a hardware decoder as a timed playlist of play items, where each item is
 * either a live input channel or a dynamic stream material. startToPlay plays the item at
 * currentItem and advances the index with wrap-around. When there is more than one item, it also
 * arms a CountdownTimer whose expiry calls startToPlay again, so the list loops until stopTimer
 * cancels it. The chosen item is decoded either from a URL or by pointing the decoder channel at
 * an IPC, through HCNetSDK calls that use the login id from setLoginInfo, so that must be set
 * before startToPlay. updateWinChannel reconnects the item on screen when its channel settings
 * change and keeps its remaining play time.
 */
package com.lanrivio.window.multidecode;

import com.melrovo.log.Logger;
import com.lanrivio.display.DmbPreferences;
import com.lanrivio.timer.CountdownTimer;
import com.lanrivio.timer.TimeOverListener;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.material.NormalIPC;
import com.lanrivio.entity.sdkxml.material.RealStream;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PU_STREAM_CFG_V41;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DecodeItemWindow {
    private static final Logger LOGGER = Logger.getLogger("DecodeItemWindow", "DECODE");
    /**
     * Channel argument of every SDK start and stop call made by this window, fixed at
     * construction.
     */
    private int dwDecChanNum;
    private int mWinNo = 0;
    private Windows mWinData = null;
    /**
     * Login id for the SDK calls; decodeIPC refuses to start while it is negative, and it stays 0
     * until setLoginInfo runs.
     */
    private int mLoginId = 0;
    /**
     * Holds the index the next startToPlay call will play, not the one on screen; getCurrentItem
     * steps back one to find that.
     */
    private int currentItem = 0;//播放第几个素材

    /**
     * Set by the parent and passed on to decodeIPC, which only writes it to the log.
     */
    private int rotate = 0;

    /**
     * Wall-clock seconds, set only for windows with several items, so changeChannelPlay can work
     * out the time left.
     */
    private long beginStartTime = 0;//当前素材开始播放的时间(秒)

    //timer
    private CountdownTimer mSwitchTimer = new CountdownTimer();

    public DecodeItemWindow(Windows winData, int winNo) {
        mWinData = winData;
        mWinNo = winNo;
        // decoder channel number: base value plus window index
        dwDecChanNum = mWinNo + 16842753;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    void setLoginInfo(int loginId) {
        mLoginId = loginId;
    }

    /**
     * Whether the window is playing the material
     *
     * @param mEvent Check material
     */
    boolean matchMaterial(MaterialEvent mEvent) {
        if (mWinData == null) return false;
        List<PlayItemParam> itemParams = mWinData.getPlayItemParams();
        if (itemParams == null || itemParams.isEmpty()) return false;

        // Only the first play item's material is compared, by path; on a match the event's secret
        // is stored into that material before returning true.
        Material material = itemParams.get(0).getMaterial();
        if (material != null && mEvent.getPath().equals(material.getPath())) {
            material.setMaterialEncrypt(mEvent.getSecret());
            return true;
        }

        return false;
    }

    /**
     * @param inputChannel Input channel
     */
    protected void updateWinChannel(int inputChannel) {
        LOGGER.i("updateWinChannel channel = " + inputChannel);
        if (mWinData == null) return;

        List<PlayItemParam> itemParams = mWinData.getPlayItemParams();
        if (itemParams == null || itemParams.isEmpty()) return;

        // Reconnect only when the item on screen is a channel item (no material) bound to the
        // changed input channel; the pending switch timer is cancelled first because
        // changeChannelPlay arms a fresh one for the remaining time.
        PlayItemParam item = getCurrentItem();
        if (item != null && item.getMaterial() == null && item.getInputChannel() == inputChannel) {
            if (mSwitchTimer != null) {
                mSwitchTimer.cancel();
            }
            changeChannelPlay(item);
        }
    }

    private void changeChannelPlay(PlayItemParam item) {
        int duration = item.getPlayDuration().getDuration();
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        // Time left for the item on screen: with duration 30 and 12 seconds since beginStartTime,
        // durationVal is 18, so the next switch keeps its schedule.
        int durationVal = duration - (currentTime - (int) beginStartTime);

        LOGGER.d("changeChannelPlay ipc winnum " + mWinNo + " switch material after " + durationVal + " seconds");
        // The item's time is already used up, so move straight to the next item instead of
        // reconnecting.
        // A single item has no timer and no start time, so it is always reconnected.
        if (mWinData.getPlayItemParams().size() > 1) {
            if (durationVal <= 0) {
                startToPlay();
                return;
            }
            // Replaces the timer cancelled in updateWinChannel, so only one switch timer is
            // pending.
            mSwitchTimer = new CountdownTimer();
            mSwitchTimer.setListener(new TimeOverListener() {
                @Override
                public void onTimeOver() {
                    startToPlay();
                }
            });
            mSwitchTimer.startTimer(durationVal);
        }

        // Settings are read again by input channel so the changed IPC address takes effect; the
        // running decode is stopped before the new connection, and without settings the window is
        // only stopped.
        NormalIPC ipcParams = DmbPreferences.getIpcInfo(item.getInputChannel());
        if (ipcParams != null) {
            LOGGER.i("normalIPC = " + ipcParams);

            String ip = ipcParams.getIpAddress().getIpAddress();
            short port = (short) ipcParams.getPortNo();
            String username = ipcParams.getUserName();
            String password = ipcParams.getPassWord();
            int dwChannel = ipcParams.getChannelNo();
            int byTransMode = ipcParams.getStreamType();
            int byTransProtocol = ipcParams.getTransmitProtocol();
            stopItemWinPlay();
            decodeIPC(rotate, dwDecChanNum, ip, port, username, password, dwChannel, (byte) byTransMode, (byte) byTransProtocol);
        } else {
            LOGGER.i("normalIPC == null");
            stopItemWinPlay();
        }
    }

    //获取该窗口当前正在播放的素材
    private PlayItemParam getCurrentItem() {
        PlayItemParam param = null;
        List<PlayItemParam> itemParams = mWinData.getPlayItemParams();
        if (itemParams != null && !itemParams.isEmpty()) {
            // startToPlay has already advanced currentItem, so the item on screen is the previous
            // index: with three items and currentItem wrapped to 0 this returns index 2; with one
            // item it is always index 0.
            int currentVal = currentItem;
            if (itemParams.size() > 1) {
                if (currentVal > 0) {
                    param = itemParams.get(currentVal - 1);
                } else {
                    param = itemParams.get(itemParams.size() - 1);
                }
            } else {
                param = itemParams.get(0);
                LOGGER.d("getCurrentItem only one item");
            }
        }

        return param;
    }

    /**
     * Plays the item at currentItem and schedules the next; mWinData must be non-null because it
     * is used without a check.
     */
    void startToPlay() {
        PlayItemParam param = null;
        List<PlayItemParam> itemParams = mWinData.getPlayItemParams();
        if (itemParams != null && !itemParams.isEmpty()) {
            int currentVal = currentItem;
            if (itemParams.size() > 1) {
                param = itemParams.get(currentVal);
                //获取下一个素材播放
                int itemParamsSize = itemParams.size();
                // Wrap-around: with three items the index runs 0, 1, 2, 0 and so on.
                if (currentVal < itemParamsSize - 1) {
                    currentItem = currentVal + 1;
                } else {
                    currentItem = 0;
                }
                int duration = param.getPlayDuration().getDuration();//当前素材播放时长
                beginStartTime = System.currentTimeMillis() / 1000;//当前时间
                LOGGER.d("ipc winnum " + mWinNo + " switch material after " + duration + " seconds");
                LOGGER.d("current time = " + System.currentTimeMillis() / 1000 + "; play " + currentItem + " material");
                //设置定时器 切换播下一个素材
                mSwitchTimer = new CountdownTimer();
                mSwitchTimer.setListener(new TimeOverListener() {
                    @Override
                    public void onTimeOver() {
                        startToPlay();
                    }
                });
                mSwitchTimer.startTimer(duration);
            } else {
                param = itemParams.get(0);//只有一个素材
                LOGGER.d("ipc not need switch material");
            }

            Material material = param.getMaterial();
            NormalIPC ipcParams = null;
            //通道
            if (material == null && param.getInputChannel() > 0) {
                ipcParams = DmbPreferences.getIpcInfo(param.getInputChannel());
                LOGGER.d("ipc play channel");
            } else if (material != null) {//素材
                LOGGER.d("ipc play dynamic");
                RealStream stream = material.getDynamicMaterial().getRealStream();
                if (stream.getStreamType() == 1) {
                    LOGGER.d("ipc play dynamic RealStream.MEDIA_STREAM");
                    decodeUrl(dwDecChanNum, stream.getStreamMediaUrl());
                    return;
                } else if (stream.getStreamType() == 2) {
                    ipcParams = stream.getNormalIPC();
                }
            }

            if (ipcParams != null) {
                LOGGER.i("normalIPC = " + ipcParams);

                String ip = ipcParams.getIpAddress().getIpAddress();
                short port = (short) ipcParams.getPortNo();
                String username = ipcParams.getUserName();
                String password = ipcParams.getPassWord();
                int dwChannel = ipcParams.getChannelNo();
                int byTransMode = ipcParams.getStreamType();
                int byTransProtocol = ipcParams.getTransmitProtocol();
                decodeIPC(rotate, dwDecChanNum, ip, port, username, password, dwChannel, (byte) byTransMode, (byte) byTransProtocol);
            } else {
                LOGGER.i("normalIPC == null");
                stopItemWinPlay();
            }
        }
    }

    //停止切换素材的定时器
    public void stopTimer() {
        // The null check lets repeated calls do nothing; the next startToPlay creates a new timer.
        if (mSwitchTimer != null) {
            mSwitchTimer.cancel();
            mSwitchTimer = null;
        }
    }

    //停止窗口正在播放的素材
    private void stopItemWinPlay() {
        // The result is only logged, and callers go on to start the next decode either way.
        boolean mNetSdkResult = HCNetSDK.getInstance().NET_DVR_MatrixStopDynamic(mLoginId, dwDecChanNum);
        if (mNetSdkResult)
            LOGGER.d("stop play succ, winnum = " + mWinNo);
        else
            LOGGER.d("stop play failed, winnum = " + mWinNo);
    }
    //解码url
    private void decodeUrl(int dwDecChanNum, String streamMediaUrl) {
        if (streamMediaUrl == null) return;

        String urlValue = streamMediaUrl.replace("&", "?");

        NET_DVR_PU_STREAM_CFG_V41 struPuStreamCfgV41 = new NET_DVR_PU_STREAM_CFG_V41();
        struPuStreamCfgV41.byStreamMode = 2;//URL取流

        struPuStreamCfgV41.stuDecStreamMode.struUrlInfo.byEnable = 1;
        // Stays empty if encoding fails, so no bytes are copied into the URL field.
        byte[] byURL = new byte[0];
        try {
            byURL = urlValue.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Bytes are copied one by one with no terminator added; the encoded URL must not be longer
        // than strURL, or the copy throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < byURL.length; i++) {
            struPuStreamCfgV41.stuDecStreamMode.struUrlInfo.strURL[i] = byURL[i];
        }

        // The outcome is only logged; on failure the SDK's last error code is included.
        if (HCNetSDK.getInstance().NET_DVR_MatrixStartDynamic_V41(mLoginId, dwDecChanNum, struPuStreamCfgV41)) {
            LOGGER.i("NET_DVR_MatrixStartDynamic_V41 success!");
        } else {
            LOGGER.e("NET_DVR_MatrixStartDynamic_V41  fail,error code ="
                    + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
    }

    //IPC解码
    private boolean decodeIPC(int rotate, int dwDecChanNum, String ip, Short port, String username, String password, int dwChannel,
                              byte byTransMode, byte byTransProtocl) {
        // A negative login id blocks the start: no SDK call is made and false is returned.
        if (mLoginId < 0) {
            return false;
        }

        NET_DVR_PU_STREAM_CFG_V41 struPuStreamCfgV41 = new NET_DVR_PU_STREAM_CFG_V41();
        struPuStreamCfgV41.byStreamMode = 1;//direct stream

        byte[] ipArrays = new byte[0];
        try {
            ipArrays = ip.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Same byte-by-byte copy as for the URL; address, user name and password must each fit
        // their fixed arrays.
        for (int i = 0; i < ipArrays.length; i++) {
            struPuStreamCfgV41.stuDecStreamMode.struDecStreamDev.struDevChanInfo.byAddress[i] = ipArrays[i];
        }

        // The port arrives as an int cast to short: 8000 stays 8000, while 37777 becomes negative
        // but keeps the same 16 bits.
        struPuStreamCfgV41.stuDecStreamMode.struDecStreamDev.struDevChanInfo.wDVRPort = port;

        byte[] userNameArrays = new byte[0];
        try {
            userNameArrays = username.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < userNameArrays.length; i++) {
            struPuStreamCfgV41.stuDecStreamMode.struDecStreamDev.struDevChanInfo.sUserName[i] = userNameArrays[i];
        }

        byte[] passwordArrays = new byte[0];

        try {
            passwordArrays = password.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < passwordArrays.length; i++) {
            struPuStreamCfgV41.stuDecStreamMode.struDecStreamDev.struDevChanInfo.sPassword[i] = passwordArrays[i];
        }

        LOGGER.d("rotateMode: " + rotate);

        // Channel type and factory type are fixed at 0; the channel, protocol and mode come from
        // the IPC settings.
        struPuStreamCfgV41.stuDecStreamMode.struDecStreamDev.struDevChanInfo.byChanType = 0;
        struPuStreamCfgV41.stuDecStreamMode.struDecStreamDev.struDevChanInfo.dwChannel = dwChannel;
        struPuStreamCfgV41.stuDecStreamMode.struDecStreamDev.struDevChanInfo.byTransProtocol = byTransProtocl;
        struPuStreamCfgV41.stuDecStreamMode.struDecStreamDev.struDevChanInfo.byTransMode = byTransMode;
        struPuStreamCfgV41.stuDecStreamMode.struDecStreamDev.struDevChanInfo.byFactoryType = 0;

        // Returns true only when the SDK accepts the configuration for this decoder channel.
        if (HCNetSDK.getInstance().NET_DVR_MatrixStartDynamic_V41(mLoginId, dwDecChanNum, struPuStreamCfgV41)) {
            LOGGER.i("NET_DVR_MatrixStartDynamic_V41 success!");
            return true;
        } else {
            LOGGER.e("NET_DVR_MatrixStartDynamic_V41  fail,error code ="
                    + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }
    }
}
