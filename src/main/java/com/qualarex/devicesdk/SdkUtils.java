/*
 * Reads the device's hardware capabilities and display parameters once and caches them in a lazily
 * created singleton. getInstance builds the single instance. Its constructor runs init, which
 * calls each private setter in turn. Each setter asks the SDK, system properties or
 * InfoCapabilityManager for a string, logs it and stores a parsed field. The public getters only
 * return these cached fields, so nothing is re-read after the first getInstance call. A capability
 * counts as present only when its string equals SUPPORT; empty, null or failed reads leave flags
 * false, numbers at zero and strings at a fallback.
 */
package com.qualarex.devicesdk;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.hikvision.dmb.VideoCapability;
import com.hikvision.dmb.capability.InfoCapabilityManager;

public class SdkUtils {
    /**
     * Exact string a capability query must return to count as supported; any other value,
     * including null, reads as unsupported.
     */
    public static final String SUPPORT = "1";
    /**
     * Marked volatile so that a thread passing getInstance's unlocked null check also sees the
     * fields that init filled in.
     */
    private static volatile SdkUtils sSdkUtils;
    private static final Logger LOGGER = Logger.getLogger("SdkUtils", "DEV_SDK");
    private int maxVideoDecodeChannels;
    private boolean supportMcu;
    private boolean supportTempSensor;
    private boolean supportLightSensor;
    private boolean supportTempHighProtect;
    private boolean support433Remoter;
    private boolean supportSwitchVideoInput;
    private boolean supportHdmiVideoInput;
    private boolean supportVGAVideoInput;
    private String productType;
    /**
     * This initial value survives only if reading ro.build.product throws in setProductName;
     * otherwise it is overwritten.
     */
    private String productName = "rk3288";
    /**
     * setMaxResolution assigns this field on every path, so callers never see this initializer.
     */
    private String maxResolution = "1920*1080";
    private boolean supportBacklightAdjust;
    /**
     * Both values depend on the current orientation setting at init time: width takes the first
     * parsed component in landscape and the second in portrait, and height takes the other.
     */
    private int resolutionWidth;
    private int resolutionHeight;
    private boolean supportPowerLogo;
    private boolean isSupportDistributeDeploy = false;
    public boolean isSupportPowerLogo()
    {
        return supportPowerLogo;
    }
    /**
     * An empty or null answer sets false and returns early. If the call throws, value stays null,
     * so the final equals also gives false; only "1" yields true.
     */
    private void setSupportPowerLogo() {
        String value = null;
        try {
            value = SDKApi.getApi().isSupportPowerLogo();
            if (TextUtils.isEmpty(value)) {
                supportPowerLogo = false;

                LOGGER.i("supportPowerLogo: isEmpty");
                return;
            }
            LOGGER.i("supportPowerLogo:" + value);
        } catch (Exception e) {
            LOGGER.e("setSupportPowerLogo error!" + e);
        }

        supportPowerLogo = SUPPORT.equals(value);
    }

    public boolean isSupportBacklightAdjust() {
        return supportBacklightAdjust;
    }
    /**
     * Same pattern as setSupportPowerLogo: empty, null or a thrown call all leave the flag false.
     */
    private void setSupportBacklightAdjust() {
        String value = null;
        try {
            value = SDKApi.getApi().isSupportBacklightAdjust();
            if (TextUtils.isEmpty(value)) {
                supportBacklightAdjust = false;
                LOGGER.i("isSupportBacklightAdjust: isEmpty");
                return;
            }

            LOGGER.i("isSupportBacklightAdjust:" + value);
        } catch (Exception e) {
            LOGGER.e("setSupportBacklightAdjust error!" + e);
        }

        supportBacklightAdjust = SUPPORT.equals(value);
    }

    public int getResolutionWidth() {
        return resolutionWidth;
    }

    /**
     * Example: "1920x1080p60" gives indexX 4, one "1920" and secondary "1080" (text before the
     * last 'p'). In landscape the width is 1920, in portrait 1080. An empty answer picks 1920 or
     * 1080 by orientation.
     */
    private void setResolutionWidth() {
        try {
            String resolution = SDKApi.getApi().getResolution();
            if (TextUtils.isEmpty(resolution)) {
                if (BasicSetting.isSettingLandscape()) {
                    resolutionWidth  = 1920;
                } else {
                    resolutionWidth  = 1080;
                }
            } else {
                // If the string has no 'x' or no 'p', indexOf or lastIndexOf returns -1, substring
                // throws, and the catch below supplies the width.
                int indexX = resolution.indexOf("x");
                String one = resolution.substring(0, indexX);
                String secondary = resolution.substring(indexX + 1, resolution.lastIndexOf("p"));
                if (BasicSetting.isSettingLandscape()) {
                    resolutionWidth  = Integer.valueOf(one);
                } else {
                    resolutionWidth  = Integer.valueOf(secondary);
                }
            }

            LOGGER.d("getResolutionWidth:" + resolutionWidth);

        } catch (Exception e) {
            // The fallback is the application's recorded screen width, which skips the orientation
            // logic used above.
            resolutionWidth = DMBApplication.screenWidth;
            LOGGER.e("getResolutionWidth error!");
        }
    }

    public int getResolutionHeight() {
        return resolutionHeight;
    }

    /**
     * Mirrors setResolutionWidth with the components swapped, and it queries the SDK a second time
     * rather than reusing the first answer. Example: "1920x1080p60" gives 1080 in landscape and
     * 1920 in portrait.
     */
    private void setresolutionHeight() {
        try {
            String resolution = SDKApi.getApi().getResolution();
            if (TextUtils.isEmpty(resolution)) {
                if (BasicSetting.isSettingLandscape()) {
                    resolutionHeight  = 1080;
                } else {
                    resolutionHeight  = 1920;
                }
            } else {
                int indexX = resolution.indexOf("x");
                String one = resolution.substring(0, indexX);
                String secondary = resolution.substring(indexX + 1, resolution.lastIndexOf("p"));
                if (BasicSetting.isSettingLandscape()) {
                    resolutionHeight  = Integer.valueOf(secondary);
                } else {
                    resolutionHeight  = Integer.valueOf(one);
                }
            }

            LOGGER.d("getresolutionHeight:" + resolutionHeight);
        } catch (Exception e) {
            // The same parse failures land here and use the application's recorded screen height.
            resolutionHeight = DMBApplication.screenHeight;
            LOGGER.e("getresolutionHeight error!");
        }
    }

    /**
     * Every SDK query runs inside this constructor, so the first getInstance caller waits for all
     * of init to finish.
     */
    private SdkUtils() {
        init();
    }

    /**
     * Each setter catches its own errors, so a step that throws does not skip the steps after it.
     */
    private void init() {
        setProductName();
        setBoardPlatform();
        setSupportMcu();
        setMaxVideoDecodeChannels();
        setSupport433Remoter();
        setSupportSwitchVideoInput();
        setSupportHdmiVideoIntput();
        setSupportVGAVideoIntput();
        setSupportLightSensor();
        setSupportTempSensor();
        setSupportTempHighProtect();
        setSupportBacklightAdjust();
        setResolutionWidth();
        setresolutionHeight();
        setSupportPowerLogo();
        setMaxResolution();
        setSupportDistributeDeploy();
    }

    /**
     * If the SDK call throws, the error is logged and the flag stays false.
     */
    private void setSupportDistributeDeploy(){
        try {
            isSupportDistributeDeploy = SUPPORT.equals(SDKApi.getApi().isSupportDistributeDeploy());
        } catch (Exception e) {
            LOGGER.e("setSupportDistributeDeploy error!" + e);
        }
    }

    public boolean isSupportDistributeDeploy(){
        return isSupportDistributeDeploy;
    }

    /**
     * Double-checked locking: the outer check avoids the lock once the instance exists, and the
     * inner check stops two racing threads from each running init.
     */
    public static SdkUtils getInstance() {
        if (sSdkUtils == null) {
            synchronized (SdkUtils.class) {
                if (sSdkUtils == null) {
                    sSdkUtils = new SdkUtils();
                }
            }
        }
        return sSdkUtils;
    }

    public boolean isSupportMcu() {
        return supportMcu;
    }

    private void setSupportMcu() {
        String value = null;
        try {
            // A thrown call leaves value null, and SUPPORT.equals(null) is false, so the flag ends
            // false.
            value = SDKApi.getApi().isSupportMcu();
            if (TextUtils.isEmpty(value)) {
                supportMcu = false;
                LOGGER.i("isSupportMcu: isEmpty");
                return;
            }
            LOGGER.i("isSupportMcu:" + value);
        } catch (Exception e) {
            LOGGER.e("setSupportMcu error!" + e);
        }

        supportMcu = SUPPORT.equals(value);
    }

    public boolean isSupportTempSensor() {
        return supportTempSensor;
    }

    private void setSupportTempSensor() {
        String value = null;
        try {
            // Same handling as setSupportMcu: only the exact string "1" enables the flag.
            value = SDKApi.getApi().isSupportTempSensor();
            if (TextUtils.isEmpty(value)) {
                supportTempSensor = false;
                LOGGER.i("isSupportTempSensor: isEmpty");
                return;
            }

            LOGGER.i("isSupportTempSensor:" + value);
        } catch (Exception e) {
            LOGGER.e("setSupportTempSensor error!" + e);
        }

        supportTempSensor = SUPPORT.equals(value);
    }

    public boolean isSupportTempHighProtect() {
        return supportTempHighProtect;
    }

    private void setSupportTempHighProtect() {
        String value = null;
        try {
            // The flag is read from getTempProtectHigh, and the flag is set only when that returns
            // exactly "1".
            value = SDKApi.getApi().getTempProtectHigh();
            if (TextUtils.isEmpty(value)) {
                supportTempHighProtect = false;
                LOGGER.i("isSupportTempHighProtect: isEmpty");
                return;
            }

            LOGGER.i("isSupportTempHighProtect:" + value);
        } catch (Exception e) {
            LOGGER.e("setSupportTempHighProtect error!" + e);
        }

        supportTempHighProtect = SUPPORT.equals(value);
    }

    public boolean isSupportLightSensor() {
        return supportLightSensor;
    }

    private void setSupportLightSensor() {
        String value = null;
        try {
            // An empty answer and a thrown call both end with the flag false.
            value = SDKApi.getApi().isSupportLightSensor();
            if (TextUtils.isEmpty(value)) {
                supportLightSensor = false;
                LOGGER.i("isSupportLightSensor: isEmpty");
                return;
            }
            LOGGER.i("isSupportLightSensor:" + value);
        } catch (Exception e) {
            LOGGER.e("setSupportLightSensor error!" + e);
        }

        supportLightSensor = SUPPORT.equals(value);
    }

    public int getMaxVideoDecodeChannels() {
        return maxVideoDecodeChannels;
    }

    private void setMaxVideoDecodeChannels() {
        String value = null;
        try {
            // Example: "4" gives 4 channels. An empty answer sets 0 and returns before parsing.
            value = SDKApi.getApi().getVideoDecodeChannels();
            if (TextUtils.isEmpty(value)) {
                maxVideoDecodeChannels = 0;
                LOGGER.i("maxVideoDecodeChannels: isEmpty");
                return;
            }
            LOGGER.i("maxVideoDecodeChannels:" + value);
        } catch (Exception e) {
            LOGGER.e("setMaxVideoDecodeChannels error!" + e);
        }

        // If the call above threw, value is null and parseInt throws NumberFormatException; a
        // non-numeric string such as "4ch" does the same. Both are caught, leaving 0.
        int num = 0;
        try {
            num = Integer.parseInt(value);
        } catch (Exception e) {
            LOGGER.e("setMaxVideoDecodeChannels error!" + e);
        }

        maxVideoDecodeChannels = num;
    }

    public boolean isSupport433Remoter() {
        return support433Remoter;
    }

    private void setSupport433Remoter() {
        String value = null;
        try {
            // Only "1" sets the flag; empty, null or a failed call leave it false.
            value = SDKApi.getApi().isSupport433Remoter();
            if (TextUtils.isEmpty(value)) {
                support433Remoter = false;
                LOGGER.i("isSupport433Remoter: isEmpty");
                return;
            }

            LOGGER.i("isSupport433Remoter:" + value);
        } catch (Exception e) {
            LOGGER.e("setSupport433Remoter error!" + e);
        }

        support433Remoter = SUPPORT.equals(value);
    }

    public boolean isSupportSwitchVideoInput() {
        return supportSwitchVideoInput;
    }

    private void setSupportSwitchVideoInput() {
        String value = null;
        try {
            // Only an exact "1" from the SDK marks input switching as available.
            value = SDKApi.getApi().isSupportSwitchVideoInput();
            if (TextUtils.isEmpty(value)) {
                supportSwitchVideoInput = false;
                LOGGER.i("isSupportSwitchVideoInput: isEmpty");
                return;
            }
            LOGGER.i("isSupportSwitchVideoInput:" + value);
        } catch (Exception e) {
            LOGGER.e("setSupportSwitchVideoInput error!" + e);
        }

        supportSwitchVideoInput = SUPPORT.equals(value);
    }

    public boolean isSupportHdmiVideoIntput() {
        return supportHdmiVideoInput;
    }

    private void setSupportHdmiVideoIntput() {
        String value = null;
        try {
            // The flag is read from isSupportHdmiInput; empty or failed reads leave it false.
            value = SDKApi.getApi().isSupportHdmiInput();
            if (TextUtils.isEmpty(value)) {
                supportHdmiVideoInput = false;
                LOGGER.i("isSupportHdmiVideoOutput: isEmpty");
                return;
            }

            LOGGER.i("isSupportHdmiVideoOutput:" + value);
        } catch (Exception e) {
            LOGGER.e("setSupportHdmiVideoIntput eror!" + e);
        }

        supportHdmiVideoInput = SUPPORT.equals(value);
    }

    public boolean isSupportVGAVideoInput() {
        return supportVGAVideoInput;
    }

    private void setSupportVGAVideoIntput() {
        String value = null;
        try {
            // Unlike most setters here, the value is logged after the try, so a failed call still
            // logs null before the flag is set false.
            value = SDKApi.getApi().isSupportVGAInput();
            if (TextUtils.isEmpty(value)) {
                supportVGAVideoInput = false;
                LOGGER.i("isSupportHdmiVideoOutput: isEmpty");
                return;
            }
        } catch (Exception e) {
            LOGGER.e("setSupportVGAVideoIntput error!" + e);
        }
        LOGGER.i("isSupportHdmiVideoOutput:" + value);

        supportVGAVideoInput = SUPPORT.equals(value);
    }

    public String getBoardPlatform() {
        return productType;
    }

    private void setBoardPlatform() {
        // Starts as "" rather than null, so if the call throws, productType ends as "" rather than
        // null.
        String value = "";
        try {
            value = SDKApi.getApi().getProductType();
            if (TextUtils.isEmpty(value)) {
                productType = "";
                LOGGER.i("productType: isEmpty");
                return;
            }
        } catch (Exception e) {
            LOGGER.e("setBoardPlatform error!" + e);
        }
        LOGGER.i("productType:" + value);

        productType = value;
    }

    private void setProductName() {
        try {
            // Reads the system property directly; a thrown read keeps the "rk3288" initializer.
            productName = SystemProperties.get("ro.build.product");
        } catch (Exception e) {
            LOGGER.e("setProductName error!");
        }
    }

    public String getProductName() {
        return productName;
    }

    private void setMaxResolution(){
        String value = "";
        try {
            VideoCapability videoCapability = InfoCapabilityManager
                    .getInstance().getVideoCapability();
            // A null capability object leaves value at "", which takes the fallback branch below.
            if(null != videoCapability) {
                value = videoCapability.getVideoResultionMax();
            }
        }catch(Exception e){
            LOGGER.e("setMaxResolution error!" + e);
        }
        // An empty or null maximum is replaced by a default chosen by comparing the system version
        // to "4.4.2": a match gives "1920*1080", anything else "3840*2160".
        if(TextUtils.isEmpty(value)){
            if("4.4.2".equals(BasicSetting.getSystemVersion())){
                maxResolution = "1920*1080";
            }else{
                maxResolution = "3840*2160";
            }
            LOGGER.i("maxResolution: isEmpty");
            return;
        }
        LOGGER.i("maxResolution:" + value);
        // A non-empty SDK value is stored as returned, with no parsing or format check, unlike the
        // resolution fields.
        maxResolution = value;
    }

    /**
     * The fallback strings use '*' between width and height, while the resolution parsing above
     * expects 'x'.
     */
    public String getMaxResolution(){
        return maxResolution;
    }
}
