// Stand-in for the HCNetSDK Java API (com.hikvision.netsdk) of the IP-camera network SDK, which is a
// vendor JNI library that cannot be had here. Only the members the project calls.
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    void fRealDataCallBack(int realHandle, int dataType, byte[] buffer, int size);
}
