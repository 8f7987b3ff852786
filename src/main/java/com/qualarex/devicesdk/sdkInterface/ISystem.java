/*
 * Declares the system-level device contract: boot logo state, reboot and raw command pass-through,
 * shutdown and temperature-protection queries, the DMB flag, identity strings, adb on and off
 * control, and the SD card, USB, board and version lookups. Temperature getters return null on
 * boards without that feature.
 */
package com.qualarex.devicesdk.sdkInterface;

import com.hikvision.dmb.HighAndLowConfig;

import java.util.List;

public interface ISystem {

    //开机logo设置
    //-1表示板卡不支持
    int setLogo(int state);
    int getLogoStatus();

    void reboot();

    //调用底层开放的接口，指令透传
    int execCommand(String cmd);

    //开关机控制
    boolean isShutDown();

    //温度探测接口，没用温度探测功能的设备，返回值是null
    String getTemperature();

    //温度保护接口
    //没用温度保护功能的设备，返回null
    HighAndLowConfig getTemperatureProtect();
    //更新温度保护参数
    //返回0成功，其他则为失败。
    int updateTemperatureProtect(HighAndLowConfig config);

    //获取DMB标志值
    boolean getDMBFlag();

    //设置DMB标志值
    void setDMBFlag(boolean flag);

    //获取该设备的唯一标识码
    String getVerificationCode();
    String getSerialNumber();

    //关闭、打开adb及获取adb状态
    void closeAdb();
    void openAdb();
    int getAdbStatus();

    //获取SD卡路径
    String getSdPath();

    //获取机型类型
    String getDeviceType();

    //获取主板类型
    String getMotherboardType();

    //获取硬件信息
    String getHardwareInfo();

    //获取系统信息
    String getSystemVersion();

    /**
     * usb总线路径
     */
    List<String> getUsbPath();
}
