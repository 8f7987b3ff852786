/*
 * Abstract base for server data callbacks. It tracks one online flag and turns each change of that
 * flag into a status report to the registered ServerCallback. It also gives subclasses a helper
 * for writing an int into part of a byte buffer.
 */
package com.dalmedor.protocol.ehome.data;

import com.dalmedor.protocol.serversdk.ServerCallback;
import com.dalmedor.protocol.serversdk.bean.LocalStatusParam;
import com.hikvision.common.TypeTransform;
import com.hikvision.isup5.DataCallback;

/**
 * Ehome服务器上报的回调的基类
 */
public abstract class EhomeDataCB implements DataCallback {

	private ServerCallback serverCallback;


	private final static String TAG = "EhomeDataCB";


	private boolean isInfoReleOnline = false;



	public boolean isInfoReleOnline() {
		return isInfoReleOnline;
	}

	/**
	 * 在线状态变化时通知回调
	 * @param state 是否在线
	 */
	public void setInfoReleOnline(boolean state) {
		// Reports only when the state changes and only when a callback is registered. The flag is
		// updated either way, so a change made before registration is not reported later.
		if(state != isInfoReleOnline) {
			if (serverCallback != null) {
				LocalStatusParam param = new LocalStatusParam();
				param.setStatusCode(2);
				param.setOnline(state);

				serverCallback.onServerStatus(param);
			}
		}

		this.isInfoReleOnline = state;
	}

	public void setServerCallback(ServerCallback serverCallback) {
		this.serverCallback = serverCallback;
	}

	/**
	 * Description: 将int值写入字节数组的指定位置
	 *
	 * @param buf
	 *            目标字节数组
	 * @param value
	 *            要写入的值
	 * @param index
	 *            起始位置
	 * @param size
	 *            写入的字节数
	 */
	protected void intToSendBuffer(byte[] buf, int value, int index, int size) {
		byte[] dwValue = TypeTransform.intToByteArray(value);
		// Copies the first size bytes of the array that TypeTransform returns into buf, starting
		// at index.
		System.arraycopy(dwValue, 0, buf, index, size);
	}
}
