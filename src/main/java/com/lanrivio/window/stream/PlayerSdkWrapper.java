/*
 * Wraps the PlayM4 Player singleton for one stream. inputStreamData sends header packets (type 1)
 * to openStream, which gets or reuses a port, opens the stream, picks hard or soft decoding,
 * installs callbacks and starts rendering on the surface. All other packets go to inputData. stop
 * frees the port, and playTestFile and release serve the local-file path. openStream, stop and the
 * callback setters are synchronized on the wrapper, while inputData and setSurfaceHolder only
 * check the port.
 */
package com.lanrivio.window.stream;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melrovo.log.Logger;
import com.lanrivio.display.DmbPreferences;

import java.io.UnsupportedEncodingException;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * Owns at most one player port. The port is opened on a stream header, fed by inputData and freed
 * by stop; -1 means none.
 */
public class PlayerSdkWrapper {
	private final String tag = "PlayerSDKWarpper";
	private final Logger log = Logger.getLogger(tag, "DECODE");
	/**
	 * Set when a header arrives; stop uses it to detect a stop that comes too soon after opening.
	 */
	private long lastPlayTime;
	
	private PlayerCallBack.PlayerDecodeCB decodeCallback;
	private PlayerCallBack.PlayerDisplayCB displayCallback;
	private PlayerCallBack.PlayerEncTypeChgCB encTypeChangeCallback;

	private SurfaceView surfaceView;
	
	/**
	 * 缓冲区大小
	 */
	private final int bufferSize = 1024*1024*4;
	private final int bufferCount = 20;
	private int port;
	private boolean playSoundEnabled = false;
	/**
	 * Read once at construction; selects soft decoding in openStream.
	 */
	private boolean forceSoft = false;
	
	public PlayerSdkWrapper() {
		port = -1;
		forceSoft = DmbPreferences.isForceSoftCodeIpc();
	}
	public PlayerSdkWrapper setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
		return this;
	}
	
	public synchronized PlayerSdkWrapper setDecodeCallback(PlayerCallBack.PlayerDecodeCB decodeCallback) {
		this.decodeCallback = decodeCallback;
		return this;
	}

	public synchronized PlayerSdkWrapper setDisplayCallback(PlayerCallBack.PlayerDisplayCB displayCallback) {
		this.displayCallback = displayCallback;
		return this;
	}

	public synchronized PlayerSdkWrapper setEncTypeChangeCallback(PlayerCallBack.PlayerEncTypeChgCB encTypeChangeCallback) {
		this.encTypeChangeCallback = encTypeChangeCallback;
		return this;
	}
	
	public void inputStreamData(int dataType, byte[] buffer, int dataSize, int mode) {
		// 1: 系统头数据
		if (1 == dataType) {
			openStream(buffer, dataSize, mode);
		} else {
			inputData(dataType, buffer, dataSize);
		}
	}

	/**
	 * A repeated header reuses the open port instead of taking another. A failing step logs and
	 * returns with the port still held, so stop still frees it, and a header with dataSize 0 only
	 * reserves the port.
	 */
	private synchronized void openStream(byte[] buffer, int dataSize, int mode) {
		lastPlayTime = System.currentTimeMillis();
		log.i("Player sdk version: " + Player.getInstance().getSdkVersion());
		
		if (port >= 0) {
			log.i("reuse port: " + port);
		} else {
			port = Player.getInstance().getPort();
			log.i("getPort succ with: " + port);
		}
		
		if (port < 0) {
			log.e("getPort is failed with: "
					+ Player.getInstance().getLastError(port));
			return;
		}
		if (dataSize > 0) {
			int decodeType = 0;
			if (!Player.getInstance().setStreamOpenMode(port, mode)) { // 设置流模式
				log.e("setStreamOpenMode failed");
				return;
			}

			if (!Player.getInstance().openStream(port, buffer, dataSize,
					bufferSize)) { // 打开流
				log.e("openStream failed");
				return;
			}

			// decodeType is 0 when forceSoft is set and 1 otherwise. Decode and display callbacks
			// are installed only for 1.
			decodeType = forceSoft ? 0 : 1;
			if (!Player.getInstance().setHardDecode(port, decodeType)) {
				log.e("setHardDecode fail, " + "m_iPort=" + port + " " + forceSoft
						+ "error: " + Player.getInstance().getLastError(port));
			} else {
				log.i("setHardDecode success... " + forceSoft);
			}

			Player.getInstance().renderPrivateData(port, 1, 0);
			Player.getInstance().renderPrivateData(port, 2, 0);
			Player.getInstance().renderPrivateData(port, 4, 0);
			Player.getInstance().renderPrivateData(port, 8, 0);
			Player.getInstance().renderPrivateData(port, 16, 0);
			Player.getInstance().renderPrivateData(port, 32, 0);

			Player.getInstance().skipErrorData(port, 0);
			
			if (decodeType == 1) {
				if (decodeCallback != null) {
					Player.getInstance().setDecodeCB(port, decodeCallback);
				}
				if (displayCallback != null) {
					Player.getInstance().setDisplayCB(port, displayCallback);
				}
			}
			if (encTypeChangeCallback != null) {
				Player.getInstance().setEcnTypeChgCB(port, encTypeChangeCallback);
			}
			
			// surfaceView must be set before the header arrives, because play renders onto its
			// holder.
			if (!Player.getInstance().play(port, surfaceView.getHolder())) { // 开始解码播放
				log.e("play failed");
				return;
			}
			
			if (playSoundEnabled) {
				if (!Player.getInstance().playSound(port)) {
					log.e("playSound failed with error code:"
							+ Player.getInstance().getLastError(port));
					return;
				} else {
					log.i("IPC playSound open...");
				}
			} else {
				log.i("IPC playSound not open...");
			}
		}
	}

	/**
	 * A failed input is retried once with the same bytes; if that also fails, the player's source
	 * buffer is reset, discarding what it had buffered. Data arriving before a header has opened a
	 * port is dropped.
	 */
	public void inputData(int dataType, byte[] buffer, int dataSize) {
		if (port < 0) {
			return;
		}
		if (!Player.getInstance().inputData(port, buffer, dataSize)) {
			if (!Player.getInstance().inputData(port, buffer, dataSize)) {
				log.e("err: " + port + "code:"
						+ Player.getInstance().getLastError(port) + "type:"
						+ dataType +">>>reset buffer..");
				Player.getInstance().resetSourceBuffer(port);
			}
		}
	}
	
	public void setSurfaceHolder(SurfaceHolder holder) {
		if (port < 0) {
			return;
		}
		
		Player.getInstance().setVideoWindow(port, 0, holder);
	}

	/**
	 * A stop within 200 ms of opening first sleeps 200 ms: opened at t=1000 and stopped at t=1150,
	 * it resumes around t=1350. Callbacks are detached before the player is stopped, and hard
	 * decoding is switched off before the stream is closed.
	 */
	public synchronized void stop() {
		if (port < 0) {
			log.i("no need to stop");
			return;
		}
		long nowTime = System.currentTimeMillis();
		if ((nowTime - lastPlayTime) < 200) {
			log.d("Too quick :" + (System.currentTimeMillis() - lastPlayTime));
			try {
				log.d("Time so quick wait a bit time..");
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// 可能会阻塞
		// 先置空
		int oldP = port;
		try {
			// The port is cleared before the possibly blocking calls, so inputData and
			// setSurfaceHolder return early. freePort in finally returns the port even if a call
			// throws.
			port = -1;
			
			Player.getInstance().setDisplayCB(oldP, null);
			Player.getInstance().setDecodeCB(oldP, null);
			
			Player.getInstance().stopSound();
			
			log.d("stop :" + System.currentTimeMillis()+ " port:" +oldP);
			// 停止掉解码库
			if (!Player.getInstance().stop(oldP)) {
				log.e("stop is failed! :" + oldP + this.toString());
			}
			
			log.d("stop2 :" + System.currentTimeMillis()+ " port :" + oldP);
			
			if (1 == Player.getInstance().getDecoderType(oldP)) {	
				Player.getInstance().setHardDecode(oldP, 0);
			}
			if (!Player.getInstance().closeStream(oldP)) {
				log.e("closeStream is failed!");
			}
			
			Player.getInstance().setVideoWindow(oldP, 0, null);//这个释放是解绑
			
		} finally {
			Player.getInstance().freePort(oldP);
			log.i("free port:" + oldP + this.toString());
		}
		
	}

	// 检测文件功能测试
	public void playTestFile() {

		if (port >= 0) {
			return;
		}

		port = Player.getInstance().getPort();
		if (port >= 0 && port <= 15) {
			log.i("getPort succ with: " + port);
		} else {
			log.e("getPort is failed with: "
					+ Player.getInstance().getLastError(port));
			return;
		}
		if (!Player.getInstance().openFile(port,
				"/sdcard/H264_1080p_25F_4096.mp4")) {
			
			log.e("openFile failed");
			return;
		}
		
		byte[] key = new byte[] {};
		try {
			key = "YOUR_SECRET_KEY".getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		if (!Player.getInstance().setSecretKey(port, 1, key, 128)) {
			log.e("startPlay setSecretKey fail");
			return;
		}
		
		if (!Player.getInstance().setHardDecode(port, 1)) {
			log.e("setHardDecodo fail, m_iPort=" + port + " error: "
					+ Player.getInstance().getLastError(port));
		}
		
		if(!Player.getInstance().play(port, surfaceView.getHolder())){
			log.e("play failed, error: "
					+ Player.getInstance().getLastError(port));
			return;
		}
		
		if (!Player.getInstance().playSound(port)) {
			log.e("playSound failed with error code:"
					+ Player.getInstance().getLastError(port));
			return;
		}
	}
	
	/**
	 * Undoes the file path by stopping, closing the file and freeing the current port, then
	 * marking the port free.
	 */
	public void release() {
		Player.getInstance().stop(port);
		Player.getInstance().closeFile(port);
		Player.getInstance().freePort(port);
		port = -1;
	}
}
