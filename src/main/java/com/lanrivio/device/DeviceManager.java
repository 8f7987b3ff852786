/*
 * Static hub that reads and writes device parameters through StorageApi and fans parameter changes
 * out to listeners grouped by ParamType. start links the secret config directory and registers the
 * IPC listener; notifyListeners reads the current value for a type and dispatchParam hands it to
 * every listener registered for that type, all under a lock on the shared listener map. Setters
 * and recovery methods first call checkSecretSpace, which aborts the write and posts a toast event
 * when space is short. releaseListeners sends onRelease to every listener and empties the map.
 */
package com.lanrivio.device;

import com.melrovo.log.Logger;
import com.lanrivio.device.entity.ServerParam;
import com.lanrivio.activity.R;
import com.lanrivio.device.entity.BaseParam;
import com.lanrivio.device.entity.DeviceStatus;
import com.lanrivio.device.entity.IPCParam;
import com.lanrivio.device.entity.PublishInfo;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.lanrivio.http.entity.StorageInfo;
import com.lanrivio.window.stream.IpcParamEventListener;
import com.qualarex.communication.CommunicateService;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.qualarex.storage.StorageApi;
import com.util.FileSizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DeviceManager {
    private static final Logger logger = Logger.getLogger(DeviceManager.class.getSimpleName(), "SETTING");
    /**
     * Set to true once linkSecretConfig has run its commands, even if one of them threw;
     * checkSecretSpace reruns the link while this is false.
     */
    private static boolean secretReady = false;

    /**
     * Shared by all static methods; every read or change synchronizes on the map object itself.
     */
    private static Map<ParamType, List<ParamListener>> listeners = new HashMap<>();
    public static void start() {
        linkSecretConfig();
        //init IPC Listener
        addListener(ParamType.IPC, new IpcParamEventListener());
    }

    /**
     * Runs its commands only when FileSizeUtil reports too little space: it creates a target
     * directory, copies the config there, sets group, owner and mode, empties the old location and
     * leaves a symlink to the copy. The order matters, since the copy must finish before rm
     * removes the source.
     */
    private static void linkSecretConfig() {
        if (!FileSizeUtil.hasEnoughSpace()) {
            secretReady = false;
            try {
                SDKApi.getApi().execCommand("busybox mkdir -p /data/service/secret/dmb/config");
                SDKApi.getApi().execCommand("cp -r /secret/dmb/config  /data/service/secret/dmb");
                SDKApi.getApi().execCommand("busybox chgrp 1000 /data/service/secret/ -R");
                SDKApi.getApi().execCommand("busybox chown 1000 /data/service/secret/ -R");
                SDKApi.getApi().execCommand("chmod -R 774 /data/service/secret/");
                SDKApi.getApi().execCommand("rm -rf /secret/dmb/*");
                SDKApi.getApi().execCommand("ln -s /data/service/secret/dmb/config /secret/dmb/config");
            } catch (Exception e) {
                logger.e("symlink /secret error:" + e);
            }
            secretReady = true;
        }
    }

    /**
     * Each ParamType constant maps to its getter, so listeners always receive freshly read stored
     * state rather than an object supplied by the caller.
     */
    public static void notifyListeners(ParamType type){
        if(type == ParamType.DEFAULT_SCHEDULE){
            dispatchParam(getScheduleParam(), ParamType.DEFAULT_SCHEDULE);
        }else if(type == ParamType.DEVICE_STATUS){
            dispatchParam(getDeviceStatus(), ParamType.DEVICE_STATUS);
        }else if(type == ParamType.IPC){
            dispatchParam(getIPCParam(), ParamType.IPC);
        }
    }

    /**
     * Duplicates are found by reference identity, so adding the same instance twice keeps one
     * entry; a null listener is ignored. The put is needed because a newly created list is not yet
     * in the map.
     */
    public static void addListener(ParamType type, ParamListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {

            List<ParamListener> list = listeners.get(type);
            if (list == null) {
                list = new ArrayList<>();
            }

            boolean alreadyAdded = false;
            for (ParamListener tmp : list) {
                if (tmp == listener) {
                    alreadyAdded = true;
                    break;
                }
            }
            if (!alreadyAdded) {
                list.add(listener);
            }
            listeners.put(type, list);
        }
    }

    /**
     * Callbacks run while the map lock is held, so addListener or releaseListeners on another
     * thread waits until every listener has returned. The call goes through the raw ParamListener
     * type, hence the suppressed warning; a type with no listeners does nothing.
     */
    @SuppressWarnings("unchecked")
    public static void dispatchParam(BaseParam param, ParamType type) {
        synchronized (listeners) {
            List<ParamListener> list = listeners.get(type);
            if (list == null) {
                return;
            }

            for (ParamListener tmp : list) {
                tmp.onParamChanged(param);
            }
        }
    }

    /**
     * After this the IPC listener added in start is gone until start or addListener registers it
     * again.
     */
    public static void releaseListeners() {
        synchronized (listeners) {
            for (Map.Entry<ParamType, List<ParamListener>> tmp : listeners.entrySet()) {
                for (ParamListener listener : tmp.getValue()) {
                    listener.onRelease();
                }
            }
            listeners.clear();
        }
    }

    public static ScheduleParam getScheduleParam() {
        return StorageApi.getSchedulParam();
    }

    public static void setScheduleParam(ScheduleParam param) {
        if (checkSecretSpace()) return;
        StorageApi.setSchedulParam(param);
    }

    public static PublishInfo getPublishInfo() {
        return StorageApi.getPublishInfo();
    }

    public static void setPublishInfo(PublishInfo param) {
        if (checkSecretSpace()) return;

        if (param != null) {
            StorageApi.setPublishInfo(param);
        }
    }

    /**
     * Never returns null: when nothing is stored, a default ServerParam is returned.
     */
    public static ServerParam getServerParam() {
        ServerParam param = StorageApi.getServerParam();
        if (param == null) {
            param = new ServerParam();
        }
        return param;
    }


    /**
     * get platform storage information
     *
     * @return StorageInfo
     */
    public static StorageInfo getPlatStorageInfo() {
        return StorageApi.getPlatStorageInfo();
    }

    /**
     * Recover schedule parameter, set store type according current storage
     * type.
     */
    public static void recoverScheduleParam() {
        logger.i("Recover schedule parameter!");
        if (checkSecretSpace()) return;

        // Builds a default ScheduleParam that carries only the current storage type;
        // setScheduleParam repeats the space check before storing it.
        ScheduleParam param = new ScheduleParam();
        param.setStoreType(BasicSetting.getCurrentStorageType());
        setScheduleParam(param);
    }

    /**
     * Store the current schedule parameter again and reboot the device.
     */
    public static void recoverDeviceParam() {
        logger.i("Recover device parameter!");
        if (checkSecretSpace()) return;

        // Writes the stored schedule back unchanged before the reboot.
        setScheduleParam(getScheduleParam());

        try {
            // The 500 ms pause comes before the reboot; an interrupt only prints the trace, and
            // the reboot still happens.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        SDKApi.getApi().reboot();
    }

    public static IPCParam getIPCParam() {
        return StorageApi.getIPCParam();
    }

    public static DeviceStatus getDeviceStatus() {
        DeviceStatus status = new DeviceStatus();
        boolean isActivity = SDKApi.getApi().isActivate();
        // Online state is queried only for an activated device, so an inactive device is always
        // reported offline.
        boolean isOnline = isActivity ? CommunicateService.getInstance().isTerminalOnline() : false;
        status.setActivity(isActivity).setOnLine(isOnline);
        return status;
    }

    /**
     * Returns true when the caller must abort: space is short and a toast with the
     * secretSpaceNotEnough message is posted on the default EventBus. Otherwise it reruns
     * linkSecretConfig if secretReady is still false, then returns false.
     */
    private static boolean checkSecretSpace() {
        if (!FileSizeUtil.hasEnoughSpace()) {
            logger.i("Secret space not enough");
            ToastEvent event = new ToastEvent(EventType.TOAST_EVENT);
            event.setMsgId(R.string.secretSpaceNotEnough);
            EventBus.getDefault().post(event);
            return true;
        }

        if (!secretReady) {
            linkSecretConfig();
        }

        return false;
    }

    /**
     *  Reset the schedule parameter to default, keeping the current storage type.
     */
    public static void clearScheduleParam() {
        logger.i("clear device parameter!");
        if (checkSecretSpace()) {
            logger.i("Clear failure because of no enough space.");
            return;
        }

        // Gives the same result as recoverScheduleParam: a default schedule keeping only the
        // storage type.
        ScheduleParam param = new ScheduleParam();
        param.setStoreType(BasicSetting.getCurrentStorageType());
        setScheduleParam(param);
    }

    /**
     * notifyListeners has a branch for each constant; a new constant needs its own branch there,
     * or notifications for it do nothing.
     */
    public enum ParamType {
	/**@see ScheduleParam*/
	DEFAULT_SCHEDULE,
	/**@see DeviceStatus*/
	DEVICE_STATUS,
	IPC,
    }
}
