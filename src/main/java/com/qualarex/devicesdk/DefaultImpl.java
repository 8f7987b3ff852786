/*
 * Gives SDKApi a fallback that talks to no hardware; SDKApi.init picks it when
 * InfoUtilApi.isAvailable() is false. Every query returns a fixed value, mostly null, 0 or false.
 * Each action method ignores its arguments and returns 0, false or nothing. Nothing is stored
 * between calls, so a setter never changes what the matching getter reports. The only non-trivial
 * answers are "0" from isSupportDistributeDeploy, "1" from isSupportHdmiResSet and a 1920 by 1080
 * config from getLedHdmiRes.
 */
package com.qualarex.devicesdk;

import com.hikvision.dmb.AutoBackLightConfig;
import com.hikvision.dmb.EthernetConfig;
import com.hikvision.dmb.HighAndLowConfig;
import com.hikvision.dmb.LcdHdmiConfig;
import com.hikvision.dmb.TaskInfo;
import com.hikvision.dmb.TimeSwitchConfig;

import java.util.List;

/**
 * Package-private, so only code in this package, such as SDKApi.init, can create it.
 */
class DefaultImpl extends SDKApi {

    @Override
    public int getAdbStatus() {
        return 0;
    }

    @Override
    public int getScreenRotate() {
        return 0;
    }

    @Override
    public boolean isStartup() {
        return false;
    }

    @Override
    public boolean recovery() {
        return false;
    }

    @Override
    public void disableBacklight() {

    }

    @Override
    public void enableBacklight() {

    }

    /**
     * Accepts any password without storing it, and getPassword still returns null afterwards.
     */
    @Override
    public int modifyPassword(String password) {
        return 0;
    }

    /**
     * Returns 0 for every input, whatever password was passed to modifyPassword.
     */
    @Override
    public int passwordVerifiers(String password) {
        return 0;
    }

    @Override
    public void closeAdb() {
    }

    @Override
    public void openAdb() {
    }

    @Override
    public boolean isShutDown() {
        return false;
    }

    @Override
    public boolean isScreenBright() {
        return false;
    }

    @Override
    public void reboot() {
    }

    @Override
    public void stopSadp() {
    }

    /**
     * Starts nothing and returns 0; getSadpEnable keeps returning 0.
     */
    @Override
    public int startSadp(String interNumber) {
        return 0;
    }

    @Override
    public int getStatusBarEnable() {
        return 0;
    }

    @Override
    public int getNavigationBarEnable() {
        return 0;
    }

    @Override
    public String getSdPath() {
        return null;
    }

    /**
     * Returns null rather than an empty list, so callers that loop over the paths must check for
     * null first.
     */
    @Override
    public List<String> getUsbPath() {
        return null;
    }

    @Override
    public void closeDown(String packageName) {
    }

    /**
     * With null here, SecretUtil.copyInfo writes its fixed fallback display name.
     * createDevInfoFile's type comparison then never matches, so an existing dev_info file is
     * rewritten on each call that reaches it.
     */
    @Override
    public String getDeviceType() {
        return null;
    }

    @Override
    public void enableProtection(String packageName, boolean enable) {
    }

    @Override
    public String getOptimalIp() {
        return null;
    }

    @Override
    public long getRtcTime() {
        return 0;
    }

    @Override
    public String getTemperature() {
        return null;
    }

    @Override
    public boolean setStartDMBFlag() {
        return false;
    }

    @Override
    public AutoBackLightConfig getAutoBackLight() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getProductType() {
        return null;
    }

    @Override
    public String getProperty(String name) {
        return null;
    }

    /**
     * A null serial reaches SecretUtil.copyInfo as a null dev_subserial and as the text "null" at
     * the end of dev_serial.
     */
    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public EthernetConfig getEthernetConfig() {
        return null;
    }

    @Override
    public String getMotherboardType() {
        return null;
    }

    @Override
    public String getHardwareInfo() {
        return null;
    }

    @Override
    public HighAndLowConfig getTemperatureProtect() {
        return null;
    }

    @Override
    public String getTempProtectHigh() {
        return null;
    }

    @Override
    public String isSupport433Remoter() {
        return null;
    }

    /**
     * Capability answers are strings. This class answers "0" or "1" for two of them and null for
     * the rest, so callers must treat null separately from "0".
     */
    @Override
    public String isSupportDistributeDeploy() {
        return "0";
    }

    @Override
    public String isSupportTempSensor() {
        return null;
    }

    @Override
    public String isSupportHdmiInput() {
        return null;
    }

    @Override
    public String isSupportHdmiResSet() {
        return "1";
    }

    @Override
    public String isSupportSwitchVideoInput() {
        return null;
    }

    @Override
    public String isSupportMcu() {
        return null;
    }

    @Override
    public String isSupportPowerLogo() {
        return null;
    }

    @Override
    public String isSupportBacklightAdjust() {
        return null;
    }

    @Override
    public String isSupportLightSensor() {
        return null;
    }

    @Override
    public String isSupportVGAInput() {
        return null;
    }

    /**
     * A new config is built on each call. Changing it has no lasting effect, and setLedHdmiRes
     * ignores its argument, so this value never changes.
     */
    @Override
    public LcdHdmiConfig getLedHdmiRes() {
        return new LcdHdmiConfig(1920, 1080, 0);
    }

    @Override
    public TimeSwitchConfig getTimeSwitch() {
        return null;
    }

    @Override
    public String getResolution() {
        return null;
    }

    @Override
    public int getHik4kSupport() {
        return 0;
    }

    @Override
    public String getVideoDecodeChannels() {
        return null;
    }

    @Override
    public int getBacklightValue() {
        return 0;
    }

    @Override
    public String getSystemVersion() {
        return null;
    }

    @Override
    public String getVerificationCode() {
        return null;
    }

    @Override
    public boolean isActivate() {
        return false;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    /**
     * Always false here, unlike InfoUtilApi.isAvailable(), which decides whether this class is
     * used at all.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean getDMBFlag() {
        return false;
    }

    @Override
    public boolean isStartDMB() {
        return false;
    }

    @Override
    public int getSadpEnable() {
        return 0;
    }

    @Override
    public int getLogoStatus() {
        return 0;
    }

    @Override
    public TaskInfo getTaksInfo(String packageName) {
        return null;
    }

    /**
     * Ignores the flag; getDMBFlag keeps returning false.
     */
    @Override
    public void setDMBFlag(boolean flag) {
    }

    /**
     * The command string is never run; the result is always 0.
     */
    @Override
    public int execCommand(String cmd) {
        return 0;
    }

    @Override
    public int updateAutoBackLight(AutoBackLightConfig autoBackLightConfig) {
        return 0;
    }

    @Override
    public int setSadpEnable(String password, boolean enable) {
        return 0;
    }

    @Override
    public int updateDevInfo(EthernetConfig ethernetConfig) {
        return 0;
    }

    @Override
    public int updateTemperatureProtect(HighAndLowConfig temperatureProtect) {
        return 0;
    }

    @Override
    public int setBacklightValue(int value) {
        return 0;
    }

    @Override
    public int setLedHdmiRes(LcdHdmiConfig ledHdmiConfig) {
        return 0;
    }

    @Override
    public int setLogo(int logoIndex) {
        return 0;
    }

    @Override
    public int setNavigationBarEnable(boolean isOpen) {
        return 0;
    }

    @Override
    public int setStatusBarEnable(boolean isOpen) {
        return 0;
    }

    /**
     * The time is discarded, so getRtcTime still returns 0.
     */
    @Override
    public int setTime(long sysTime) {
        return 0;
    }

    /**
     * Both bounds are dropped, so getTimeSwitch still returns null.
     */
    @Override
    public int setTimeSwitch(long timeStart, long timeEnd) {
        return 0;
    }

    @Override
    public boolean clearPlan() {
        return false;
    }
}
