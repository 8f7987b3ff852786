/*
 * Parses a 40-byte screenshot command body, starts the dynamic-picture download through its
 * ShotPicManger, and issues a cancel whenever its command data is fetched. The body is a 32-byte
 * server IP string, followed by little-endian ints for the port at 32 and the shot id at 36.
 * Unlike the replace-material command, no start flag is used: only the download client's status
 * gates a start, and shotPic runs on the calling thread.
 */
package com.galneno.shotpic.bean;

import com.data.util.ByteUtils;
import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.galneno.ScheduleDownLoadClient;
import com.galneno.bean.UpdataType;
import com.galneno.shotpic.ShotPicManger;
import com.qualarex.communication.ehome.command.EhomeCmdData;

import org.greenrobot.eventbus.EventBus;

public class ShotPicInfo extends EhomeCmdData {
    private static final Logger LOGGER = Logger.getLogger("ShotPicInfo", "WINDOW");
    /**
     * 32 bytes of IP plus two 4-byte ints. getReceivedLength reports the same length.
     */
    private static final int EHOME_SHOTPIC_INFO_SIZE = 40;
    private String serverIP;
    private int serverPort;
    private int shotId;
    private ShotPicManger mShotPicManger = new ShotPicManger();

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getShotId() {
        return shotId;
    }

    public void setShotId(int shotId) {
        this.shotId = shotId;
    }

    @Override
    public void create(byte[] commandData) {
        byte[] data = new byte[EHOME_SHOTPIC_INFO_SIZE];
        // Reads from the fixed position 48, so commandData must be at least 48 + 40 = 88 bytes
        // long.
        System.arraycopy(commandData, 48, data, 0, data.length);
        serverIP = ByteUtils.readString(data, 0, 32);
        serverPort = ByteUtils.readIntLittleEndian(data, 32, 4);
        shotId = ByteUtils.readIntLittleEndian(data, 36, 4);
    }

    @Override
    public int setCommandData(byte[] commandData, int offset) {
        byte[] data = new byte[EHOME_SHOTPIC_INFO_SIZE];
        // The buffer needs offset + 40 bytes.
        System.arraycopy(commandData, offset, data, 0, data.length);
        serverIP = ByteUtils.readString(data, 0, 32);
        serverPort = ByteUtils.readIntLittleEndian(data, 32, 4);
        shotId = ByteUtils.readIntLittleEndian(data, 36, 4);
        // A non-idle client rejects the command with the busy toast and returns -1. By that point
        // the parsed fields have already been overwritten.
        int status= ScheduleDownLoadClient.getDownloadStatus();
        if(status != UpdataType.UPDATE_IDLE.getValue()){
            LOGGER.i("IS DOWNLOADING NOW:" +  UpdataType.getNameByType(status));
            ToastEvent toastEvent=new ToastEvent(EventType.TOAST_EVENT);
            toastEvent.setMsgId(R.string.isdownling);
            EventBus.getDefault().post(toastEvent);
            return -1;
        }
        // This call runs synchronously, so 0 is returned only after shotPic has returned.
        mShotPicManger.shotPic(this);
        return 0;
    }

    /**
     * @param type 命令类型
     */
    @Override
    public EhomeCmdData setCommand(int type) {
        // Delegates unchanged to the inherited implementation.
        return super.setCommand(type);
    }

    /**
     * 取消截图后返回命令数据
     */
    @Override
    public byte[] getCommandData() {
        // Every call sends the cancel request before the inherited data is returned, so reading
        // the command data has that side effect each time.
        mShotPicManger.cancelShotPic();
        return super.getCommandData();
    }



    @Override
    public String toString() {
        return "ShotPicInfo{" +
                "serverIP='" + serverIP + '\'' +
                ", serverPort=" + serverPort +
                ", shotId=" + shotId +
                '}';
    }

    @Override
    public int getReceivedLength() {
        return EHOME_SHOTPIC_INFO_SIZE;
    }
}
