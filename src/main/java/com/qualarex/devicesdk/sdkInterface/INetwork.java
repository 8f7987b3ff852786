package com.qualarex.devicesdk.sdkInterface;

import com.hikvision.dmb.EthernetConfig;

/**
 * updateDevInfo reports 1 for success and 0 for failure. This is the opposite of the
 * 0-means-success convention used in ITime and IDisplay.
 */
public interface INetwork {
    /**
     * 根据网口用途来获取当前网络配置，如果含有多个网口，则只返回第一个。
     * @return EthernetConfig
     * */
    EthernetConfig getEthernetConfig();

    /**
     *@Brief 获取最优的IP
     */
    String getOptimalIp();

    /**
     *@Brief 修改网络配置
     *@param config
     * @return 0:失败，1：成功
     */
    int updateDevInfo(EthernetConfig config);
}
