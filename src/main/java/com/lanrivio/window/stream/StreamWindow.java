/*
 * Plays live video in one playlist window. Stream types 1 and 3 play a URL through a player from
 * StreamPlayerFactory, and type 2 plays a network camera through IpcStreamPlayer and the Hikvision
 * net SDK, or the device's own camera through LocalCameraStreamPlayer. startItem and stopPlay are
 * the central pair: item changes, restarts, pausing and pushed URLs all go through them, and
 * currentIndex records which item to stop next. Player callbacks and SDK errors are posted to a
 * Handler, whose messages drive restarts, login follow-up and a red error text overlay. onWinStop
 * tears everything down: it records play time, leaves EventBus and releases the players and views.
 */
package com.lanrivio.window.stream;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.database.entity.playduration.PlayDurationManager;
import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.ipc.IPC;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.sdkxml.material.DynamicMaterial;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.NormalIPC;
import com.lanrivio.entity.sdkxml.material.RealStream;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.timer.CountdownTimer;
import com.lanrivio.util.StringUtil;
import com.lanrivio.window.media.MediaConfig;
import com.lanrivio.window.media.MediaController;
import com.lanrivio.window.media.VideoPlayer;
import com.lanrivio.window.pager.PlayListWindow;
import com.lanrivio.window.view.ProgramLayout;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.devicesdk.SdkUtils;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StreamWindow extends PlayListWindow implements VideoPlayer {
    
    private static final Logger LOG = Logger.getLogger("StreamWindow", "DECODE");
    
    private Context context;
    private FrameLayout rootLayout;
    private TextView messageView;
    private SurfaceView surfaceView;
    private CustomVideoView videoView;
    private ImageView pictureView;
    private SurfaceHolder surfaceHolder;
    private SurfaceCallback surfaceCallback;
    /**
     * Index of the item last handed to startItem; -1 until the first start, so playMaterial has
     * nothing to stop the first time.
     */
    private int currentIndex = -1;
    /**
     * Countdown armed by onPlayerReady after a fatal login failure. While it is non-null,
     * restartIfNeeded only stops the item and does not restart it. onWinStop pauses, cancels and
     * clears it.
     */
    private CountdownTimer retryTimer;
    /**
     * Player for stream types 1 and 3. It is passed back into getOrCreatePlayer so it can be
     * reused across items, and it is the only player setVolume changes.
     */
    private BasePlayer streamPlayer;
    /**
     * Created once by startIpcPlay and cleared by releasePlayers, which is why every callback
     * checks it for null.
     */
    protected IpcStreamPlayer ipcPlayer; //ipc playing
    private LocalCameraStreamPlayer localPlayer;
    /**
     * Synthetic type-1 item built the first time updatePlayUrl runs. Later URLs only overwrite its
     * stream URL.
     */
    private PlayItemParam fallbackParam;
    /**
     * onWinStop subtracts this from the current time to get the seconds played.
     */
    private long startTime = -1;
    
    public StreamWindow(ProgramLayout parent, Windows windows) {
        super(parent, windows);
        LOG.d("winData = " + windows.toString());
    }
    
    /**
     * Delivered on the main thread because getView registers this window with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIPCChange(EventMessage msg){
    	// Type 1 restarts playback, but only when the current item takes its camera from an input
    	// channel (no material and a positive channel) rather than from material.
    	if(msg.getType() == 1) {
    		PlayItemParam playItemParam = getCurrentItem();
    		if(playItemParam == null) {
    			return;
    		}
    		if(playItemParam.getMaterial() == null && playItemParam.getInputChannel() > 0) {
    			onPause();
    			MediaController.removePlayTask(this);
    			start();
    		}
    	}else if(msg.getType() == 2) {
    		// Type 2 carries a resolution as an int array; only entries 0 and 1 are read.
    		int[] res = (int[]) msg.getData();
    		if(ipcPlayer != null) {
        		LOG.d("resolution change : " + res[0] + ":" + res[1]);
        		// An unacceptable resolution forces a fresh login, shows the -1001
        		// (max_resolution) text, and queues a restart 2000 ms later, which restartIfNeeded
        		// then throttles.
        		if(!ipcPlayer.isResolutionValid(res)) {
        			if(handler != null) {
        				ipcPlayer.setForceRelogin(true);
        				LOG.d("resolution change restart IPC-1001");
        				showError(ipcPlayer.getIpAddress(), -1001, 0);
        				handler.sendEmptyMessageDelayed(HANDLER_MSG_RESTART, 2000);
        			}
        		}else {
        			LOG.d("resolution valid no need to restart");
        		}
    		}
    	}
    }
    
    @Override
    public View getView(Context context) {
        // The context is kept so showError and onPause can load string resources.
        this.context = context;
        rootLayout = new FrameLayout(context);
        surfaceView = new SurfaceView(context);
        // The window's width and height are passed in, plus whether the layer number is above 1.
        videoView = new CustomVideoView(context, mWinData.getPosition().getWidth(),
                mWinData.getPosition().getHeight(),
                mWinData.getLayerNo() > 1);
        // Both video views are built here but stay detached until addSurfaceView adds them to
        // rootLayout.
        surfaceView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        // Paired with the unregister in onWinStop.
        EventBus.getDefault().register(this);
        return rootLayout;
    }

    @Override
    protected void addSurfaceView() {
        Context context = getContext();
        if (surfaceView != null) {
            surfaceCallback = new SurfaceCallback();
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(surfaceCallback);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getWidth(), getHeight());
            // In a FrameLayout, children added later draw above earlier ones: surface, then
            // picture, then video view, then the message text on top.
            rootLayout.addView(surfaceView, params);
            surfaceView.setVisibility(View.INVISIBLE);
            pictureView = new ImageView(context);
            rootLayout.addView(pictureView, params);
            pictureView.setVisibility(View.INVISIBLE);
            // IpcStreamPlayer receives this ImageView alongside the surface in onPlayerReady.
            pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LOG.d("Add SurfaceView :" + rootLayout);
        }

        if (videoView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWinData.getPosition().getWidth(),
                    mWinData.getPosition().getHeight());
            rootLayout.addView(videoView, params);
            videoView.setVisibility(View.INVISIBLE);
        }

        // Guarded so a repeated call does not stack a second message view.
        if (messageView == null) {
            messageView = new TextView(context);
            // Alpha 00 makes the background fully transparent, so only the red text covers the
            // video.
            messageView.setBackgroundColor(0x00FFFFFF);
            messageView.setTextColor(0xFFFF0000); //red
            messageView.setGravity(Gravity.CENTER);
            // A band one sixth of the window's height, centred vertically: a 1080-pixel window
            // gives a 180-pixel band.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWinData.getPosition().getWidth(),
                    mWinData.getPosition().getHeight() / 6, Gravity.CENTER_VERTICAL);
            rootLayout.addView(messageView, params);
        }
    }

    @Override
    public void start() {
        LOG.d(" start=====================");
        // An empty playlist registers no play task.
        if(isPlayListEmpty()) {
        	return;
        }
        // Recorded before registering so the first playMaterial knows which item to stop.
        currentIndex = itemIndex;
        MediaController.addPlayTask(this, this);
    }

    @Override
    protected boolean playMaterial(PlayItemParam pip, int playMode) {
        LOG.d(" mIndex =" + itemIndex
                + ",mCurrentIndex =" + currentIndex
                + ", getPlayItem() = " + getCurrentItem()
                + ", pip = " + pip);
        if(playItems == null) {
        	return false;
        }
        // currentIndex stays -1 until the first start, so nothing is stopped on the very first
        // item.
        if((currentIndex >= 0) && (playItems.size() >= 1)) {
            stopPlay(playItems.get(currentIndex));
        }
        // Clears any pause or error text left from the previous item before the next one starts.
        messageView.setVisibility(View.GONE);
        startItem(pip);
        return true;
    }

    @Override
    public void onStart() {
        // Calls the base start directly, skipping this class's start, so the play task is not
        // registered a second time.
        super.start();
    }

    @Override
    public void onPause() {
        // Stops the current item, hides the video view and overlays the localized pause text in
        // place of the picture.
        onWinPause();
        stopPlay(getCurrentItem());
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
        messageView.setText(context.getString(R.string.pause));
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // Resuming always restarts from the first playlist item, not from the paused one.
        playFrom(0);
        messageView.setVisibility(View.GONE);
    }

    @Override
    public void setVolume(boolean mute) {
        if (streamPlayer != null) {
            if (mute) {
                streamPlayer.setVolume(0);
            } else {
                streamPlayer.setVolume(1);
            }
        }
    }

    @Override
    public long getPlayStartTime() {
        return startTime;
    }

    @Override
    public void setPlayStartTime(long playStartTime) {
        startTime = playStartTime;
    }

    @Override
    public void onWinStop() {
        // Whole seconds since setPlayStartTime; for example, a start 5,400 ms ago gives 5.
        int duration = (int)((System.currentTimeMillis() - getPlayStartTime()) / 1000);
        PlayItemParam pip = getCurrentItem();
        PlayDurationManager.getInstance().materialDuration(pip, duration);
        // Unregistered first so a late IPC event cannot restart a window that is being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Players are released before the views because stopPlay and the players still use
        // surfaceView and videoView.
        releasePlayers();
        releaseViews();
        MediaController.removePlayTask(this);
        if (retryTimer != null) {
        	retryTimer.pause();
        	retryTimer.cancel();
        	retryTimer = null;
        }
        super.onWinStop();
    }
    
    @Override
    protected void playFrom(final int from) {
        super.playFrom(from);
    }


    /**
     * Message codes for handler, posted by player callbacks, NetErrorCallback, onIPCChange and
     * postMessage.
     */
    private final static int HANDLER_MSG_RESTART = 2;
    private final static int HANDLER_MSG_ERROR = 3;
    private final static int HANDLER_MSG_PLAYER_READY = 1;

    /**
     * Created with the default constructor, so messages run on the looper of the thread that built
     * this window; view updates from SDK and player callbacks are routed through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case HANDLER_MSG_RESTART:{
                    restartIfNeeded();
                    break;
                }
                case HANDLER_MSG_PLAYER_READY: {
                    onPlayerReady();
                    break;
                }
                case HANDLER_MSG_ERROR:{
                    // arg1 of 1 (the mapping NetErrorCallback uses for SDK error 32789) clears the
                    // message. Any other value is treated as a showError code, with arg2 as the
                    // detail and obj as the camera address.
                    if(msg.arg1 == 1){
                        messageView.setVisibility(View.INVISIBLE);
                        messageView.setText("");
                    } else {
                       String errorIp = null;
                       if (msg.obj != null && msg.obj instanceof String) {
                           errorIp = (String) msg.obj;
                       }
                        showError(errorIp, msg.arg1, msg.arg2);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Time of the last accepted restart. At -1 the first restart is never throttled.
     */
    long lastRestartTime = -1;

    private void restartIfNeeded() {
        // playTimer or ipcPlayer being null means the window was already released; late restart
        // messages end here.
        if (playTimer == null || ipcPlayer == null) {
            LOG.d("restartIfNeccesary: already released");
            return;
        }
        //skip restart within 10 seconds
        if (System.currentTimeMillis() - lastRestartTime < 10 * 1000) {
            LOG.d("restartIfNeccesary: skip ");
            return;
        }
        lastRestartTime = System.currentTimeMillis();
        // Seconds are converted to milliseconds before the 10 comparison. 0 seconds gives 0, so
        // playback only stops. 1 second gives 1000, so playback restarts unless a retry countdown
        // is active.
        long remianTime = playTimer.getRemainingSeconds() * 1000L;
        if(remianTime < 10 || retryTimer != null) {
        	LOG.d("restartIfNeccesary: no need just stop");
            stopPlay(getCurrentItem());
        } else {
        	LOG.d("restartIfNeccesary: restart :" + remianTime);
            stopPlay(getCurrentItem());
            startItem(getCurrentItem());
        }
    }

    private void onPlayerReady(){
        if (ipcPlayer == null) {
            LOG.i("Player is null !!!");
            return;
        }
        // A negative login id means the login started by startIpcPlay failed.
        if(ipcPlayer.getLoginId() < 0){
            if(ipcPlayer.hasFatalError()){
                // Any remaining time of at least one second gives 1000 or more, which passes the
                // 60 check and (re)starts the 20-second retry countdown.
                long remianTime = playTimer.getRemainingSeconds() * 1000L;
                LOG.d("NotRuntime is :" + playTimer.getRemainingSeconds());
                if(remianTime > 60) {
                	if(retryTimer == null) {
                		retryTimer = new CountdownTimer(false, 20, this);
                		retryTimer.startTimer(20);
                	}else {
                		retryTimer.startTimer(20);
                	}
                }
            }
            // Code -1007 lets showError choose the text from the SDK's last error, such as a wrong
            // password or a locked user.
            showError(ipcPlayer.getIpAddress(), -1007, ipcPlayer.getLastError());
            LOG.i("error:ipc login fail.." + ipcPlayer.getIpAddress());
            return;
        }

        if (surfaceView == null || pictureView == null) {
            return;
        }
        ipcPlayer.setSurface(surfaceView, pictureView);
        // If the player is not yet playing, the surface is made visible and
        // SurfaceCallback.surfaceCreated starts playback. Otherwise play is called at once, and
        // any result other than 1 is shown as an error.
        if(!ipcPlayer.isPlaying()){
            surfaceView.getHolder().addCallback(surfaceCallback);
            surfaceView.setVisibility(View.VISIBLE);
        } else {
            int ret = ipcPlayer.play();
            if (ret != 1) {
                showError(ipcPlayer.getIpAddress(), ret, ipcPlayer.getLastError());
            }
        }
    }


    private class NetErrorCallback implements ExceptionCallBack {
        @Override
        public void fExceptionCallBack(int errorID, int loginId, int handle) {
            if (ipcPlayer == null) {
                return;
            }
            // Callbacks for any login other than the current one are ignored, so errors from a
            // replaced session do not touch this window.
            if(ipcPlayer.getLoginId() != loginId) {
            	return;
            }
            if (handler != null) {
                LOG.e("NetErrCallback: code " + errorID + "loginId :" + ipcPlayer.getLoginId());
                int errStrID = -1;
                // Only these two SDK error ids are shown; all others are dropped. The result goes
                // through the handler instead of touching views directly.
                if(errorID == 32773){
                    errStrID = -1005;
                }else if(errorID == 32789) {
                    errStrID = 1;
                }
                if(errStrID != -1) {
                    postMessage(HANDLER_MSG_ERROR, errStrID, -1, ipcPlayer.getIpAddress());
                }
            }
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LOG.i("surfaceCreated...");
            if (getCurrentItem() != null) {
                // Only stream type 2 plays on surface creation; URL players attach their view in
                // startRtspPlay.
                switch (getCurrentItem().getStreamType()) {
                    case 2:
                        if (ipcPlayer != null) {
                            holder.setKeepScreenOn(true);
                            ipcPlayer.setSurfaceHolder(holder);
                            int ret = ipcPlayer.play();
                            // A play result other than 1 counts as failure, and the net SDK's last
                            // error is shown with it.
                            if (ret != 1) {
                                showError(ipcPlayer.getIpAddress(), ret, HCNetSDK.getInstance().NET_DVR_GetLastError());
                            }
                            LOG.d("mIPCStreamPlayer.startPreview()...");
                        } else {
                            LOG.i("Player is Err");
                        }
                        break;

                    default:
                        break;
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            LOG.i("surfaceChanged...");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LOG.i("surfaceDestroyed...");
            // Detaching the holder and clearing the playing flag makes the next onPlayerReady wait
            // for a new surface instead of calling play.
            if (ipcPlayer != null) {
                ipcPlayer.setSurfaceHolder(null);
                ipcPlayer.setPlaying(false);
            }
        }
    }

    private void showError(String ipAddr, int code, int err) {
        // A null address becomes a single space so the formatted strings still get an argument.
        if(ipAddr == null) {
            ipAddr = " ";
        }
        LOG.d("show text message" + code);
        String errStr;
        // code selects the message; for -1007, err selects the login failure reason.
        switch (code){
            case -1011:{
                errStr = context.getString(R.string.video_can_not_play) + " (" + err + ")";
                break;
            }
            case -1008:{
                errStr = context.getString(R.string.err_play_ipc, ipAddr, "" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                break;
            }
            case -1007:{
                switch (err){
                    case 1:
                        errStr = context.getString(R.string.toast_ipc_login_error, ipAddr, context.getString(R.string.usernameOrPasswordError));
                        break;
                    case 5:
                        errStr = context.getString(R.string.toast_ipc_max_link, ipAddr);
                        break;
                    case 7:
                        errStr = context.getString(R.string.toast_ipc_login_error, ipAddr, context.getString(R.string.net_not_accessable));
                        break;
                    case 46:
                        errStr = context.getString(R.string.toast_ipc_login_error, ipAddr, context.getString(R.string.max_device_connected));
                        break;
                    case 153:
                        errStr = context.getString(R.string.toast_ipc_login_error, ipAddr, context.getString(R.string.user_locked));
                        break;
                    case 9:
                    case 10:
                    case 11:
                        errStr = context.getString(R.string.netsdk_stream_err, ipAddr) + "  (" + err + ")";
                        break;
                    default:{
                        // For unlisted login errors, a last error from 400 to 446 is shown as a
                        // stream error; anything else is shown as a login error with the raw code.
                        int err2 = ipcPlayer.getLastError();
                        if(err2 >= 400 && err2 <= 446){
                            errStr = context.getString(R.string.netsdk_stream_err, ipAddr) + "  (" + err2 + ")";
                        }else{
                            errStr = context.getString(R.string.toast_ipc_login_error, ipAddr, "" + err);
                        }
                        break;
                    }
                }
                break;
            }
            case -1006:{
                // The text shows the maximum resolution reported by SdkUtils, not the camera's
                // address.
                errStr = context.getString(R.string.device_max_resolution, SdkUtils.getInstance().getMaxResolution());
                break;
            }
            case -1005:{
                errStr = context.getString(R.string.netsdk_stream_err, ipAddr);
                break;
            }
            case -1004:{
                String encode = " ";
                if(ipcPlayer != null) {
                    // The camera's encoding type is appended when a player exists; otherwise the
                    // text ends with a space.
                    encode = " " + MediaConfig.getEncType(ipcPlayer.getEncodeType());
                }
                errStr = context.getString(R.string.encode_type_not_support, ipAddr) + encode;
                break;
            }
            case -1003:{
                errStr = context.getString(R.string.max_net_bandwidth, ipAddr);
                break;
            }
            case -1002:{
                errStr = context.getString(R.string.toast_ipc_login_error, ipAddr, context.getString(R.string.max_device_connected));
                break;
            }
            case -1001:{
            	errStr = context.getString(R.string.max_resolution, ipAddr);
            	break;
            }
            default:{
                errStr = context.getString(R.string.toast_ipc_login_error, ipAddr, "" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                break;
            }
        }
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(errStr);
    }


    /**
     * Does nothing when handler is null. Used for errors so that showError runs on the handler's
     * thread.
     */
    private void postMessage(int what, int arg1, int arg2, Object object) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = object;
            handler.sendMessage(msg);
        }
    }

    private void startItem(PlayItemParam pip) {
        LOG.i("enter");
        if(pip == null){
            return;
        }
        if(handler != null){
            // Drops queued restart, ready and error messages from the previous item so they cannot
            // act on this one.
            handler.removeCallbacksAndMessages(null);
        }
        // Keeps currentIndex on the item being started, including for restarts and URL updates
        // that bypass playMaterial.
        currentIndex = itemIndex;
        LOG.d("param.getStreamType()=" + pip.getStreamType());
        switch (pip.getStreamType()){
            case 1:
            case 3: {
                startRtspPlay(pip);
                break;
            }

            case 2: {
                NormalIPC ipc = null;
                Material material = pip.getMaterial();
				// Without material, a positive input channel is resolved to a camera through
				// DeviceManager; if that channel has no camera, ipc stays null.
				if (material == null && pip.getInputChannel() > 0) {
                    // use channel input mode
                    IPC baseIPC = DeviceManager.getIPCParam().getIPCByChannel(pip.getInputChannel());
                    if (baseIPC != null) {
                    	ipc = new NormalIPC();
                        ipc.setBasicInfo(pip, baseIPC);
                    }
                    LOG.i("channel ipc");
                } else if (material != null) {
                    ipc = material.getDynamicMaterial().getRealStream().getNormalIPC();
                }
                if (ipc != null) {
                    LOG.i("IpcType is" + ipc.getIpcType());
                    // An IPC type of 3 uses the device's own camera and skips the address and
                    // credential checks.
                    if(ipc.getIpcType() == 3) {
                    	LOG.i("init local camera by channel");
                    	startLocalCamera();
                    	break;
                    }
                    // A missing address, user name or password leaves nothing playing and shows no
                    // message.
                    if (ipc.getIpAddress() == null || "".equals(ipc.getIpAddress().getIpAddress())
                            || ipc.getIpAddress().getIpAddress() == null
                            || "".equals(ipc.getUserName()) || ipc.getUserName() == null
                            || "".equals(ipc.getPassWord()) || ipc.getPassWord() == null) {
                        LOG.i("error:ipc info is null..");
                        return;
                    }
                    String ipcIp = ipc.getIpAddress().getIpAddress();
                    String pipIp = SDKApi.getApi().getOptimalIp();
                    if ("0.0.0.0".equals(ipcIp) || ipcIp.equals(pipIp)) {
                        LOG.i("init local camera");
                        startLocalCamera();
                    } else {
                        LOG.i("init normal ipc");
                        startIpcPlay(ipc);
                    }
                } else {
                    LOG.e("play error:ipc is null..");
                    surfaceView.setVisibility(View.INVISIBLE);
                    break;
                }
                break;
            }
            default:{
                LOG.i("error: invalid playType...");
                break;
            }
        }
    }
    
    private void startRtspPlay(PlayItemParam pip) {
        String url = pip.getMaterial().getDynamicMaterial().getRealStream().getStreamMediaUrl();
        LOG.i("rtsp url :" + extractHost(url));
        // An http URL is replaced by the item's file path when that file exists, so a local copy
        // plays instead of the remote stream.
        if (url != null && url.startsWith("http")) {
            File file = new File(pip.getFilePath());
            if (file.exists()) {
                url = pip.getFilePath();
            }
        }
        StreamPlayerFactory.PlayerCreator creator = new StreamPlayerFactory.PlayerCreator();
        // The previous player is passed in so the factory can return it again rather than build a
        // new one.
        streamPlayer = creator.getOrCreatePlayer(getContext(), url, pip.getStreamType(), streamPlayer);
        streamPlayer.setListener(new BasePlayer.PlayerListener() {
            @Override
            public void onPlayStarted() {
                streamPlayer.startPrepared();
                // Posts a volume update event once playback actually starts.
                EventBus.getDefault().post(new DMBEvent(EventType.MEDIA_UPDATE_VOLUME));
            }

            @Override
            public void onPlayError(BasePlayer player, int category, int errorID) {
                LOG.e("error rtsp url :" + extractHost(player.url));
                // Shown through the handler as -1011 (video_can_not_play), with the error category
                // as the number in brackets.
                postMessage(StreamWindow.HANDLER_MSG_ERROR, -1011, category, extractHost(player.url));
            }
        });
        streamPlayer.setUrl(url);
        // A player of type 1 renders into videoView and any other type into surfaceView; the
        // unused view is hidden so only one is visible.
        if (streamPlayer.getType() == 1) {
            if (!streamPlayer.isViewValid(videoView)) {
               LOG.e("fatal error no valid video view found!");
               // Returns before play, so nothing plays with an invalid view.
               return;
            }
            LOG.d("set video view");
            setViewVisibility(surfaceView, View.GONE);
            setViewVisibility(videoView, View.VISIBLE);
            streamPlayer.setSurfaceView(videoView);
        } else {
            if (!streamPlayer.isViewValid(surfaceView)) {
                LOG.e("fatal error no valid surface view found!");
                return;
            }
            LOG.d("set SurfaceView");
            setViewVisibility(videoView, View.GONE);
            setViewVisibility(surfaceView, View.VISIBLE);
            streamPlayer.setSurfaceView(surfaceView);
        }

        streamPlayer.play();
    }

    private void releaseLocalPlayer() {
    	if (localPlayer != null) {
    		// The surface is detached before stopping.
    		localPlayer.setSurfaceView((SurfaceView) null);
    		localPlayer.stop();
    	}
    }

    private void startLocalCamera() {
        // One local camera player is kept and reused across items.
        if (localPlayer == null) {
        	localPlayer = new LocalCameraStreamPlayer();
        }
        localPlayer.setSurfaceView(surfaceView);
        // Only startup is handled; player errors reach no message.
        localPlayer.setListener(new BasePlayer.PlayerListener() {
            @Override
            public void onPlayStarted() {
                localPlayer.startPrepared();
            }

            @Override
            public void onPlayError(BasePlayer player, int category, int errorID) {

            }
        });
        localPlayer.play();
        surfaceView.setVisibility(View.VISIBLE);
    }
    
    /**
     * use sdk to start a ipc
     */
    private void startIpcPlay(NormalIPC ipc) {
        // The player and its error listener are created once. Any error queues a restart, which
        // restartIfNeeded then throttles.
        if (ipcPlayer == null) {
            ipcPlayer = new IpcStreamPlayer(this);
            ipcPlayer.setErrorListener(new IpcStreamPlayer.StreamErrorListener() {
                @Override
                public void onError(int errorCode) {
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = HANDLER_MSG_RESTART;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
        // Removes the net error callback for the previous login id before a new login replaces it.
        NetErrorHandler.getInstance().unregisterCallback(ipcPlayer.getLoginId());
        ipcPlayer.startRealPlay(ipc, new LoginResultListener() {
            @Override
            public void onLoginResult(boolean isSuccess) {
                if (handler != null) {
                    LOG.i("Login Result:" + isSuccess + ipcPlayer.getLoginId() +
                            ipcPlayer.getIpAddress());
                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_MSG_PLAYER_READY;
                    handler.sendMessage(msg);
                    NetErrorHandler.getInstance().registerCallback(
                    		ipcPlayer.getLoginId(), new NetErrorCallback());
                }
            }
        });
    }
    
    private String extractHost(String path) {
        // Strings of 7 characters or fewer are returned as they are.
        if (path == null || path.length() <= 7) {
            return path;
        }
        // skip the 7-character scheme prefix and any credentials before '@'
        String[] rtnStrings = path.substring(7).split("@");
        String host = path;
        if (rtnStrings.length > 1) {
            host = rtnStrings[1];
        } else if (rtnStrings.length == 1) {
            host = rtnStrings[0];
        }
        rtnStrings = host.split("/");
        return rtnStrings.length > 1 ? rtnStrings[0] : host;
    }

    private void setViewVisibility(SurfaceView view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
    
    private void releasePlayers() {
    	// An empty playlist returns here before anything is stopped or released.
    	if(isPlayListEmpty()) {
    		return;
    	}
        // Listeners and the error callback are removed before pending messages are cleared, so
        // nothing new is queued while the players shut down.
        if (ipcPlayer != null) {
            ipcPlayer.clearListeners();
            NetErrorHandler.getInstance().unregisterCallback(ipcPlayer.getLoginId());
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        stopPlay(getCurrentItem());
        if (ipcPlayer != null) {
            ipcPlayer.release();
            ipcPlayer = null;
        }
        
        if (streamPlayer != null) {
            streamPlayer.reset();
            streamPlayer = null;
        }
    }

    private void releaseViews() {
        if (rootLayout != null) {
            // All children are removed from the layout, then every view reference is cleared so
            // later callbacks find null and return early.
            rootLayout.removeAllViews();
            rootLayout = null;
        }

        if (surfaceView != null) {
            LOG.d("ReleaseSurface");
            surfaceView.setVisibility(View.GONE);
            surfaceView = null;
        }
        
        if(surfaceHolder != null) {
        	// Detaches SurfaceCallback so a late surfaceDestroyed does not reach a released
        	// player.
        	surfaceHolder.removeCallback(surfaceCallback);
        }

        if(videoView != null) {
            videoView.setVisibility(View.GONE);
            videoView = null;
        }
        if (pictureView != null) {
            pictureView.setVisibility(View.GONE);
            pictureView = null;
        }
    }
    
    private void stopPlay(PlayItemParam param) {
        LOG.i("End");
        if(param == null){
            return;
        }
        // The switch uses the stream type of the given item, so callers must pass the item that is
        // actually playing.
        switch (param.getStreamType()) {
            case 2:
            	// The local camera and the SDK camera both use type 2, so both are stopped
            	// whichever one is running.
            	releaseLocalPlayer();
                if (ipcPlayer != null) {
                    ipcPlayer.stopPlay();
                } else {
                    LOG.i("stop error:ipc is null..");
                }
                break;

            case 1:
            case 3:
            	if (streamPlayer != null) {
	                streamPlayer.stop();
            	}
            	if (videoView != null) {
            		videoView.setVisibility(View.INVISIBLE);
            	}
            	if (surfaceView != null) {
            		surfaceView.setVisibility(View.INVISIBLE);
            	}
            	break;
            
            default:{
                LOG.i("invalid playType...");
                break;
            }
        }
    }
    
    private void updatePlayUrl(String url){
        // The first URL replaces the whole playlist with one synthetic type-1 item whose stream
        // URL then changes in place.
        if(fallbackParam == null){
            fallbackParam = new PlayItemParam();
            fallbackParam.setStreamType(1);
            Material material = new Material();
            fallbackParam.setMaterial(material);
            DynamicMaterial dynamicMaterial = new DynamicMaterial();
            RealStream realStream = new RealStream();
            dynamicMaterial.setRealStream(realStream);
            realStream.setDestionType(1);
            material.setDynamicMaterial(dynamicMaterial);
            clearItems();
            addItem(fallbackParam);
        }
        //set the play url
        fallbackParam.getMaterial().getDynamicMaterial().getRealStream().setStreamMediaUrl(url);
        if(handler != null) {
            // The stop and restart are posted so they run on the handler's thread rather than the
            // caller's.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopPlay(getCurrentItem());
                    startItem(getCurrentItem());
                }
            });
        }else{
            LOG.e("Handler is null");
        }
    }

    @Override
    public void onDataReceived(String url) {
        // Empty or null URLs are ignored, so the current stream keeps playing.
        if(StringUtil.isEmpty(url)){
            return;
        }
        LOG.d("updatePlayContent: " + url);
        updatePlayUrl(url);
    }

    @Override
    public boolean canRunWithVideo() {
        return true;
    }
}
