/*
 * Carries terminal settings for screen light, volume, logo, default schedule, password and
 * temperature protection. setEhomeCmdData reads a 32-byte type name, then reads only that type's
 * fields from the fixed record that follows; each setting group sits at its own fixed offset.
 * getEhomeSendData writes a different 80-byte record that holds every setting except the
 * passwords, has no type name, and is logged as a short summary. Getters and setters expose the
 * fields in between, and a parse leaves the fields of other groups unchanged.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.hikvision.common.Logger;
import com.hikvision.common.TypeTransform;

/**
 * Description : 下发终端设置参数
 *
 */
public class TerminalConfigParam extends ServerData {

    private static final String TAG = "TerminalConfigParam";

    /**
     * Type names are compared against the first 32 bytes of an incoming record; LIGHT and
     * TEMPERATURE are public, and the rest are private to this class.
     */
    public static final String LIGHT = "light";

    public static final String TEMPERATURE = "temperature";

    private static final String VOLUME = "volume";

    private static final String LOGO = "logo";

    private static final String PASSWORD = "password";

    private static final String DEFAULT_SCHEDULE = "defaultSchedule";

    private static final String ALL_PARAM = "allParam";

    /**
     * Type name of the last parsed record; it only picks which fields setEhomeCmdData reads, and
     * getEhomeSendData does not write it.
     */
    private String configType;

    /**
     * {@link #VOLUME}
     */
    private int volume;

    /**
     * {@link #LIGHT}
     */
    private boolean autoLightEnable;

    private int lightMode;

    private int backLightLevel;

    /**
     * {@link #LOGO}
     */
    private boolean logoEnable;

    /**
     * {@link #DEFAULT_SCHEDULE}
     */
    private boolean volumePlanEnable;

    /**
     * switchPlanEnable and volumePlanEnable are never set by setEhomeCmdData; they reach the send
     * record only through their setters.
     */
    private boolean switchPlanEnable;

    private boolean defaultScheduleEnable;

    /**
     * Kept as text but sent as a 4-byte integer; see the parse in getEhomeSendData.
     */
    private String defaultScheduleId;

    private String defaultScheduleName;

    /**
     * oldPwd and newPwd are filled only from PASSWORD records, and getEhomeSendData does not send
     * them.
     */
    private String oldPwd;

    private String newPwd;

    private boolean temperatureEnable;

    /**
     * Filled together with temperatureEnable from a TEMPERATURE record, and sent right after it.
     */
    private int securityValue;

    private int protectedValue;

    public TerminalConfigParam() {

    }

    public TerminalConfigParam(int id) {
        super(id);
    }

    public TerminalConfigParam(int id, int source) {
        super(id, source);
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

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

    public boolean isTemperatureEnable() {
        return temperatureEnable;
    }

    public void setTemperatureEnable(boolean temperatureEnable) {
        this.temperatureEnable = temperatureEnable;
    }

    public int getSecurityValue() {
        return securityValue;
    }

    public void setSecurityValue(int securityValue) {
        this.securityValue = securityValue;
    }

    public int getProtectedValue() {
        return protectedValue;
    }

    public void setProtectedValue(int protectedValue) {
        this.protectedValue = protectedValue;
    }

    public boolean isVolumePlanEnable() {
        return volumePlanEnable;
    }

    public void setVolumePlanEnable(boolean volumePlanEnable) {
        this.volumePlanEnable = volumePlanEnable;
    }

    public boolean isSwitchPlanEnable() {
        return switchPlanEnable;
    }

    public void setSwitchPlanEnable(boolean switchPlanEnable) {
        this.switchPlanEnable = switchPlanEnable;
    }

    public String getDefaultScheduleId() {
        return defaultScheduleId;
    }

    public void setDefaultScheduleId(String defaultScheduleId) {
        this.defaultScheduleId = defaultScheduleId;
    }

    public String getDefaultScheduleName() {
        return defaultScheduleName;
    }

    public void setDefaultScheduleName(String defaultScheduleName) {
        this.defaultScheduleName = defaultScheduleName;
    }

    /**
     * 解析收到的下发终端设置参数
     *
     * @param buf    消息数据
     * @param offset 消息数据起始业务解析位置
     * @return 0
     */
    @Override
    public int setEhomeCmdData(byte[] buf, int offset) {
        // The offsets below count from the byte after this 32-byte name, so each branch jumps
        // straight to its own group: volume at 0, light at 48, logo at 60, default schedule at 68,
        // temperature at 108 and passwords at 120.
        configType = byteToString(buf, offset, 32);
        offset += 32;

        // Fields outside the matched branch keep their earlier values; an unknown type is only
        // logged, and the method still returns 0.
        if (ALL_PARAM.equals(configType)) {
            // nothing to parse
        } else if(VOLUME.equals(configType)) {
            volume = byteToInt(buf, offset);
        } else if (LIGHT.equals(configType)) {
            offset += 16 * 3;
            // A flag is true only when its word equals 1; any other value, 2 included, reads as
            // false.
            autoLightEnable = (1 == byteToInt(buf, offset));
            offset += 4;
            lightMode = byteToInt(buf, offset);
            offset += 4;
            backLightLevel = byteToInt(buf, offset);
        } else if (LOGO.equals(configType)) {
            offset += 60;
            logoEnable = (1 == byteToInt(buf, offset));
        } else if (DEFAULT_SCHEDULE.equals(configType)) {
            offset += 68;
            defaultScheduleEnable = (1 == byteToInt(buf, offset));
        } else if (PASSWORD.equals(configType)) {
            offset += 120;
            // Each password takes 32 bytes: the old one at 120 and the new one at 152.
            oldPwd = byteToString(buf, offset, 32);
            offset += 32;
            newPwd = byteToString(buf, offset, 32);
        } else if (TEMPERATURE.equals(configType)) {
            offset += 108;
            temperatureEnable = (1 == byteToInt(buf, offset));
            offset += 4;
            securityValue = byteToInt(buf, offset);
            offset += 4;
            protectedValue = byteToInt(buf, offset);
        } else {
            Logger.i(TAG, "error type[" + configType + "]");
        }

        return 0;
    }

    /**
     * 获取需要下发的终端设置参数
     *
     * @return 临时生成的下发数据
     */
    @Override
    public byte[] getEhomeSendData() {
        // 80 bytes is nine words (36 bytes), a 32-byte name and three more words (12 bytes). Only
        // position identifies a field, so the order of the writes below is the layout.
        byte[] data = new byte[80];
        // Collects a compact key:value summary that is logged once at the end; it does not affect
        // the buffer.
        StringBuilder builder = new StringBuilder(64);
        int offset = 0;
        intToSendBuffer(data, (autoLightEnable?1:0), offset, 4);
        offset += 4;
        builder.append(", bg:").append(autoLightEnable);
        intToSendBuffer(data, lightMode, offset, 4);
        offset += 4;
        builder.append(", lm:").append(lightMode);
        intToSendBuffer(data, backLightLevel, offset, 4);
        offset += 4;
        builder.append(", l:").append(backLightLevel);

        intToSendBuffer(data, volume, offset, 4);
        offset += 4;
        builder.append(", v:").append(volume);
        intToSendBuffer(data, (logoEnable?1:0), offset, 4);
        offset += 4;
        builder.append(", lo:").append(logoEnable);

        intToSendBuffer(data, (volumePlanEnable?1:0), offset, 4);
        offset += 4;
        builder.append(", vs:").append(volumePlanEnable);
        intToSendBuffer(data, (switchPlanEnable?1:0), offset, 4);
        offset += 4;
        builder.append(", pp:").append(switchPlanEnable);
        intToSendBuffer(data, defaultScheduleEnable?1:0, offset, 4);
        offset += 4;
        builder.append(", pe:").append(defaultScheduleEnable);
        // A null or non-numeric id is sent as 0: "12" goes out as 12, while "abc" goes out as 0
        // because the parse exception is caught.
        int planId = 0;
        try {
            planId = defaultScheduleId == null ? 0 : Integer.valueOf(defaultScheduleId);
        } catch (Exception e) {
            // not a number, send 0
        }
        intToSendBuffer(data, planId, offset, 4);
        offset += 4;
        builder.append(", pi:").append(planId);
        // When the encoded name is longer than 32 bytes, the field itself is cut to its first 8
        // characters, so later getters and toString also see the shortened name.
        byte[] nameByte = TypeTransform.stringToByteArray(defaultScheduleName);
        if (nameByte.length > 32) {
            Logger.e(TAG, "name too long to upload");
            defaultScheduleName = defaultScheduleName.substring(0, 8);
        }
        // The name slot is always 32 bytes wide, so the offset advances by 32 whatever the name's
        // length.
        stringToSendBuffer(data, defaultScheduleName, offset);
        offset += 32;
        builder.append(", pn:").append(defaultScheduleName);

        intToSendBuffer(data, (temperatureEnable?1:0), offset, 4);
        offset += 4;
        builder.append(", te:").append(temperatureEnable);
        intToSendBuffer(data, securityValue, offset, 4);
        offset += 4;
        builder.append(", sv:").append(securityValue);
        // This last word ends exactly at byte 80, so the offset is not advanced again.
        intToSendBuffer(data, protectedValue, offset, 4);
        builder.append(", pv:").append(protectedValue);

        Logger.i(TAG, builder.toString());
        return data;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(100);
        builder.append("TerminalConfigParam{");
        builder.append(super.toString());
        builder.append("configType = ").append(configType).append(",");
        builder.append("volume = ").append(volume).append(",");
        builder.append("autoLightEnable = ").append(autoLightEnable).append(",");
        builder.append("lightMode = ").append(lightMode).append(",");
        builder.append("backLightLevel = ").append(backLightLevel).append(",");
        builder.append("logoEnable = ").append(logoEnable).append(",");
        builder.append("volumePlanEnable = ").append(volumePlanEnable).append(",");
        builder.append("switchPlanEnable = ").append(switchPlanEnable).append(",");
        builder.append("defaultScheduleEnable = ").append(defaultScheduleEnable).append(",");
        builder.append("defaultScheduleName = ").append(defaultScheduleName).append(",");
        builder.append("oldPwd = ").append(oldPwd).append(",");
        builder.append("newPwd = ").append(newPwd).append(",");
        builder.append("temperatureEnable = ").append(temperatureEnable).append(",");
        builder.append("securityValue = ").append(securityValue).append(",");
        builder.append("protectedValue = ").append(protectedValue).append(",");
        builder.append("}");
        return builder.toString();
    }
}
