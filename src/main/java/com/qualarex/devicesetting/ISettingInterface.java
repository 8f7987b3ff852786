package com.qualarex.devicesetting;

/**
 * Public interfaces of device SDK.
 */
public interface ISettingInterface {
	/**
	 * Manually enable keepAlive service. <br>
	 * This function will start keepAlive service.<br>
	 * If status is disabled, SDK will stop keepalive service. <br>
	 * Before other interfaces, you should this SDK Interface at least once.
	 * 
	 * @param appName  package name
	 * @param period time interval between two notification of keepAlive service <br>
	 */
	void enableKeepAlive(String appName, int period);

	// ---------------------When terminal locked and turned off----------------------------------------//
    // ---------------------screen lock settings------------------------------------------------------//

	/**
	 * Get screen lock enable status. <br>
	 * Device state will change with power plan setting, whether screen lock is enabled or not.
	 * 
	 * @return -1:illegal, 0:disabled, 1:enabled
	 * 
	 * @see #getEnableScreenLock #setPowerPlanStatus #getPowerPlanStatus #setVolumePlanStatus #getVolumePlanStatus
	 */
	int getEnableScreenLock();
	
	/**
	 * Set power plan status. <br>
	 * If status is disabled, power will keep on, else power will be controlled by power plan.
	 * 
	 * @param status 0 or 1
	 * 
	 * @return 0:success,<br>
	 * -1:illegal param,-2:permission denied,-999:unknown exception
	 * 
	 * @see #setVolumePlanStatus #getPowerPlanStatus #getVolumePlanStatus #enableKeepAlive
	 */
	int setPowerPlanStatus(int status);

    // ---------------------Screen lock settings end------------------------------------------------------//


	/**
	 * Get power plan status. <br>
	 * If status is disabled, power is always on.
	 * 
	 * @return -999:L ,-1:illegal, 0:disabled, 1:enabled
	 * 
	 * @see #getEnableScreenLock #setPowerPlanStatus #setVolumePlanStatus #getPowerPlanStatus #getVolumePlanStatus
	 */
	int getPowerPlanStatus();
	
	/**
	 * Set volume plan status. <br>
	 * If status is disabled, music volume will not be controlled.
	 * It will keep the last volume setting.
	 * 
	 * @param status 0 or 1
	 * 
	 * @return 0:success<br>
	 * -2:permission denied,-1:illegal param,-999:unknown exception
	 * 
	 * @see #getEnableScreenLock #setPowerPlanStatus #getPowerPlanStatus #setVolumePlanStatus #getVolumePlanStatus
	 */
	int setVolumePlanStatus(int status);

	/**
	 * Get volume plan status. <br>
	 * If status is disabled, music volume will not be controlled.
	 * 
	 * @return 0:disabled, 1:enabled, -999:L ,-1:illegal
	 * 
	 * @see #getEnableScreenLock #setPowerPlanStatus #getPowerPlanStatus #setVolumePlanStatus #getVolumePlanStatus
	 */
	int getVolumePlanStatus();

}
