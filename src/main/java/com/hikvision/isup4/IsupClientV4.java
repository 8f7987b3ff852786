/*
 * Implements INetworkSdk over a native client library loaded in a static block. initSdk starts the
 * native client, builds a remote-parameter object whose receive and send halves share one command
 * head, and registers it natively. registerDataCallback and unregisterDataCallback hand that same
 * object to native code along with the callback, so until initSdk has reached that step they pass
 * null. setRegParam stores registration data, connectToServer logs in and destroyClient logs out.
 * Several interface methods return fixed values without any native call.
 */
package com.hikvision.isup4;

import com.hikvision.common.INetworkSdk;
import com.hikvision.common.Logger;
import com.hikvision.ehome.EhomeRegPara;
import com.hikvision.isup4.bean.AlarmSocketInfo;
import com.hikvision.isup4.bean.EhomeClientRegParam;
import com.hikvision.isup4.bean.EhomeClientRemoteParam;
import com.hikvision.isup4.bean.EhomeRecvParam;
import com.hikvision.isup4.bean.EhomeSecCmdHead;
import com.hikvision.isup4.bean.EhomeSendParam;
import com.hikvision.isup5.DataCallback;
import com.hikvision.isup5.bean.IsupAlarmParam;

public class IsupClientV4 implements INetworkSdk{

    private final static String TAG = "IsupClientV4";

    /**
     * Set only when native registration returns 0; unregisterDataCallback refuses to run while it
     * is null.
     */
    private DataCallback mDataCallback;
    /**
     * Created in initSdk and passed to every native registration call; null before initSdk gets
     * past the start step.
     */
    private EhomeClientRemoteParam ehomeclient_remoete_param;

    /**
     * Static, so one successful start covers all instances; a failed start leaves it false and the
     * next initSdk tries again.
     */
    public volatile static boolean mIsInit = false;

    static {
        try {
            System.loadLibrary("EhomeClient_Jni");
        } catch (UnsatisfiedLinkError e) {
            Logger.e("load error", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The ehomeVersion and logLevel arguments are not read.
     */
    @Override
    public boolean initSdk(int ehomeVersion, int logLevel) {
        int ret = 0;
        if (!mIsInit) {
            ret = StartEhomeClient(1000, 5);
            if (ret == 0) {
                mIsInit = true;
                Logger.i(TAG, "StartEhomeClient success!");
            } else {
                Logger.i(TAG, "StartEhomeClient fail!");
            }
        } else {
            Logger.i(TAG, "Don't need init ehome4.0!");
        }
        if (!mIsInit) {
            return false;
        }

        // This runs even when the start was skipped, and each call replaces the field with a new
        // object. recvParam and sendParam share one head, so a change made through one
        // is seen through the other.
        ehomeclient_remoete_param = new EhomeClientRemoteParam();
        ehomeclient_remoete_param.recvParam = new EhomeRecvParam();
        ehomeclient_remoete_param.sendParam = new EhomeSendParam();
        EhomeSecCmdHead head = new EhomeSecCmdHead();
        ehomeclient_remoete_param.recvParam.head = head;
        ehomeclient_remoete_param.sendParam.head = head;
        // On failure the field still holds the new object just built.
        ret = RegEhomeProcessCb(ehomeclient_remoete_param);
        if (0 != ret) {
            Logger.i(TAG, "regEhomeProcessCb fail!");
            return false;
        }
        return true;
    }

    @Override
    public boolean destroyClient() {
        int ret = 0;
        ret = LogoutEhomeClient();
        return 0 == ret;
    }

    @Override
    public boolean destorySdk() {
        return true;
    }

    @Override
    public boolean setRegParam(EhomeRegPara ehomeRegPara) {
        int ret;
        if (isOnline()) {
            boolean destroyRet = destroyClient();
            Logger.d(TAG, "destroy Client Result: " + destroyRet);
        }

        ret = SetEhomeClientRegInfo(ehomeRegPara.getDevID(),
                        ehomeRegPara.getLocalIP(),
                        ehomeRegPara.getLocalPort(),
                        ehomeRegPara.getDevType(),
                        ehomeRegPara.getDeviceSerial(),
                        ehomeRegPara.getIdentifyCode(),
                        ehomeRegPara.getProVersion(),
                        ehomeRegPara.getFirmWareVersion(),
                        ehomeRegPara.getServiceIP(),
                        ehomeRegPara.getServicePort());

        return 0 == ret;
    }

    @Override
    public EhomeRegPara getRegParm() {
        return null;
    }

    @Override
    public boolean connectToServer() {
        int ret = 0;
        ret = LoginEhomeClient();
        return 0 == ret;
    }

    @Override
    public boolean isOnline() {
        return IsEhomeClientOnline();
    }

    @Override
    public int initClient() {
        return 1;
    }

    @Override
    public int initAlarmClient(IsupAlarmParam isupAlarmParam) {
        return -2;
    }

    @Override
    public boolean destoryAlarmClient() {
        return true;
    }

    @Override
    public String getSdkVersion() {
        return GetEhomeSdkVersion();
    }

    @Override
    public boolean sendPublish() {
        return false;
    }

    @Override
    public boolean registerDataCallback(DataCallback dataCallback) {
        int ret;
        if (null != dataCallback) {
            ret = InitRegEhomeProcessCb(dataCallback, ehomeclient_remoete_param);
            if (0 == ret) {
                mDataCallback = dataCallback;
            }
            return 0 == ret;
        }
        return false;
    }


    @Override
    public boolean unregisterDataCallback() {

        int ret;
        if (null == mDataCallback) {
            return false;
        }

        ret = DestroyRegEhomeProcessCb(mDataCallback, ehomeclient_remoete_param);

        return 0 == ret;
    }

    @Override
    public int getLastError() {
        return -2;
    }

    @Override
    public boolean senAlarm(byte[] data, int dataLen, boolean needCompose) {
        int ret;
        if (needCompose) {
            byte[] composed = composeReportData(new String(data)).getBytes();
            ret = UploadInformation(composed, composed.length, true);
            return 0 == ret;
        } else {
            ret = UploadInformation(data, dataLen, false);
            return 0 == ret;
        }
    }

    /**
     * Builds a request line and headers in front of the body. For a seven-character body, the
     * header reads Content-Length: 7, then a blank line, then the body. The length is the String
     * char count from data.length(), not a byte count.
     */
    private String composeReportData(String data) {
        String alarm = "POST areaAlarm HTTP/1.1\r\n";
        String contentType = "Content-Type: application/json; charset=\"UTF-8\"\n";
        String keepAlive = "Connection: Keep-Alive\r\n";
        String contentLength = "Content-Length: " + data.length();
        alarm += contentType;
        alarm += keepAlive;
        alarm += contentLength;
        // Closes the Content-Length line and adds the blank line that separates the headers from
        // the body.
        alarm += "\r\n\r\n";
        alarm += data;
        return alarm;
    }

    private native int UploadInformation(byte[] info, int length, boolean isTcp);
    private native int RegEhomeProcessCb(EhomeClientRemoteParam info);
    private native int DestroyRegEhomeProcessCb(DataCallback cb, EhomeClientRemoteParam param);
    private native int InitRegEhomeProcessCb(DataCallback cb, EhomeClientRemoteParam param);
    public native int GetCheckSum(byte[] data, int dataLen);
    private native int StartEhomeClient(int timeOut, int upTimed);
    private native int LogoutEhomeClient();
    private native String GetEhomeSdkVersion();
    private native boolean IsEhomeClientOnline();
    private native String GenChallenge(int len);
    private native int SetEhomeClientRegInfo(String deviceId, String localIP, int localPort, int ehomeType,
                                            String deviceSerial, String identifyCode, String proToolVer,
                                            String DeviceSoftVer, String managerIP, int managerPort);

    private native int LoginEhomeClient();
    private native AlarmSocketInfo GetAlarmServerInfo(AlarmSocketInfo info);
    private native EhomeClientRegParam GetEhomeClientRegInfo(EhomeClientRegParam info);
}
