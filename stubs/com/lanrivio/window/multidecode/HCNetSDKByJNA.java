/*
 * Stand-in for the JNA binding of the HCNetSDK native library (vendor SDK, not available here):
 * the alarm members. The structures are real JNA structures; the functions are default methods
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

    @Structure.FieldOrder({"dwSize", "byLevel", "byAlarmInfoType", "byRetDevInfoVersion"})
    class NET_DVR_SETUPALARM_PARAM extends Structure {
        public int dwSize;
        public byte byLevel;
        public byte byAlarmInfoType;
        public byte byRetDevInfoVersion;
    }

    @Structure.FieldOrder({"byAgeGroup", "byAge", "bySex"})
    class NET_VCA_HUMAN_FEATURE extends Structure {
        public byte byAgeGroup;
        public byte byAge;
        public byte bySex;
    }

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
            NET_VCA_FACESNAP_RESULT result = new NET_VCA_FACESNAP_RESULT();
            result.struFeature.byAge = (byte) age;
            result.struFeature.byAgeGroup = (byte) ageGroup;
            result.struFeature.bySex = (byte) sex;
            result.write();
            NET_DVR_ALARMER alarmer = new NET_DVR_ALARMER();
            alarmer.lUserID = userId;
            callBack.invoke(COMM_UPLOAD_FACESNAP_RESULT, alarmer, result.getPointer(), result.size(), pUser);
        });
        return true;
    }

    default int NET_DVR_SetupAlarmChan_V41(int userId, Pointer setupParam) {
        return DeviceLink.setupAlarmChan(userId);
    }

    default boolean NET_DVR_CloseAlarmChan_V30(int alarmHandle) {
        return DeviceLink.closeAlarmChan(alarmHandle);
    }
}
