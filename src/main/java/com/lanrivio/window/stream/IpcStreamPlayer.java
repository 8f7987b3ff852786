/*
 * Drives one network camera live preview. startRealPlay logs in through a shared login worker
 * keyed by workId and records the channel and encoding details from the login result. play() then
 * checks decode capability and resolution, and opens a real-play or zero-channel handle on
 * HCNetSDK. That handle's data callback feeds onRealData, which passes packets to a
 * PlayerSdkWrapper that decodes onto the surface. The state field gates that data path. A play()
 * before login completes returns 1 without opening anything, so it has to be repeated once the
 * login listener reports success.
 */
package com.lanrivio.window.stream;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.melrovo.log.Logger;
import com.lanrivio.display.DmbPreferences;
import com.lanrivio.entity.sdkxml.material.NormalIPC;
import com.lanrivio.window.BaseWindow;
import com.lanrivio.window.media.MediaConfig;
import com.lanrivio.window.media.MediaController;
import com.hikvision.dmb.VideoCapability;
import com.hikvision.dmb.VideoInfo;
import com.hikvision.dmb.capability.InfoCapabilityManager;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CLIENTINFO;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;
import org.greenrobot.eventbus.EventBus;

public class IpcStreamPlayer {
	private static final Logger log = Logger.getLogger("IPCStreamPlayer", "DECODE");
	private final String tag = "IPCStreamPlayer";

	private String ipAddress = null;
	private int pendingCount = 0;
	
	private String serialNumber = null;
	private String userName = null;
	private int channelNo = -1;
	private int transmitProtocol = -1; // 传输协议
	private int streamType = -1; // 码流类型
	
	// 设备信息
	private NET_DVR_DEVICEINFO_V30 deviceInfo = null;

	/**
	 * When set, the next startRealPlay logs out the existing task and takes a fresh workId even
	 * for an unchanged device entity. startPlayInternal sets it whenever a capability check
	 * rejects the stream, and it is cleared after one use.
	 */
	private boolean forceRelogin = false;
	private LoginResultListener loginListener = null;
	/**
	 * Handle from a successful login, -1 when not logged in. play() refuses to open a stream while
	 * it is negative.
	 */
	private int loginId = -1;

	/**
	 * playId is the live HCNetSDK handle, -1 when no stream is open; play only opens a new one
	 * while it is -1. startPlayInternal refuses to open while playbackId is non-negative.
	 */
	private int playId = -1, playbackId = -1; // 播放句柄
	/**
	 * Id of this player's task in the shared IPCLoginWorker. It is -1 until the first
	 * startRealPlay and is replaced with a fresh id whenever a relogin is needed.
	 */
	private int workId = -1;

	private PlayerSdkWrapper playerWrapper = null;

	/**
	 * 默认的图片视图
	 */
	private ImageView imageView;

	/**
	 * Filled from the login result (start channel, channel count, device type) and used by
	 * startPlayInternal to turn channelNo into the SDK channel index.
	 */
	private int startChannel = 0, channelIndex = 0;
	private int channelCount = 0;
	private int channelType = 0;
	/**
	 * Both come from the login result; an encodeType of 100 skips every capability check in
	 * startPlayInternal.
	 */
	private int encodeParam = 0;
	private int encodeType = 0;
	private BaseWindow windowHolder;

	/**
	 * Read from preferences on each startRealPlay; when true, a newly created wrapper gets no
	 * decode or display callback.
	 */
	private boolean forceSoft = false;

	public int getEncodeType() {
		return encodeType;
	}

	public IpcStreamPlayer(BaseWindow win) {
		windowHolder = win;
	}

	private StreamErrorListener errorListener;
	
	public void setErrorListener(StreamErrorListener error) {
		this.errorListener = error;
	}
	
	public void setForceRelogin(boolean relogin) {
		forceRelogin = relogin;
	}

	/**
	 * 登录设备并初始化播放器
	 */
	public void startRealPlay(NormalIPC deviceEntity,
			LoginResultListener listener) {

		forceSoft = DmbPreferences.isForceSoftCodeIpc();

		loginListener = listener;

		// The first call only takes an id. Later calls reuse the existing task unless a relogin is
		// forced or the task reports the device entity needs a new login; in that case the old
		// task is logged out and a new id is used.
		if (workId < 0) {
			// 建立新的
			workId = IPCLoginWorker.getInstance().generateId();
		} else {

			IPCLoginWorker.LoginTask task = IPCLoginWorker.getInstance()
					.getOrCreateTask(workId);
			if (forceRelogin || task.needsLogin(deviceEntity)) {
				task.logout();

				workId = IPCLoginWorker.getInstance().generateId();

				if (forceRelogin) {
					forceRelogin = false;
				}

			} else {
				// Already logged in to the same device, so success is reported at once and the
				// channel fields keep their values from the earlier login.
				log.d("Already login");
				if (listener != null) {
					listener.onLoginResult(true);
				}
				return;
			}
		}
		log.i("mWorkID :" + workId + " isForceSoft: " + forceSoft);
		ipAddress = deviceEntity.getIpAddress().getIpAddress();
		// Reset before the asynchronous login, so getLastError reflects only this attempt and
		// play() stays closed until the callback sets loginId.
		this.lastError = 0;
		this.loginId = -1;

		channelNo = deviceEntity.getChannelNo();
		streamType = deviceEntity.getStreamType();
		transmitProtocol = deviceEntity.getTransmitProtocol();

		// 初始化播放器
		if (playerWrapper == null) {
			playerWrapper = new PlayerSdkWrapper();
			if (!forceSoft) {
				playerWrapper.setDecodeCallback(createDecodeCallback()).setDisplayCallback(createDisplayCallback());
			}
			playerWrapper.setEncTypeChangeCallback(createEncTypeChangeCallback());
		}
		// On success the listener fills the channel and encoding fields; on failure it stores the
		// result's login id value in lastError. Either way it then reports the outcome to
		// loginListener.
		IPCLoginWorker.getInstance().getOrCreateTask(workId)
				.login(deviceEntity, new StreamListener() {
					@Override
					public void onStreamEvent(LoginResult result) {
						if (result != null) {
							if (result.isSuccess()) {
								loginId = result.getLoginId();
								startChannel = result.getStartChannel();
								channelCount = result.getChannelCount();
								channelType = result.getDeviceType();
								encodeParam = result.getResolution();
								encodeType = result.getEncType();
							} else {
								lastError = result.getLoginId();
							}
							if (loginListener != null) {
								loginListener.onLoginResult(result.isSuccess());
							}
						}

					}
				});
	}

	/**
	 * The surface reaches the wrapper only if one already exists, so this belongs after
	 * startRealPlay. A default view is stored only while none is held.
	 */
	public void setSurface(SurfaceView surfaceView, ImageView defaultView) {
		if (playerWrapper != null) {
			playerWrapper.setSurfaceView(surfaceView);
		}
		if (this.imageView == null) {
			this.imageView = defaultView;
		}
	}

	public int getLastError() {
		return this.lastError;
	}
	
	protected boolean hasFatalError() {
		return this.lastError == 7;
	}
	
	/**
	 * Starts at -1 and is reset to 0 by startRealPlay. It then holds either a login failure code
	 * or the HCNetSDK error from a failed real-play open.
	 */
	private int lastError = -1;
	private boolean ready = true;

	/**
	 * true: this stream is playing
	 */
	private boolean playing = false;
	/**
	 * When true, play and stop drive the wrapper's local test-file path instead of the network
	 * stream.
	 */
	boolean fileMode = false;
	/**
	 * While true, closing the HCNetSDK handle is handed to PlayReleaser instead of being done
	 * inline on the calling thread.
	 */
	private boolean deferStop = true;

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	/**
	 * Returns 1 in every case except the codes from startPlayInternal, so 1 alone does not mean a
	 * stream is open. State becomes START before the login check, which lets data and error
	 * callbacks through once a handle opens.
	 */
	public synchronized int play() {
		if (state == PlayState.CLEAN_UP) {
			log.i("Already clean up");
			return 1;
		}
		this.state = PlayState.START;
		this.playing = true;
		if (fileMode) {

			if (playerWrapper != null) {
				playerWrapper.playTestFile();
			}
			return 1;
		}

		if (loginId < 0) {
			log.i("not login yet");
			return 1;
		}
		if (playId < 0) {
			return startPlayInternal();
		} else {
			log.e("playerID is not null no need to play");
			return 1;
		}

	}

	public synchronized void stopPlay() {
		stopPlayInternal();
	}

	private PlayState state = PlayState.STOP;
	private boolean active = false;

	public void clearListeners() {
		loginListener = null;
		errorListener = null;
	}

	/**
	 * onRealData drops data in STOP and CLEAN_UP. The decode and display callbacks report only in
	 * START and then switch to FATEL_ERR, so each start reports at most once.
	 */
	static enum PlayState {
		STOP, START, CLEAN_UP, FATEL_ERR
	}


	/**
	 * 
	 * @param resolution
	 *            必须是以PixWidth 和 PixHeight 分别对应 数组中索引[0] 和 [1]
	 */
	public boolean isResolutionValid(int[] resolution) {
		// An encode type that MediaConfig cannot name counts as valid; otherwise the capability
		// manager decides for that codec with width at index 0 and height at index 1.
		String currEnctype = MediaConfig.getEncType(encodeType);
		if ("".equals(currEnctype)) {
			log.e("can not find match encode type!");
			return true;
		}
		log.d("enc type :" + currEnctype);
		
		return InfoCapabilityManager.getInstance()
				.isDecodeResolutionValid(currEnctype, resolution[0],
						resolution[1]);
	}

	/**
	 * 判断设备是否支持该解码类型，无法获取解码能力时视为支持
	 */
	public boolean isDecodeTypeSupported(String codecType) {

		// A decode type entry matches when it contains codecType as a substring. Entries with a
		// null type are skipped, and a list with no match returns false.
		VideoCapability vcap = InfoCapabilityManager.getInstance()
				.getVideoCapability();
		if (vcap != null) {
			for (VideoInfo vi : vcap.getVideoInfoList()) {
				String decode = vi.decodeType;

				if (decode == null) {
					log.e("resolutionValid: decodeType is null");
					continue;
				}

				if (decode.contains(codecType)) {
					log.d("resolutionValid: " + codecType);
					return true;
				}

				log.d("resolutionValid: " + decode + "resolutionValid: "
						+ vi.frameRate + "resolutionValid: " + vi.resolution);
			}
			return false;

		} else {
			log.e("Error get VideoCapability");
			return true;
		}
	}

	private boolean isZeroChannel() {

		// True for a multi-channel device of type 0 asked for channel 0. Play and stop then use
		// the zero-channel calls instead of the real-play ones.
		return channelType == 0 && channelNo == 0 && channelCount > 1;
	}

	/**
	 * 开始取流，并成功取流后获取到playid
	 */
	private int startPlayInternal() {
		
		if(playbackId >= 0) {
			log.i("Please stop palyback first");
			return 1;
		}
		
		RealPlayCallBack cbf = null;

		// Stays {0,0} when the checks are skipped, and whatever value it ends with is recorded for
		// the window on success.
		int[] currResolution = new int[2];
		// Checks run in order: decoder support, then the maximum resolution, then the capability
		// table. Each failure sets forceRelogin so the next startRealPlay logs in again, and
		// returns its own negative code.
		if (encodeType != 100) {
			String currEnctype = MediaConfig.getEncType(encodeType);
			if (!"".equals(currEnctype)) {
				log.d("startSinglePreview: " + currEnctype);

				// 判断解码能力
				if (!isDecodeTypeSupported(currEnctype)) {
					forceRelogin = true;
					return -1004;
				}

				currResolution = MediaConfig.getResolution(encodeParam);

				if (currResolution != null && currResolution.length == 2 ) {
					// 判断分辨率是否支持
					if (MediaController.exceedsMaxResolution(currResolution)) {
						log.e("resolution is max");
						forceRelogin = true;
						return -1006;
					} else if (!isResolutionValid(currResolution)) {
						forceRelogin = true;
						return -1001;
					}
				}

			}
		}

		cbf = createRealPlayCallBack();
		if (cbf == null) {
			log.e("fRealDataCallBack object is failed!");
			return -1000;
		}

		log.i("m_iStartChan:" + startChannel + ", m_iChanNum:" + channelCount
				+ ", m_iChanType:" + channelType + ", channelNo:" + channelNo);

		NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
		// A single-channel device starting at 1 uses channel 1. A type-0 device offsets from the
		// start channel, for example start 33 and channelNo 2 give 34, and a type-1 device uses
		// channelNo as is. In the other branches, a channelNo of 0 or below leaves channelIndex at
		// its previous value.
		if (channelCount == 1 && startChannel == 1) {
			channelIndex = startChannel;
			log.i("the device is normalIPC.");
		} else if (channelCount > 1 && channelType == 0
				&& channelNo <= channelCount) { // NVR
			if (channelNo > 0) {
				channelIndex = startChannel + (channelNo - 1); // 通道号
			} else {
				log.e("error: channelNo < 0");
			}
			log.i("the device is NVR.");
		} else if (channelCount > 1 && channelType == 1
				&& channelNo <= channelCount) { // DVR设备
			if (channelNo > 0) {
				channelIndex = channelNo; // 通道号
			} else {
				log.e("error: channelNo < 0");
			}
			log.i("the device is DVR.");
		} else {
			if (channelNo > 0) {
				channelIndex = channelNo; // 通道号
				log.e("The channelNo is greater than Device's chanNum,"
						+ "please make sure it is a special device or is configured incorrectly");
			}
		}
		previewInfo.lChannel = channelIndex;
		previewInfo.dwStreamType = this.streamType; // 0-主码流，1-子码流， 2-两个一起取
		log.i("streamType: " + previewInfo.dwStreamType + "," + this.streamType);
		previewInfo.bBlocked = 1; // 0- 非阻塞取流，1- 阻塞取流

		if (isZeroChannel()) {
			log.d("playZeroChannel : " + channelIndex);
			NET_DVR_CLIENTINFO mStruClientInfo;
			mStruClientInfo = new NET_DVR_CLIENTINFO();
			mStruClientInfo.lChannel = 1;
			// 1. When playing the device's zero channel or video wall, need set the bit31 of lLinkMode.
			// 0- main stream, 1- sub stream
			int mainStream = streamType > 0 ? 1 : streamType;
			mStruClientInfo.lLinkMode = mainStream << 31;
			playId = HCNetSDK.getInstance().NET_DVR_ZeroStartPlay(loginId, mStruClientInfo, cbf, false);
		} else {
			playId = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(loginId,
					previewInfo, cbf);
		}
		
		// Callers get only the mapped negative code, while the raw SDK error stays readable
		// through getLastError.
		if (playId < 0) {
			
			lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
			
			log.e("NET_DVR_RealPlay is failed!Err:" + lastError
					+ " loginId:" + this.loginId + " chanNum :" + channelIndex);
			
			if (lastError == 46) {
				return -1002;
			} else if (lastError == 800) {
				return -1003;
			} else {
				return -1007;
			}
		}

		// Recorded only after a successful open; stopPlayInternal removes it again.
		MediaController.putWindowResolution(windowHolder,
				currResolution);

		log.i("NetSdk Play Success:" + playId);

		return 1;
	}

	/**
	 * State goes to STOP first, so onRealData drops packets arriving during teardown. The decoder
	 * is stopped before the network handle is closed, and a negative playId is only logged before
	 * the rest still runs.
	 */
	private boolean stopPlayInternal() {
		
		state = PlayState.STOP;
		
		if (fileMode) {
			if (playerWrapper != null) {
				playerWrapper.release();
			}
			return true;
		}

		if (playId < 0) {
			log.e("m_iPlayID < 0");
		}
		MediaController.removeWindowResolution(windowHolder);

		// player stop
		stopPlayer();

		// The handle is copied and playId is cleared before the close, so the old value goes
		// either to PlayReleaser or to the inline stop, and play may open a new handle afterwards.
		final int stopId = playId;
		playId = -1;
		
		// defer 
		if (deferStop) {
			PlayReleaser.getInstance().releasePlay(stopId);
		} else {
					log.i("StopRealPlay start :" + stopId);
					
					// isZeroChannel is evaluated again from the same fields, so the stop call
					// matches the call that opened the handle.
					if (isZeroChannel()) {
						if (!HCNetSDK.getInstance().NET_DVR_ZeroStopPlay(stopId)) {
							log.e("StopRealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
						}
					} else {
						if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(stopId)) {
							log.e("StopRealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
						}
						
					}
					log.i("StopRealPlay end" + stopId);			
		}
		return true;
	}

	private void stopPlayer() {
		if (playerWrapper != null) {
			playerWrapper.stop();
		}
	}

	/**
	 * 创建码流回调
	 * 
	 * @return 码流回调对象
	 */
	private RealPlayCallBack createRealPlayCallBack() {
		RealPlayCallBack cbf = new RealPlayCallBack() {
			@Override
			public void fRealDataCallBack(int iRealHandle, int iDataType,
					byte[] pDataBuffer, int iDataSize) {
				// Every network packet goes through onRealData with stream-open mode 0, so the
				// state check applies to each one.
				onRealData(iDataType, pDataBuffer, iDataSize, 0);
			}
		};
		return cbf;
	}

	/**
	 * Synchronized with play and stop, so no packet is fed while they run. Packets are also
	 * dropped before the first play(), because state starts as STOP.
	 */
	public synchronized void onRealData(int iDataType, byte[] pDataBuffer,
			int iDataSize, int mode) {
		if (playerWrapper != null) {
			if (state == PlayState.STOP
					|| state == PlayState.CLEAN_UP) {
				log.i("player has bean stop no need handle ");
				return;
			}
			playerWrapper.inputStreamData(iDataType, pDataBuffer, iDataSize,
					mode);
		}
	}

	/**
	 * 创建编码类型监听回调
	 * 
	 * @return 回调对象
	 */
	private PlayerCallBack.PlayerEncTypeChgCB createEncTypeChangeCallback() {
		// Reads the new picture size from the player and posts it on EventBus as an EventMessage
		// of type 2 holding {width, height}.
		PlayerCallBack.PlayerEncTypeChgCB cb = new PlayerCallBack.PlayerEncTypeChgCB() {
			@Override
			public void onEncTypeChg(int encType) {
				Player.MPInteger width = new Player.MPInteger();
				Player.MPInteger height = new Player.MPInteger();
				Player.getInstance().getPictureSize(encType, width, height);
				EventMessage message = new EventMessage(2);
				message.setData(new int[] { width.value, height.value });
				EventBus.getDefault().post(message);
				log.i("onEncTypeChg:"
						+ "width: "
						+ width.value
						+ "height: "
						+ height.value
				);
			}
		};

		return cb;
	}

	/**
	 * 创建解码回调，回调触发时上报错误
	 * 
	 * @return 回调对象
	 */
	private PlayerCallBack.PlayerDecodeCB createDecodeCallback() {
		// Whenever invoked in START, the callback reports -1 to the error listener and moves to
		// FATEL_ERR, so only the first callback after a start reaches the listener until play()
		// sets START again.
		PlayerCallBack.PlayerDecodeCB cb = new PlayerCallBack.PlayerDecodeCB() {
			@Override
			public void onDecode(int nPort, byte[] yByte, int nDataLen,
					int nWidth, int nHeight, int nStamp, int nType,
					int nFrameNum) {
				StreamErrorListener listener = IpcStreamPlayer.this.errorListener;
				if (listener != null && state == PlayState.START) {
					log.e("decodeCB err !!! " + nPort);
					state = PlayState.FATEL_ERR;
					listener.onError(-1);
				}
			}
		};
		return cb;
	}

	/**
	 * Same one-shot reporting as the decode callback, triggered from the display path.
	 */
	private PlayerCallBack.PlayerDisplayCB createDisplayCallback() {
		PlayerCallBack.PlayerDisplayCB cb = new PlayerCallBack.PlayerDisplayCB() {
			@Override
			public void onDisplay(int nPort, byte[] pBuf, int nSize, int width,
					int height, int nStamp, int nType, int nReserved) {
				StreamErrorListener listener = IpcStreamPlayer.this.errorListener;
				if (listener != null && state == PlayState.START) {
					log.e("displayCB err :" + nPort);
					state = PlayState.FATEL_ERR;
					listener.onError(-1);
				}
			}
		};
		return cb;
	}

	// 登出
	public void logout() {
		if (workId != -1) {
			IPCLoginWorker.getInstance().getOrCreateTask(workId).logout();
		}
		this.loginId = -1;
	}

	/**
	 * After cleanUp, the wrapper, listeners and window are dropped, and play returns at once while
	 * the state stays CLEAN_UP.
	 */
	public synchronized void release() {
		cleanUp();
		if (this.imageView != null) {
			this.imageView = null;
		}
		if (deviceInfo != null) {
			deviceInfo = null;
		}

		this.channelNo = -1;
		this.transmitProtocol = -1; // 传输协议
		this.streamType = -1;
	}

	public String getIpAddress() {
		return this.ipAddress;
	}
	
	public interface StreamErrorListener {
		void onError(int error);
	}

	private void cleanUp() {
		// The open handle is stopped, then CLEAN_UP is set so play() refuses afterwards. Listeners
		// and the window are dropped so no callback reaches the owner.
		stopPlayInternal();
		this.state = PlayState.CLEAN_UP;
		this.logout();
		// In file mode, stopPlayInternal has already released the wrapper, so it is not released a
		// second time here.
		if (playerWrapper != null && !fileMode) {
			playerWrapper.release();
		}
		playerWrapper = null;
		errorListener = null;
		windowHolder = null;
	}

	public int getLoginId() {
		return loginId;
	}

	public void setSurfaceHolder(SurfaceHolder holder) {
		if (playerWrapper != null) {
			playerWrapper.setSurfaceHolder(holder);
		}

	}

}
