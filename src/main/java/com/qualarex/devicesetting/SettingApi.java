package com.qualarex.devicesetting;

import com.melrovo.log.Logger;

/**
 * 	Public interface class of SDK.
 * 	Using method: SettingApi.getApi.xxx
 */
public abstract class SettingApi implements ISettingInterface{
	private static final Logger LOGGER =Logger.getLogger("SettingApi", "SERVICE");
	private static volatile SettingApi mSettingApi = null;
	
	/**
	 * @Brief Construct
	 */
	SettingApi(){
		return;
	}
	
	/**
	 * @Brief Get SDK implementation object
	 * @return SDK
	 */
	public static SettingApi getApi() {
		// Unsynchronized fast path. init re-checks under the class lock, so concurrent first calls
		// construct only one SettingImpl.
		if (mSettingApi == null)
			init();
		return mSettingApi;
	}

	private synchronized static void init() {
		if (mSettingApi == null)
		{
			LOGGER.i("Init with device SDK.");
			// The implementation is always SettingImpl.
			mSettingApi = new SettingImpl();
		}
	}
	
}
