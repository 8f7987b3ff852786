/*
 * Parses a 44-byte replace-material command body and, from setCommandData, starts the replacement
 * on a background thread. The body holds a 32-byte server IP string followed by three
 * little-endian 4-byte ints: port at 32, material id at 36 and sequence at 40. setCommandData
 * refuses a new start while the download client is busy or another start is still running, using
 * the static sReplaceStarting flag as the guard. The worker thread clears that flag when
 * ReplaceManager.repalceMaterial returns.
 */
package com.galneno.replaceMaterial.bean;

import com.data.util.ByteUtils;
import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.galneno.ScheduleDownLoadClient;
import com.galneno.bean.UpdataType;
import com.galneno.replaceMaterial.ReplaceManager;
import com.qualarex.communication.ehome.command.EhomeCmdData;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class EhomeReplaceMaterial extends EhomeCmdData {
    private static final Logger LOGGER = Logger.getLogger("EhomeReplaceMaterial", "EHOME");
    /**
     * Body length in bytes: 32 for the IP plus three 4-byte ints. getReceivedLength reports the
     * same value.
     */
    private static final int REPALCEMATERIAL_SIZE = 44;
    /**
     * Set while a worker thread is starting a replacement, until it returns; ReplaceMaterialController
     * takes the same flag.
     */
    public static final AtomicBoolean sReplaceStarting = new AtomicBoolean(false);
    private String serverIp;
    private int serverPort;
    private int materialId;
    private int materialSeq;
    /**
     * Each command instance owns its own ReplaceManager and passes itself as the source of server
     * and material values.
     */
    private ReplaceManager mReplaceManager = new ReplaceManager();

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public int getMaterialSeq() {
        return materialSeq;
    }

    public void setMaterialSeq(int materialSeq) {
        this.materialSeq = materialSeq;
    }

    @Override
    public void create(byte[] commandData) {
        // Reads from the fixed position 48 rather than an offset, so commandData must hold at
        // least 48 + 44 = 92 bytes.
        byte[] data = new byte[REPALCEMATERIAL_SIZE];
        System.arraycopy(commandData, 48, data, 0, data.length);
        serverIp = ByteUtils.readString(data, 0, 32);
        serverPort = ByteUtils.readIntLittleEndian(data, 32, 4);
        materialId = ByteUtils.readIntLittleEndian(data, 36, 4);
        materialSeq = ByteUtils.readIntLittleEndian(data, 40, 4);
    }

    @Override
    public int setCommandData(byte[] commandData, int offset) {
        byte[] data = new byte[REPALCEMATERIAL_SIZE];
        // The body starts at offset, so the buffer needs offset + 44 bytes.
        System.arraycopy(commandData, offset, data, 0, data.length);
        // Fields are overwritten before the busy check, so a rejected command still keeps the
        // values it parsed.
        serverIp = ByteUtils.readString(data, 0, 32);
        serverPort = ByteUtils.readIntLittleEndian(data, 32, 4);
        materialId = ByteUtils.readIntLittleEndian(data, 36, 4);
        materialSeq = ByteUtils.readIntLittleEndian(data, 40, 4);
        int status= ScheduleDownLoadClient.getDownloadStatus();
        // The status check comes first and short-circuits: when the client is not idle,
        // compareAndSet is not evaluated and the flag stays as it was. When the client is idle,
        // compareAndSet sets the flag to true for exactly one caller that finds it false, so two
        // concurrent commands cannot both start.
        if(status != UpdataType.UPDATE_IDLE.getValue() || !sReplaceStarting.compareAndSet(false, true)){
            LOGGER.i("IS DOWNLOADING NOW:" +  UpdataType.getNameByType(status));
            ToastEvent toastEvent=new ToastEvent(EventType.TOAST_EVENT);
            toastEvent.setMsgId(R.string.isdownling);
            EventBus.getDefault().post(toastEvent);
            // -1 reports the refusal after the busy toast is posted. The 0 below means only that
            // the thread was launched, not that the download finished.
            return -1;
        }
        startReplaceMaterial();
        return 0;
    }


    private void startReplaceMaterial() {
        // The instance is captured so the worker thread passes this same command to the manager.
        final EhomeReplaceMaterial replaceMaterial = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mReplaceManager.repalceMaterial(replaceMaterial);
                } finally {
                    // The finally block clears the flag even if repalceMaterial throws, so a
                    // failed start does not block later commands.
                    sReplaceStarting.set(false);
                }
            }
        }).start();
    }

    @Override
    public String toString() {
        return "EhomeReplaceMaterial{" +
                "serverIp='" + serverIp + '\'' +
                ", serverPort=" + serverPort +
                ", materialId=" + materialId +
                ", materialSeq=" + materialSeq +
                '}';
    }

    @Override
    public int getReceivedLength() {
        return REPALCEMATERIAL_SIZE;
    }
}
