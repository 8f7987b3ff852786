/*
 * Answers work-status get requests for the device. Each field samples a device value once, when
 * the controller is constructed: serial number, CPU, memory and disk figures, temperature, version
 * strings, MAC address, power and volume plan status, the current program's id and name,
 * orientation and resolution. handleGetData copies these stored values into the command and logs
 * it, so every later get repeats the construction-time snapshot. Set does nothing.
 */
package com.qualarex.communication.datacontroller;

import com.data.model.VersionInfo;
import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.device.entity.ProgramParam;
import com.lanrivio.program.ProgramApi;
import com.qualarex.communication.cmddata.CmdDevWorkStatus;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.devicesdk.SdkUtils;
import com.qualarex.devicesetting.SettingApi;
import com.qualarex.devicesetting.settings.BasicSetting;

public class DevWorkStatusController extends BaseController<CmdDevWorkStatus> {
    private static final Logger LOGGER = Logger.getLogger("DevWorkStatusController", "EHOME");
    private static final int INVAILD_TEMPERATURE = -1000;
    private String IdentifyCode = SDKApi.getApi().getSerialNumber();
    private int cpuUsage = (int) BasicSetting.getTotalCpuRate();
    private int mMemTotal = (int) BasicSetting.getTotalMemory();
    private int mMemUsed = (int) BasicSetting.getUsedMemory();
    private int mDiskTotal = (int) BasicSetting.getTotalBlockSizes();
    /**
     * Used disk is derived as total minus available, for example 16000 total with 6000 available
     * gives 10000, in whatever unit BasicSetting returns.
     */
    private int mDiskUsed = (int) (mDiskTotal - BasicSetting.getAvailableBlocks());
    private int temperature = getTemperature();
    private String softwareVersion = DMBApplication.getVersion();
    private String hardwareVersion = SDKApi.getApi().getHardwareInfo();
    /**
     * Reuses the hardware info string, so this field must stay declared after hardwareVersion,
     * because field initializers run in textual order.
     */
    private String dspwareVersion = hardwareVersion;
    private String systemVersion = VersionInfo.versionTag;
    /**
     * Two MAC entries: the bytes of the Ethernet MAC string first, then an empty array.
     */
    private byte[][] macAddress = new byte[][]{SDKApi.getApi().getEthernetConfig().getMacAddress().getBytes(), new byte[0]};
    private int mSwitchEnable = SettingApi.getApi().getPowerPlanStatus();
    private int mVolumeEnable = SettingApi.getApi().getVolumePlanStatus();
    private int relateScheNo = getRelId();
    private String mScheName = getName();
    private String installType = getType();
    private int resWidth = getWidth();
    private int resHeight = getHeight();

    private String getType() {
        if (DMBApplication.isPortraitScreen()) {
            return "vertical";
        } else {
            return "horizontal";
        }
    }

    /**
     * On board platform "2" the width comes from BasicSetting; on any other platform value,
     * including null, it comes from the application's screen width. getHeight follows the same
     * rule.
     */
    public static int getWidth() {
        if ("2".equals(SdkUtils.getInstance().getBoardPlatform())) {
            return BasicSetting.getResolutionWidth();
        }
        return DMBApplication.screenWidth;
    }

    public static int getHeight() {
        if ("2".equals(SdkUtils.getInstance().getBoardPlatform())) {
            return BasicSetting.getResolutionHight();
        }
        return DMBApplication.screenHeight;
    }


    /**
     * Returns -1000 when the board has no temperature sensor and -1 when the sensor gives no
     * reading. Otherwise the reading must be an integer string, since parseInt throws on anything
     * else, such as "36.5".
     */
    public static int getTemperature() {
        if (!SdkUtils.getInstance().isSupportTempSensor()) {
            return INVAILD_TEMPERATURE;
        }
        String tempStr = SDKApi.getApi().getTemperature();
        if (tempStr != null) {
            return Integer.parseInt(tempStr);
        }
        return -1;
    }

    @Override
    public void handleGetData(CmdDevWorkStatus cmdDevWorkStatus) {
        cmdDevWorkStatus.setIdentifyCode(IdentifyCode).setCpuUsage(cpuUsage).setMemTotal(mMemTotal).setMemUsed(mMemUsed)
                .setDiskTotal(mDiskTotal).setDiskUsed(mDiskUsed).setTemperature(temperature).setSoftwareVersion(softwareVersion)
                .setHardwareVersion(hardwareVersion).setDspwareVersion(dspwareVersion).setSystemVersion(systemVersion).setMacAddress(macAddress)
                .setSwitchEnable(mSwitchEnable).setVolumeEnable(mVolumeEnable).setRelateScheNo(relateScheNo).setScheName(mScheName)
                .setInstallType(installType).setResWidth(resWidth).setResHeight(resHeight);
        LOGGER.i(cmdDevWorkStatus.toString());
    }

    @Override
    public void handleSetData(CmdDevWorkStatus cmdDevWorkStatus) {

    }

    public String getName() {
        ProgramParam param = ProgramApi.getProgramParam();
        if (param != null) {
            return param.getName();
        }
        return null;
    }

    /**
     * Program id parsed to an int, or -1 when there is no program, no id, or the id isn't numeric;
     * for example "12" gives 12 and "abc" gives -1.
     */
    public int getRelId() {
        ProgramParam param = ProgramApi.getProgramParam();
        if (param != null && param.getId() != null) {
            try {
                return Integer.valueOf(param.getId());
            } catch (Exception e) {
            }
        }
        return -1;
    }

    @Override
    public Class<CmdDevWorkStatus> bean() {
        return CmdDevWorkStatus.class;
    }
}
