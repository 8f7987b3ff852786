/*
 * Implements the type 2 deployer on the HCNetSDK: it logs into a camera with the credentials from
 * a NormalIPC, opens an alarm channel and turns each face-snap alarm into a capture result for its
 * listener. init starts the SDK once. deploy then either runs startAlarm or tears the session down
 * through stopAlarmAndLogout. startAlarm logs out any old session, logs in, registers this object
 * as the JNA message callback and opens the channel. The userId, alarmHandle and loggedIn fields
 * carry the session between these calls, with -1 and false meaning none. release clears the
 * listener under the same lock that invoke holds while delivering results.
 */
package com.lanrivio.face.hik;

import android.content.Context;
import android.text.TextUtils;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.material.NormalIPC;
import com.lanrivio.face.CaptureResultListener;
import com.lanrivio.face.DeployDevice;
import com.lanrivio.face.FaceAttributeDictionary;
import com.lanrivio.window.multidecode.HCNetSDKByJNA;
import com.lanrivio.window.multidecode.HCNetSDKJNAInstance;
import com.qualarex.communication.cmddata.CmdIntelligenceReport;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.sun.jna.Pointer;

import java.util.ArrayList;

/**
 * 描述: 海康威视设备 <br>
 * <p>
 */
public class HikAlarmDeployer implements DeployDevice, HCNetSDKByJNA.FMSGCallBack {

    /**
     * Uses the same log tag as AlarmDeployManager, so both classes write under one tag.
     */
    private static final Logger logger = Logger.getLogger("SetupAlarmManager", "PAP");

    /**
     * 用户id
     */
    private int userId = -1;
    /**
     * 起始通道
     */
    private int startChannel = 0;
    /**
     * 通道数
     */
    private int channelCount = 0;
    /**
     * 是否登陆
     */
    private boolean loggedIn = false;
    /**
     * ip地址
     */
    private String ipAddress = null;
    /**
     * 端口
     */
    private int port = 0;
    /**
     * 用户名
     */
    private String userName = null;
    /**
     * 密码
     */
    private String password = null;
    /**
     * 设备信息
     */
    private NET_DVR_DEVICEINFO_V30 deviceInfo;
    /**
     * 订阅句柄
     */
    private int alarmHandle = -1;
    /**
     * SDK 是否初始化
     */
    private boolean sdkInitialized = false;
    /**
     * 结果回调监听
     */
    private CaptureResultListener listener;

    @Override
    public int init(Context context) {
        // The SDK is initialised at most once per instance. A failed init is retried on the next
        // init call.
        if (!sdkInitialized) {
            sdkInitialized = initSdk();
        }
        return sdkInitialized ? 0 : -1;
    }

    @Override
    public int deploy(NormalIPC ipcInfo, CaptureResultListener listener, boolean subscribe) {
        // The listener is stored before either branch runs, so an unsubscribe also replaces it.
        this.listener = listener;
        // A subscribe answers startAlarm's result; an unsubscribe answers 0.
        if (subscribe) {
            logger.i("deploy dark eye ");
            return startAlarm(ipcInfo);
        } else {
            logger.i("cancel deploy dark eye ");
            stop();
        }
        return 0;
    }

    /**
     * Always returns 0; the outcome of the teardown is only logged.
     */
    @Override
    public int stop() {
        logger.i("stop deploy");
        stopAlarmAndLogout();
        return 0;
    }

    /**
     * Synchronized with the block in invoke, so once release returns, no later face snap reaches
     * the old listener.
     */
    @Override
    public synchronized void release() {
        listener=null;
    }

    @Override
    public int getType() {
        // Matches the type 2 that AlarmDeployManager picks for cameras that are not local.
        return 2;
    }

    /**
     * Returns whether NET_DVR_Init succeeded, and init stores that result in sdkInitialized.
     */
    private boolean initSdk() {
        // init net sdk
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            logger.e("HCNetSDK init is failed!");
            return false;
        }
        logger.i("HCNetSDK init is successful!");
        return true;
    }

    /**
     * 函数: startAlarm <br>
     * 描述: 报警布防, 处理功能 <br>
     */
    public int startAlarm(NormalIPC ipc) {
        // The return codes are -1001 for a null ipc or a missing user name, password or IP, -1010
        // for a failed login, -1011 for an alarm channel that did not open, and 0 for success.
        if (ipc == null) {
            logger.e("ipc info is null..");
            return -1001;
        }
        if (!TextUtils.isEmpty(ipc.getUserName()) && !TextUtils.isEmpty(ipc.getPassWord())
                && !TextUtils.isEmpty(ipc.getIpAddress().getIpAddress())) {
            logger.e("isLogIn:" + loggedIn);
            // Any existing session is closed first, because login only proceeds while userId is
            // negative, and a successful logout restores that.
            if (loggedIn) {
                boolean loggedOut = stopAlarmAndLogout();
                if (loggedOut) {
                    logger.e("logout device success in play ");
                    loggedIn = false;
                } else {
                    logger.e("logout device failed in play ");
                }
            }

            // The credentials are copied into fields because loginDevice reads them from there,
            // not from the ipc.
            ipAddress = ipc.getIpAddress().getIpAddress();
            port = ipc.getPortNo();
            userName = ipc.getUserName();
            password = ipc.getPassWord();
            logger.i(ipc.toString());
            loggedIn = login();
            if (!loggedIn) {
                logger.d("ipc login fail");
                return -1010;
            }
        } else {
            logger.e("error:ipc info is null..");
            return -1001;
        }

        // 注册回调函数
        if (!HCNetSDKJNAInstance.getInstance().NET_DVR_SetDVRMessageCallBack_V30(this, null)) {
            // A failed callback registration is only logged, and setup goes on to open the alarm
            // channel.
            logger.i("NET_DVR_SetDVRMessageCallBack_V30 failed:" + HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError());
        }
        // The struct is filled in Java and copied to native memory by write() before its pointer
        // is passed; dwSize tells the SDK the struct size.
        HCNetSDKByJNA.NET_DVR_SETUPALARM_PARAM strAlarmInfo = new HCNetSDKByJNA.NET_DVR_SETUPALARM_PARAM();
        strAlarmInfo.dwSize = strAlarmInfo.size();
        strAlarmInfo.byRetDevInfoVersion = 1; //高版本
        strAlarmInfo.byLevel = 0;//布防等级
        strAlarmInfo.byAlarmInfoType = 1;
        strAlarmInfo.write();
        // Uses the userId from the login above. A negative handle is kept in alarmHandle, so a
        // later stopAlarmAndLogout skips the close call.
        alarmHandle = HCNetSDKJNAInstance.getInstance().NET_DVR_SetupAlarmChan_V41(userId, strAlarmInfo.getPointer());
        logger.i(" init alarm  alarm id=" + alarmHandle);
        if (alarmHandle < 0) {
            logger.e("init alarm fail");
            logger.e("error =" + HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError());
            return -1011;
        }
        return 0;

    }

    /**
     * Returns false without logging in when userId is already 0 or more, so any earlier session
     * must be logged out first. Exceptions are logged and reported as false.
     */
    private boolean login() {
        try {
            if (userId < 0) {
                // login on the device
                userId = loginDevice();
                if (userId < 0) {
                    logger.e("This device login failed!");
                    return false;
                } else {
                    // set exception callback
                    ExceptionCallBack exceptionCallBack = createExceptionCallback();
                    // On this failure the new session is logged out and login reports false.
                    if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(exceptionCallBack)) {
                        logger.e("NET_DVR_SetExceptionCallBack is failed!");
                        logout();
                        return false;
                    }
                    logger.i("Login success");
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception err) {
            logger.e("Login fail, error: " + err.toString());
            return false;
        }
    }

    private int loginDevice() {
        // user login
        deviceInfo = new NET_DVR_DEVICEINFO_V30();
        int ret = HCNetSDK.getInstance().NET_DVR_Login_V30(ipAddress, port, userName, password,
                deviceInfo);
        if (ret < 0) {
            logger.e("NET_DVR_Login is failed!Err:"
                    + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return -1;
        }
        // Analog channels are used when present. Otherwise the digital count is built from two
        // unsigned bytes as low plus high times 256. For example, byIPChanNum 4 and byHighDChanNum
        // 1 give 260 channels starting at byStartDChan. If both counts are zero, the previous
        // startChannel and channelCount remain.
        if (deviceInfo.byChanNum > 0) {
            startChannel = deviceInfo.byStartChan;
            channelCount = deviceInfo.byChanNum;
        } else if ((deviceInfo.byIPChanNum & 0xff) + (deviceInfo.byHighDChanNum & 0xff) * 256 > 0) {
            startChannel = deviceInfo.byStartDChan;
            channelCount = (deviceInfo.byIPChanNum & 0xff) + (deviceInfo.byHighDChanNum & 0xff) * 256;
        }
        logger.i("NET_DVR_Login is Successful!");
        logger.i("iLogID is " + ret);
        logger.i("for convert" + String.valueOf(channelCount));
        return ret;
    }

    /**
     * Returns false when there is no session or the SDK refuses the logout. userId goes back to -1
     * only on success, which lets login run again.
     */
    private boolean logout() {
        try {
            if (userId >= 0) {
                if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(userId)) {
                    logger.e(" NET_DVR_Logout is failed!");
                    return false;
                }
                userId = -1;
                logger.i("Logout success");
                return true;
            } else {
                return false;
            }
        } catch (Exception err) {
            logger.e("error: " + err.toString());
            return false;
        }
    }

    /**
     * 函数: stopAlarmAndLogout <br>
     * 描述: 报警撤防 <br>
     */
    public boolean stopAlarmAndLogout() {
        // alarmHandle belongs to this instance; -1 means no channel is open. It
        // is reset only when the close call succeeds, and a failed close does not change the
        // return value.
        if (alarmHandle >= 0) {
            // The handle is -1 when no channel was opened.
            if (!HCNetSDKJNAInstance.getInstance().NET_DVR_CloseAlarmChan_V30(alarmHandle)) {
                logger.e("cancel alarm fail in play ");
            } else {
                alarmHandle = -1;
                logger.e("cancel alarm success in play ");
            }
        }
        // 登出
        if (loggedIn) {
            // A failed logout returns false and leaves loggedIn true, so the next startAlarm tries
            // the logout again.
            if (!logout()) {
                logger.e("logout failed in play ");
                return false;
            } else {
                logger.e("logout success in play ");
                loggedIn = false;
            }
        }
        return true;
    }

    /**
     * Only logs the event; userId, loggedIn and alarmHandle keep their values after a camera
     * exception.
     */
    private static void onExceptionCallback(int iType, int iUserID,
                                            int iHandle) {
        logger.e("receive ipc exception, type:" + iType
                + ",iUserID: " + iUserID);
    }

    private ExceptionCallBack createExceptionCallback() {
        // A static method reference, so the registered callback holds no reference to this
        // instance.
        return HikAlarmDeployer::onExceptionCallback;
    }

    @Override
    public void invoke(int lCommand, HCNetSDKByJNA.NET_DVR_ALARMER pAlarmer, Pointer pAlarmInfo, int dwBufLen, Pointer pUser) {
        // Only COMM_UPLOAD_FACESNAP_RESULT is handled; every other alarm command falls through to
        // the default case with no effect.
        switch (lCommand) {
            // 人脸抓拍结果
            case HCNetSDKByJNA.COMM_UPLOAD_FACESNAP_RESULT:
                // The struct is mapped over the native alarm buffer, and read() copies it into the
                // Java fields before any field is used.
                HCNetSDKByJNA.NET_VCA_FACESNAP_RESULT result = new HCNetSDKByJNA.NET_VCA_FACESNAP_RESULT(pAlarmInfo);
                result.read();

                HCNetSDKByJNA.NET_VCA_HUMAN_FEATURE human_feature = result.struFeature;
                // These are signed Java bytes, and the int casts below keep the sign. A raw value
                // of 200 becomes -56 and finds no label in either dictionary.
                byte byAgeGroup = human_feature.byAgeGroup;
                byte byAge = human_feature.byAge;
                byte bySex = human_feature.bySex;

                logger.i("get face snap result  age :" + byAge + " sex:" + human_feature.bySex);
                // The lock is held from the null check through delivery, so the listener runs on
                // this callback thread while release is blocked.
                synchronized (this) {
                    if (listener != null) {
                        // Each snap produces a list holding one result with one face, which
                        // carries the age value, the age-group label and the gender label.
                        ArrayList<CmdIntelligenceReport.CaptureLibResult> captureLibResults = new ArrayList<>();
                        CmdIntelligenceReport.CaptureLibResult captureLibResult = new CmdIntelligenceReport.CaptureLibResult();
                        ArrayList<CmdIntelligenceReport.CaptureLibResult.Face> faces = new ArrayList<>();
                        CmdIntelligenceReport.CaptureLibResult.Face face = new CmdIntelligenceReport.CaptureLibResult.Face();
                        CmdIntelligenceReport.CaptureLibResult.Face.Age age = new CmdIntelligenceReport.CaptureLibResult.Face.Age();
                        CmdIntelligenceReport.CaptureLibResult.Face.Gender gender = new CmdIntelligenceReport.CaptureLibResult.Face.Gender();
                        logger.d("human_feature ageGroup: " + byAgeGroup + ",age: " + byAge + ",sex: " + bySex);
                        age.setValue((int) byAge);
                        // Codes missing from the dictionary give null labels, for example an age
                        // group of 12 or a sex value of 3.
                        age.setAgeGroup(FaceAttributeDictionary.ageGroupNames.get((int) byAgeGroup));
                        face.setAge(age);
                        gender.setValue(FaceAttributeDictionary.genderNames.get((int) bySex));
                        face.setGender(gender);
                        faces.add(face);
                        captureLibResult.setFaces(faces);
                        captureLibResults.add(captureLibResult);
                        // 结果回调
                        listener.onCaptureResult(captureLibResults);
                    } else {
                        logger.e("listener is null !!");
                    }
                }
                break;
            default:
                break;
        }
    }

}
