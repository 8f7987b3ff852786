/*
 * Wraps the device network SDK for one app: login and logout, error-text lookup, alarm delivery
 * and face-library management. Face-library calls build an ISAPI request line with its method
 * prefix, then send it through POST_STD_XML or DELETE_STD_XML. The response text is returned as is
 * or parsed into entity objects by ParseUtil. Alarm listeners are kept in a static map keyed by
 * the login user ID, and the shared native callback reads that map. A caller must log in first to
 * get the user ID every other call takes, and must call setDvrMessageCallback before any
 * registered listener can receive alarms.
 */
package com.hikvision.cameralibrary.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.lanrivio.window.multidecode.HCNetSDKByJNA;
import com.hcnetsdk.jna.HCNetSDKJNAInstance;
import com.hikvision.cameralibrary.base.BaseListener;
import com.hikvision.cameralibrary.base.BaseResultData;
import com.hikvision.cameralibrary.entity.AlarmData;
import com.hikvision.cameralibrary.entity.DeviceConfig;
import com.hikvision.cameralibrary.entity.face.FDSearchResult;
import com.hikvision.cameralibrary.entity.face.FaceInfo;
import com.hikvision.cameralibrary.entity.face.FaceLibConfig;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICECFG_V40;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NetSDKUtil {
    public static final int COMM_SNAP_MATCH_ALARM = 0x2902;
    public static final int COMM_UPLOAD_FACESNAP_RESULT = 0x1112;

    /**
     * Holds one listener per login user ID, so a second add for the same ID replaces the first.
     * Every access synchronizes on the map itself.
     */
    private static HashMap<Integer, BaseListener> sAlarmChanListener = new HashMap<>();

	/**
	 * Passes the arguments straight to the JNA instance and returns its value unchanged.
	 */
	public static long NET_DVR_SDKChannelToISAPI(int lUserid, int oufLen, boolean bISDept){
		return HCNetSDKJNAInstance.getInstance().NET_DVR_SDKChannelToISAPI(lUserid,oufLen,bISDept);
	}

    // 登入设备并接受数据返回
    public static BaseResultData LoginV30(String m_oIPAddr, final int m_oPort,
                                    String m_oUser, String m_oPsd) {
        // On failure T holds the SDK error message and code holds the error number. On success T
        // holds a DeviceConfig built from the new login ID.
        BaseResultData result = new BaseResultData();

        NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
        int m_iLogID = -1; // 设备ID，初始值设为-1
        // A negative return means the login failed. On success the SDK fills
        // m_oNetDvrDeviceInfoV30, which is later stored in the DeviceConfig.
        m_iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(m_oIPAddr, m_oPort,
                m_oUser, m_oPsd, m_oNetDvrDeviceInfoV30);

        if (m_iLogID < 0) { // 登录失败
            int errorCode=HCNetSDK.getInstance().NET_DVR_GetLastError();
            result.setSuccess(false);
            result.setCode(errorCode);
            result.setT(getErrorMsg(errorCode));
        } else {
            // The V40 config struct is filled by the config call and stored next to the V30 login
            // info.
            NET_DVR_DEVICECFG_V40 deviceCfg = new NET_DVR_DEVICECFG_V40();
            // 获取设备信息 (1100 = NET_DVR_GET_DEVICECFG_V40)
            HCNetSDK.getInstance().NET_DVR_GetDVRConfig(m_iLogID, 1100, 0, deviceCfg);

            DeviceConfig device=new DeviceConfig(m_iLogID);
            device.setIpAddress(m_oIPAddr);
            device.setDeviceInfo(m_oNetDvrDeviceInfoV30);
            device.setDeviceInfo2(deviceCfg);

            result.setT(device);
            result.setSuccess(true);
        }

        return result;
	}

    /**
     * Returns the shared SUCCESS instance on success. Otherwise it returns a new result carrying
     * the SDK message and error code.
     */
    public static BaseResultData logout(int lUserId){
        if (HCNetSDK.getInstance().NET_DVR_Logout_V30(lUserId)) {
            return BaseResultData.SUCCESS;
        } else {
            int errorCode=HCNetSDK.getInstance().NET_DVR_GetLastError();
            String msg=getErrorMsg(errorCode);
            return new BaseResultData(msg,errorCode);
        }
    }

    /**
     * The SDK's message lookup takes the code wrapped in an INT_PTR, not a plain int.
     */
    public static String getErrorMsg(int errorCode) {
        INT_PTR err =new INT_PTR();
        err.iValue=errorCode;
        return HCNetSDK.getInstance().NET_DVR_GetErrorMsg(err);
    }

    /**
     * -1 is the ID a failed login gives, so it and a null listener are ignored without error.
     */
    public static void addAlarmListener(int userId, BaseListener listener) {
        if (userId == -1 || listener == null) {
            return;
        }
        synchronized (sAlarmChanListener) {
            sAlarmChanListener.put(userId, listener);
        }
    }
    public static void removeAlarmListener(int userId) {
        synchronized (sAlarmChanListener) {
            sAlarmChanListener.remove(userId);
        }
    }


    /**
     * The callback copies the map while holding the lock, then runs listeners on the copy. A
     * listener can therefore add or remove entries without deadlock or concurrent-modification
     * errors. Because the callback sits in a static field, JNA keeps it reachable for as long as
     * the SDK holds it.
     */
    private static  HCNetSDKByJNA.FMSGCallBack_V31 fMSFCallBack = new HCNetSDKByJNA.FMSGCallBack_V31() {//报警回调
        public boolean invoke(int lCommand, HCNetSDKByJNA.NET_DVR_ALARMER pAlarmer, Pointer pAlarmInfo, int dwBufLen, Pointer pUser)
        {

            int userId=pAlarmer.lUserID;
            Map<Integer, BaseListener> listeners;
            synchronized (sAlarmChanListener) {
                listeners = new HashMap<>(sAlarmChanListener);
            }
            // Keys are unique, so at most one listener, the one registered for pAlarmer.lUserID,
            // gets each alarm. Alarms for unregistered IDs are dropped.
            for (Map.Entry<Integer, BaseListener> entry : listeners.entrySet()) {
                if (entry.getKey() == userId) {
                    if (entry.getValue() != null) {
                        BaseResultData result=new BaseResultData(new AlarmData(lCommand, pAlarmer, pAlarmInfo, dwBufLen, pUser));
                        entry.getValue().onDataBack(result);
                    }
                }

            }

         // Returns true whether or not any listener matched.
         return true;
        }
    };

    /**
     * Registers the static alarm callback with the SDK. Nothing reaches listeners added with
     * addAlarmListener until this has succeeded.
     */
    public static boolean setDvrMessageCallback(){
        boolean bRet = HCNetSDKJNAInstance.getInstance().NET_DVR_SetDVRMessageCallBack_V31(fMSFCallBack, null);
        if (!bRet) {
            Log.e("setDvrMessageCallback", "NET_DVR_SetDVRMessageCallBack_V30 failed:" + HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError());
        }
        return bRet;
    }



    public static BaseResultData getFDLibConfig(int userId,String faceLibId) {
        // With no ID the whole library list is queried. With ID "7" the request becomes "GET
        // /ISAPI/Intelligent/FDLib/7?FDType=custom".
        String gUrl = new String("GET /ISAPI/Intelligent/FDLib");
        if (!TextUtils.isEmpty(faceLibId)) {
            gUrl = gUrl + "/" + faceLibId;
            gUrl += "?FDType=custom";
        }
        BaseResultData result = POST_STD_XML(userId, gUrl, null);
        if (result.isSuccess()) {
            HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT outputCfg= (HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT) result.getT();
            // Reads the response as a null-terminated string from the start of the output buffer.
            return new BaseResultData(outputCfg.lpOutBuffer.getString(0));
        }else{
            return result;
        }
    }


    /**
     * For library "1" and face "2" this builds "DELETE
     * /ISAPI/Intelligent/FDLib/1/picture/2?FDType=custom".
     */
    public static BaseResultData deleteFaceById(int userId,String faceLibId,String faceId) {
        String url= "DELETE /ISAPI/Intelligent/FDLib/";
        url += faceLibId;
        url += "/picture/";
        url += faceId;
        url += "?FDType=custom";
        return DELETE_STD_XML(userId,url);
    }

    /**
     * xml is sent as the request body, and on success the device's response text is returned.
     */
    public static BaseResultData createFDlib(int userId,String xml) {
        String url= "POST /ISAPI/Intelligent/FDLib";
        BaseResultData result = POST_STD_XML(userId,url,xml);
        if(result.isSuccess()){
            HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT outputCfg= (HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT) result.getT();
            return new BaseResultData(outputCfg.lpOutBuffer.getString(0));
        }
        return result;

    }
    /**
     * With an empty ID the DELETE targets the library collection path with no ID or FDType query.
     */
    public static BaseResultData deleteFaceLib(int userId,String faceLibId) {
        String url= "DELETE /ISAPI/Intelligent/FDLib";
        if (!TextUtils.isEmpty(faceLibId)) {
            url=url+ "/" + faceLibId;
            url += "?FDType=custom";
        }
        return DELETE_STD_XML(userId,url);
    }

    /**
     * Opens an upload handle for the named library and sends the picture file together with the
     * faceData XML. It then polls the upload state every 100 ms until the state reports done or
     * failed. Once the handle is open, each return path closes it.
     */
    public static BaseResultData insertFaceData(int userId,String fdLibID,String faceFile,String faceData) {
        HCNetSDKByJNA.NET_DVR_FACELIB_COND struCond = new HCNetSDKByJNA.NET_DVR_FACELIB_COND();
        // dwSize is set first, and write() copies the Java fields into native memory before the
        // pointer is passed to the SDK.
        struCond.dwSize = struCond.size();
        struCond.szFDID= fdLibID.getBytes();
        struCond.byCustomFaceLibID = 1;
        struCond.byConcurrent = 0;
        struCond.write();

        // 39: import data into face library
        int lHandle = HCNetSDKJNAInstance.getInstance().NET_DVR_UploadFile_V40(userId, 39, struCond.getPointer(), struCond.size(), null, null, 0);

        if (lHandle < 0) {
            return getLastError();
        }

        if (sendUploadData(faceFile, faceData, lHandle) < 0) {
            HCNetSDKJNAInstance.getInstance().NET_DVR_UploadClose(lHandle);
            return getLastError();
        }
        // upload state: 1 = done, 2 = in progress, >= 3 or -1 = failed
        while (true) {
            int uploadState = getUploadState(lHandle);
            if (uploadState == 1) {
                // The result struct is fetched only to confirm that the upload finished. Its
                // contents are not read.
                HCNetSDKByJNA.NET_DVR_UPLOAD_FILE_RET struFileRet=new HCNetSDKByJNA.NET_DVR_UPLOAD_FILE_RET();
                Pointer lpOutBuffer=struFileRet.getPointer();

                if (!HCNetSDKJNAInstance.getInstance().NET_DVR_GetUploadResult(lHandle, lpOutBuffer, struFileRet.size())) {
                    HCNetSDKJNAInstance.getInstance().NET_DVR_UploadClose(lHandle);
                    return getLastError();
                }
                HCNetSDKJNAInstance.getInstance().NET_DVR_UploadClose(lHandle);
                return BaseResultData.SUCCESS;
            }
            if (uploadState == 2) {
                SystemClock.sleep(100);
                continue;
            }
            if (uploadState >= 3 || uploadState == -1) {
                HCNetSDKJNAInstance.getInstance().NET_DVR_UploadClose(lHandle);
                return getLastError();
            }
        }

    }

    /**
     * The response XML is parsed by ParseUtil, and the cast assumes its root element maps to
     * FaceInfo. Any other root type throws ClassCastException.
     */
    public static BaseResultData<FaceInfo> findFaceById(int userId,String faceLibId,String faceId) {

        String url= "GET /ISAPI/Intelligent/FDLib/";
        url += faceLibId;
        url += "/picture/";
        url += faceId;
        url += "?FDType=custom";

        BaseResultData result=POST_STD_XML(userId,url,null);

        if (result.isSuccess()) {
            HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT outputCfg= (HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT) result.getT();
            FaceInfo info = (FaceInfo) ParseUtil.ToBean(outputCfg.lpOutBuffer.getString(0));


            return new BaseResultData<>(info);
        }
         return result;
    }

    public static BaseResultData<FDSearchResult> getFaces(int userId, String faceXml) {
        // The trailing CRLF is part of the request line and is counted in its length.
        String url = "POST /ISAPI/Intelligent/FDLib/FDSearch\r\n";
        BaseResultData result=POST_STD_XML(userId,url,faceXml);
        if (result.isSuccess()) {
            HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT outputCfg= (HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT) result.getT();
            String xmlData=outputCfg.lpOutBuffer.getString(0);
            LogUtils.i("getFaces："+xmlData);
            FDSearchResult faceResult = (FDSearchResult) ParseUtil.ToBean(xmlData);

            return new BaseResultData<>(faceResult);
        }
        return result;

    }

    /**
     * Sends the same request as getFDLibConfig but parses the response into a FaceLibConfig
     * instead of returning raw text.
     */
    public static BaseResultData<FaceLibConfig> getFaceLibCfg(int userId,String faceLibId) {

        String queryUrl="GET /ISAPI/Intelligent/FDLib";
        if(!TextUtils.isEmpty(faceLibId)){
            queryUrl=queryUrl+"/"+faceLibId;
            queryUrl+="?FDType=custom";
        }
        BaseResultData result=POST_STD_XML(userId,queryUrl,null);
        if (result.isSuccess()) {
            HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT outputCfg= (HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT) result.getT();

            FaceLibConfig info = (FaceLibConfig) ParseUtil.ToBean(outputCfg.lpOutBuffer.getString(0));

            return new BaseResultData<>(info);
        }
        return result;

    }

    /**
     * The state comes from the return value. The value written into the out parameter is ignored.
     */
    private static int getUploadState(int iUploadHandle) {
        IntByReference out = new IntByReference(0);
        return HCNetSDKJNAInstance.getInstance().NET_DVR_GetUploadState(iUploadHandle, out);
    }

    /**
     * Closes the stream if it is not null, logging an IOException instead of throwing it.
     */
    private static void closeQuietly(FileInputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * Returns -1 for any local failure: null name, missing, empty or unreadable file, or empty
     * status text. Otherwise it returns the SDK send result. The whole file goes into one native
     * array sized by available().
     */
    private static int sendUploadData(String sFileName, String szStatusBuf, int iUploadHandle) {
        int iSendDataLen = 0;
        byte[] dataBuffer;

        if (sFileName == null) {
            return -1;
        }

        FileInputStream inputFile = null;
        try {
            inputFile = new FileInputStream(new File(sFileName));
            iSendDataLen = inputFile.available();

        } catch (FileNotFoundException e1) {
            return -1;
        } catch (IOException e) {
            closeQuietly(inputFile);
            return -1;
        }

        if (iSendDataLen <= 0) {
            closeQuietly(inputFile);
            return -1;
        }

        HCNetSDKByJNA.BYTE_ARRAY struByte = new HCNetSDKByJNA.BYTE_ARRAY(iSendDataLen);
        try {
            // A single read call fills the array sized from available().
            inputFile.read(struByte.byValue);
            struByte.write();
        } catch (IOException e) {
            closeQuietly(inputFile);
            return -1;
        }

        if (szStatusBuf == null || szStatusBuf.length() <= 0) {
            closeQuietly(inputFile);
            return -1;
        }

        dataBuffer = szStatusBuf.getBytes();
        int iStatusBufLen = dataBuffer.length;
        HCNetSDKByJNA.BYTE_ARRAY pStatusBuf = new HCNetSDKByJNA.BYTE_ARRAY(iStatusBufLen);
        // The array allocated for the struct is replaced by the status bytes, and write() then
        // copies them to native memory.
        pStatusBuf.byValue = dataBuffer;
        pStatusBuf.write();

        HCNetSDKByJNA.NET_DVR_SEND_PARAM_IN struSendParam = new HCNetSDKByJNA.NET_DVR_SEND_PARAM_IN();

        struSendParam.pSendData = struByte.getPointer();
        struSendParam.dwSendDataLen = iSendDataLen;
        struSendParam.pSendAppendData =  pStatusBuf.getPointer();
        struSendParam.dwSendAppendDataLen = iStatusBufLen;

        if (struSendParam.pSendData == null || struSendParam.pSendAppendData == null || struSendParam.dwSendDataLen == 0
                || struSendParam.dwSendAppendDataLen == 0) {
            closeQuietly(inputFile);
            return -1;
        }
        struSendParam.byPicType = 1;
        struSendParam.dwPicManageNo = 0;
        struSendParam.write();
        int result = HCNetSDKJNAInstance.getInstance().NET_DVR_UploadSend(iUploadHandle, struSendParam.getPointer(), null);

        try {
            inputFile.close();
        }catch(IOException e){
            LogUtils.e(e.toString());
        }

         return result;
    }

    /**
     * Sends any ISAPI request whose method is given by the URL prefix, so GET requests use this
     * too. The URL is copied into a zeroed 1024-byte buffer, which leaves a terminating zero after
     * shorter URLs. On success T is the output struct, and the caller reads lpOutBuffer.
     */
    public static BaseResultData POST_STD_XML(int userId,String gUrl,String sendBuffer){

        HCNetSDKByJNA.NET_DVR_XML_CONFIG_INPUT mNET_DVR_XML_CONFIG_INPUT = new HCNetSDKByJNA.NET_DVR_XML_CONFIG_INPUT();
        mNET_DVR_XML_CONFIG_INPUT.dwSize = mNET_DVR_XML_CONFIG_INPUT.size();

        HCNetSDKByJNA.BYTE_ARRAY ptrUrl = new HCNetSDKByJNA.BYTE_ARRAY(1024);
        System.arraycopy(gUrl.getBytes(), 0, ptrUrl.byValue, 0, gUrl.length());
        ptrUrl.write();

        mNET_DVR_XML_CONFIG_INPUT.lpRequestUrl = ptrUrl.getPointer();
        mNET_DVR_XML_CONFIG_INPUT.dwRequestUrlLen = gUrl.length();


        // A null body leaves the input buffer unset, which GET requests rely on.
        if (sendBuffer != null) {
            byte[] dataBuffer = sendBuffer.getBytes();
            HCNetSDKByJNA.BYTE_ARRAY ptrInBuf = new HCNetSDKByJNA.BYTE_ARRAY(dataBuffer.length);
            ptrInBuf.byValue = dataBuffer;
            ptrInBuf.write();
            mNET_DVR_XML_CONFIG_INPUT.lpInBuffer = ptrInBuf.getPointer();
            mNET_DVR_XML_CONFIG_INPUT.dwInBufferSize = dataBuffer.length;
            mNET_DVR_XML_CONFIG_INPUT.write();
        }

        HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT mNET_DVR_XML_CONFIG_OUTPUT = new HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT();
        mNET_DVR_XML_CONFIG_OUTPUT.dwSize = mNET_DVR_XML_CONFIG_OUTPUT.size();
        // 10485760 bytes is 10 MiB for the response body. The status buffer gets 16384 bytes.
        int MoutBufSize = 10485760;
        HCNetSDKByJNA.BYTE_ARRAY pOutBuf = new HCNetSDKByJNA.BYTE_ARRAY(MoutBufSize);
        mNET_DVR_XML_CONFIG_OUTPUT.lpOutBuffer = pOutBuf.getPointer();
        mNET_DVR_XML_CONFIG_OUTPUT.dwOutBufferSize = MoutBufSize;
        HCNetSDKByJNA.BYTE_ARRAY ptrStatusByte = new HCNetSDKByJNA.BYTE_ARRAY(16384);
        mNET_DVR_XML_CONFIG_OUTPUT.lpStatusBuffer = ptrStatusByte.getPointer();
        mNET_DVR_XML_CONFIG_OUTPUT.dwStatusSize = 16384;
        mNET_DVR_XML_CONFIG_OUTPUT.write();

        boolean bSucess = HCNetSDKJNAInstance.getInstance().NET_DVR_STDXMLConfig(userId, mNET_DVR_XML_CONFIG_INPUT, mNET_DVR_XML_CONFIG_OUTPUT);
        if (!bSucess) {
            return getLastError();
        }

        return new BaseResultData(mNET_DVR_XML_CONFIG_OUTPUT);
    }
    /**
     * Sends a request with no body and no output buffer, only a 16384-byte status buffer. On
     * success any response body is discarded and the shared SUCCESS is returned.
     */
    public static BaseResultData DELETE_STD_XML(int userId,String gUrl){

        HCNetSDKByJNA.NET_DVR_XML_CONFIG_INPUT mNET_DVR_XML_CONFIG_INPUT = new HCNetSDKByJNA.NET_DVR_XML_CONFIG_INPUT();
        mNET_DVR_XML_CONFIG_INPUT.dwSize = mNET_DVR_XML_CONFIG_INPUT.size();

        HCNetSDKByJNA.BYTE_ARRAY ptrUrl = new HCNetSDKByJNA.BYTE_ARRAY(1024);
        System.arraycopy(gUrl.getBytes(), 0, ptrUrl.byValue, 0, gUrl.length());
        ptrUrl.write();

        mNET_DVR_XML_CONFIG_INPUT.lpRequestUrl = ptrUrl.getPointer();
        mNET_DVR_XML_CONFIG_INPUT.dwRequestUrlLen = gUrl.length();
        mNET_DVR_XML_CONFIG_INPUT.lpInBuffer = null;
        mNET_DVR_XML_CONFIG_INPUT.dwInBufferSize = 0;
        mNET_DVR_XML_CONFIG_INPUT.write();

        HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT mNET_DVR_XML_CONFIG_OUTPUT = new HCNetSDKByJNA.NET_DVR_XML_CONFIG_OUTPUT();
        mNET_DVR_XML_CONFIG_OUTPUT.dwSize = mNET_DVR_XML_CONFIG_OUTPUT.size();
        int Ssz=16384;

        mNET_DVR_XML_CONFIG_OUTPUT.lpOutBuffer = null;
        mNET_DVR_XML_CONFIG_OUTPUT.dwOutBufferSize = 0;
        HCNetSDKByJNA.BYTE_ARRAY ptrStatusByte = new HCNetSDKByJNA.BYTE_ARRAY(Ssz);
        mNET_DVR_XML_CONFIG_OUTPUT.lpStatusBuffer = ptrStatusByte.getPointer();
        mNET_DVR_XML_CONFIG_OUTPUT.dwStatusSize = Ssz;
        mNET_DVR_XML_CONFIG_OUTPUT.write();

        boolean bSucess = HCNetSDKJNAInstance.getInstance().NET_DVR_STDXMLConfig(userId, mNET_DVR_XML_CONFIG_INPUT, mNET_DVR_XML_CONFIG_OUTPUT);
        if (!bSucess) {
            return getLastError();
        }

        return BaseResultData.SUCCESS;
    }


    /**
     * Builds a failure result from the SDK's current last-error code and its message text.
     */
    public static BaseResultData getLastError() {
       int errorCode= HCNetSDK.getInstance().NET_DVR_GetLastError();
        String msg=NetSDKUtil.getErrorMsg(errorCode);
       return new BaseResultData(msg,errorCode);
    }
}
