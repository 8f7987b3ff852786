/*
 * Stand-in for the HCNetSDK Java API's exception callback (vendor SDK, not available here).
 */
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int type, int userId, int handle);
}
