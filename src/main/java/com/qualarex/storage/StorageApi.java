/*
 * A static facade over one shared DataAccess store that saves and loads device settings under
 * fixed string keys. The middle segment of each key matches the call used. Structure keys go
 * through putObject and getData, string keys through putString and getString, and int keys through
 * putInt and getInt. Object getters never return null: a null read is logged and replaced by a
 * fresh default instance, and that default is not written back. init hands the Context to the
 * store used by every accessor.
 */
package com.qualarex.storage;

import android.content.Context;
import android.util.Log;

import com.melrovo.log.Logger;
import com.melrovo.storage.DataAccess;
import com.lanrivio.device.entity.ServerParam;
import com.lanrivio.device.entity.DefaultScheduleParam;
import com.lanrivio.device.entity.IPCParam;
import com.lanrivio.device.entity.PublishInfo;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.lanrivio.http.entity.StorageInfo;
import com.dalmedor.protocol.serversdk.bean.TerminalStatusParam;
import com.qualarex.storage.bean.InitialValue;
import com.qualarex.storage.bean.ReportScheParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StorageApi {
    private static final Logger LOGGER = Logger.getLogger("StorageApi", "EHOME");

    /**
     * One instance, fetched when the class loads and shared by every method.
     */
    private static DataAccess mDataAccess = DataAccess.Companion.getInstance();

    public static void init(Context context) {
        mDataAccess.init(context);
    }


    //get server param
    public static ServerParam getServerParam() {
        // A null read is replaced by a new ServerParam, so callers can use the result without a
        // null check.
        ServerParam serverParam = mDataAccess.getData("service/structure/server_param", ServerParam.class);
        if (serverParam == null) {
            LOGGER.w("get serverParam is null from storage api");
            serverParam = new ServerParam();
        }
        return serverParam;
    }

    //set serverParam
    public static void setServerParam(ServerParam serverParam) {
        // Overwrites the whole object under the key that getServerParam reads.
        mDataAccess.putObject("service/structure/server_param", serverParam);
    }


    //set publishInfo
    public static void setPublishInfo(PublishInfo publishInfo) {
        mDataAccess.putObject("setting/structure/publish_info", publishInfo);
    }

    //get PublishInfo
    public static PublishInfo getPublishInfo() {
        PublishInfo publishInfo = mDataAccess.getData("setting/structure/publish_info", PublishInfo.class);
        if (publishInfo == null) {
            LOGGER.w("get publishInfo is null from storage api");
            publishInfo = new PublishInfo();
        }
        return publishInfo;
    }

    //get schedule param
    public static ScheduleParam getSchedulParam() {
        // Reads the key written by setSchedulParam, with the same null-to-default rule.
        ScheduleParam scheduleParam = mDataAccess.getData("player/structure/schedule_param", ScheduleParam.class);
        if (scheduleParam == null) {
            LOGGER.w("get scheduleParam is null from storage api");
            scheduleParam = new ScheduleParam();
        }
        return scheduleParam;
    }

    public static void setSchedulParam(ScheduleParam scheduleParam) {
        mDataAccess.putObject("player/structure/schedule_param", scheduleParam);
    }

    /**
     * get ipcParam
     */
    public  static IPCParam getIPCParam() {
        // No method in this class writes setting/structure/ipc_param; a null read yields a new
        // IPCParam.
        IPCParam ipcParam = mDataAccess.getData("setting/structure/ipc_param", IPCParam.class);
        if (ipcParam == null) {
            LOGGER.w("get storageInfo is null from storage api");
            ipcParam = new IPCParam();

        }
        return ipcParam;
    }


    //获取平台下发存储信息
    public static StorageInfo getPlatStorageInfo() {
        // Platform storage uses com.lanrivio.http.entity.StorageInfo. The schedule storage below uses
        // the unrelated com.database.entity.StorageInfo, which is why those methods spell out the
        // full class name.
        StorageInfo storageInfo = mDataAccess.getData("player/structure/plat_storage", StorageInfo.class);
        // The fallback is a new StorageInfo from the http entity package, not the database one.
        if (storageInfo == null) {
            LOGGER.w("get storageInfo is null from storage api");
            storageInfo = new StorageInfo();

        }
        return storageInfo;
    }

    public static void setPlatStorageInfo(StorageInfo storageInfo) {
        mDataAccess.putObject("player/structure/plat_storage", storageInfo);
    }

    public static void setScheduleStorageInfo(com.database.entity.StorageInfo storageInfo) {
        // Wraps the single value in a one-element list, which is the shape getScheduleStorageInfo
        // expects under this key.
        List<com.database.entity.StorageInfo> storageInfoList = new ArrayList<>();
        storageInfoList.add(storageInfo);
        mDataAccess.putObject("player/structure/storage_info", storageInfoList);
    }

    /**
     * get scheduleStorageInfo
     * @return
     */
    public  static com.database.entity.StorageInfo getScheduleStorageInfo() {
        // The TypeToken keeps the list's element type, so the store can rebuild a List of database
        // StorageInfo rather than a raw list.
        Type type = new TypeToken<List<com.database.entity.StorageInfo>>(){}.getType();

        List<com.database.entity.StorageInfo> storageInfoList = mDataAccess.getData("player/structure/storage_info", type);

        com.database.entity.StorageInfo storageInfo = null;
        if (storageInfoList != null)  {
            // Only the first element is used. setScheduleStorageInfo always writes exactly one,
            // and a stored empty list would make get(0) throw.
            storageInfo = storageInfoList.get(0);
        }
        // A null first element is treated like a missing list and replaced by a new database
        // StorageInfo.
        if (storageInfo == null) {
            LOGGER.w("get storageInfo is null from storage api");
            storageInfo = new com.database.entity.StorageInfo();

        }
        return storageInfo;
    }

    /**
     * get insertmsg
     * @return
     */
    public static InsertCharacter getInsertMsg() {
        // Same null-to-default rule for the inserted-text entry that setInsertMsg writes.
        InsertCharacter insertCharacter = mDataAccess.getData("player/structure/insert_msg", InsertCharacter.class);
        if (insertCharacter == null) {
            LOGGER.w("get insertCharacter is null from storage api");
            insertCharacter = new InsertCharacter();
        }
        return insertCharacter;
    }


    public static void setInsertMsg(InsertCharacter insertCharacter) {
        mDataAccess.putObject("player/structure/insert_msg", insertCharacter);
    }


    /**
     * set terminalStatusParam
     * @param terminalStatusParam
     */

    public static void setTerminalStatus(TerminalStatusParam terminalStatusParam) {
        // Replaces the stored terminal status as a whole; getTerminalStatus reads the same key.
        mDataAccess.putObject("common/structure/terminal_status", terminalStatusParam);
    }

    /**
     * get terminalStatusParam
     * @return
     */
    public static TerminalStatusParam getTerminalStatus() {
        TerminalStatusParam terminalStatusParam = mDataAccess.getData("common/structure/terminal_status", TerminalStatusParam.class);
        if (terminalStatusParam == null) {
            LOGGER.w("get terminalStatusParam is null from storage api");
            terminalStatusParam = new TerminalStatusParam();
        }
        return terminalStatusParam;
    }

    /**
     * 设置名称
     * @param deviceName
     */

    public void setDeviceName(String deviceName) {
        // This method and getDeviceName are instance methods, unlike the rest, but they use the
        // same static store, so every StorageApi instance sees the same name.
        mDataAccess.putString("setting/string/device_name", deviceName);
    }

    /**
     * 获取设备名称
     * @return
     */
    public String getDeviceName() {
        // Returns an empty string when no name has been stored.
        return mDataAccess.getString("setting/string/device_name", "");
    }

    /**
     * 设置默认播放参数
     * @param defaultScheduleParam
     */
    public static void setDefaultScheduleParam(DefaultScheduleParam defaultScheduleParam) {
        // The same object is written under two keys, but getDefaultScheduleParam reads only
        // default_schedule_status; default_status is not read in this class.
        mDataAccess.putObject("player/structure/default_schedule_status", defaultScheduleParam);
        mDataAccess.putObject("player/structure/default_status", defaultScheduleParam);
    }

    /**
     * 获取默认播放状态
     * @return
     */
    public static DefaultScheduleParam getDefaultScheduleParam() {
        DefaultScheduleParam param = mDataAccess.getData("player/structure/default_schedule_status", DefaultScheduleParam.class);
        if (param == null) {
            LOGGER.w("get terminalStatusParam is null from storage api");
            param = new DefaultScheduleParam();
        }
        return param;
    }

    public static void setReportScheParam(ReportScheParam param) {
        // No method in this class reads normal_schedule_info back.
        mDataAccess.putObject("player/structure/normal_schedule_info", param);
    }

    /**
     * 设置设备存储空间
     * @param storageSize
     */
    public static void setDeviceStorageSize(int storageSize) {
        mDataAccess.putInt("in/int/dalmeDorIn_storage_size", storageSize);
    }

    /**
     * 获取设备存储空间
     * @return
     */
    public static int getDeviceStorageSize() {
        // Returns 0 when no size has been stored.
        return mDataAccess.getInt("in/int/dalmeDorIn_storage_size", 0);
    }

    /**
     * get statusBar show status
     * @return
     */
    public static int getStatusBarEnable() {
        // Logs through android.util.Log with tag "test" rather than LOGGER, and returns 0 when the
        // flag is unset.
        Log.d("test", "getStatusBarEnable: ");
        return mDataAccess.getInt("setting/int/status_bar_enable", 0);
    }

    /**
     * set statusBarEnable status
     * @param statusBarEnable
     */
    public static void setStatusBarEnable(int statusBarEnable) {
        Log.d("test", "setStatusBarEnable: " + statusBarEnable );
        mDataAccess.putInt("setting/int/status_bar_enable", statusBarEnable);
    }

    /**
     * get status of navigationBar
     * @return
     */
    public static int getNavigationBarEnable() {
        Log.d("test", "getNavigationBarEnable: ");
        // Defaults to 0 when unset, the same as the status bar flag.
        return mDataAccess.getInt("setting/int/navigation_bar_enable", 0);
    }

    /**
     * set status of navigationBar
     * @param enable
     */
    public static void setNavigationBarEnable(int enable) {
        mDataAccess.putInt("setting/int/navigation_bar_enable", enable);
    }

    /**
     * set initialValue
     * @param initialValue
     */
    public static void setInitialValue(InitialValue initialValue) {
        // Overwrites the stored initial values; getInitialValue falls back to a new InitialValue
        // when nothing is stored.
        mDataAccess.putObject("player/structure/initial_value", initialValue);
    }

    public static InitialValue getInitialValue() {
        InitialValue initialValue = mDataAccess.getData("player/structure/initial_value", InitialValue.class);
        if (initialValue == null) {
            LOGGER.w("get initialValue is null from storage api");
            initialValue = new InitialValue();
        }

        return initialValue;
    }

}
