package com.qualarex.devicesetting;

import com.melrovo.devsetting.api.TerminalConfigApi;
import com.melrovo.log.Logger;

/**
 * Device-backed SettingApi. Each call forwards to TerminalConfigApi and turns any thrown exception
 * into ERR_API (-1), except the two plan setters, which return -999. That is the same number the API uses for an illegal parameter or illegal
 * state.
 */
public class SettingImpl extends SettingApi {
    /**
     * Log lines from this class appear under the "DebugController" tag, not "SettingImpl".
     */
    private static final Logger LOGGER = Logger.getLogger("DebugController", "SERVICE");

    /**
     * Instance fields that shadow nothing. ICapability is not implemented here; only ERR_API is
     * read in this class.
     */
    String SUPPORT = "1";
    String UN_SUPPORT = "0";

    int ERR_API = -1;

    SettingImpl(){

    }

    /**
     * Get screen lock enable status. <br>
     * Device state will change with power plan setting, whether screen lock is enabled or not.
     *
     * @return -1:illegal, 0:disabled, 1:enabled
     *
     * @see #getEnableScreenLock #setPowerPlanStatus #getPowerPlanStatus #setVolumePlanStatus #getVolumePlanStatus
     */
    @Override
    public int getEnableScreenLock(){
        // Preset so that an exception leaves ERR_API as the returned value.
        int res = ERR_API;

        try {
            res = TerminalConfigApi.getEnableScreenLock();
        } catch (Exception e) {
            LOGGER.e("isLocketEnable api error!");
        }
        return res;
    }

    /**
     * Set power plan status. <br>
     * If status is disabled, power will keep on, else power will be controlled by power plan.
     *
     * @param value 0 or 1
     *
     * @return 0:success,-3:clock disable<br>
     *  -999:unknown exception, -2:permission denied, -1:illegal param
     *
     * @see #setVolumePlanStatus #getPowerPlanStatus #getVolumePlanStatus #enableKeepAlive
     */
    @Override
    public int setPowerPlanStatus(int value){
        int res = ERR_API;

        try {
            res = TerminalConfigApi.setPowerPlanStatus(value);
        } catch (Exception e) {
            LOGGER.e("setPowerPlanStatus api error!");
            res = -999;
        }
        return res;
    }

    /**
     * Get power plan status. <br>
     * If status is disabled, power is always on.
     *
     * @return -999:L ,-1:illegal, 0:disabled, 1:enabled
     *
     * @see #getEnableScreenLock #setPowerPlanStatus #setVolumePlanStatus #getPowerPlanStatus #getVolumePlanStatus
     */
    @Override
    public int getPowerPlanStatus(){
        int res = ERR_API;

        try {
            res = TerminalConfigApi.getPowerPlanStatus();
        } catch (Exception e) {
            LOGGER.e("getPowerPlanStatus api error!");
        }
        return res;
    }

    /**
     * Set volume plan status. <br>
     * If status is disabled, music volume will not be controlled.
     * It will keep the last volume setting.
     *
     * @param value 0 or 1
     *
     * @return 0:success<br>
     * -2:permission denied,-1:illegal param,-999:unknown exception
     *
     * @see #getEnableScreenLock #setPowerPlanStatus #getPowerPlanStatus #setVolumePlanStatus #getVolumePlanStatus
     */
    @Override
    public int setVolumePlanStatus(int value){
        int res = ERR_API;

        try {
            res = TerminalConfigApi.setVolumePlanStatus(value);
        } catch (Exception e) {
            LOGGER.e("setVolumePlanStatus api error!");
            res = -999;
        }
        return res;
    }

    /**
     * Get volume plan status. <br>
     * If status is disabled, music volume will not be controlled.
     *
     * @return 0:disabled, 1:enabled, -999:L ,-1:illegal
     *
     * @see #getEnableScreenLock #setPowerPlanStatus #getPowerPlanStatus #setVolumePlanStatus #getVolumePlanStatus
     */
    @Override
    public int getVolumePlanStatus(){
        int res = ERR_API;

        try {
            res = TerminalConfigApi.getVolumePlanStatus();
        } catch (Exception e) {
            LOGGER.e("getVolumePlanStatus api error!");
        }
        return res;
    }

    /**
     * Manually enable keepAlive service.</br>
     * This function will start keepAlive service.</br>
     * If status is disabled, SDK will stop keepalive service.</br>
     * Before other interfaces, you should this SDK Interface at least once.</br>
     *
     * @param appName  package name
     * @param period time interval between two notification of keepAlive service </br>
     */
    @Override
    public void enableKeepAlive(String appName, int period) {
        try {
            // The caller's period is passed through unchanged, unlike DefaultImpl which forces 1.
            // Exceptions are printed, not sent to LOGGER.
            TerminalConfigApi.enableKeepAlive(appName, period);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
