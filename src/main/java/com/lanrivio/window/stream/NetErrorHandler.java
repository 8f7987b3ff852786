/*
 * Process-wide singleton that initializes HCNetSDK once and routes its single exception callback
 * to per-login handlers. init installs an ExceptionForwarder with the SDK. registerCallback and
 * unregisterCallback maintain a map from login id to handler under the map's own lock. The
 * forwarder takes the same lock, so a handler cannot be removed while it is being called. An
 * exception for a login id with no registered handler is only logged.
 */
package com.lanrivio.window.stream;

import com.melrovo.log.Logger;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;

import java.util.HashMap;

public class NetErrorHandler {
	private static final Logger log = Logger.getLogger("NetErrHandle", "DECODE");
	private static NetErrorHandler instance;
	
	private boolean initialized = false;
	
	private HashMap<Integer, ExceptionCallBack> callbacks = new HashMap<Integer, ExceptionCallBack>();
	
	public static synchronized NetErrorHandler getInstance() {
		if (instance == null) {
			instance = new NetErrorHandler();
		}
		return instance;
	}
	
	public void registerCallback(int login, ExceptionCallBack cb) {
		synchronized (callbacks) {
			// A second registration for the same login id replaces the first.
			callbacks.put(login, cb);
		}
	}
	
	public void unregisterCallback(int login) {
		synchronized (callbacks) {
			callbacks.remove(login);
		}
	}
	
	public void init() {
		if (initialized) {
			return;
		}
		HCNetSDK.getInstance().NET_DVR_Init();
		HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(new ExceptionForwarder());
		initialized = true;
	}
	
	private class ExceptionForwarder implements ExceptionCallBack {

		@Override
		public void fExceptionCallBack(int type, int userID, int handle) {
			log.d("fExceptionCallBack: " + type + "loginId :" + userID 
					+ "id :" + handle);
			
			synchronized (callbacks) {
				if (callbacks.containsKey(userID)) {
					callbacks.get(userID).fExceptionCallBack(type, userID, handle);
				}
			}
			
		}
		
	}

}
