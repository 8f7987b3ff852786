/*
 * Static access to the private "dmbSetting" SharedPreferences file. init must run before any
 * getter or setter, because getPreferences and getEditor return a field that stays null until
 * then. Setters write through a fresh Editor and commit synchronously. The file holds platform
 * schedule data, indexed IPC entries, the decoder login, soft-decode flags, face state and an
 * alarm IPC whose password is stored AES-encrypted. isDefaultProgramEnabled reads DeviceManager's
 * schedule instead of this file.
 */
package com.lanrivio.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.text.TextUtils;

import com.melrovo.log.Logger;
import com.melrovo.magic.MagicSecret;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.entity.sdkxml.material.IpAddress;
import com.lanrivio.entity.sdkxml.material.NormalIPC;
import com.util.debug.AesUtils;

import java.util.HashMap;
import java.util.Map;

public class DmbPreferences {

    private static final Logger logger = Logger.getLogger("DMBPreferences","SETTING");

    /**
     * Set once by init; every accessor below dereferences it.
     */
    private static SharedPreferences preferences;

    /**
     * Becomes true on the first init and stays true; a later init with another Context keeps the
     * first preferences instance.
     */
    private static boolean initialized = false;
    private static Map<String, Object> cache=null;

    public static synchronized void init(Context context){
        if(preferences==null) {
            preferences = context.getSharedPreferences("dmbSetting", Context.MODE_PRIVATE);
            cache=new HashMap<String, Object>();
        }
        initialized = true;
    }

    /**
     * SharedPreferences holds registered listeners only weakly, so the caller must keep its own
     * reference or callbacks may stop.
     */
    public static void registerListener( OnSharedPreferenceChangeListener listener ){
        getPreferences().registerOnSharedPreferenceChangeListener( listener )	;
    }

    public static void unregisterListener( OnSharedPreferenceChangeListener listener ){
        getPreferences().unregisterOnSharedPreferenceChangeListener( listener )	;
    }

    private static synchronized SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Each call returns a new Editor, so every setter batches its own puts and commits them
     * together.
     */
    private static synchronized Editor getEditor() {
        return preferences.edit();
    }

    /**
     * Returns "" when nothing has been saved yet.
     */
    public static String getPlatformScheduleInfo(){
        final String path = getPreferences().getString("PLATFORM_SCHEDULE_INFO_SAVED", "");
        logger.i("getPlatSavedInfo path = "+path);
        return path;
    }

    public static void setPlatformScheduleInfo(String path){
        logger.i("setPlatSavedInfo path = "+path);
        Editor edit=getEditor();
        edit.putString("PLATFORM_SCHEDULE_INFO_SAVED", path);
        // commit writes to disk before returning; its boolean result is ignored here.
        edit.commit();
    }

    /**
     * Both platform counters read 0 when the key is absent.
     */
    public static int getPlatformTeridInfo(){
        int result = getPreferences().getInt("PLATFORM_SCHEDULE_TERID_SAVED", 0);
        logger.i("getPlatSavedTeridInfo result = "+result);
        return result;
    }

    public static int getPlatformItemInfo(){
        int result = getPreferences().getInt("PLATFORM_SCHEDULE_DOWNLOAD_ITEM_SAVED", 0);
        logger.i("getPlatSavedItemInfo result = "+result);
        return result;
    }

    /**
     * The index is appended to every key, so index 3 reads KEY_IPC_IP_3, KEY_IPC_PORT_3 and so on.
     * Only the IP key decides whether an entry exists; if it is missing, null is returned, and any
     * other missing field takes its default.
     */
    public static NormalIPC getIpcInfo(int index){
        SharedPreferences preferences=getPreferences();
        if(!preferences.contains("KEY_IPC_IP_"+index)){
            return null;
        }
        NormalIPC ipc=new NormalIPC();
        IpAddress address=new IpAddress();
        address.setIpAddress(preferences.getString("KEY_IPC_IP_"+index, ""));
        ipc.setIpAddress(address);
        ipc.setPortNo(preferences.getInt("KEY_IPC_PORT_"+index, 0));
        ipc.setUserName(preferences.getString("KEY_IPC_USERNAME_"+index, ""));
        ipc.setPassWord(preferences.getString("KEY_IPC_PASSWORD_"+index, ""));
        // The protocol defaults to 1, while port, channel and stream type default to 0.
        ipc.setTransmitProtocol(preferences.getInt("KEY_IPC_PROTOCOL_"+index, 1));
        ipc.setChannelNo(preferences.getInt("KEY_IPC_CHANNEL_"+index, 0));
        ipc.setStreamType(preferences.getInt("KEY_IPC_STREAM_TYPE_"+index, 0));
        return ipc;
    }

    /**
     * The login of the decoder that multi-IPC windows decode on: the built-in account unless the
     * device's settings give their own.
     */
    public static String getDecoderUser(){
        return getPreferences().getString("KEY_DECODER_USERNAME", "dec@Operator8");
    }

    /**
     * Read exactly as stored, with no decryption, unlike the alarm IPC password.
     */
    public static String getDecoderPassword(){
        return getPreferences().getString("KEY_DECODER_PASSWORD", "YOUR_DECODER_PASSWORD");
    }

    public static void setPlaySource( int source){
        Editor edit=getEditor();
        edit.putInt("KEY_PLAY_SOURCE", source);
        edit.commit();
    }

    /**
     * Does not touch the preferences, so it works before init.
     */
    public static boolean isDefaultProgramEnabled(){
        return DeviceManager.getScheduleParam().getDefaultProgram().isEnable();
    }

    public static boolean isInitialized(){
        return initialized;
    }

    public static void setForceSoftCode( boolean forceSoftCode){
        Editor edit=getEditor();
        edit.putBoolean("FORCE_SOFT_CODE", forceSoftCode);
        edit.commit();
    }

    /**
     * False until setForceSoftCode has stored a value; the IPC flag below is kept under its own
     * key.
     */
    public static boolean isForceSoftCode(){
        return getPreferences().getBoolean("FORCE_SOFT_CODE",false);
    }

    public static void setForceSoftCodeIpc( boolean forceSoftCodeIpc){
        Editor edit=getEditor();
        edit.putBoolean("FORCE_SOFT_CODE_IPC", forceSoftCodeIpc);
        edit.commit();
    }

    public static boolean isForceSoftCodeIpc(){
        return getPreferences().getBoolean("FORCE_SOFT_CODE_IPC",false);
    }

    /**
     * 设置人脸在面前状态
     *
     * @param faceDetected 是否检测到人脸
     */
    public static void setFaceDetectedState(boolean faceDetected){
        Editor edit = getEditor();
        edit.putBoolean("FACE_DETECTED_STATE", faceDetected);
        final boolean result = edit.commit();
        // Logs the commit result so a failed write shows up in the log.
        logger.d("setFaceDetectedEnable:"+faceDetected+" result:"+result);
    }

    public static void setPlatformTaskId(String taskId){
        logger.i("setPlatSavedTeridInfo terid = "+taskId);
        Editor edit=getEditor();
        edit.putString("PLATFORM_SCHEDULE_TASKID_SAVED", taskId);
        edit.commit();
    }

    /**
     * value and its IpAddress must be non-null. An empty or null password skips the put, so any
     * previously stored encrypted password stays in place.
     */
    public static void setAlarmIpcInfo(NormalIPC value){
        logger.i("setAlarmIpcInfo value = "+value);
        Editor edit=getEditor();
        edit.putString("KEY_ALARM_IPC_IP_ADDRESS", value.getIpAddress().getIpAddress());
        edit.putString("KEY_ALARM_IPC_USR_NAME", value.getUserName());
        if(!TextUtils.isEmpty(value.getPassWord())) {
            // Encrypted with AesUtils under MagicSecret key 2; getAlarmIpcInfo must decrypt with
            // the same key.
            edit.putString("KEY_ALARM_IPC_PASSWORD", AesUtils.encrypt(MagicSecret.getSecretKey(2),value.getPassWord()));
        }
        edit.putInt("KEY_ALARM_IPC_PORT_NO", value.getPortNo());
        edit.commit();
    }

    /**
     * Always returns an object; when nothing is saved, the fields are empty strings and port 0.
     * Only a non-empty stored password is decrypted.
     */
    public static NormalIPC getAlarmIpcInfo(){
        NormalIPC ipcInfo=new NormalIPC();
        SharedPreferences preferences=getPreferences();
        ipcInfo.setIpAddress(new IpAddress().setIpAddress(preferences.getString("KEY_ALARM_IPC_IP_ADDRESS", "")));
        ipcInfo.setUserName(preferences.getString("KEY_ALARM_IPC_USR_NAME", ""));
        String password=preferences.getString("KEY_ALARM_IPC_PASSWORD","");
        if(!TextUtils.isEmpty(password)) {
            password = AesUtils.decrypt(MagicSecret.getSecretKey(2),password);
        } else {
            password = "";
        }
        ipcInfo.setPassWord(password);
        ipcInfo.setPortNo(preferences.getInt("KEY_ALARM_IPC_PORT_NO", 0));
        logger.i("getAlarmIpcInfo value = "+ipcInfo);
        return ipcInfo;
    }
    /**
     * Overwrites the keys with empty values rather than removing them, so getAlarmIpcInfo
     * afterwards returns the same result as if nothing had ever been set.
     */
    public static void clearAlarmIpcInfo(){
        Editor edit = getEditor();
        edit.putString("KEY_ALARM_IPC_IP_ADDRESS", "");
        edit.putString("KEY_ALARM_IPC_USR_NAME", "");
        edit.putString("KEY_ALARM_IPC_PASSWORD","");
        edit.putInt("KEY_ALARM_IPC_PORT_NO", 0);
        edit.commit();
    }
}
