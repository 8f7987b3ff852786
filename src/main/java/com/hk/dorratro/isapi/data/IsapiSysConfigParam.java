/*
 * Models a terminal's system configuration as one TerminalConfig, which holds scalar settings plus
 * nested groups for lighting, temperature, debugging, discovery, NTP, address and password. Every
 * class is a holder with getters and setters and no validation. The one derived value is
 * DiscoveryMode.isSadpEnable, which reads the raw SADP text. NtpServer here is the top-level class
 * of that name in this package.
 */
package com.hk.dorratro.isapi.data;

/**
 * @ClassName IsapiSysConfigParam
 * Description 对应系统设置部分信息
 */
public class IsapiSysConfigParam extends IsapiParam {

    TerminalConfig TerminalConfig;

    public IsapiSysConfigParam.TerminalConfig getTerminalConfig() {
        return TerminalConfig;
    }

    public void setTerminalConfig(IsapiSysConfigParam.TerminalConfig terminalConfig) {
        TerminalConfig = terminalConfig;
    }

    /**
     * Groups every setting of one configuration request. Sub-objects left unset stay null and
     * primitive fields default to 0 or false, so an absent value cannot be told apart from a real
     * zero or false.
     */
    public static class TerminalConfig {

        AddressCfg AddressCfg;//地址配置
        String configType;//配置类型
        int volume;//音量
        boolean logoEnable;//显示终端logo
        boolean defaultScheduleEnable;//开启默认播放计划
        /**
         * Refers to the nested LightParam below, as TemperatureCfg, AdbDebug, DiscoveryMode and
         * Password refer to their nested classes.
         */
        LightParam LightParam;
        TemperatureCfg TemperatureCfg;//温度配置
        /**
         * Stored as the raw text received; nothing here checks its format.
         */
        String timeZone;
        AdbDebug AdbDebug;
        NtpServer NtpServer;
        DiscoveryMode DiscoveryMode;
        Password Password;

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public boolean isLogoEnable() {
            return logoEnable;
        }

        public void setLogoEnable(boolean logoEnable) {
            this.logoEnable = logoEnable;
        }

        public boolean isDefaultScheduleEnable() {
            return defaultScheduleEnable;
        }

        public void setDefaultScheduleEnable(boolean defaultScheduleEnable) {
            this.defaultScheduleEnable = defaultScheduleEnable;
        }


        public IsapiSysConfigParam.LightParam getLightParam() {
            return LightParam;
        }

        public void setLightParam(IsapiSysConfigParam.LightParam lightParam) {
            LightParam = lightParam;
        }

        public IsapiSysConfigParam.TemperatureCfg getTemperatureCfg() {
            return TemperatureCfg;
        }

        public void setTemperatureCfg(IsapiSysConfigParam.TemperatureCfg temperatureCfg) {
            TemperatureCfg = temperatureCfg;
        }

        public String getConfigType() {
            return configType;
        }

        public void setConfigType(String configType) {
            this.configType = configType;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public IsapiSysConfigParam.AdbDebug getAdbDebug() {
            return AdbDebug;
        }

        public void setAdbDebug(IsapiSysConfigParam.AdbDebug adbDebug) {
            AdbDebug = adbDebug;
        }

        public IsapiSysConfigParam.DiscoveryMode getDiscoveryMode() {
            return DiscoveryMode;
        }

        public void setDiscoveryMode(IsapiSysConfigParam.DiscoveryMode discoveryMode) {
            DiscoveryMode = discoveryMode;
        }

        public IsapiSysConfigParam.Password getPassword() {
            return Password;
        }

        public void setPassword(IsapiSysConfigParam.Password password) {
            Password = password;
        }


        public AddressCfg getAddressCfg() {
            return AddressCfg;
        }

        public void setAddressCfg(AddressCfg addressCfg) {
            AddressCfg = addressCfg;
        }

        public NtpServer getNtpServer() {
            return NtpServer;
        }

        public void setNtpServer(NtpServer ntpServer) {
            NtpServer = ntpServer;
        }
    }


    /**
     * Backlight settings held as plain values, with no range enforced on lightMode or
     * backLightLevel.
     */
    public static class LightParam {
        boolean autoLightEnable;
        int lightMode;
        int backLightLevel;

        public boolean isAutoLightEnable() {
            return autoLightEnable;
        }

        public void setAutoLightEnable(boolean autoLightEnable) {
            this.autoLightEnable = autoLightEnable;
        }

        public int getLightMode() {
            return lightMode;
        }

        public void setLightMode(int lightMode) {
            this.lightMode = lightMode;
        }

        public int getBackLightLevel() {
            return backLightLevel;
        }

        public void setBackLightLevel(int backLightLevel) {
            this.backLightLevel = backLightLevel;
        }
    }

    /**
     * Temperature thresholds with an enable flag, stored as given with no ordering check between
     * the two values.
     */
    public static class TemperatureCfg {
        boolean enable;
        int securityValue;
        int protectValue;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public int getSecurityValue() {
            return securityValue;
        }

        public void setSecurityValue(int securityValue) {
            this.securityValue = securityValue;
        }

        public int getProtectValue() {
            return protectValue;
        }

        public void setProtectValue(int protectValue) {
            this.protectValue = protectValue;
        }
    }

    /**
     * Keeps the raw SADP text and exposes only a yes-or-no reading of it.
     */
    public static class DiscoveryMode {
        String SADP;

        /**
         * True only for the exact, case-sensitive text "discoverable"; null or any other value
         * reads as false.
         */
        public boolean isSadpEnable() {
            return "discoverable".equals(SADP);
        }

        public void setSADP(String SADP) {
            this.SADP = SADP;
        }
    }

    /**
     * A debug switch plus a key string, both stored as given without checks.
     */
    public static class AdbDebug {
        boolean enable;
        String secretKey;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }
    }

    /**
     * Holds an old and new password pair as given; comparing or validating them is left to
     * callers.
     */
    public static class Password {
        String oldPwd;
        String newPwd;

        public String getOldPwd() {
            return oldPwd;
        }

        public void setOldPwd(String oldPwd) {
            this.oldPwd = oldPwd;
        }

        public String getNewPwd() {
            return newPwd;
        }

        public void setNewPwd(String newPwd) {
            this.newPwd = newPwd;
        }
    }
}
