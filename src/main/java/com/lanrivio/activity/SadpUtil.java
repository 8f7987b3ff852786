/*
 * Turns SADP on or off through the SDK according to the SDK's own enable setting, and keeps a
 * singleton list of SadpListener registrations.
 */
package com.lanrivio.activity;

import com.melrovo.log.Logger;
import com.qualarex.devicesdk.SDKApi;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 
 * sadp相关的操作
 * */
public class SadpUtil {
	
	private static final Logger LOG = Logger.getLogger("SadpUtil", "ACTIVITY");

	private CopyOnWriteArrayList<SadpListener> listeners = new CopyOnWriteArrayList<SadpListener>();
	
	private SadpUtil() {
	}

	private static class SadpHolder{
        private static final SadpUtil INSTANCE = new SadpUtil();
    }
	

	public static final SadpUtil getInstance() {
	    return SadpHolder.INSTANCE;
	}

	/**
	 * true 开启sadp
	 */
	public static boolean isSadpEnabled() {
		// Only a value of exactly 1 counts as enabled.
		int v = SDKApi.getApi().getSadpEnable();
		LOG.i("get sadp v="+(1 == v));
		return 1 == v;
	}

	public static void refreshSadp() {
		boolean v;
		v = SadpUtil.isSadpEnabled();
		// Nothing changes unless the SDK reports the device as activated.
		if (SDKApi.getApi().isActivate()) {
			if (!v) {
				SDKApi.getApi().stopSadp();
			} else {
				SDKApi.getApi().startSadp(DMBApplication.getVersion());
			}
		}
		
	}

	public void addListener(SadpListener listener) {
		listeners.add(listener);
	}

}
