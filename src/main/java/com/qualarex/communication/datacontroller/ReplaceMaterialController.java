/*
 * Replaces a material on a set command. It copies the material id, sequence, server IP and port
 * into an EhomeReplaceMaterial and runs the replacement on a new thread. The schedule download
 * status and a shared atomic flag together refuse a replacement while a download or another
 * replacement is running. handleSetData returns as soon as the thread starts, so the command
 * status is changed only on rejection.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.galneno.ScheduleDownLoadClient;
import com.galneno.bean.UpdataType;
import com.galneno.replaceMaterial.ReplaceManager;
import com.galneno.replaceMaterial.bean.EhomeReplaceMaterial;
import com.qualarex.communication.cmddata.CmdReplaceMaterial;

import org.greenrobot.eventbus.EventBus;

public class ReplaceMaterialController extends BaseController<CmdReplaceMaterial> {
    private static final Logger LOGGER = Logger.getLogger("ReplaceMaterialController", "EHOME");
    private ReplaceManager replaceManager = new ReplaceManager();

    @Override
    public void handleGetData(CmdReplaceMaterial cmdData) {

    }

    @Override
    public void handleSetData(final CmdReplaceMaterial cmdData) {
        int downloadStatus = ScheduleDownLoadClient.getDownloadStatus();
        // The || short-circuits: while a download is running, the flag is left untouched.
        // Otherwise compareAndSet claims the flag atomically. For example, if the flag is already
        // true, compareAndSet returns false and the command is rejected.
        if(downloadStatus != UpdataType.UPDATE_IDLE.getValue()
                || !EhomeReplaceMaterial.sReplaceStarting.compareAndSet(false, true)){
            LOGGER.i("IS DOWNLOADING NOW:" + UpdataType.getNameByType(downloadStatus));
            ToastEvent toastEvent = new ToastEvent(EventType.TOAST_EVENT);
            toastEvent.setMsgId(R.string.isdownling);
            EventBus.getDefault().post(toastEvent);
            // A rejection is reported as OSI_ERROR, which is -1.
            cmdData.setCmdStatus(OSI_ERROR);
            return;
        }else{
            startReplaceMaterial(cmdData);
        }

    }

    public static final int OSI_ERROR  =-1;


    @Override
    public Class<CmdReplaceMaterial> bean() {
        return CmdReplaceMaterial.class;
    }

    private void startReplaceMaterial(CmdReplaceMaterial cmdData) {
        final EhomeReplaceMaterial ehomeReplaceMaterial = new EhomeReplaceMaterial();
        ehomeReplaceMaterial.setMaterialId(cmdData.getMaterialId());
        ehomeReplaceMaterial.setServerIp(cmdData.getServerIp());
        ehomeReplaceMaterial.setMaterialSeq(cmdData.getMaterialSeq());
        ehomeReplaceMaterial.setServerPort(cmdData.getServerPort());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The finally releases the flag even if the replacement throws, so later commands
                // are not blocked for good.
                try {
                    replaceManager.repalceMaterial(ehomeReplaceMaterial);
                } finally {
                    EhomeReplaceMaterial.sReplaceStarting.set(false);
                }
            }
        }).start();
    }
}
