/*
 * Stand-in for the JNA binding of the HCNetSDK native library (vendor SDK, not available here),
 * the one binding of the three packages that name it: the alarm members, and the configuration,
 * transfer and ISAPI members the other callers use, which a device answers; here they are refused
 * with the SDK's error codes (no session: 47; logged in: 23, not supported). The structures are real JNA structures; the functions are default methods
 * that work on the sessions of the HCNetSDK stand-in (com.hikvision.netsdk.DeviceLink), so the
 * instance handed out in place of the native library (see HCNetSDKJNAInstanceShadow) is a plain
 * implementation of this interface.
 */
package com.lanrivio.window.multidecode;

import com.hikvision.netsdk.DeviceLink;
import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;

public interface HCNetSDKByJNA extends Library {
    /** Alarm command of a face-snap result. */
    int COMM_UPLOAD_FACESNAP_RESULT = 0x1112;

    interface FMSGCallBack extends Callback {
        void invoke(int lCommand, NET_DVR_ALARMER pAlarmer, Pointer pAlarmInfo, int dwBufLen, Pointer pUser);
    }

    @Structure.FieldOrder({"lUserID"})
    class NET_DVR_ALARMER extends Structure {
        public int lUserID;
    }

    interface FMSGCallBack_V31 extends Callback {
        boolean invoke(int lCommand, NET_DVR_ALARMER pAlarmer, Pointer pAlarmInfo, int dwBufLen, Pointer pUser);
    }

    /**
     * The SDK's setup parameter structure has more fields after these five.
     * NET_DVR_SetupAlarmChan_V41 here never reads the structure passed to it, so only the session
     * decides the result.
     */
    @Structure.FieldOrder({"dwSize", "byLevel", "byAlarmInfoType", "byRetDevInfoVersion", "byFaceAlarmDetection"})
    class NET_DVR_SETUPALARM_PARAM extends Structure {
        public int dwSize;
        public byte byLevel;
        public byte byAlarmInfoType;
        public byte byRetDevInfoVersion;
        public byte byFaceAlarmDetection;
    }

    @Structure.FieldOrder({"byValue"})
    class BYTE_ARRAY extends Structure {
        public byte[] byValue;

        public BYTE_ARRAY(int size) {
            byValue = new byte[size];
        }
    }

    @Structure.FieldOrder({"dwSize", "lpRequestUrl", "dwRequestUrlLen", "lpInBuffer", "dwInBufferSize"})
    class NET_DVR_XML_CONFIG_INPUT extends Structure {
        public int dwSize;
        public Pointer lpRequestUrl;
        public int dwRequestUrlLen;
        public Pointer lpInBuffer;
        public int dwInBufferSize;
    }

    @Structure.FieldOrder({"dwSize", "lpOutBuffer", "dwOutBufferSize", "dwReturnedXMLSize", "lpStatusBuffer", "dwStatusSize"})
    class NET_DVR_XML_CONFIG_OUTPUT extends Structure {
        public int dwSize;
        public Pointer lpOutBuffer;
        public int dwOutBufferSize;
        public int dwReturnedXMLSize;
        public Pointer lpStatusBuffer;
        public int dwStatusSize;
    }

    @Structure.FieldOrder({"dwSize", "szFDID", "byCustomFaceLibID", "byConcurrent"})
    class NET_DVR_FACELIB_COND extends Structure {
        public int dwSize;
        public byte[] szFDID = new byte[256];
        public byte byCustomFaceLibID;
        public byte byConcurrent;
    }

    @Structure.FieldOrder({"sUrl"})
    class NET_DVR_UPLOAD_FILE_RET extends Structure {
        public byte[] sUrl = new byte[240];
    }

    @Structure.FieldOrder({"pSendData", "dwSendDataLen", "pSendAppendData", "dwSendAppendDataLen", "byPicType", "dwPicManageNo"})
    class NET_DVR_SEND_PARAM_IN extends Structure {
        public Pointer pSendData;
        public int dwSendDataLen;
        public Pointer pSendAppendData;
        public int dwSendAppendDataLen;
        public byte byPicType;
        public int dwPicManageNo;
    }

    @Structure.FieldOrder({"dwAlarmChanNum"})
    class struAlarmChannel extends Structure {
        public int dwAlarmChanNum;
    }

    @Structure.FieldOrder({"byRed", "byGreen", "byBlue"})
    class NET_DVR_RGB_COLOR extends Structure {
        public byte byRed;
        public byte byGreen;
        public byte byBlue;
    }

    @Structure.FieldOrder({"dwSize", "byEnable", "byBackgrdType", "struBackGroundColor"})
    class NET_SDK_BACKGROUND_COLOR_CFG extends Structure {
        public int dwSize;
        public byte byEnable;
        public byte byBackgrdType;
        public NET_DVR_RGB_COLOR struBackGroundColor = new NET_DVR_RGB_COLOR();
    }

    @Structure.FieldOrder({"dwSize", "dwChannel"})
    class NET_DVR_STREAM_INFO extends Structure {
        public int dwSize;
        public int dwChannel;
    }

    @Structure.FieldOrder({"dwSize", "dwStreamType", "struStreamInfo"})
    class NET_DVR_MULTI_STREAM_COMPRESSIONCFG_COND extends Structure {
        public int dwSize;
        public int dwStreamType;
        public NET_DVR_STREAM_INFO struStreamInfo = new NET_DVR_STREAM_INFO();
    }

    @Structure.FieldOrder({"byResolution", "byBitrateType", "byPicQuality", "byVideoEncType", "dwVideoBitrate"})
    class NET_DVR_COMPRESSION_INFO extends Structure {
        public byte byResolution;
        public byte byBitrateType;
        public byte byPicQuality;
        public byte byVideoEncType;
        public int dwVideoBitrate;
    }

    @Structure.FieldOrder({"dwStreamType", "struStreamPara"})
    class NET_DVR_MULTI_STREAM_COMPRESSIONCFG extends Structure {
        public int dwStreamType;
        public NET_DVR_COMPRESSION_INFO struStreamPara = new NET_DVR_COMPRESSION_INFO();
    }

    @Structure.FieldOrder({"byStatus"})
    class NET_DVR_STATUSLIST extends Structure {
        public byte[] byStatus = new byte[4];
    }

    @Structure.FieldOrder({"byAgeGroup", "byAge", "bySex"})
    class NET_VCA_HUMAN_FEATURE extends Structure {
        public byte byAgeGroup;
        public byte byAge;
        public byte bySex;
    }

    /**
     * In the SDK this result structure has many more fields before and after the feature, such as
     * picture buffers and detection data. So size() and the feature's offset here do not match
     * what the native library delivers.
     */
    @Structure.FieldOrder({"struFeature"})
    class NET_VCA_FACESNAP_RESULT extends Structure {
        public NET_VCA_HUMAN_FEATURE struFeature;

        public NET_VCA_FACESNAP_RESULT() {
        }

        public NET_VCA_FACESNAP_RESULT(Pointer p) {
            super(p);
        }
    }

    default int NET_DVR_GetLastError() {
        return DeviceLink.getLastError();
    }

    /** Face snaps of armed sessions reach the callback as the SDK delivers them: command 0x1112. */
    default boolean NET_DVR_SetDVRMessageCallBack_V30(FMSGCallBack callBack, Pointer pUser) {
        DeviceLink.setAlarmReceiver(callBack == null ? null : (userId, age, ageGroup, sex) -> {
            FaceSnap snap = new FaceSnap(userId, age, ageGroup, sex);
            callBack.invoke(COMM_UPLOAD_FACESNAP_RESULT, snap.alarmer, snap.result.getPointer(), snap.result.size(), pUser);
        });
        return true;
    }

    default int NET_DVR_SetupAlarmChan_V41(int userId, Pointer setupParam) {
        return DeviceLink.setupAlarmChan(userId);
    }

    default boolean NET_DVR_CloseAlarmChan_V30(int alarmHandle) {
        return DeviceLink.closeAlarmChan(alarmHandle);
    }

    /** A face snap as the SDK delivers it: the alarmer (the session) and the written result structure. */
    final class FaceSnap {
        final NET_DVR_ALARMER alarmer = new NET_DVR_ALARMER();
        final NET_VCA_FACESNAP_RESULT result = new NET_VCA_FACESNAP_RESULT();

        FaceSnap(int userId, int age, int ageGroup, int sex) {
            result.struFeature.byAge = (byte) age;
            result.struFeature.byAgeGroup = (byte) ageGroup;
            result.struFeature.bySex = (byte) sex;
            result.write();
            alarmer.lUserID = userId;
        }
    }

    /**
     * The callback's boolean result is ignored here. Only face snaps are delivered, whereas the
     * native SDK passes other alarm commands through this callback as well.
     */
    default boolean NET_DVR_SetDVRMessageCallBack_V31(FMSGCallBack_V31 callBack, Pointer pUser) {
        DeviceLink.setAlarmReceiver(callBack == null ? null : (userId, age, ageGroup, sex) -> {
            FaceSnap snap = new FaceSnap(userId, age, ageGroup, sex);
            callBack.invoke(COMM_UPLOAD_FACESNAP_RESULT, snap.alarmer, snap.result.getPointer(), snap.result.size(), pUser);
        });
        return true;
    }

    default int NET_DVR_SDKChannelToISAPI(int userId, int channel, boolean digital) {
        DeviceLink.refuse(userId);
        return -1;
    }

    /**
     * The native SDK sends this ISAPI request to the device and fills the output buffers. Here
     * nothing is sent, the output is left as it is, and the result is whatever DeviceLink.refuse
     * reports for the session.
     */
    default boolean NET_DVR_STDXMLConfig(int userId, NET_DVR_XML_CONFIG_INPUT input, NET_DVR_XML_CONFIG_OUTPUT output) {
        return DeviceLink.refuse(userId);
    }

    default int NET_DVR_UploadFile_V40(int userId, int uploadType, Pointer in, int inSize, String fileName, Pointer out, int outSize) {
        DeviceLink.refuse(userId);
        return -1;
    }

    /**
     * NET_DVR_UploadFile_V40 here always returns -1, so no upload handle is ever handed out. Every
     * call fails with the no-session error whatever the handle, where the SDK would send data on
     * an open upload.
     */
    default int NET_DVR_UploadSend(int uploadHandle, Pointer sendParam, Pointer reserved) {
        DeviceLink.setLastError(DeviceLink.ERR_USER_NOT_EXIST);
        return -1;
    }

    default int NET_DVR_GetUploadState(int uploadHandle, IntByReference progress) {
        DeviceLink.setLastError(DeviceLink.ERR_USER_NOT_EXIST);
        return -1;
    }

    default boolean NET_DVR_GetUploadResult(int uploadHandle, Pointer out, int outSize) {
        DeviceLink.setLastError(DeviceLink.ERR_USER_NOT_EXIST);
        return false;
    }

    default boolean NET_DVR_UploadClose(int uploadHandle) {
        DeviceLink.setLastError(DeviceLink.ERR_USER_NOT_EXIST);
        return false;
    }

    default boolean NET_DVR_RemoteControl(int userId, int command, Pointer in, int inSize) {
        return DeviceLink.refuse(userId);
    }

    default int NET_DVR_StartDownload(int userId, int downloadType, Pointer in, int inSize, String fileName) {
        DeviceLink.refuse(userId);
        return -1;
    }

    default int NET_DVR_GetDownloadState(int downloadHandle, IntByReference progress) {
        DeviceLink.setLastError(DeviceLink.ERR_USER_NOT_EXIST);
        return -1;
    }

    default boolean NET_DVR_StopDownload(int downloadHandle) {
        DeviceLink.setLastError(DeviceLink.ERR_USER_NOT_EXIST);
        return false;
    }

    default boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, Pointer in, int inSize) {
        return DeviceLink.refuse(userId);
    }

    default boolean NET_DVR_GetDeviceConfig(int userId, int command, int count, Pointer cond, int condSize,
                                            Pointer status, Pointer out, int outSize) {
        return DeviceLink.refuse(userId);
    }
}
