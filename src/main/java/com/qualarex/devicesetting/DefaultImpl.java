package com.qualarex.devicesetting;

import com.melrovo.devsetting.api.TerminalConfigApi;

/**
 * Fixed-answer SettingApi: every plan and lock getter and setter returns 1 without touching the
 * device. Only enableKeepAlive reaches TerminalConfigApi. SettingApi.getApi creates SettingImpl,
 * not this class.
 */
public class DefaultImpl extends SettingApi {
  /**
  * @Brief Construct
  */

  DefaultImpl(){
  return;
  }
  /**
  * @Brief Get screen lock enable status. <br>
  * Device state will change with power plan setting, whether screen lock is enabled or not.
  * @return -1:illegal, 0:disabled, 1:enabled
  * @see #getEnableScreenLock #setPowerPlanStatus #setVolumePlanStatus #getPowerPlanStatus
  * #getVolumePlanStatus
  */
  public int getEnableScreenLock(){
  return 1;
  }

  /**
  * @Brief Set power plan status. <br>
  * If status is disabled, power will keep on, else power will be controlled by power plan.
  * @param value 0 or 1
  * @return 0:success,-3:clock disable<br>
  *  -999:unknown exception, -2:permission denied, -1:illegal param
  * @see #setVolumePlanStatus #getPowerPlanStatus #getVolumePlanStatus #enableKeepAlive
  */
  public int setPowerPlanStatus(int value){

  // Returns 1 for any value passed and stores nothing, so a later getPowerPlanStatus still returns
  // 1.
  return 1;

  }

  /**
  * Manually enable keepAlive service.</br>
  * This function will start keepAlive service.</br>
  * If status is disabled, SDK will stop keepalive service.</br>
  * Before other interfaces, you should this SDK Interface at least once.</br>
  *
  * @param appName  package name
  * @param period ignored, the service is always enabled with a period of 1 </br>
  */

  public void enableKeepAlive(String appName, int period){
    try {
      // The period argument is replaced by 1. Exceptions are printed and swallowed, so callers
      // never learn of a failure.
      TerminalConfigApi.enableKeepAlive(appName, 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
  * @Brief Get power plan status. <br>
  * If status is disabled, power is always on.
  * @return -999:L ,-1:illegal, 0:disabled, 1:enabled
  * @see #getEnableScreenLock #setPowerPlanStatus #setVolumePlanStatus #getPowerPlanStatus #getVolumePlanStatus
  */
  public int getPowerPlanStatus(){
    return 1;
  }


  /**
  * @Brief Set volume plan status. <br>
  * If status is disabled, music volume will not be controlled.
  * It will keep the last volume setting.
  * @param value 0 or 1
  * @return 0:success<br>
  * -999:unknown exception, -2:permission denied, -1:illegal param
  * @see #getEnableScreenLock #setPowerPlanStatus #getPowerPlanStatus #setVolumePlanStatus #getVolumePlanStatus
  */
  public int setVolumePlanStatus(int value){
    // Returns 1 for any value, which is not the documented success code 0.
    return 1;
  }

  /**
  * @Brief Get volume plan status. <br>
  * If status is disabled, music volume will not be controlled.
  * @return 0:disabled, 1:enabled, -999:L ,-1:illegal
  * @see #getEnableScreenLock #setPowerPlanStatus #getPowerPlanStatus #setVolumePlanStatus #getVolumePlanStatus
  */
  public int getVolumePlanStatus(){
    return 1;
  }

}
