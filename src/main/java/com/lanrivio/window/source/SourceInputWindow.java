/*
 * Shows a hardware video input (HDMI or VGA) inside a program layout window, as a full-size
 * SurfaceView with a centred text overlay for "no signal" or "input not supported". getView builds
 * the views, checks SDK support for the configured input and, when supported, registers a TV
 * player listener whose signal lock and unlock callbacks post messages to WindowHandler, which
 * toggles the overlay. start queues the window with MediaController. onStart switches the TV input
 * source and adds a surface callback that hands the surface to the player and places the scaler
 * window. onWinStop switches back to the storage source, removes the play task, unregisters the
 * listener and clears pending messages.
 */
package com.lanrivio.window.source;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.entity.sdkxml.program.LocalInputParam;
import com.lanrivio.entity.sdkxml.program.Position;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.BaseWindow;
import com.lanrivio.window.media.MediaController;
import com.lanrivio.window.media.VideoPlayer;
import com.lanrivio.window.view.ProgramLayout;
import com.qualarex.devicesdk.SdkUtils;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.mstar.android.tv.TvChannelManager;
import com.mstar.android.tv.TvCommonManager;
import com.mstar.android.tvapi.common.TvManager;
import com.mstar.android.tvapi.common.exception.TvCommonException;
import com.mstar.android.tvapi.common.listener.OnTvPlayerEventListener;
import com.mstar.android.tvapi.common.vo.EnumScalerWindow;
import com.mstar.android.tvapi.common.vo.HbbtvEventInfo;
import com.mstar.android.tvapi.common.vo.TvOsType;
import com.mstar.android.tvapi.common.vo.VideoWindowType;

import java.lang.ref.WeakReference;

/**
 * A window playing a live input source through the TV manager, reported as a VideoPlayer so
 * MediaController can schedule it alongside other video.
 */
public class SourceInputWindow extends BaseWindow implements VideoPlayer {
	private static final Logger LOG = Logger.getLogger("SourceInputWindow", "WINDOW");
	private FrameLayout mRootLayout;

	private Context mContext;
	/**
	 * Set by WindowHandler on every lock or unlock message.
	 */
	private boolean mSignalLocked = true;
	private TextView mNoSignalView = null;

	private OnTvPlayerEventListener mPlayerListener = null;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that constructs this window, and overlay changes run there.
	 */
	private WindowHandler mHandler = new WindowHandler(this);
	/**
	 * Cleared in getView when the SDK lacks support for the configured input; start then does
	 * nothing and onWinStop skips unregistering the listener, which was never registered.
	 */
	private boolean isInputSupported = true;
	/**
	 * Field initializers run after the BaseWindow constructor returns, so this reads mWinData as
	 * that constructor left it; a null result is handled in each method that uses it.
	 */
	private LocalInputParam mLocalInputParam=mWinData.getLocalInputParams();

	/**
	 * Window size in layout units, kept only to size the overlay text.
	 */
	private int mWindowWidth;
	private int mWindowHeight;

	/**
	 * @param parent
	 *            Program layout holding this window.
	 * @param winData
	 *            Window data.
	 */
	public SourceInputWindow(ProgramLayout parent,Windows winData) {
		super(parent,winData);
		mWindowWidth = winData.getPosition().getWidth();
		mWindowHeight = winData.getPosition().getHeight();
	}

	@Override
	public View getView(Context context) {
		mContext = context;
		mSurfaceView = new SurfaceView(mContext);
		mSurfaceHolder = mSurfaceView.getHolder();

		mNoSignalView = new TextView(mContext);
		mNoSignalView.setText(R.string.nosignal);

		// Text size is a tenth of the shorter side, using integer division: a 1920 x 1080 window
		// gives 1080 / 10 = 108.
		if (mWindowWidth > mWindowHeight) {
			mNoSignalView.setTextSize(mWindowHeight / 10);
		} else {
			mNoSignalView.setTextSize(mWindowWidth / 10);
		}

		mNoSignalView.setTextColor(Color.parseColor("#FFFFFF"));

		mRootLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mRootLayout.addView(mSurfaceView, layoutParam);

		FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		textParam.gravity = Gravity.CENTER;
		mRootLayout.addView(mNoSignalView, textParam);
		SdkUtils sdk=SdkUtils.getInstance();

		// An unsupported input shows the not-supported text and returns early, before the signal
		// check and before any listener is registered.
		if(mLocalInputParam != null && mLocalInputParam.isHDMI()){
			if(!sdk.isSupportHdmiVideoIntput()){
				mNoSignalView.setText(R.string.not_support_input);
				isInputSupported=false;
				return mRootLayout;
			}
		}else if(mLocalInputParam != null && mLocalInputParam.isVGA()){
			if(!sdk.isSupportVGAVideoInput()){
				mNoSignalView.setText(R.string.not_support_input);
				isInputSupported=false;
				return mRootLayout;
			}
		}

		// signal is stable
		if (TvCommonManager.getInstance().isSignalStable(TvCommonManager.getInstance().getCurrentTvInputSource())) {
			showNoSignalView(false);
			LOG.e("signal lock mNoSignalView set INVISIBLE");
		}

		// Registered only on the supported path; onWinStop unregisters it under the same
		// isInputSupported condition.
		mPlayerListener = new TvPlayerListener();
		TvChannelManager.getInstance().registerOnTvPlayerEventListener(mPlayerListener);
		return mRootLayout;
	}

	@Override
	public void start() {

		// Null or empty input parameters leave the window out of the play queue, so startPlayback
		// is not reached through it.
		if (mLocalInputParam==null||mLocalInputParam.isEmpty()) {
			return;
		}
		if(!isInputSupported){
			return;
		}
		MediaController.addPlayTask(this, this);
	}

	/**
	 * Switches the TV input to the configured VGA or HDMI source, then adds a SurfaceCallback so
	 * the player is attached to the surface and the video window is placed when the surface is
	 * created.
	 */
	private void startPlayback() {
		LOG.i("setPlayWinStart...");
		if (mLocalInputParam == null) {
			LOG.e("sourceType==null.");
			return;
		}

		if (mLocalInputParam.isVGA()) {
			switchInputSource(TvOsType.EnumInputSource.E_INPUT_SOURCE_VGA);
			LOG.i("doSourceSwitch: E_INPUT_SOURCE_VGA");
		} else if (mLocalInputParam.isHDMI()) {
			switchInputSource(TvOsType.EnumInputSource.E_INPUT_SOURCE_HDMI);
			LOG.i("doSourceSwitch: E_INPUT_SOURCE_HDMI");
		} else {
			LOG.e("error: sourceType is invalid...");
		}

		try {

			LOG.d("CurrentSource: " + TvManager.getInstance().getCurrentInputSource());
		} catch (TvCommonException e) {
			e.printStackTrace();
		} catch (Exception e) {
			BasicSetting.ExceptionCatch(getContext(), e);
		}
		
		// The holder is null if getView has not run; then no callback is added.
		if(mSurfaceHolder != null){
			mSurfaceHolder.addCallback(new SurfaceCallback());
		}
	}

	/**
	 * Returns the TV input to the storage source. switchInputSource returns true at once when the
	 * requested source is already current, so the repeated calls below do no extra switching once
	 * storage is active.
	 */
	private void stopPlayback() {
		LOG.i("setPlayWinEnd...");
		// Without a holder getView never ran, so the input was never switched and nothing is
		// restored.
		if (mSurfaceHolder == null) {
			return;
		}
		if (mLocalInputParam != null) {
			if (mLocalInputParam.isHDMI()) {
				// For HDMI, DVI is tried only when switching to storage fails.
				if (!switchInputSource(TvOsType.EnumInputSource.E_INPUT_SOURCE_STORAGE)) {
					switchInputSource(TvOsType.EnumInputSource.E_INPUT_SOURCE_DVI);
				}
			}
		}
		switchInputSource(TvOsType.EnumInputSource.E_INPUT_SOURCE_STORAGE);
		switchInputSource(TvOsType.EnumInputSource.E_INPUT_SOURCE_STORAGE);
		LOG.i("doSourceSwitch: E_INPUT_SOURCE_STORAGE");
		try {
			LOG.i("CurrentInputSource: " + TvManager.getInstance().getCurrentInputSource());
		} catch (TvCommonException e) {
			e.printStackTrace();
		} catch (Exception e) {
			BasicSetting.ExceptionCatch(getContext(), e);
		}
	}

	private void showNoSignalView(boolean show) {
		LOG.d("show nosignal view :" + show);
		if (show) {
			mNoSignalView.setVisibility(View.VISIBLE);
		} else {
			mNoSignalView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only signal lock and unlock are handled, and those return true; every other callback returns
	 * false.
	 */
	private class TvPlayerListener implements OnTvPlayerEventListener {

		@Override
		public boolean onHbbtvUiEvent(int playerId, HbbtvEventInfo hbbtvEventInfo) {
			return false;
		}

		@Override
		public boolean onTvProgramInfoReady(int playerId) {
			// not used now
			return false;
		}

		@Override
		public boolean onSignalLock(int playerId) {
			// Message 1 means lock and 2 means unlock, matching the cases in WindowHandler;
			// posting keeps view changes off the listener's calling thread.
			mHandler.obtainMessage(1).sendToTarget();
			return true;
		}

		@Override
		public boolean onSignalUnLock(int playerId) {
			LOG.d("SIGNAL UnLock***");
			mHandler.obtainMessage(2).sendToTarget();
			return true;
		}

		@Override
		public boolean onPvrNotifyRecordStop(int playerId) {
			// not used now
			return false;
		}

		@Override
		public boolean onEpgUpdateList(int updateType, int reserve) {
			return false;
		}

		@Override
		public boolean onDtvChannelInfoUpdate(int visibility, int type, int number) {
			return false;
		}

		@Override
		public boolean onDtvPsipTsUpdate(int visibility, int type, int number) {
			return false;
		}

		@Override
		public boolean onPopupDialog(int visibility, int type, int number) {
			return false;
		}

		@Override
		public boolean onEmerencyAlert(int visibility, int type, int number) {
			return false;
		}

		@Override
		public boolean on4k2kHDMIDisablePop(int visibility, int type, int number) {
			return false;
		}

		@Override
		public boolean on4k2kHDMIDisablePip(int visibility, int type, int number) {
			return false;
		}

		@Override
		public boolean on4k2kHDMIDisableDualView(int visibility, int type, int number) {
			return false;
		}

		@Override
		public boolean on4k2kHDMIDisableTravelingMode(int visibility, int type, int number) {
			return false;
		}

		@Override
		public boolean onPvrNotifyRecordSize(int playerId, int state) {
			return false;
		}

		@Override
		public boolean onPvrNotifyRecordTime(int playerId, int state) {
			return false;
		}

		@Override
		public boolean onPvrNotifyCiPlusRetentionLimitUpdate(int playerId, int state) {
			return false;
		}

		@Override
		public boolean onPvrNotifyPlaybackBegin(int playerId) {
			return false;
		}

		@Override
		public boolean onPvrNotifyPlaybackTime(int playerId, int i) {
			return false;
		}

		@Override
		public boolean onPvrNotifyPlaybackStop(int playerId) {
			return false;
		}

		@Override
		public boolean onPvrNotifyPlaybackSpeedChange(int playerId) {
			return false;
		}

		@Override
		public boolean onPvrNotifyTimeShiftOverwritesBefore(int playerId, int state) {
			return false;
		}

		@Override
		public boolean onPvrNotifyOverRun(int playerId) {
			return false;
		}

		@Override
		public boolean onPvrNotifyParentalControl(int playerId, int state) {
			return false;
		}

		@Override
		public boolean onScreenSaverMode(int playerId, int state) {
			return false;
		}

		@Override
		public boolean onPvrNotifyUsbRemoved(int playerId, int state) {
			return false;
		}

		@Override
		public boolean onPvrNotifyCiPlusProtection(int playerId) {
			return false;
		}

		@Override
		public boolean onPvrNotifyTimeShiftOverwritesAfter(int playerId, int state) {
			return false;
		}

		@Override
		public boolean onPvrNotifyAlwaysTimeShiftProgramNotReady(int playerId) {
			return false;
		}

		@Override
		public boolean onPvrNotifyAlwaysTimeShiftProgramReady(int playerId) {
			return false;
		}

	}

	/**
	 * Static, holding the window only through a WeakReference, so queued messages do not keep a
	 * discarded window alive; if the window has been collected, the message is ignored.
	 */
	private static class WindowHandler extends Handler {

		private WeakReference<SourceInputWindow> mOwner;

		public WindowHandler(SourceInputWindow window) {
			mOwner = new WeakReference<SourceInputWindow>(window);
		}

		@Override
		public void handleMessage(Message msg) {

			SourceInputWindow owner = mOwner.get();
			if (owner == null) {
				return;
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				owner.mSignalLocked = true;
				owner.showNoSignalView(false);
				LOG.i("SIGNAL_LOCK ");
				break;
			case 2:
				owner.mSignalLocked = false;
				owner.showNoSignalView(true);
				LOG.i("SIGNAL_UNLOCK ");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Maps the window position to a VideoWindowType and applies it to the main scaler window.
	 * Select, then set, then scale is the call order used here. On a vertical screen the rectangle
	 * is rotated into panel coordinates: page width 1920 with x=100, y=200, w=800, h=600 gives
	 * x=200, y=1920-800-100=1020, width=600, height=800.
	 */
	private void applyVideoWindow() {
		Position pos = mWinData.getPosition();
		try {
			VideoWindowType aspectWindow = new VideoWindowType();
			aspectWindow.x = pos.getPositionX();
			aspectWindow.y = pos.getPositionY();
			aspectWindow.width = pos.getWidth();
			aspectWindow.height = pos.getHeight();

			if(mWinData.isVerticalScreen()){
				aspectWindow.x = pos.getPositionY();
				aspectWindow.y = mWinData.getPageWidth() - pos.getWidth() - pos.getPositionX();
				aspectWindow.width = pos.getHeight();
				aspectWindow.height = pos.getWidth();
			}

			LOG.d("TvView width: " + ((Integer) aspectWindow.width).toString() + ",height: "
					+ ((Integer) aspectWindow.height).toString());
			TvManager.getInstance().getPictureManager().selectWindow(EnumScalerWindow.E_MAIN_WINDOW);
			LOG.d("setDisplayWindow begin");
			TvManager.getInstance().getPictureManager().setDisplayWindow(aspectWindow);
			LOG.d("setDisplayWindow end");
			TvManager.getInstance().getPictureManager().scaleWindow();
			LOG.d("scaleWindow end");
		} catch (TvCommonException e) {
			e.printStackTrace();
		} catch (Exception e) {
			BasicSetting.ExceptionCatch(getContext(), e);
		}
	}

	/**
	 * Only surfaceCreated acts: it binds the player output to this window's holder, then places
	 * the video window; the other two callbacks only log.
	 */
	private class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			LOG.i("surfaceCreated...");
			// An invalid surface skips both the display binding and the window placement.
			if (!holder.getSurface().isValid()) {
				return;
			}
			try {
				if (TvManager.getInstance() != null) {
					LOG.d("setDisplay");
					TvManager.getInstance().getPlayerManager().setDisplay(mSurfaceHolder);
				}
			} catch (TvCommonException e) {
				e.printStackTrace();
			} catch (Exception e) {
				BasicSetting.ExceptionCatch(getContext(), e);
			}

			// Runs even when setDisplay threw, because each exception is caught above.
			applyVideoWindow();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			LOG.i("surfaceChanged...");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LOG.i("surfaceDestroyed...");
		}
		
	}

	/**
	 * Returns true when the source is already current or setInputSource succeeds, and false when
	 * it fails or throws.
	 */
	private boolean switchInputSource(TvOsType.EnumInputSource inputSrc) {

		try {
			if (inputSrc == TvManager.getInstance().getCurrentInputSource()) {
				return true;
			}

			if (!TvManager.getInstance().setInputSource(inputSrc)) {
				LOG.e("setInputSource failed...");
				return false;
			} else {
				return true;
			}
		} catch (TvCommonException e) {
			e.printStackTrace();
		} catch (Exception e) {
			BasicSetting.ExceptionCatch(getContext(), e);
		}

		return false;
	}

	@Override
	public boolean canRunWithVideo() {
		// Always true, so this window is reported as able to run alongside video.
		return true;
	}

	@Override
	public void onStart() {
		// Shows the surface before switching the source, so a surface exists to receive the video.
		if(mSurfaceView!=null){
			mSurfaceView.setVisibility(View.VISIBLE);
		}
		startPlayback();
	}

	@Override
	public void onPause() {
		// Hides the surface only; the TV input source stays as it was.
		if(mSurfaceView!=null){
			mSurfaceView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onResume() {

	}

	/**
	 * Stops playback first, then removes the play task and unregisters the listener. Clearing all
	 * pending messages last stops a late lock or unlock message from changing the overlay after
	 * the window has stopped.
	 */
	@Override
	public void onWinStop() {
		super.onWinStop();
		stopPlayback();
		MediaController.removePlayTask(this);
		if (isInputSupported) {
			TvChannelManager.getInstance().unregisterOnTvPlayerEventListener(mPlayerListener);
			mPlayerListener = null;
		}
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * The mute flag is ignored; nothing is changed.
	 */
	@Override
	public void setVolume(boolean mute) {

	}
}
