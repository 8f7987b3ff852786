package com.qualarex.devicesdk.sdkInterface;

/**
 * Capability queries answer with the strings SUPPORT and UN_SUPPORT, not booleans. Callers
 * therefore compare the result against these constants.
 */
public interface ICapability {
    String SUPPORT = "1";
    String UN_SUPPORT = "0";
    /**
     * Integer code for a failed call into the underlying SDK. Its value is -1.
     */
    int ERR_API = -1;
    /**
     * 该接口用于获取产品型号
     * @return 板型
     */
    String getProductType();

    /**
     * 该接口用于在设置菜单中是否支持VGA输入切换
     * @return 0：不支持 1：支持
     */
    String isSupportVGAInput();

    /**
     * 该接口用于判断是否支持HDMI输入切换
     * @return 0：不支持 1：支持
     */
    String isSupportHdmiInput();

    /**
     * 该接口用于判断是否支持在设置菜单设置HDMI的分辨率
     * @return 0：不支持 1：支持
     */
    String isSupportHdmiResSet();

    /**
     * 该接口用于判断视频输入菜单是否可以进行切换
     * @return 0：不支持 1：支持
     */
    String isSupportSwitchVideoInput();

    /**
     * 该接口用于判断是否支持切换光敏设置
     * @return 0：不支持 1：支持
     */
    String isSupportLightSensor();

    /**
     * 该接口用于判断是否支持temp描述接口
     * @return 0：不支持 1：支持
     */
    String isSupportTempSensor();

    /**
     * 该接口用于判断是否支持temp最大保护值接口
     * @return 当前值
     */
    String getTempProtectHigh();

    /**
     * 该接口用于获取产品的视频解码能力
     * @return 分辨率信息
     */
    String getVideoDecodeChannels();

    /**
     * 该接口用于判断是否支持433遥控器
     * @return 0：不支持 1：支持
     */
    String isSupport433Remoter();

    /**
     * 该接口用于判断是否支持MCU（调用底层更新MCU版本、发送设置）
     * @return 0：不支持 1：支持
     */
    String isSupportMcu();

    /**
     * 该接口用于判断是否支持背光调节
     * @return 0：不支持 1：支持
     */
    String isSupportBacklightAdjust();

    /**
     * 该接口用于判断是否支持设置开机
     * @return 0：不支持 1：支持
     */
    String isSupportPowerLogo();

    /**
     * 该接口用于判断是否支持分发部署
     * @return 0：不支持 1：支持分发部署
     */
    String isSupportDistributeDeploy();


}
