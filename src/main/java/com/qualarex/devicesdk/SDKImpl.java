/*
 * Forwards each SDKApi operation to the same-named static method of InfoDisplayApi,
 * InfoNetworkApi, InfoSadpApi, InfoSystemApi, InfoTimeApi, InfoUtilApi or InfoCapabilityApi,
 * passing arguments through unchanged. Every method but isSupportDistributeDeploy wraps that call
 * in a try/catch on Exception, logs a fixed message and returns a fallback instead of propagating.
 * The fallbacks are -1 for int and long results, false for booleans except isStartDMB, an empty
 * string for most strings, null for object results and getDeviceType, an empty list for
 * getUsbPath, and "0" or "1" for capability strings. Only the static logger is shared, and no call
 * order is imposed.
 */
package com.qualarex.devicesdk;

import com.melrovo.log.Logger;
import com.hikvision.dmb.AutoBackLightConfig;
import com.hikvision.dmb.EthernetConfig;
import com.hikvision.dmb.HighAndLowConfig;
import com.hikvision.dmb.LcdHdmiConfig;
import com.hikvision.dmb.TaskInfo;
import com.hikvision.dmb.TimeSwitchConfig;
import com.hikvision.dmb.capability.InfoCapabilityApi;
import com.hikvision.dmb.display.InfoDisplayApi;
import com.hikvision.dmb.network.InfoNetworkApi;
import com.hikvision.dmb.sadp.InfoSadpApi;
import com.hikvision.dmb.system.InfoSystemApi;
import com.hikvision.dmb.time.InfoTimeApi;
import com.hikvision.dmb.util.InfoUtilApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private, so only code inside com.qualarex.devicesdk can name or construct it; each
 * override keeps the signature fixed by SDKApi.
 */
class SDKImpl extends SDKApi {

    /**
     * One static logger shared by every instance, tagged "SDKImpl" in the "DEV_SDK" group; the
     * catch blocks pass it only their fixed strings, never the caught exception, so a failure's
     * stack trace is not recorded here.
     */
    private static final Logger LOGGER = Logger.getLogger("SDKImpl", "DEV_SDK");

    /**
     * 以下为InfoDisplayApi的接口
     */
    @Override
    public int getBacklightValue() {
        // The local starts at a fallback and is overwritten only if the library call returns
        // normally, so a thrown Exception leaves -1 for the caller; a -1 returned by the library
        // itself looks the same as a failure. Errors such as UnsatisfiedLinkError are not
        // subclasses of Exception, so they still propagate out of this method.
        int backlightValue = -1;
        try {
            backlightValue = InfoDisplayApi.getBacklightValue();
        } catch (Exception e) {
            LOGGER.e("getBacklightValue error!");
        }
        return backlightValue;
    }

    /**
     * The library's int result is returned as is; value is not range-checked here, so any bounds
     * are left to InfoDisplayApi.
     */
    @Override
    public int setBacklightValue(int value) {
        int backlightValue = -1;
        try {
            backlightValue = InfoDisplayApi.setBacklightValue(value);
        } catch (Exception e) {
            LOGGER.e("setBacklightValue error!");
        }
        return backlightValue;
    }

    /**
     * Void wrappers like this one give the caller no signal of failure: a thrown exception is only
     * logged, so confirming the effect needs a separate query.
     */
    @Override
    public void disableBacklight() {
        try {
            InfoDisplayApi.disableBacklight();
        } catch (Exception e) {
            LOGGER.e("disableBacklight error!");
        }
    }

    @Override
    public void enableBacklight() {
        try {
            InfoDisplayApi.enableBacklight();
        } catch (Exception e) {
            LOGGER.e("enableBacklight error!");
        }
    }

    @Override
    public int getScreenRotate() {
        int screenRotate = -1;
        try {
            screenRotate = InfoDisplayApi.getScreenRotate();
        } catch (Exception e) {
            LOGGER.e("getScreenRotate error!");
        }
        return screenRotate;
    }

    /**
     * The config object is handed over without a null check; if the library throws on it, the
     * caller sees the -1 fallback.
     */
    @Override
    public int updateAutoBackLight(AutoBackLightConfig config) {
        int backlight = -1;
        try {
            backlight = InfoDisplayApi.updateAutoBackLight(config);
        } catch (Exception e) {
            LOGGER.e("updateAutoBackLight error!");
        }
        return backlight;
    }

    /**
     * Object-returning getters fall back to null, so callers must null-check before reading fields
     * of the AutoBackLightConfig.
     */
    @Override
    public AutoBackLightConfig getAutoBackLight() {
        AutoBackLightConfig backlightConfig = null;
        try {
            backlightConfig = InfoDisplayApi.getAutoBackLight();
        } catch (Exception e) {
            LOGGER.e("getAutoBackLight error!");
        }
        return backlightConfig;
    }

    /**
     * Int result from the library, or -1 when the call throws.
     */
    @Override
    public int getHik4kSupport() {
        int hik4kSupport = -1;
        try {
            hik4kSupport = InfoDisplayApi.getHik4kSupport();
        } catch (Exception e) {
            LOGGER.e("getHik4kSupport error!");
        }
        return hik4kSupport;
    }

    /**
     * Boolean getters default to false, so a failed query and a genuine false answer return the
     * same value.
     */
    @Override
    public boolean isScreenBright() {
        boolean screenBright = false;
        try {
            screenBright = InfoDisplayApi.isScreenBright();
        } catch (Exception e) {
            LOGGER.e("isScreenBright error!");
        }
        return screenBright;
    }

    /**
     * Falls back to an empty string rather than null, so after a caught exception callers can use
     * the result in string operations without a null guard.
     */
    @Override
    public String getResolution() {
        String value = "";
        try {
            value = InfoDisplayApi.getResolution();
        } catch (Exception e) {
            LOGGER.e("getResolution error!");
        }
        return value;
    }

    @Override
    public int setStatusBarEnable(boolean enable) {
        int value = -1;
        try {
            value = InfoDisplayApi.setStatusBarEnable(enable);
        } catch (Exception e) {
            LOGGER.e("setStatusBarEnable error!");
        }
        // Runs on both paths after the try/catch, so every call logs the final value at error
        // level: the library result on success, or -1 after a caught exception.
        LOGGER.e("setStatusBarEnable !" + value);
        return value;
    }

    /**
     * Returns the library's status code, or -1 if it throws; no log line follows here, unlike
     * setStatusBarEnable.
     */
    @Override
    public int setNavigationBarEnable(boolean enable) {
        int value = -1;
        try {
            value = InfoDisplayApi.setNavigationBarEnable(enable);
        } catch (Exception e) {
            LOGGER.e("setNavigationBarEnable error!");
        }
        return value;
    }

    /**
     * Turns the library's boolean into three states: true gives 1, false gives 0, and a caught
     * exception leaves -1. For example, an enabled status bar returns 1; a caller testing only "!=
     * 0" would also treat -1 as enabled.
     */
    @Override
    public int getStatusBarEnable() {
        int value = -1;
        try {
            value = InfoDisplayApi.getStatusBarEnable() ? 1 : 0;
        } catch (Exception e) {
            LOGGER.e("setStatusBarEnable error!");
        }
        return value;
    }

    /**
     * Same 1/0/-1 mapping as getStatusBarEnable, applied to the navigation bar flag.
     */
    @Override
    public int getNavigationBarEnable() {
        int value = -1;
        try {
            value = InfoDisplayApi.getNavigationBarEnable() ? 1 : 0;
        } catch (Exception e) {
            LOGGER.e("setNavigationBarEnable error!");
        }
        return value;
    }

    /**
     * Takes the LcdHdmiConfig type that getLedHdmiRes returns and yields the library's int, or -1
     * after a caught exception.
     */
    @Override
    public int setLedHdmiRes(LcdHdmiConfig config) {
        int ledHdmiResStatus = -1;
        try {
            ledHdmiResStatus = InfoDisplayApi.setLedHdmiRes(config);
        } catch (Exception e) {
            LOGGER.e("setLedHdmiRes error!");
        }
        return ledHdmiResStatus;
    }

    /**
     * Null on failure, so a caller that reads this config before passing it to setLedHdmiRes has
     * to handle null first.
     */
    @Override
    public LcdHdmiConfig getLedHdmiRes() {
        LcdHdmiConfig ledHdmiResConfig = null;
        try {
            ledHdmiResConfig = InfoDisplayApi.getLedHdmiRes();
        } catch (Exception e) {
            LOGGER.e("getLedHdmiRes error!");
        }
        return ledHdmiResConfig;
    }

    /**
     * 以下为InfoNetworkApi类的接口
     */
    @Override
    public EthernetConfig getEthernetConfig() {
        // Null on failure; callers reading current Ethernet settings before updateDevInfo need to
        // check for it.
        EthernetConfig configEthernetEntity = null;
        try {
            configEthernetEntity = InfoNetworkApi.getEthernetConfig();
        } catch (Exception e) {
            LOGGER.e("getEthernetConfig error!");
        }
        return configEthernetEntity;
    }

    /**
     * Returns the status code from InfoNetworkApi.updateDevInfo for the given config, or -1 when
     * that call throws.
     */
    @Override
    public int updateDevInfo(EthernetConfig config) {
        int ethernetConfigValue = -1;
        try {
            ethernetConfigValue = InfoNetworkApi.updateDevInfo(config);
        } catch (Exception e) {
            LOGGER.e("updateDevInfo error!");
        }
        return ethernetConfigValue;
    }

    @Override
    public String getOptimalIp() {
        // Empty string on failure, so an empty result alone does not show whether the library
        // answered or threw.
        String optimalIp = "";
        try {
            optimalIp = InfoNetworkApi.getOptimalIp();
        } catch (Exception e) {
            LOGGER.e("getOptimalIp error!");
        }
        return optimalIp;
    }

    /**
     * 以下为InfoSadpApi类的接口
     */


    @Override
    public int passwordVerifiers(String oldPwd) {
        // oldPwd goes straight to InfoSadpApi.passwordVerifiers; its int outcome is returned
        // unchanged, with -1 also standing for a thrown exception.
        int value = -1;
        try {
            value = InfoSadpApi.passwordVerifiers(oldPwd);
        } catch (Exception e) {
            LOGGER.e("passwordVerifiers error!");
        }
        return value;
    }

    /**
     * false both for a false answer and for a thrown exception.
     */
    @Override
    public boolean isOnline() {
        boolean isOnline = false;
        try {
            isOnline = InfoSadpApi.isOnline();
        } catch (Exception e) {
            LOGGER.e("isOnline error!");
        }
        return isOnline;
    }

    @Override
    public boolean isActivate() {
        boolean isActivate = false;
        try {
            isActivate = InfoSadpApi.isActivate();
        } catch (Exception e) {
            LOGGER.e("isActivate error!");
        }
        return isActivate;
    }

    /**
     * startSadp and stopSadp are separate calls, and this class keeps no record of whether a start
     * succeeded, so pairing them is up to the caller.
     */
    @Override
    public int startSadp(String path) {
        int value = -1;
        try {
            value = InfoSadpApi.startSadp(path);
        } catch (Exception e) {
            LOGGER.e("startSadp error!");
        }
        return value;
    }

    /**
     * Exceptions are only logged; the caller gets no result showing whether stopping took effect.
     */
    @Override
    public void stopSadp() {
        try {
            InfoSadpApi.stopSadp();
        } catch (Exception e) {
            LOGGER.e("stopSadp error!");
        }
    }

    /**
     * The password string is forwarded unmodified; -1 comes back if the library throws.
     */
    @Override
    public int modifyPassword(String password) {
        int value = -1;
        try {
            value = InfoSadpApi.modifyPassword(password);
        } catch (Exception e) {
            LOGGER.e("modifyPassword error!");
        }
        return value;
    }

    /**
     * false covers both a false library answer and a thrown exception.
     */
    @Override
    public boolean recovery() {
        boolean isRecovery = false;
        try {
            isRecovery = InfoSadpApi.recovery();
        } catch (Exception e) {
            LOGGER.e("recovery error!");
        }
        return isRecovery;
    }

    @Override
    public String getPassword() {
        // Empty string on failure, so an empty stored value cannot be told apart from a failed
        // read.
        String password = "";
        try {
            password = InfoSadpApi.getPassword();
        } catch (Exception e) {
            LOGGER.e("getPassword error!");
        }
        return password;
    }

    /**
     * Both arguments are forwarded in order; the library's int is returned, or -1 after a caught
     * exception.
     */
    @Override
    public int setSadpEnable(String password, boolean enable) {
        int value = -1;
        try {
            value = InfoSadpApi.setSadpEnable(password, enable);
        } catch (Exception e) {
            LOGGER.e("setSadpEnable error!");
        }
        return value;
    }

    /**
     * Int status from the library, -1 if it throws.
     */
    @Override
    public int getSadpEnable() {
        int value = -1;
        try {
            value = InfoSadpApi.getSadpEnable();
        } catch (Exception e) {
            LOGGER.e("getSadpEnable error!");
        }
        return value;
    }

    /**
     * 以下为InfoSystemApi的接口
     */

    @Override
    public boolean getDMBFlag() {
        // false both when the library reports false and when the query throws.
        boolean dmbFlag = false;
        try {
            dmbFlag = InfoSystemApi.getDMBFlag();
        } catch (Exception e) {
            LOGGER.e("getDMBFlag error!");
        }
        return dmbFlag;
    }

    @Override
    public void setDMBFlag(boolean dmbflag) {
        try {
            InfoSystemApi.setDMBFlag(dmbflag);
        } catch (Exception e) {
            LOGGER.e("setDMBFlag error!");
        }
    }

    /**
     * An exception from InfoSystemApi.reboot is logged and swallowed, so control returns to the
     * caller normally in that case.
     */
    @Override
    public void reboot() {
        try {
            InfoSystemApi.reboot();
        } catch (Exception e) {
            LOGGER.e("reboot error!");
        }
    }

    @Override
    public boolean isShutDown() {
        boolean isShutdown = false;
        try {
            isShutdown = InfoSystemApi.isShutDown();
        } catch (Exception e) {
            LOGGER.e("isShutDown error!");
        }
        return isShutdown;
    }

    /**
     * logoCmd is passed through without validation; the library's int is returned, or -1 on a
     * caught exception.
     */
    @Override
    public int setLogo(int logoCmd) {
        int value = -1;
        try {
            value = InfoSystemApi.setLogo(logoCmd);
        } catch (Exception e) {
            LOGGER.e("setLogo error!");
        }
        return value;
    }

    @Override
    public int getLogoStatus() {
        int value = -1;
        try {
            value = InfoSystemApi.getLogoStatus();
        } catch (Exception e) {
            LOGGER.e("getLogoStatus error!");
        }
        return value;
    }

    /**
     * cmd is forwarded unmodified; the int from InfoSystemApi.execCommand is returned, or -1 after
     * a caught exception.
     */
    @Override
    public int execCommand(String cmd) {
        int value = -1;
        try {
            value = InfoSystemApi.execCommand(cmd);
        } catch (Exception e) {
            LOGGER.e("execCommand error!");
        }
        return value;
    }

    @Override
    public String getMotherboardType() {
        String motherBoardType = "";
        try {
            motherBoardType = InfoSystemApi.getMotherboardType();
        } catch (Exception e) {
            LOGGER.e("getMotherboardType error!");
        }
        return motherBoardType;
    }

    @Override
    public String getHardwareInfo() {
        String hardWareVersion = "";
        try {
            hardWareVersion = InfoSystemApi.getHardwareInfo();
        } catch (Exception e) {
            LOGGER.e("getHardwareInfo error!");
        }
        return hardWareVersion;
    }

    @Override
    public String getSystemVersion() {
        String SystemVersionName = "";
        try {
            SystemVersionName = InfoSystemApi.getSystemVersion();
        } catch (Exception e) {
            LOGGER.e("getSystemVersion error!");
        }
        return SystemVersionName;
    }

    @Override
    public String getDeviceType() {
        // The other plain String getters here fall back to "", but this one starts at null, so a
        // failed call returns null and callers must guard against it.
        String deviceType = null;
        try {
            deviceType = InfoSystemApi.getDeviceType();
        } catch (Exception e) {
            LOGGER.e("getDeviceType error!");
        }
        return deviceType;
    }

    @Override
    public String getSerialNumber() {
        String serialnumber = "";
        try {
            serialnumber = InfoSystemApi.getSerialNumber();
        } catch (Exception e) {
            LOGGER.e("getSerialNumber error!");
        }
        return serialnumber;
    }

    /**
     * Int status, or -1 after a caught exception.
     */
    @Override
    public int getAdbStatus() {
        int adbStaus = -1;
        try {
            adbStaus = InfoSystemApi.getAdbStatus();
        } catch (Exception e) {
            LOGGER.e("getAdbStatus error!");
        }
        return adbStaus;
    }

    /**
     * openAdb and closeAdb return nothing; within this class getAdbStatus is the only query that
     * can show their effect.
     */
    @Override
    public void openAdb() {
        try {
            InfoSystemApi.openAdb();
        } catch (Exception e) {
            LOGGER.e("openAdb error!");
        }
    }

    @Override
    public void closeAdb() {
        try {
            InfoSystemApi.closeAdb();
        } catch (Exception e) {
            LOGGER.e("closeAdb error!");
        }
    }

    /**
     * The value comes back as a String, so callers needing a number must parse it; the "" fallback
     * would fail such a parse.
     */
    @Override
    public String getTemperature() {
        String value = "";
        try {
            value = InfoSystemApi.getTemperature();
        } catch (Exception e) {
            LOGGER.e("getTemperature error!");
        }
        return value;
    }

    @Override
    public String getSdPath() {
        String sdPath = "";
        try {
            sdPath = InfoSystemApi.getSdPath();
        } catch (Exception e) {
            LOGGER.e("getSdPath error!");
        }
        return sdPath;
    }

    @Override
    public List<String> getUsbPath() {
        // Starts as a fresh empty ArrayList and is replaced by the library's list on success, so
        // after a caught exception callers get an empty, modifiable list rather than null; on
        // success they get whatever list InfoSystemApi supplies.
        List<String> list = new ArrayList<>();
        try {
            list = InfoSystemApi.getUsbPath();
        } catch (Exception e) {
            LOGGER.e("getUsbPath error!");
        }
        return list;
    }

    @Override
    public String getVerificationCode() {
        String value = "";
        try {
            value = InfoSystemApi.getVerificationCode();
        } catch (Exception e) {
            LOGGER.e("getVerificationCode error!");
        }
        return value;
    }

    @Override
    public HighAndLowConfig getTemperatureProtect() {
        // Null on failure, as with the other object getters.
        HighAndLowConfig value = null;
        try {
            value = InfoSystemApi.getTemperatureProtect();
        } catch (Exception e) {
            LOGGER.e("getTemperatureProtect error!");
        }
        return value;
    }

    /**
     * Accepts the HighAndLowConfig type that getTemperatureProtect returns and yields the
     * library's int, or -1 if it throws.
     */
    @Override
    public int updateTemperatureProtect(HighAndLowConfig config) {
        int value = -1;
        try {
            value = InfoSystemApi.updateTemperatureProtect(config);
        } catch (Exception e) {
            LOGGER.e("updateTemperatureProtect error!");
        }
        return value;
    }

    /**
     * 以下为InfoTimeApi的接口
     */
    @Override
    public int setTime(long timestamp) {
        // The long timestamp is passed through with no unit conversion, so the caller must supply
        // whatever unit InfoTimeApi expects.
        int value = -1;
        try {
            value = InfoTimeApi.setTime(timestamp);
        } catch (Exception e) {
            LOGGER.e("setTime error!");
        }
        return value;
    }

    @Override
    public int setTimeSwitch(long switchon, long switchoff) {
        // Both times are forwarded in the order switchon, switchoff; nothing here checks how the
        // two relate.
        int value = -1;
        try {
            value = InfoTimeApi.setTimeSwitch(switchon, switchoff);
        } catch (Exception e) {
            LOGGER.e("setTimeSwitch error!");
        }
        return value;
    }

    /**
     * false both for a false library answer and for a thrown exception.
     */
    @Override
    public boolean clearPlan() {
        boolean value = false;
        try {
            value = InfoTimeApi.clearPlan();
        } catch (Exception e) {
            LOGGER.e("clearPlan error!");
        }
        return value;
    }

    @Override
    public long getRtcTime() {
        // -1 on failure, so callers treating the result as a time should test for -1 before using
        // it.
        long value = -1;
        try {
            value = InfoTimeApi.getRtcTime();
        } catch (Exception e) {
            LOGGER.e("getRtcTime error!");
        }
        return value;
    }

    @Override
    public TimeSwitchConfig getTimeSwitch() {
        // Null on failure; callers must check before reading the TimeSwitchConfig.
        TimeSwitchConfig value = null;
        try {
            value = InfoTimeApi.getTimeSwitch();
        } catch (Exception e) {
            LOGGER.e("getTimeSwitch error!");
        }
        return value;
    }

    /**
     * 以下为InfoUtilApi的接口
     */
    @Override
    public void enableProtection(String packageName, boolean enable) {
        // packageName and enable are forwarded as given; failures are logged and swallowed.
        try {
            InfoUtilApi.enableProtection(packageName, enable);
        } catch (Exception e) {
            LOGGER.e("enableProtection error!");
        }
    }

    @Override
    public void closeDown(String packageName) {
        try {
            InfoUtilApi.closeDown(packageName);
        } catch (Exception e) {
            LOGGER.e("closeDown error!");
        }
    }

    @Override
    public boolean isStartup() {
        // false both when the library says false and when it throws.
        boolean isStartup = false;
        try {
            isStartup = InfoUtilApi.isStartup();
        } catch (Exception e) {
            LOGGER.e("isStartup error!");
        }
        return isStartup;
    }

    @Override
    public boolean isStartDMB() {
        // The only boolean getter here whose fallback is true: if InfoUtilApi.isStartDMB throws,
        // the caller is still told true.
        boolean isStartDMB = true;
        try {
            isStartDMB = InfoUtilApi.isStartDMB();
        } catch (Exception e) {
            LOGGER.e("isStartDMB error!");
        }
        return isStartDMB;
    }

    @Override
    public boolean setStartDMBFlag() {
        boolean isSetStartDMBFlag = false;
        try {
            isSetStartDMBFlag = InfoUtilApi.setStartDMBFlag();
        } catch (Exception e) {
            LOGGER.e("setStartDMBFlag error!");
        }
        return isSetStartDMBFlag;
    }

    @Override
    public boolean isAvailable() {
        boolean isAvailable = false;
        try {
            isAvailable = InfoUtilApi.isAvailable();
        } catch (Exception e) {
            LOGGER.e("isAvailable error!");
        }
        return isAvailable;
    }

    @Override
    public String getProperty(String key) {
        // Any key is forwarded; the "" fallback also covers a thrown exception, so an empty result
        // is ambiguous.
        String value = "";
        try {
            value = InfoUtilApi.getProperty(key);
        } catch (Exception e) {
            LOGGER.e("getProperty error!");
        }
        return value;
    }

    @Override
    public TaskInfo getTaksInfo(String packageName) {
        // Null on failure; the packageName argument is passed through unchanged.
        TaskInfo value = null;
        try {
            value = InfoUtilApi.getTaksInfo(packageName);
        } catch (Exception e) {
            LOGGER.e("getTaksInfo error!");
        }
        return value;
    }

    /**
     * 以下为InfoCapabilityApi的接口
     */
    @Override
    public String getProductType() {
        // Empty string on failure.
        String value = "";
        try {
            value = InfoCapabilityApi.getProductType();
        } catch (Exception e) {
            LOGGER.e("getProductType error!");
        }
        return value;
    }

    @Override
    public String isSupportMcu() {
        // The capability getters return the library's string and fall back to a fixed "0" or "1"
        // chosen per method; here a thrown exception yields "0", while isSupportTempSensor,
        // isSupportLightSensor, getVideoDecodeChannels, isSupportBacklightAdjust and
        // isSupportPowerLogo fall back to "1".
        String value = "0";
        try {
            value = InfoCapabilityApi.isSupportMcu();
        } catch (Exception e) {
            LOGGER.e("isSupportMcu error!");
        }
        return value;
    }

    @Override
    public String isSupportTempSensor() {
        // Fallback "1", the opposite of isSupportMcu's "0", so a failed query here returns a
        // different string from a failed query there.
        String value = "1";
        try {
            value = InfoCapabilityApi.isSupportTempSensor();
        } catch (Exception e) {
            LOGGER.e("isSupportTempSensor error!");
        }
        return value;
    }

    @Override
    public String isSupportLightSensor() {
        String value = "1";
        try {
            value = InfoCapabilityApi.isSupportLightSensor();
        } catch (Exception e) {
            LOGGER.e("isSupportLightSensor error!");
        }
        return value;
    }

    @Override
    public String isSupportHdmiInput() {
        String value = "0";
        try {
            value = InfoCapabilityApi.isSupportHdmiInput();
        } catch (Exception e) {
            LOGGER.e("isSupportHdmiInput error!");
        }
        return value;
    }

    @Override
    public String isSupportVGAInput() {
        String value = "0";
        try {
            value = InfoCapabilityApi.isSupportVGAInput();
        } catch (Exception e) {
            LOGGER.e("isSupportVGAInput error!");
        }
        return value;
    }

    @Override
    public String isSupportSwitchVideoInput() {
        String value = "0";
        try {
            value = InfoCapabilityApi.isSupportSwitchVideoInput();
        } catch (Exception e) {
            LOGGER.e("isSupportSwitchVideoInput error!");
        }
        return value;
    }

    @Override
    public String isSupport433Remoter() {
        // Fallback "0" on a caught exception.
        String value = "0";
        try {
            value = InfoCapabilityApi.isSupport433Remoter();
        } catch (Exception e) {
            LOGGER.e("isSupportVGAInput error!");
        }
        return value;
    }

    @Override
    public String getTempProtectHigh() {
        // Fallback "0"; the value is a String, so numeric use requires parsing.
        String value = "0";
        try {
            value = InfoCapabilityApi.getTempProtectHigh();
        } catch (Exception e) {
            LOGGER.e("getTempProtectHigh error!");
        }
        return value;
    }

    @Override
    public String getVideoDecodeChannels() {
        // Fallback "1"; as a String the channel count must be parsed by callers, and a non-numeric
        // library reply would fail at that parse.
        String value = "1";
        try {
            value = InfoCapabilityApi.getVideoDecodeChannels();
        } catch (Exception e) {
            LOGGER.e("getVideoDecodeChannels error!");
        }
        return value;
    }

    @Override
    public String isSupportBacklightAdjust() {
        // Fallback "1" on a caught exception.
        String value = "1";
        try {
            value = InfoCapabilityApi.isSupportBacklightAdjust();
        } catch (Exception e) {
            LOGGER.e("isSupportBacklightAdjust error!");
        }
        return value;
    }

    @Override
    public String isSupportPowerLogo() {
        String value = "1";
        try {
            value = InfoCapabilityApi.isSupportPowerLogo();
        } catch (Exception e) {
            LOGGER.e("isSupportPowerLogo error!");
        }
        return value;
    }

    @Override
    public String isSupportHdmiResSet() {
        // Fallback "0" on a caught exception.
        String value = "0";
        try {
            value = InfoCapabilityApi.isSupportHdmiResSet();
        } catch (Exception e) {
            LOGGER.e("isSupportHdmiResSet error!");
        }
        return value;
    }

    /**
     * Returns the constant "0" without calling InfoCapabilityApi, so no library call or logging
     * occurs and the result never depends on the device.
     */
    @Override
    public String isSupportDistributeDeploy() {
        return "0";
    }
}
