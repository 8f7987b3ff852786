// Stand-in for the HCNetSDK Java API (com.hikvision.netsdk) of the IP-camera network SDK, which is a
// vendor JNI library that cannot be had here. Only the members the project calls.
package com.hikvision.netsdk;

public class NET_DVR_CAMERAPARAMCFG_EX extends NET_DVR_CONFIG {
    public final CorridorMode struCorridorMode = new CorridorMode();

    public static class CorridorMode {
        public byte byEnableCorridorMode;
    }
}
