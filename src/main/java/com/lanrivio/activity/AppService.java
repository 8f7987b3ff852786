/*
 * Runs a watchdog service with one worker thread that wakes every second and runs its checks on
 * every third pass. A broadcast receiver and a binder transaction feed it heartbeat, media-stop
 * and mode updates. The receiver changes the heartbeat and media counters under the worker
 * thread's monitor, which is the same lock checkHeartbeat holds. If no heartbeat arrives, the
 * worker calls BasicSetting.restartApp and, after repeated restarts, BasicSetting.restartSystem.
 * It also restarts the media server after a reported stop and reboots on a bad media server
 * process state. onDestroy clears the running flag and joins the worker.
 */
package com.lanrivio.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import com.data.util.FileServerManager;
import com.melrovo.log.Logger;
import com.lanrivio.window.media.MediaServerUtil;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.qualarex.storage.StorageApi;
import com.util.ActivityUtil;
import com.util.debug.UsbListener;

/**
 * 保护线程
 */
public class AppService extends Service {

	private static final Logger logger = Logger
			.getLogger("AppService", "SERVICE");

	private String lastValue = null;

	/**
	 * onDestroy writes this flag and the worker loop reads it. It is volatile so the loop sees the
	 * false value and exits after its current sleep.
	 */
	private volatile boolean running = false;

	private UsbListener usbListener = null;

	/**
	 * Heart beat count.
	 * If over 20, restart DMB.apk
	 */
	private int heartbeatCount = 0;

	/**
	 * Checks run when this reaches 3; it is then reset to 0 and incremented, so checks fire on
	 * every third one-second pass. Starting at 2 makes the first checks run on the second pass,
	 * about 1 s after start.
	 */
	private int loopCounter = 2;

	/**
	 * This starts true and is set again by every binder transaction. restoreSystemBars clears it
	 * once it acts, so each request is served once.
	 */
	private boolean barCheckPending = true;

	private final String settingsPackageName = "com.android.settings_preferences";

	/**
	 * If media server get stoped
	 */
	private long mediaStopTime = 0;

	/**
	 * DMB restart times count
	 */
	private int restartCount = 0;

	/**
	 * This is read once in onCreate before the worker starts. The loop calls contains on it every
	 * pass, so it must be non-null by then.
	 */
	private String motherboardType;
	/**
	 * This counts consecutive checks that found the media server in state T or D. At 30 in a row,
	 * about 90 s at one check per three seconds, restartSystem is called.
	 */
	private int mediaErrorCount = 0;

	/**
	 * 是否开启保护（心跳检测）<br/>
	 * 默认值：true
	 */
	private static boolean protectedMode = true;

	/**
	 * 激活保护模式，由广播设置<br/>
	 * 默认值：true
	 */
	private static boolean activeMode = true;

	private boolean activated = false;

	/**
	 * Service binder
	 */
	private final ProtectBinder binder = new ProtectBinder();

	/**
	 * Service binder
	 */
	public class ProtectBinder extends Binder {

		/**
		 * Every transaction, whatever its code, first re-arms the status bar check. Code 1 must
		 * carry the token "AppService", or enforceInterface throws; the int that follows turns
		 * protection on when it is 1 and off otherwise. Other codes fall through to Binder's
		 * default handling.
		 */
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			logger.i("updateProtectedCode=" + code);
			barCheckPending = true; // 重新检测系统的状态栏显示情况
			switch (code) {
			case 1:
				data.enforceInterface("AppService");
				boolean flag = data.readInt() == 1 ? true : false;
				updateProtectedState(flag);
				reply.writeNoException();
				return true;

			default:
				break;
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * The missed-heartbeat count is reset so that newly set protection gets a full window
		 * before anything is restarted.
		 */
		private void updateProtectedState(boolean flag) {
			logger.i("updateProtectedState=" + flag);
			protectedMode = flag;
			heartbeatCount = 0;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		logger.d("onBind");
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		logger.d("onCreate()");
		registerProtectionReceiver();

		motherboardType = SDKApi.getApi().getMotherboardType();
		activated = SDKApi.getApi().isActivate();
		// The initial protection state comes from the SDK; onStartCommand reads it again on each
		// start.
		protectedMode = SDKApi.getApi().getDMBFlag();

		startProtectThread();

		usbListener = new UsbListener(this);
	}

	private void registerProtectionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.hikvision.service.PROTECTED_THREAD");
		filter.addAction("com.hikvision.service.IGNORE_ACTIVE_PROTECTED");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.hikvision.ACTION_DMB_HEARTBEAT");
		filter.addAction("com.hikvision.ACTION_DMB_MEDIA_HEARTBEAT");
		filter.addAction("com.hikvision.service.OPEN_LOG_SERVER");
		// Only senders holding the app's signature permission (the app itself, apps signed with
		// its key, the system) reach the receiver.
		registerReceiver(receiver, filter, "com.lanrivio.activity.permission.APP_SERVICE", null);
	}

	/**
	 * The protected-thread action sets protection from extra "mode" (default true) and resets the
	 * missed count. The heartbeat action zeroes both the missed and the restart counts. The media
	 * heartbeat action stamps the current time when KEY_MEDIA_START is true (the default) and
	 * clears the stamp otherwise. The log-server action toggles the file server from extra "open",
	 * which defaults to false.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.hikvision.service.PROTECTED_THREAD".equals(action)) {
				protectedMode = intent.getBooleanExtra("mode", true);
				heartbeatCount = 0;
				logger.i("modeProtected=" + protectedMode + ", heartbeat="
						+ heartbeatCount);

			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				logger.d("app service action=" + action);
			} else if ("com.hikvision.ACTION_DMB_HEARTBEAT".equals(action)) {
				// A heartbeat that arrives after the receiver is registered but before the worker
				// exists is dropped.
				if (heartbeatThread != null) {
					synchronized (heartbeatThread) {
						heartbeatCount = 0;
						restartCount = 0;
					}
				}
			} else if("com.hikvision.ACTION_DMB_MEDIA_HEARTBEAT".equals(action)){
				if (heartbeatThread != null) {
					synchronized (heartbeatThread) {
						boolean isStart=intent.getBooleanExtra("KEY_MEDIA_START", true);
						logger.d("Media stop setRegisterParam=" + isStart);
						if(isStart){
							// Example: a stamp at 100000 ms means any check at 110000 ms or later
							// sees a 10 s stop.
							mediaStopTime = System.currentTimeMillis();
						}else{
							mediaStopTime = 0;
						}
					}
				}
			} else if ("com.hikvision.service.IGNORE_ACTIVE_PROTECTED".equals(action)) {
				activeMode = intent.getBooleanExtra("mode", true);
				logger.i("modeActive=" + activeMode);
			} else if ("com.hikvision.service.OPEN_LOG_SERVER".equals(action)) {
				//打开日志服务
				boolean open = intent.getBooleanExtra("open", false);
				logger.d("open file server, open "+open);
				FileServerManager.getInstance().setServerEnabled(open);
			}
		}
	};

	/**
	 * Protected thread
	 */
	private Thread heartbeatThread;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.i("protected thread onStartCommand");
		protectedMode = SDKApi.getApi().getDMBFlag();
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	private void startProtectThread() {
		// This guard keeps repeated calls to a single worker.
		if (heartbeatThread != null)
			return;
		heartbeatThread = new Thread() {

			@Override
			public void run() {
				logger.i("protected thread setRegisterParam");
				while (running) {
					if (loopCounter>=3) {
						loopCounter=0;
						checkHeartbeat();
						checkMediaServerStatus();
					}

					// 检测系统的状态栏显示情况
					if (barCheckPending && motherboardType.contains("3288")) {
						restoreSystemBars();
					}
					try {
						loopCounter++;
						// An interrupt only cuts this sleep short; the loop keeps going while
						// running is true.
						sleep(1000);
					} catch (InterruptedException e) {
					}
				}
				logger.i("protected thread end");
			}

		};
		running = true;
		heartbeatThread.setName("AppService");
		heartbeatThread.start();
	}

	// 检测系统的状态栏显示情况
	private void restoreSystemBars() {
		logger.d("lastStatusBar" + StorageApi.getStatusBarEnable()
				+ ",lastNavigationBar" + StorageApi.getNavigationBarEnable());
		// While ActivityUtil reports "com.lanrivio.activity" on top, the request stays pending for
		// a later pass.
		if (ActivityUtil.isTopActivity("com.lanrivio.activity")) {
			return;
		}
		// Bars are restored only when protection is off or the SDK does not report startup. Each
		// bar is re-enabled only if its stored flag is 1, and the pending flag is cleared either
		// way.
		if (!protectedMode || !SDKApi.getApi().isStartup()) {
			if (barCheckPending) {
				if (StorageApi.getStatusBarEnable() == 1) {
					setStatusBar(true);
				}
				if (StorageApi.getNavigationBarEnable() == 1) {
					setNavigationBar(true);
				}
			}
			barCheckPending = false;
		}
	}

	private boolean isProtectedMode() {
		logger.v("modeProtected:" + protectedMode);
		return protectedMode;
	}

	/**
	 * Check if DMB.apk is UI thread ANR;if ANR,to kill and restart dmb.apk.
	 * method：<br>
	 * ①check media process stop time.<br>
	 * ②check dmb.apk whether ANR.
	 */
	private void checkHeartbeat() {
		if (!isProtectedMode()) {
			logger.i("checkAppAnr This version is not protected!");
			return;
		}
		synchronized (heartbeatThread) {
			checkMediaStop();//判断media是否退出过，退出10s以上，重启media

			// Example: with no heartbeats the count reaches 20 after 20 checks, and the 21st check
			// restarts the app, about 63 s in. The fourth restart without a heartbeat in between
			// also restarts the system, and so does every restart after that until a heartbeat
			// clears restartCount.
			if (heartbeatCount >= 20) {
				logger.d("no heart beat!");
				BasicSetting.restartApp();
				heartbeatCount = 0;
				restartCount++;
				if (restartCount >= 4) {
					BasicSetting.restartSystem();
				}
			} else {
				heartbeatCount++;
			}
		}
	}

	private void checkMediaStop() {
		// A stamp of zero or less means no stop was recorded, so it never counts as elapsed time.
		long stopTime = mediaStopTime <= 0 ? 0 : (System.currentTimeMillis() - mediaStopTime);
		if (stopTime >= 10 * 1000) {
			logger.d("mMediaStopTime=" + stopTime);
			BasicSetting.restartMediaServer();
			//等待1s再开始检测
			try {
				// This sleep runs inside checkHeartbeat's synchronized block, so receiver updates
				// wait this second out.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mediaStopTime = 0;
		}
	}

	/**
	 * A null status means the state could not be read, and nothing changes.
	 */
	private void checkMediaServerStatus() {
		String status = MediaServerUtil.readServerStatus();
		if(status==null){
			logger.d("No media server status");
			return;
		}
        /* The process status. The displayed value is state (from R to running,
        S to sleeping in an interruptable wait, D to uninterruptable disk sleep,
        T traced or stopped, Z zombie, X dead).*/
		if("S".equalsIgnoreCase(status)||"R".equalsIgnoreCase(status)){
			mediaErrorCount = 0;
		}else{
			logger.i("media server status="+status+", "+MediaServerUtil.getServerPid());
			// State T or D counts toward the 30-check limit. Z restarts the system at once, and
			// any other letter only resets the count.
			if("T".equals(status)||"D".equalsIgnoreCase(status)){
				mediaErrorCount++;
				if(mediaErrorCount>=30){
					BasicSetting.restartSystem();
				}
			}else {
				mediaErrorCount = 0;
				if ("Z".equalsIgnoreCase(status)) {
					BasicSetting.restartSystem();
				}
			}
		}
	}

	public static void setStatusBar(boolean isVisible) {
		SDKApi.getApi().setStatusBarEnable(isVisible);
	}

	public static void setNavigationBar(boolean isVisible) {
		SDKApi.getApi().setNavigationBarEnable(isVisible);
	}

	@Override
	public void onDestroy() {
		logger.i("protected thread onDestroy");
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (usbListener != null) {
			usbListener.unregister();
			usbListener = null;
		}
		if (null != heartbeatThread) {
			// join blocks onDestroy until the loop finishes its current pass, which can take up to
			// about a second of sleep plus any running checks.
			running = false;
			try {
				heartbeatThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			heartbeatThread = null;
		}
		// Pending messages of both kinds are dropped so none reach the handler after destroy.
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				handler.removeMessages(1);
			}else if(msg.what == 2){
				handler.removeMessages(2);
			}
		}
	};

}
