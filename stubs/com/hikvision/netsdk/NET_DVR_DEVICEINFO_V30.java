/*
 * Stand-in for the HCNetSDK Java API's device info of a login (vendor SDK, not available here).
 * Filled by HCNetSDK.NET_DVR_Login_V30 from the device's answer.
 */
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte byChanNum;
    public byte byStartChan;
    public byte byIPChanNum;
    public byte byStartDChan;
    public byte byHighDChanNum;
}
