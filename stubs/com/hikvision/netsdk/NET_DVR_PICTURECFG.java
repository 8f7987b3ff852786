// Stand-in for the HCNetSDK Java API (com.hikvision.netsdk) of the IP-camera network SDK, which is a
// vendor JNI library that cannot be had here. Only the members the project calls.
package com.hikvision.netsdk;

public class NET_DVR_PICTURECFG extends NET_DVR_CONFIG {
    public byte bySequence;
    public byte byUseType;
    public int dwVideoWallNo;
    public final byte[] sPicName = new byte[32];
    public final BasemapCfg struBasemapCfg = new BasemapCfg();

    public static class BasemapCfg {
        public byte byScreenIndex;
        public byte byMapNum;
        public short wSourWidth;
        public short wSourHeight;
    }
}
