/*
 * Holds the one shared SDKApi instance. getApi builds it on first use: SDKImpl when
 * InfoUtilApi.isAvailable() is true, DefaultImpl otherwise. Later calls return that same object.
 */
package com.qualarex.devicesdk;

import com.melrovo.log.Logger;
import com.qualarex.devicesdk.sdkInterface.ICapability;
import com.qualarex.devicesdk.sdkInterface.ICommon;
import com.qualarex.devicesdk.sdkInterface.IDisplay;
import com.qualarex.devicesdk.sdkInterface.INetwork;
import com.qualarex.devicesdk.sdkInterface.ISadp;
import com.qualarex.devicesdk.sdkInterface.ISystem;
import com.qualarex.devicesdk.sdkInterface.ITime;
import com.qualarex.devicesdk.sdkInterface.IUtil;
import com.hikvision.dmb.util.InfoUtilApi;

public abstract class SDKApi implements ICapability,
        ICommon, IDisplay, INetwork, ISadp, ISystem, ITime, IUtil {
    private static final Logger logger = Logger.getLogger("SDKAi", "COMMON");
    /**
     * volatile so that a thread reading outside the lock sees a fully built instance.
     */
    private static volatile SDKApi mSDKApi = null;

    /**
     * Package-private, so subclasses can only live in this package.
     */
    SDKApi() {

    }

    public static SDKApi getApi() {
        if (mSDKApi == null) {
            init();
        }
        return mSDKApi;
    }

    /**
     * Re-checks null under the class lock so that threads racing past getApi's check create only
     * one instance. The choice is never revisited.
     */
    synchronized private static void init() {
        if (mSDKApi == null) {
            if (InfoUtilApi.isAvailable()) {
                logger.i("Init with device SDK.");
                mSDKApi = new SDKImpl();
            } else {
                logger.i("Init with default SDK.");
                mSDKApi = new DefaultImpl();
            }
        }
    }
}
