/*
 * Keeps a TCP heartbeat running for an update session over a SocketTransHelper. When the
 * connection opens, onConnect fills in a command header and a heartbeat body and sends them once.
 * After 300 ms it starts a single-thread scheduler that resends the heartbeat body every 1000 ms.
 * Other threads can change the body through setHeartBeatInfo while the scheduler reads it. The
 * loop stops through killHeartBeat in several cases: no transceiver is stored, 100 sends in a row
 * fail, the reported status is not OK, or the timeout counter reaches 100.
 */
package com.galneno;

import android.os.SystemClock;

import com.lanrivio.activity.DeviceInfo;
import com.data.util.ByteUtils;
import com.melrovo.log.Logger;
import com.lanrivio.protocol.PacketData;
import com.galneno.bean.CmdInfoHead;
import com.galneno.bean.GetHeartCmdHead;
import com.galneno.bean.InfoPublishHeartBeat;
import com.galneno.bean.NetUpdateParam;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HeartBeatClient extends SocketClient {

    private static final Logger LOGGER = Logger.getLogger("HeartBeatClient", "TCP");

    private static final int CMD_GET_HEARTBEAT_INFO = 717405;

    /**
     * Limit shared by the consecutive-failure counter and the timeout counter; at one tick per
     * second, 100 failures in a row take about 100 seconds.
     */
    private static final int HEARTBEAT_TIMEOUT_TIME = 100;

    private InfoPublishHeartBeat mHeartBeat;

    private GetHeartCmdHead heartBeatHead;

    private CmdInfoHead cmdInfoHead;

    private ScheduledExecutorService heartBeatPool;

    /**
     * Counts consecutive failed sends; it goes back to 0 after any successful send.
     */
    private int count = 0;

    private NetUpdateParam mNetUpdateParam;

    private DownLoadListener mListener;

    /**
     * Ordinal of a HeartBeatStat. Any value other than HEART_BEAT_STATUS_OK (0) makes the next
     * tick stop the loop.
     */
    private int mStatus;

    /**
     * Low 32 bits of the size last given to setHeartBeatInfo. sendHeartBeatData compares it with
     * its len argument.
     */
    private int sizeL;

    private int receiveLen;

    private int timeouts;

    private SocketTransHelper mTransHelper;

    public HeartBeatClient(NetUpdateParam netUpdateParam) {
        mNetUpdateParam = netUpdateParam;
        heartBeatHead = new GetHeartCmdHead();
        cmdInfoHead = new CmdInfoHead();
        mHeartBeat = new InfoPublishHeartBeat();
        // The header carries the fixed heartbeat command size and command number that
        // initHeartBeat places in front of the body.
        cmdInfoHead.setLength(GetHeartCmdHead.GET_HEARTBEAT_CMD_SIZE);
        cmdInfoHead.setNetCmd(CMD_GET_HEARTBEAT_INFO);

        mStatus = HeartBeatStat.HEART_BEAT_STATUS_OK.ordinal();
        sizeL = 0;
        receiveLen = 0;
        timeouts = 0;
    }

    public void setListener(DownLoadListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onConnect(SocketTransHelper transceiver) {
        LOGGER.i("onConnect");
        mTransHelper = transceiver;
        // The first send happens on the connecting thread, before the scheduler exists.
        initHeartBeat(transceiver, 1024 * 1024);

        SystemClock.sleep(300);
        // Passing len 0 means the check that increments timeouts in sendHeartBeatData never passes
        // on this path.
        startHeartBeat(transceiver, 0);
    }

    @Override
    protected void onConnectIdle(SocketTransHelper.IdleState idle) {

    }

    @Override
    public void onConnectFailed(final Exception e) {
        LOGGER.i("onConnectFailed");
        // mListener is used without a null check, so setListener must be called before a
        // connection attempt can fail.
        mListener.onError(106);
    }

    @Override
    public void onReceive(SocketTransHelper transceiver, PacketData packet) {
        LOGGER.i("onReceive");
    }

    @Override
    public void onDisconnect(SocketTransHelper transceiver) {
        LOGGER.i("onDisconnect");
    }

    /**
     * Synchronized so that a caller thread and the heartbeat thread can both call it. A second
     * call just stops and shuts down again.
     */
    public synchronized void killHeartBeat() {
        if (getTransceiver() != null) {
            getTransceiver().stop();
        }

        if (heartBeatPool != null) {
            heartBeatPool.shutdownNow();
        }

    }

    private synchronized void initHeartBeat(SocketTransHelper transceiver, int len) {
        LOGGER.i("initHeartBeat");
        // Fills the body with the device serial number and the update type and id from the
        // constructor's parameter, and marks it OK.
        mHeartBeat.setIdentifyCode(DeviceInfo.getInstance().getSerialNumber());
        mHeartBeat.setType(mNetUpdateParam.getUpdateType());
        mHeartBeat.setId(mNetUpdateParam.getUpdateId());
        mHeartBeat.setStatus(HeartBeatStat.HEART_BEAT_STATUS_OK.ordinal());
        heartBeatHead.setHeader(cmdInfoHead);
        heartBeatHead.setHeartBeat(mHeartBeat);
        LOGGER.i(heartBeatHead.toString());
        // Sends the header and body together, with 1024*1024 as the length argument.
        transceiver.send(heartBeatHead, len);
    }

    private void startHeartBeat(final SocketTransHelper transceiver, final int len) {
        LOGGER.i("startHeartBeat");
        Runnable r = new Runnable() {

            @Override
            public void run() {
                Thread.currentThread().setName("HeartBeat");
                sendHeartBeatData(transceiver, len);
            }
        };
        // Creates a new executor on each call. Calling this twice without killHeartBeat would
        // leave two loops sending.
        heartBeatPool = Executors.newSingleThreadScheduledExecutor();
        // Runs first with no delay and then every 1000 ms. If a run throws, the scheduler
        // suppresses all later runs.
        heartBeatPool.scheduleAtFixedRate(r, 0, 1000, TimeUnit.MILLISECONDS);
    }

    private void sendHeartBeatData(SocketTransHelper transceiver, int len) {

        if (len != 0 && sizeL == len) {
            timeouts++;
        }
        mHeartBeat = getHeatBeatInfo();
        LOGGER.i("heartBeat:" + mHeartBeat.toString(), false);
        LOGGER.i(ByteUtils.bytesToHex(mHeartBeat.getCommandData()), false);

        if (mTransHelper != null) {
            // When the socket or output stream is missing, the tick sends nothing and leaves count
            // unchanged.
            if (mTransHelper.socket != null && mTransHelper.out != null) {
                if (transceiver.send(mHeartBeat, len)) {
                    count = 0;
                } else {
                    LOGGER.i("heartBeat send error :" + count);
                    count++;
                }
            }
        } else {
            killHeartBeat();
        }

        if (count >= HEARTBEAT_TIMEOUT_TIME) {
            LOGGER.i("heartBeat send error :" + count);
            killHeartBeat();
        }

        // This check comes after the send, so a non-OK status set by setHeartBeatInfo is still
        // reported once before the loop stops.
        if (mStatus != HeartBeatStat.HEART_BEAT_STATUS_OK.ordinal()) {
            LOGGER.i("heartBeat send mStatus :" + mStatus);
            killHeartBeat();
        }

        if (timeouts >= HEARTBEAT_TIMEOUT_TIME) {
            LOGGER.i("heartBeat timeOut time:" + count);
            killHeartBeat();
        }
    }


    //设置heartbeat 信息
    public void setHeartBeatInfo(int type, int id, int status, long size) {
        mStatus = status;
        mHeartBeat.setType(type);
        mHeartBeat.setStatus(status);
        mHeartBeat.setId(id);
        // The 64-bit size is split into two ints. For example, 5000000000 gives sizeH 1 and sizeL
        // 705032704.
        sizeL = (int) size;
        int sizeH = (int) (size >>> 32);
        mHeartBeat.setAllMaterialSizeL(sizeL);
        mHeartBeat.setAllMaterialSizeH(sizeH);
    }

    //获取heartbeat 信息
    public InfoPublishHeartBeat getHeatBeatInfo() {
        return mHeartBeat;
    }
}
