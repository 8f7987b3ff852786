/*
 * Wraps HCNetSDK calls for a networked device: SDK init and cleanup, login and logout, heartbeat,
 * reboot, XML configuration reads and writes, and file downloads. A separate path sends large
 * payloads over a plain TCP socket instead of the SDK. login returns a user ID that every other
 * device call takes, and negative IDs are rejected before any SDK call. The static isInit flag is
 * shared by login, sdkInit and sdkDestory, so the SDK is initialised once and torn down once.
 * Downloads work in two steps: downLoadFile returns a handle, and downLoadProcess then polls that
 * handle.
 */
package com.hikvision.smarteyes.utils;

import android.util.Log;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.lanrivio.window.multidecode.HCNetSDKByJNA;
import com.hikvision.smarteyes.common.hcnet.HCNetSDKJNAInstance;
import com.hikvision.smarteyes.utils.log.DFLog;
import com.sun.jna.ptr.IntByReference;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * @Description : 通过 HCNetSDK 获取/设置设备数据
 */
public class HCNetUtils {

    private static final String TAG = "HCNetUtils";
    /**
     * Capacity of getData's output buffer, 10240 bytes, which is the size the SDK is told it may
     * fill.
     */
    private static final int GET_RECEIVE_BUFF_SIZE = 1024 * 10;
    /**
     * Capacity of setData's response buffer, 2048 bytes.
     */
    private static final int SET_RECEIVE_BUFF_SIZE = 1024 * 2;
    private static HCNetSDKByJNA.BYTE_ARRAY ptrGetOutByte = new HCNetSDKByJNA.BYTE_ARRAY(GET_RECEIVE_BUFF_SIZE);
    /**
     * Stays false if NET_DVR_Init fails, so the next login or sdkInit tries again. sdkDestory
     * resets it so a later login starts the SDK afresh.
     */
    private static boolean isInit = false;
    /**
     * The length passed to the SDK includes the trailing CRLF, because strToUri.length() is used
     * as dwRequestUrlLen.
     */
    private static final String URL_GET = "GET /ISAPI/SmartEyes\r\n";
    private static final String URL_SET = "PUT /ISAPI/SmartEyes\r\n";
    /**
     * Limit on the whole socket packet, counting the 32-byte header: 20 × 1024 × 1024 = 20971520
     * bytes.
     */
    private static final int MAX_SEND_DATA_SIZE = 1024 * 1024 * 20;

    /**
     * Returns the SDK user ID, which is 0 or more, or -1 on failure. The filled device-info struct
     * is not kept.
     */
    public static int login(String sDeviceIP, int port, String account, String psw) {
        int iLogID;
        NET_DVR_DEVICEINFO_V30 lpDeviceInfo = new NET_DVR_DEVICEINFO_V30();

        // Initialising lazily here means callers need not call sdkInit before logging in.
        if(!isInit) {
            isInit = HCNetSDK.getInstance().NET_DVR_Init();
            Log.i(TAG, "NET_DVR_Init = " + isInit);
        }
        iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(sDeviceIP, port, account, psw, lpDeviceInfo);
        if (iLogID < 0) {
            Log.e(TAG, "NET_DVR_Login is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return -1;
        }
        Log.i(TAG, "NET_DVR_Login is Successful! ip = " + sDeviceIP +",iLogID = " + iLogID);
        return iLogID;
    }

    /**
     * 登出
     */
    public static boolean logout(int iUserID) {
        Log.i(TAG, "logout: userId = " + iUserID);
        return HCNetSDK.getInstance().NET_DVR_Logout_V30(iUserID);
    }

    public static boolean sendBeat(int iUserID) {
        // Sends a remote-control command with no payload and returns true only when the SDK
        // reports success.
        if (iUserID < 0) {
            Log.i(TAG, "sendBeat loginId error");
            return false;
        }
        if (HCNetSDKJNAInstance.getInstance().NET_DVR_RemoteControl(iUserID, 20005, null, 0)) {
            return true;
        }

        return false;
    }

    /**
     * 设置配置信息
     */
    public static boolean setData(int iUserID, byte[] sendStr)
    {
        // A negative user ID means no valid login, so the call fails with false before anything is
        // built.
        if(iUserID < 0) {
            Log.i(TAG, "setData loginId error");
            return false;
        }
        String strToUri = URL_SET;
        HCNetSDKByJNA.NET_DVR_XML_CONFIG_INPUT strConfigInput = new HCNetSDKByJNA.NET_DVR_XML_CONFIG_INPUT();
        strConfigInput.dwSize = strConfigInput.size();

        // Eight spare bytes past the ASCII URL stay zero, so the string is NUL-terminated in
        // native memory.
        HCNetSDKByJNA.BYTE_ARRAY ptrUrl = new HCNetSDKByJNA.BYTE_ARRAY(strToUri.length() + 8);
        System.arraycopy(strToUri.getBytes(), 0, ptrUrl.byValue, 0, strToUri.length());
        // write() copies the Java byte array into the structure's native memory, and the pointer
        // passed to the SDK reads from there.
        ptrUrl.write();
        strConfigInput.lpRequestUrl = ptrUrl.getPointer();
        strConfigInput.dwRequestUrlLen = strToUri.length();

        // A null body still sends the request, just with no input buffer.
        if(sendStr != null) {
            HCNetSDKByJNA.BYTE_ARRAY ptrSendData = new HCNetSDKByJNA.BYTE_ARRAY(sendStr.length);
            // Swaps in the caller's array, which is the same length the structure was created
            // with, so write() copies the whole payload.
            ptrSendData.byValue = sendStr;
            ptrSendData.write();
            strConfigInput.lpInBuffer = ptrSendData.getPointer();
            strConfigInput.dwInBufferSize = sendStr.length;
            strConfigInput.write();
            Log.i(TAG, "setData len = " + sendStr.length);
        }

        HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT strConfigOutput = new HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT();
        strConfigOutput.dwSize = strConfigOutput.size();

        // The device's reply lands in this buffer but is discarded; callers only learn success or
        // failure.
        HCNetSDKByJNA.BYTE_ARRAY ptrOutByte = new HCNetSDKByJNA.BYTE_ARRAY(SET_RECEIVE_BUFF_SIZE);
        strConfigOutput.lpOutBuffer = ptrOutByte.getPointer();
        strConfigOutput.dwOutBufferSize = SET_RECEIVE_BUFF_SIZE;

        if(!HCNetSDKJNAInstance.getInstance().NET_DVR_STDXMLConfig(iUserID, strConfigInput, strConfigOutput)) {
            DFLog.e(TAG, "setData error,error code = " + HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError());
            return false;
        }
        DFLog.d(TAG, "setData succ.");

        return true;
    }

    /**
     * 开始文件下载
     */
    public static int downLoadFile(int iUserID,  int iAlarmChanNum, String fileName) {

        int lDownLoadHandle;
        String strFileName = fileName;
        // Returns -1 for a bad login. Otherwise it returns the SDK's download handle, which is
        // negative when the SDK fails, and this handle is what downLoadProcess needs.
        if(iUserID < 0) {
            DFLog.i(TAG, "downLoadFile loginId error");
            return -1;
        }

        HCNetSDKByJNA.struAlarmChannel struAlarmChannelTest = new HCNetSDKByJNA.struAlarmChannel();
        struAlarmChannelTest.dwAlarmChanNum = iAlarmChanNum;//通道号
        // The channel number must be written to native memory before its pointer and size are
        // handed to the SDK.
        struAlarmChannelTest.write();

        lDownLoadHandle = HCNetSDKJNAInstance.getInstance().NET_DVR_StartDownload(iUserID, 14, struAlarmChannelTest.getPointer(),
                struAlarmChannelTest.size(), strFileName);
        DFLog.i(TAG, "downLoadFile: NET_DVR_StartDownload ret = " + lDownLoadHandle);

        return lDownLoadHandle;
    }

    /**
     * 监看文件下载进度，若有进度回调，则会返回 下载/失败
     */
    public static int downLoadProcess(int iUserID, int lDownLoadHandle) {
        // Result codes: 1205 for a bad login, 1010 for state 1, the progress value for state 2,
        // 1012 for state 4, and the default 1011 for state 3 and unknown states. Every state
        // except 2 stops the download, so the handle should not be polled again after a
        // non-progress result.
        int ret = 1011;
        if(iUserID < 0) {
            DFLog.i(TAG, "downLoadFile loginId error");
            return 1205;
        }
        // The SDK writes the current progress into nPos, which is read only when the state is 2.
        IntByReference nPos = new IntByReference(0);
        nPos.setValue(0);
        int DownloadState = HCNetSDKJNAInstance.getInstance().NET_DVR_GetDownloadState(lDownLoadHandle, nPos);
        DFLog.i(TAG, "downLoadFile: NET_DVR_GetDownloadState ret = " + DownloadState);
        if (DownloadState == 1) {
            HCNetSDKJNAInstance.getInstance().NET_DVR_StopDownload(lDownLoadHandle);
            ret = 1010;
        } else if (DownloadState == 2) {// 返回下载进度
            ret = nPos.getValue();
        } else if (DownloadState == 3) {
            HCNetSDKJNAInstance.getInstance().NET_DVR_StopDownload(lDownLoadHandle);
        } else if (DownloadState == 4) {
            ret = 1012;
            HCNetSDKJNAInstance.getInstance().NET_DVR_StopDownload(lDownLoadHandle);
        } else {// 未知状态
            HCNetSDKJNAInstance.getInstance().NET_DVR_StopDownload(lDownLoadHandle);
        }

        return ret;
    }

    /**
     * 通过 socket 下发大块数据
     */
    public static int setLargeData(String sDeviceIP, int port, byte[] list) {
        int ret = 0;
        // Payload plus a 32-byte header; for example, a 1000-byte list gives a 1032-byte packet.
        int iSendSize = 32 + list.length;
        if(iSendSize > MAX_SEND_DATA_SIZE) {
            DFLog.i(TAG, "setLargeData length is too large.");
            return 1003;
        }
        // 32 字节包头之后是数据
        byte[] arraySendData = new byte[iSendSize];
        // Header bytes 0–3 hold the total packet size. Bytes 12–15 hold a fixed constant, and all
        // other header bytes stay zero.
        BytesUtils.htonlIntToSendBuffer(arraySendData, iSendSize, 0, 4);
        BytesUtils.htonlIntToSendBuffer(arraySendData, 1142788, 12, 4);
        System.arraycopy(list, 0, arraySendData, 32, list.length);

        Socket socket = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            // Opens a new connection for each call, and the finally block closes it whatever the
            // outcome.
            socket = new Socket(sDeviceIP, port);
            Log.i(TAG, "setLargeData: isConnected = " + socket.isConnected());
            os = socket.getOutputStream();
            is = socket.getInputStream();
            os.write(arraySendData);
            os.flush();

            // Reads until at least 12 of at most 100 bytes arrive; the status is taken from bytes 8-11.
            byte[] arrayRecvData = new byte[100];
            int iRecv = 0;
            int n;
            // Reads accumulate across short reads, so for example 7 bytes and then 5 bytes reach
            // the 12-byte minimum. A read returning -1 ends the loop early.
            while (iRecv < 12 && (n = is.read(arrayRecvData, iRecv, arrayRecvData.length - iRecv)) > 0) {
                iRecv += n;
            }
            // A reply shorter than 12 bytes returns 1004, the same code as an I/O failure, so
            // callers cannot tell the two apart.
            ret = iRecv < 12 ? 1004 : BytesUtils.recvBufToInt2(arrayRecvData, 8, 4);
            DFLog.i(TAG, "setLargeData: send len = " + arraySendData.length + ",receive len = "+ iRecv + ",status = " + ret);
        } catch (IOException e) {
            e.printStackTrace();
            ret = 1004;
        } finally {
            // Each close is tried on its own so that one failure does not skip the rest; failures
            // are only printed.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * 获取配置信息
     */
    public static synchronized byte[] getData(int iUserID, byte[] sendStr)
    {
        // Synchronized on the class, so concurrent reads run one at a time. Returns null for a bad
        // login or an SDK failure.
        if(iUserID < 0) {
            Log.i(TAG, "setData loginId error");
            return null;
        }
        String strToUri = URL_GET;
        HCNetSDKByJNA.NET_DVR_XML_CONFIG_INPUT strConfigInput = new HCNetSDKByJNA.NET_DVR_XML_CONFIG_INPUT();
        strConfigInput.dwSize = strConfigInput.size();

        HCNetSDKByJNA.BYTE_ARRAY ptrUrl = new HCNetSDKByJNA.BYTE_ARRAY(strToUri.length() + 8);
        System.arraycopy(strToUri.getBytes(), 0, ptrUrl.byValue, 0, strToUri.length());
        ptrUrl.write();
        strConfigInput.lpRequestUrl = ptrUrl.getPointer();
        strConfigInput.dwRequestUrlLen = strToUri.length();

        if(sendStr != null) {
            HCNetSDKByJNA.BYTE_ARRAY ptrSendData = new HCNetSDKByJNA.BYTE_ARRAY(sendStr.length);
            ptrSendData.byValue = sendStr;
            ptrSendData.write();
            strConfigInput.lpInBuffer = ptrSendData.getPointer();
            strConfigInput.dwInBufferSize = sendStr.length;
            strConfigInput.write();
        }

        HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT strConfigOutput = new HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT();
        strConfigOutput.dwSize = strConfigOutput.size();

        HCNetSDKByJNA.BYTE_ARRAY ptrOutByte = new HCNetSDKByJNA.BYTE_ARRAY(GET_RECEIVE_BUFF_SIZE);
        strConfigOutput.lpOutBuffer = ptrOutByte.getPointer();
        strConfigOutput.dwOutBufferSize = GET_RECEIVE_BUFF_SIZE;

        // A 16 KiB status buffer is supplied for the SDK's status output, which this method never
        // reads.
        strConfigOutput.lpStatusBuffer = new HCNetSDKByJNA.BYTE_ARRAY(16 * 1024).getPointer();
        strConfigOutput.dwStatusSize = 16 * 1024;

        // Pushes the sizes and pointers into native memory before the call.
        strConfigOutput.write();
        if(!HCNetSDKJNAInstance.getInstance().NET_DVR_STDXMLConfig(iUserID, strConfigInput, strConfigOutput)) {
            Log.e(TAG, "getData error,error code = " + HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError());
            return null;
        }
        Log.d(TAG, "getData succ. receive size = " + strConfigOutput.dwReturnedXMLSize);
        // dwReturnedXMLSize is filled in by the SDK call; for a 350-byte reply this copies exactly
        // 350 bytes out of the 10 KiB buffer.
        return strConfigOutput.lpOutBuffer.getByteArray(0, strConfigOutput.dwReturnedXMLSize);
    }

    public static void sdkInit(){
        // Does nothing while isInit is true, so repeated calls are harmless.
        if(!isInit) {
            isInit = HCNetSDK.getInstance().NET_DVR_Init();
            Log.e(TAG, "sdkInit = " + isInit);
        }
    }

    public static boolean boardReboot(int iUserID){
        if(iUserID < 0) {
            Log.i(TAG, "boardReboot loginId error");
            return false;
        }
        return HCNetSDK.getInstance().NET_DVR_RebootDVR(iUserID);
    }

    public static void sdkDestory()
    {
        // isInit is cleared whatever NET_DVR_Cleanup returns; the result is only logged.
        if(isInit) {
            Log.i(TAG, "sdkDestory " + HCNetSDK.getInstance().NET_DVR_Cleanup());
            isInit = false;
        }
    }
}
