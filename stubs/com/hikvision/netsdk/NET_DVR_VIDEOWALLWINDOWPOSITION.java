// Stand-in for the HCNetSDK Java API (com.hikvision.netsdk) of the IP-camera network SDK, which is a
// vendor JNI library that cannot be had here. Only the members the project calls.
package com.hikvision.netsdk;

public class NET_DVR_VIDEOWALLWINDOWPOSITION extends NET_DVR_CONFIG {
    public byte byEnable;
    public byte byWndOperateMode;
    public int dwWindowNo;
    public final Rect struRect = new Rect();

    public static class Rect {
        public int dwXCoordinate;
        public int dwYCoordinate;
        public int dwWidth;
        public int dwHeight;
    }
}
