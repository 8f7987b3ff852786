/*
 * Wraps the terminal configuration calls of ITermConfigService behind a singleton: display mode,
 * overscan, resolution, volume, face comparison, power plan, components, NTP, screen lock,
 * pass-through requests and reset to defaults. Each wrapper gets the service through getService.
 * It returns 3010, or null for object results, when the service is missing, and otherwise returns
 * the service's result. When a RemoteException is caught, it returns its starting value instead.
 * Most missing-service paths also record 3010 through ErrorCode.setErrorCode, but the two
 * power-plan methods only return it. isConfigServiceAvailable lets callers test the system
 * property and the service up front.
 */
package com.melrovo.devsetting.config;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.melrovo.constant.ErrorCode;
import com.melrovo.devsetting.ComponentMeta;
import com.melrovo.devsetting.FaceCompareCfg;
import com.melrovo.devsetting.DalmeDorSetManager;
import com.melrovo.devsetting.ITermConfigService;
import com.melrovo.devsetting.LcdHdmiConfig;
import com.melrovo.devsetting.NtpServer;
import com.melrovo.devsetting.Request;
import com.melrovo.devsetting.Response;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Thin client for ITermConfigService. Each call fetches the service anew through
 * DalmeDorSetManager, so a restarted service is picked up without rebuilding this object.
 */
public class TerminalConfigManager {

    private final static String TAG = "TerminalConfigManager";
    static TerminalConfigManager mInstance;
    /**
     * Overwritten by every getService call. The wrappers work on a local copy rather than reading
     * this field again.
     */
    private static ITermConfigService mService;


    private TerminalConfigManager(){

    }

    public static TerminalConfigManager getInstance(){
        if(mInstance == null){
            synchronized (TerminalConfigManager.class){
                if(mInstance == null){
                    mInstance = new TerminalConfigManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns 3000 when the com.melrovo.devsetting property is not "1", 3010 when the service
     * cannot be obtained, and 0 when both checks pass. The property is checked first, so no binder
     * lookup happens when it fails.
     */
    public int isConfigServiceAvailable() {
        if (!isAvailable()) {
            return 3000;
        }
        if (getService() == null) {
            return 3010;
        }
        return 0;
    }

    private boolean isAvailable() {
        // Only the exact value "1" passes. A missing property, an empty value or a failed lookup
        // gives false.
        return !TextUtils.isEmpty(getProperty("com.melrovo.devsetting")) && getProperty("com.melrovo.devsetting").equals("1");
    }

    private String getProperty(String name) {
        try {
            try {
                // android.os.SystemProperties is reached by reflection and its get(String) method
                // is called. Any failure is printed and turned into an empty string, which makes
                // isAvailable false.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);

                // get is static, so the receiver passed to invoke is ignored.
                return (String) get.invoke(c, name);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } catch (Throwable e) {
            return "";
        }
    }

    private static ITermConfigService getService(){
        // Each call goes through DalmeDorSetManager.getInstance, which repeats the binder lookup.
        // Every wrapper therefore sees the current service rather than a cached one.
        mService = DalmeDorSetManager.getInstance().getTermConfigService();
        return mService;
    }

    /**
     *双屏菜单模式配置
     *@param enable  是否启用
     *@return 错误码
     * */
    public int setEnableDviMode(int enable) {
        Log.d(TAG,"setEnableDviMode()");
        // Taking the service into a local keeps the null check and the call on the same reference,
        // even if mService is replaced meanwhile.
        ITermConfigService service = getService();
        if(null == service){
            // 3010 is both stored through ErrorCode and returned.
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        // -1 is returned only when the remote call throws. Otherwise the service's value is passed
        // through unchanged.
        int ret = -1;
        try {
            ret = service.setEnableDviMode(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *获取双屏菜单模式配置
     *@return 获取是否是双屏模式
     */
    public int getDviMode() {
        Log.d(TAG,"getDviMode()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            ret = service.getDviMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *设置是否支持过扫
     *@param overScan 过扫配置
     *@return  错误码
     * */
    public int setEnableScaleMode(int overScan) {
        Log.d(TAG,"setEnableScacleMode()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            // Scale mode maps onto the service's overscan setting, and getScaleMode reads it back
            // with getOverScan.
            ret = service.setOverScan(overScan);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *获取是否支持过扫
     *@return 过扫配置
     */
    public int getScaleMode() {
        Log.d(TAG,"getScacleMode()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            ret = service.getOverScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *设置分辨率
     *@param lcdHdmiConfig  分辨率,{@linkplain LcdHdmiConfig}
     *@return                  错误码
     * */
    public int setLedHdmiRes(LcdHdmiConfig lcdHdmiConfig) {
        Log.d(TAG,"setLedHdmiRes()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            ret = service.setLedHdmiRes(lcdHdmiConfig);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *获取分辨率
     *@return 分辨率配置
     */
    public LcdHdmiConfig getLedHdmiRes() {
        Log.d(TAG,"getLedHdmiRes()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            // A missing service and a RemoteException both give null, so callers cannot tell these
            // cases apart from the result.
            return null;
        }
        LcdHdmiConfig config = null;
        try {
            config = service.getLedHdmiRes();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     *获取程序音量计划状态
     *@return 程序音量计划状态
     * */
    public int getVolumePlanStatus() {
        Log.d(TAG,"getVolumePlanStatus()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            ret = service.getVolumePlanStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *设置程序音量计划状态
     *@return 错误码
     */
    public int setVolumePlanStatus(int status) {
        Log.d(TAG,"setVolumePlanStatus()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            ret = service.setVolumePlanStatus(status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 设置音量
     */
    public int setVolume(int volume){
        Log.d(TAG,"setVolume()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            ret = service.setVolume(volume);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int getVolume(){
        int ret = -1;
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        try {
            ret = service.getVolume();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Logged after the call so the line carries the result. A volume of 5 logs "getVolume()5",
        // and a failed call logs -1.
        Log.d(TAG,"getVolume()" + ret);
        return ret;
    }

    /**
     *设置是否是静音模式
     *@return 错误码
     * */
    public int setVolumeMode(int mode) {
        Log.d(TAG,"setVolumeMode()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            ret = service.setVolumeMode(mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *获取是否是静音模式
     */
    public int getVolumeMode() {
        Log.d(TAG,"getVolumeMode()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            ret = service.getVolumeMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 设置配置界面人脸比对设置信息
     * @param faceCompareCfg {@link FaceCompareCfg}
     * @return 错误码
     * */
    public int setFaceParamConfig(FaceCompareCfg faceCompareCfg) {
        Log.d(TAG,"setFaceParamConfig()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            ret = service.setFaceParamConfig(faceCompareCfg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取配置界面人脸比对设置信息
     * @return {@link FaceCompareCfg}
     * */
    public FaceCompareCfg getFaceParamConfig() {
        Log.d(TAG,"getFaceParamConfig()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return null;
        }
        FaceCompareCfg config = null;
        try {
            config = service.getFaceParamConfig();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     *获取自动开关机
     *@return 自动开关机设置信息
     * */
    public int getPowerPlanStatus() {
        Log.d(TAG,"getPowerPlanStatus()");
        ITermConfigService service = getService();
        if(null == service){
            // Unlike most wrappers, no error code is recorded before returning 3010.
            return 3010;
        }
        int ret = -1;
        try {
            ret = service.getPowerPlanStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *设置自动开关机
     *@return 错误码
     */
    public int setPowerPlanStatus(int status) {
        Log.d(TAG,"setPowerPlanStatus()");
        ITermConfigService service = getService();
        if(null == service){
            // The same holds here: 3010 is returned without a call to ErrorCode.setErrorCode.
            return 3010;
        }
        int ret = -1;
        try {
            ret = service.setPowerPlanStatus(status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *获取组件列表
     *@return 组件列表
     * */
    public List<ComponentMeta> getComponentList() {
        Log.d(TAG,"getComponentList()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return null;
        }
        // The empty list is what a RemoteException leaves behind. A missing service gives null
        // instead, and a successful call returns whatever list the service sends.
        List<ComponentMeta> ret = new ArrayList<ComponentMeta>();
        try {
            ret = service.getComponentList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *获取NTP 服务端地址
     *@return NTP 服务端地址
     */
    public NtpServer getNtpServer() {
        Log.d(TAG,"getNtpServer()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return null;
        }
        NtpServer ret = null;
        try {
            // Stays null when the remote call throws.
            ret = service.getNtpServer();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *设置NTP 服务端地址
     *@param ntpServer NTP 服务端地址
     *@return 错误码
     * */
    public int setNtpServer(NtpServer ntpServer) {
        Log.d(TAG,"setNtpServer()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            ret = service.setNtpServer(ntpServer);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *获取是否开启屏幕密码锁
     * */
    public int getEnableScreenLock() {
        Log.d(TAG,"getEnableScreenLock()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            ret = service.getEnableScreenLock();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 设置是否启用屏幕密码锁
     *@return 错误码
     * */
    public int setEnableScreenLock(int enable) {
        Log.d(TAG,"setEnableScreenLock()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            ret = service.setEnableScreenLock(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 透传配置
     * @param message 配置协议
     * {@linkplain Request}
     *@return 响应{@linkplain Response}
     * */
    public Response transConfig(Request message) {
        Log.d(TAG,"transConfig()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return null;
        }
        Response ret = null;
        try {
            // The request goes to the service unchanged, and null comes back on a missing service
            // or a RemoteException.
            ret = service.transConfig(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public List<ComponentMeta> getAutoStartComponentList(){
        Log.d(TAG,"getAutoStartComponentList()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return null;
        }
        // As in getComponentList, a RemoteException yields an empty list and a missing service
        // yields null.
        List<ComponentMeta> ret = new ArrayList<ComponentMeta>();
        try {
            ret = service.getAutoStartComponentList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int setAutoStartComponentList(ComponentMeta metas){
        Log.d(TAG,"setAutoStartComponentList()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            // A single ComponentMeta is forwarded, and the service's int result is returned.
            ret = service.setAutoStartComponentList(metas);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 恢复默认参数
     *
     * @return 错误码{@linkplain ErrorCode}
     */
    public int recoveryDefaultParam(){
        Log.d(TAG,"recoveryDefaultParam()");
        ITermConfigService service = getService();
        if(null == service){
            ErrorCode.setErrorCode(3010);
            return 3010;
        }
        int ret = -1;
        try {
            // The reset itself runs in the service. This wrapper only forwards its result, or -1
            // on a RemoteException.
            ret = service.recoveryDefaultParam();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
