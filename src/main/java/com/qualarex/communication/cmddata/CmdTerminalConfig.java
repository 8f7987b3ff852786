/*
 * Holds one terminal configuration request, where configType selects which group of fields
 * applies: volume, light, logo, defaultSchedule, password, temperature or allParam. Fields carry
 * datacheck annotations: @Opt lists allowed values, @Min_Max gives numeric bounds and @PassWord
 * marks password fields. Each annotation's lock attribute names the configType value its field is
 * grouped with, using the string constants declared here. The class only stores values and
 * performs no checks itself. toString writes the settings for logging with both passwords masked.
 */
package com.qualarex.communication.cmddata;

import com.qualarex.communication.datacheck.Enable;
import com.qualarex.communication.datacheck.Min_Max;
import com.qualarex.communication.datacheck.Opt;
import com.qualarex.communication.datacheck.PassWord;

/**
 * 递交参数配置
 *
 *
 */
public class CmdTerminalConfig extends CmdData
{
    /**
     * Equals the first allowed lightMode option, 30.
     */
    public static final int DEFAULT_LIGHT_MODE = 30;

    /**
     * These strings match the configType option list exactly and are reused as lock values in the
     * annotations below, so changing one here also changes the lock it supplies.
     */
    public static final String VOLUME = "volume";

    public static final String LIGHT = "light";

    public static final String LOGO = "logo";

    public static final String DEFAULT_SCHEDULE = "defaultSchedule";

    public static final String PASSWORD = "password";

    public static final String TEMPERATURE = "temperature";

    public static final String ALL_PARAM = "allParam";

    private final static String TAG = "EhomeTerminalConfigParser";

    // 指令类型(volume、light、logo、defaultSchedule、password、temperature、allParam)
    @Opt(data = "volume,light,logo,defaultSchedule,password,temperature,allParam", key = true)
    private String configType;

    /** *********音量相关部分 ************ */
    @Min_Max(max = 100, min = 0, lock = VOLUME)
    // (0-100，type≠volume时本字段为空)
    private int volume;

    /** *********亮度相关部分 *************** */
    // 是否启用自动亮度模式(0:禁用,1:启用)
    @Enable(value = "lightMode")
    private boolean autoLightEnable;

    // (0-100，当autoLight=0且type=light时本字段有值)
    @Min_Max(max = 100, min = 0, lock = LIGHT)
    private int backLightLevel;

    // 亮灯模式取值范围：30,40,50,60,70,80（当autoLight=1且type=light时本字段有值），（如果autoLight=0且type=light，本字段为0）
    @Opt(data = "30,40,50,60,70,80,", lock = LIGHT)
    private int lightMode;

    /** *********logo相关部分 *************** */
    // (0-1) logo当前的状态：0无显示，1有显示
    private boolean logoEnable;

    /** *********默认日程单相关部分 ************ */
    // (0-1) 默认日程单当前的状态：0 不执行，1 播放默认日程单
    private boolean defaultScheduleEnable;

    /** *********修改密码相关部分 ************ */
    @PassWord(lock = PASSWORD)
    // 修改密码时的旧密码
    private String oldPwd;

    /**
     * Grouped with oldPwd under the same password lock; both are masked in toString.
     */
    @PassWord(lock = PASSWORD)
    // 修改密码时的新密码
    private String newPwd;

    /** *********温度相关部分 ************ */
    private boolean temperatureEnable;

    /**
     * Its 40–53 range is offset by 2 from protectedValue's 42–55 at both ends. For example, the
     * highest security value, 53, is still below the highest shutdown value, 55.
     */
    @Min_Max(min = 40, max = 53, lock = TEMPERATURE)
    // 安全温度
    private int securityValue;

    /**
     * Its range starts at 42, 2 above securityValue's lower bound of 40.
     */
    @Min_Max(min = 42, max = 55, lock = TEMPERATURE)
    // 自动关机温度
    private int protectedValue;

    /** *********音量调节计划 ************ */
    // (0-1-1) 音量计划是否启用：0 关闭 1 启用
    private boolean volumePlanEnable;

    /** *********开关机计划 ************ */
    private boolean switchPlanEnable;

    /** *********默认日程单id ************ */
    private String defaultScheduleId;

    /** *********默认日程单名称 ************ */
    private String defaultScheduleName;

    public String getConfigType()
    {
        return configType;
    }

    public void setConfigType(String configType)
    {
        this.configType = configType;
    }

    public int getVolume()
    {
        return volume;
    }

    /**
     * Stores any int, for example 150; this setter does not check the 0–100 bound declared on the
     * field.
     */
    public void setVolume(int volume)
    {
        this.volume = volume;
    }

    public boolean isAutoLightEnable()
    {
        return autoLightEnable;
    }

    public void setAutoLightEnable(boolean autoLightEnable)
    {
        this.autoLightEnable = autoLightEnable;
    }

    public int getLightMode()
    {
        return lightMode;
    }

    public void setLightMode(int lightMode)
    {
        // Stores the value as given; nothing here checks it against the 30–80 options or against
        // autoLightEnable.
        this.lightMode = lightMode;
    }

    public int getBackLightLevel()
    {
        return backLightLevel;
    }

    public void setBackLightLevel(int backLightLevel)
    {
        // Stores any int, including values outside the 0–100 bound on the field.
        this.backLightLevel = backLightLevel;
    }

    public boolean isLogoEnable()
    {
        return logoEnable;
    }

    public void setLogoEnable(boolean logoEnable)
    {
        this.logoEnable = logoEnable;
    }

    public boolean isDefaultScheduleEnable()
    {
        return defaultScheduleEnable;
    }

    public void setDefaultScheduleEnable(boolean defaultScheduleEnable)
    {
        this.defaultScheduleEnable = defaultScheduleEnable;
    }

    public String getOldPwd()
    {
        return oldPwd;
    }

    public void setOldPwd(String oldPwd)
    {
        // The password is kept as plain text in this object; only toString masks it, and getOldPwd
        // returns it unchanged.
        this.oldPwd = oldPwd;
    }

    public String getNewPwd()
    {
        return newPwd;
    }

    public void setNewPwd(String newPwd)
    {
        this.newPwd = newPwd;
    }

    public boolean isTemperatureEnable()
    {
        return temperatureEnable;
    }

    public void setTemperatureEnable(boolean temperatureEnable)
    {
        this.temperatureEnable = temperatureEnable;
    }

    public int getSecurityValue()
    {
        return securityValue;
    }

    public void setSecurityValue(int securityValue)
    {
        // Stores any int; the 40–53 bound is not applied here.
        this.securityValue = securityValue;
    }

    public int getProtectedValue()
    {
        return protectedValue;
    }

    public void setProtectedValue(int protectedValue)
    {
        // Stores any int; the 42–55 bound is not applied here, and nothing compares it with
        // securityValue.
        this.protectedValue = protectedValue;
    }

    public boolean isVolumePlanEnable()
    {
        return volumePlanEnable;
    }

    public void setVolumePlanEnable(boolean volumePlanEnable)
    {
        this.volumePlanEnable = volumePlanEnable;
    }

    public boolean isSwitchPlanEnable()
    {
        return switchPlanEnable;
    }

    public void setSwitchPlanEnable(boolean switchPlanEnable)
    {
        this.switchPlanEnable = switchPlanEnable;
    }

    public String getDefaultScheduleId()
    {
        return defaultScheduleId;
    }

    public void setDefaultScheduleId(String defaultScheduleId)
    {
        this.defaultScheduleId = defaultScheduleId;
    }

    public String getDefaultScheduleName()
    {
        return defaultScheduleName;
    }

    public void setDefaultScheduleName(String defaultScheduleName)
    {
        this.defaultScheduleName = defaultScheduleName;
    }

    @Override
    public String toString()
    {
        // Lists the settings for logging, leaving out defaultScheduleId; numbers and flags print
        // as raw values.
        final StringBuilder sb = new StringBuilder(100);
        sb.append("CmdTerminalConfig{");
        sb.append(super.toString());
        sb.append("configType = ").append(configType).append(",");
        sb.append("volume = ").append(volume).append(",");
        sb.append("autoLightEnable = ").append(autoLightEnable).append(",");
        sb.append("lightMode = ").append(lightMode).append(",");
        sb.append("backLightLevel = ").append(backLightLevel).append(",");
        sb.append("logoEnable = ").append(logoEnable).append(",");
        sb.append("volumePlanEnable = ").append(volumePlanEnable).append(",");
        sb.append("switchPlanEnable = ").append(switchPlanEnable).append(",");
        sb.append("defaultScheduleEnable = ").append(defaultScheduleEnable).append(",");
        sb.append("defaultScheduleName = ").append(defaultScheduleName).append(",");
        // passwords are masked so they never reach the logs
        sb.append("oldPwd = ").append(oldPwd == null ? null : "******").append(",");
        // A null password prints as null and a set one as ******, so the log shows whether a
        // password was supplied without revealing it. For example, newPwd "abc" prints ******.
        sb.append("newPwd = ").append(newPwd == null ? null : "******").append(",");
        sb.append("temperatureEnable = ").append(temperatureEnable).append(",");
        sb.append("securityValue = ").append(securityValue).append(",");
        sb.append("protectedValue = ").append(protectedValue).append(",");
        sb.append("}");
        return sb.toString();
    }
}
