// Stand-in for the HCNetSDK Java API (com.hikvision.netsdk) of the IP-camera network SDK, which is a
// vendor JNI library that cannot be had here. Only the members the project calls.
package com.hikvision.netsdk;

public class NET_DVR_PU_STREAM_CFG_V41 extends NET_DVR_CONFIG {
    public byte byStreamMode;
    public final DecStreamMode stuDecStreamMode = new DecStreamMode();

    public static class DecStreamMode {
        public final UrlInfo struUrlInfo = new UrlInfo();
        public final DecStreamDev struDecStreamDev = new DecStreamDev();
    }

    public static class UrlInfo {
        public byte byEnable;
        public final byte[] strURL = new byte[240];
    }

    public static class DecStreamDev {
        public final DevChanInfo struDevChanInfo = new DevChanInfo();
    }

    public static class DevChanInfo {
        public final byte[] byAddress = new byte[64];
        public short wDVRPort;
        public final byte[] sUserName = new byte[32];
        public final byte[] sPassword = new byte[16];
        public byte byChanType;
        public int dwChannel;
        public byte byTransProtocol;
        public byte byTransMode;
        public byte byFactoryType;
    }
}
