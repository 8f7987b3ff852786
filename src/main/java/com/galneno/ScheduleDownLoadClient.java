/*
 * Downloads a schedule, an inserted program or inserted material from a server over one TCP
 * socket. It works as a singleton state machine: processCmd names the handler for the next packet,
 * and each reply sets the packet length and handler expected after it. The exchange runs as
 * follows: a request, then a RetData with the total size, then a file head. Each XML file follows
 * as one length-prefixed chunk, and each material as repeated 4-byte length and data rounds. An
 * XML-end head is answered with the list of materials still needed, then a second RetData arrives
 * and more heads follow until the end head. A pool-thread loop started from handRetData polls
 * bytes on disk, drives progress and the heartbeat, and stops the client when it ends; getInstance
 * and initParam must come before the connect.
 */
package com.galneno;

import android.database.sqlite.SQLiteException;
import android.os.SystemClock;

import com.data.util.ByteUtils;
import com.database.DaoManager;
import com.database.api.EhomePostScheduleApi;
import com.database.api.ScheduleQueryApi;
import com.database.api.StorageInfoApi;
import com.database.dao.ScheduleInfoDao;
import com.database.entity.ScheduleInfo;
import com.database.entity.StorageInfo;
import com.melrovo.log.Logger;
import com.lanrivio.activity.DeviceInfo;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.e.progress.DownloadStats;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.protocol.PacketData;
import com.lanrivio.util.FileUtil;
import com.lanrivio.util.ThreadPoolManager;
import com.lanrivio.window.media.MediaParseUtil;
import com.galneno.ScheduleFloder.FILE_TYPE;
import com.galneno.bean.CmdInfoHead;
import com.galneno.bean.ContinueTransInfo;
import com.galneno.bean.DownLoadStat;
import com.galneno.bean.DownStat;
import com.galneno.bean.GetDataCmd;
import com.galneno.bean.InfoPublishPackage;
import com.galneno.bean.NetUpdateParam;
import com.galneno.bean.ProgressType;
import com.galneno.bean.RetDataCmd;
import com.galneno.bean.SingleFileHead;
import com.galneno.bean.UpdataType;
import com.qualarex.devicesetting.settings.BasicSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SocketClient callbacks (onConnect, onReceive, onDisconnect, onConnectFailed) drive the protocol.
 * Per-session state lives in instance fields that initParam resets, while downloadStatus and
 * moveStatus are static and outlive an instance.
 */
public class ScheduleDownLoadClient extends SocketClient {

    private static final Logger LOGGER = Logger
            .getLogger(ScheduleDownLoadClient.class.getSimpleName(), "TCP");
    /**
     * Silence longer than this since the last real packet, or since the connect, makes onReceive
     * close the socket when it next gets an empty read.
     */
    private static final int TIME_OUT  = 15 * 1000;
    //等待接受命令超时时间，用来处理回复请求
    protected static final int RECEIVE_SINGLEDATA_TIME_OUT  = 60 * 1000;
    /**
     * Serves as the socket buffer size, the cap on one announced chunk, and the size of
     * materialPool, so pooled material is written once it would reach 1,048,576 bytes.
     */
    protected static final int DEFAULT_BUFFTER_SIZE = 1024 * 1024;
    protected static final int RECEIVE_IDLE_TIME  = 30 * 1000;
    /**
     * startTime is refreshed on connect and on every non-empty packet; endTime only measures the
     * gap when an empty read arrives.
     */
    private long startTime, endTime;
    /**
     * Network command placed in the CmdInfoHead of the opening request.
     */
    private static final int CMD_GET_INFO_DATA = 0xAF259;
    /**
     * Chunk length announced by the last 4-byte packet; handData treats any packet of another
     * length as an error.
     */
    private int receiveMaterialLen = 0;
    /**
     * These are the values of processCmd, one per handler in processData. Each one names the kind
     * of packet the server is expected to send next.
     */
    private static final int HAND_RET_DATA_24 = 1;
    private static final int HAND_SINGLE_32 = 2;
    private static final int HAND_LEN_4 = 3;
    private static final int HAND_DATA = 4;

    /**
     * Holds the current update type while a session is set up, and goes back to UPDATE_IDLE on
     * connect failure or stop; shared by all instances through getDownloadStatus.
     */
    private static int downloadStatus = UpdataType.UPDATE_IDLE.getValue();
    /**
     * Set by the MOVE_MATERIAL_STATE event and read through getMoveStatus.
     */
    private static int moveStatus = 0;
    /**
     * Progress record handed to ProgramApi; stopScheduleClient may set it to null, so later users
     * check it first.
     */
    private DownloadStats downLoadInfo = new DownloadStats();
    /**
     * The head and reply holders are reused: create() refills them from each packet. As a result,
     * sigleFileHead always describes the file now in transfer, and the heartbeat reports its type
     * and id.
     */
    private SingleFileHead sigleFileHead = new SingleFileHead();
    private GetDataCmd getDataCmd = new GetDataCmd();
    private RetDataCmd retDataCmd = new RetDataCmd();
    private ScheDownLoadProgressListener mProgressListener;
    private DownLoadListener mDownListener;
    private HeartBeatListener mHeartBeatListener;
    private NetUpdateParam mNetUpdateParam;
    private DownLoadUrlMaterial mDownLoadUrlMaterial;
    private ScheduleFloder scheduleFloder;
    private HeartBeatClient mHeartBeatClient;
    private UrlDownLoadListener mUrlDownLoadListener;
    private ScheduleInfo mScheduleInfo;

    //是否取消插播
    private boolean isCancelInsert = false;
    //是否取消发布
    private boolean isCancelPublish = false;
    //已收到的媒体文件长度
    private long alreayReceiveLen = 0;
    //计划素材总长度
    private long totalLength = 0;

    /**
     * Added to the server's total to form allFileLen.
     */
    private long urlLength = 0;
    /**
     * True when an unfinished stored record matches this schedule id and seq; it picks the folder
     * cleanup, the resume offsets and where the total size comes from.
     */
    private boolean isContinueSchedule = false;
    //是否下载完成
    private boolean isUrlDownLoadCompleted = false;
    /**
     * Set only by the CANCEL_PUBLISH and FINSH_PUBLISH events; the progress loop runs until both
     * this and isUrlDownLoadCompleted are true, or runFlag is cleared.
     */
    private boolean isDownLoadCompleted = false;
    /**
     * Outcome of the URL material download, set by UrlDownLoadListener or by otherTypeUrlDowned
     * when there is nothing to fetch.
     */
    private int urlDoanLoadStatus = DownStat.DOWNLOAD_FAILED.ordinal();
    //计划下载状态
    private int normaldownLoadStatus = DownStat.DOWNLOAD_FAILED.ordinal();
    /**
     * Becomes true once the needed-material list is sent; handRetData uses it to tell the first
     * RetData from the second.
     */
    private boolean isSendList=false;
    /**
     * Keeps a resumed schedule from setting up progress more than once.
     */
    private boolean haSetSize=false;
    /**
     * Only the first non-material head of a resumed schedule sends the stored offset; later ones
     * send 0.
     */
    private boolean haSetContinueInfo=false;
    /**
     * Added to the on-disk length while URL materials are still pending, both for progress and for
     * the resume offset.
     */
    private long urlFileReceiveLen=0;
    /**
     * Total that the progress percent is based on: the server total, or the stored total when
     * resuming, plus urlLength.
     */
    private long allFileLen;
    /**
     * Keeps the progress loop alive. It is cleared by protocol errors, cancels, a connection lost
     * before success, and stopScheduleClient.
     */
    private boolean runFlag = true;
    /**
     * Last percent reported, so the loop reports only rises after the first non-zero value.
     */
    private int lastProgress = 0;
    /**
     * Once set, the progress loop owns unregistering from EventBus through stopScheduleClient, and
     * onDisconnect leaves it alone.
     */
    private boolean isProgressStarted = false;

    /**
     * Set when the free-space check in handRetData fails; the next 4-byte length packet then
     * aborts the transfer.
     */
    private boolean isSpaceNotEnough = false;
    /**
     * Handler for the next packet; every send helper that expects a reply updates it.
     */
    private int processCmd=HAND_RET_DATA_24;
    /**
     * Decremented on each heartbeat reconnect after error 106.
     */
    protected int RETRY_TIME = 20;
    /**
     * Status reported with each heartbeat update from the progress loop.
     */
    private int mHeartbeatStatus = 0;
    /**
     * Time the progress loop started, for its 60-second give-up rule.
     */
    private long currenTime;
    private boolean isNeedToParseVideo;

    /**
     * Last command handed to SchduleWeriteUtil. Every write builds a new object, so an object
     * already passed to the writer is never changed afterwards.
     */
    private ScheduleData scheduleData = new ScheduleData();

    /**
     * Collects material chunks until they would reach 1 MiB, then they go out as one write;
     * poolSize counts the bytes in use.
     */
    private byte[] materialPool = new byte[DEFAULT_BUFFTER_SIZE];
    private int poolSize = 0;
    /**
     * Material bytes accepted in this session across all files; it is only logged.
     */
    private long totalLen = 0;

    /**
     * volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private volatile static ScheduleDownLoadClient mInstance = null;
    private ScheduleDownLoadClient() {
    }

    /**
     * Uses double-checked locking. Connect failure, disconnect and stop set mInstance to null, so
     * the first call after a session ends builds a new client with fresh fields.
     */
    public static ScheduleDownLoadClient getInstance() {
        if (mInstance == null) {
            //加锁
            synchronized (ScheduleDownLoadClient.class) {
                if (mInstance == null) {
                    try {
                        mInstance = new ScheduleDownLoadClient();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mInstance;
    }

    /**
     * Must run before the socket connects, because onConnect and every handler use
     * mNetUpdateParam, scheduleFloder and the listeners built here. It also clears the per-session
     * flags from any earlier session.
     */
    public void initParam(NetUpdateParam mNetUpdateParam) {
        this.mNetUpdateParam = mNetUpdateParam;
        scheduleFloder = new ScheduleFloder();
        mProgressListener = new ScheDownLoadProgressListener();
        mHeartBeatListener = new HeartBeatListener();
        mUrlDownLoadListener = new UrlDownLoadListener();
        mDownLoadUrlMaterial = new DownLoadUrlMaterial(scheduleFloder, mNetUpdateParam);
        mHeartBeatClient = new HeartBeatClient(mNetUpdateParam);
        isCancelInsert = false;
        isCancelPublish = false;
        alreayReceiveLen = 0;
        urlDoanLoadStatus = DownStat.DOWNLOAD_FAILED.ordinal();
        normaldownLoadStatus = DownStat.DOWNLOAD_FAILED.ordinal();
        isSendList = false;
        haSetSize = false;
        isSpaceNotEnough = false;
        isUrlDownLoadCompleted = false;
        isDownLoadCompleted = false;
        runFlag = true;
        processCmd = HAND_RET_DATA_24;
        // isResumeSchedule also inserts or updates the stored ScheduleInfo record, and initFolder
        // needs its result, so it must run first.
        isContinueSchedule = isResumeSchedule();
        scheduleFloder.initFolder(mNetUpdateParam.getUpdateType(), isContinueSchedule);
        // A resumed schedule keeps its material folders, since their on-disk lengths become resume
        // offsets, and drops only the XML folders. The one exception is a stored storage type of 1
        // with a current setting of 3, which removes every schedule folder.
        if (isContinueSchedule) {
            StorageInfo storageInfo = StorageInfoApi.getInstance().queryById(getUpdateType(),
                    StorageInfo.class);
            if (storageInfo == null) {
                LOGGER.e("storageInfo is null");
                // Returning here skips the rest, leaving totalLen, downloadStatus and
                // mHeartbeatStatus as the previous session left them.
                return;
            }
            if (storageInfo.getStorageType() == 1 &&
                    BasicSetting.getCurrentStorageType() == 3) {
                scheduleFloder.delAllScheduleFloder();
            } else {
                scheduleFloder.delAllXMLFloder();
            }
        } else {
            // A fresh download clears old schedule folders, except for material replacement, which
            // keeps them.
            if (mNetUpdateParam.getUpdateType()!=UpdataType.UPDATE_TYPE_REPLACE_MATERIAL.getValue()) {
              scheduleFloder.delAllScheduleFloder();
            }
        }
        totalLen = 0;
        // downloadStatus holds the update type itself until the session ends and it goes back to
        // idle.
        downloadStatus = mNetUpdateParam.getUpdateType();
        mHeartbeatStatus = HeartBeatStat.HEART_BEAT_STATUS_OK.ordinal();
    }

    /**
     * Sends the opening request with the RetData size as the expected reply. It then opens the
     * heartbeat to the same server and port, and subscribes to cancel and finish events.
     */
    @Override
    public void onConnect(SocketTransHelper transHelper) {
        LOGGER.i("onConnect");
        transHelper.setBufferSize(DEFAULT_BUFFTER_SIZE);
        // The 15-second silence check in onReceive measures from here until the first packet
        // arrives.
        startTime = SystemClock.elapsedRealtime();
        SystemClock.sleep(10);
        connectServer(transHelper, RetDataCmd.RET_DATACMD_SIZE);
        if (mHeartBeatClient != null) {
            mHeartBeatClient.setListener(mHeartBeatListener);
            mHeartBeatClient.connect(mNetUpdateParam.getServerIp(), mNetUpdateParam.getServePort());
        }
        // Registered at most once per instance; stopScheduleClient, or onDisconnect when progress
        // never started, unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reports error 104 to the listener, marks the client idle and drops the singleton so the next
     * getInstance builds a fresh one.
     */
    @Override
    public void onConnectFailed(Exception e) {
        LOGGER.i("socket onConnectFailed");
        if (mDownListener != null) {
            mDownListener.onError(104);
        }
        downloadStatus = UpdataType.UPDATE_IDLE.getValue();
        mInstance = null;
    }

    /**
     * Empty reads do not move the state machine. They only check for more than 15 seconds of
     * silence and close the socket if so; e.g. startTime 1,000 ms and endTime 17,000 ms gives
     * 16,000 > 15,000. Real packets reset the timer and go to the handler chosen by processCmd.
     */
    @Override
    public void onReceive(SocketTransHelper transHelper, PacketData receiveData) {
        if (receiveData == null) {
            LOGGER.i("receive: receiveData is null");
            endTime = SystemClock.elapsedRealtime();
            if ((endTime - startTime) > TIME_OUT && transHelper.socket.isConnected()) {
                try {
                    transHelper.socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        if (receiveData.getData() == null) {
            LOGGER.i("receive: receiveData.getResult is null");
            endTime = SystemClock.elapsedRealtime();
            if ((endTime - startTime) > TIME_OUT && transHelper.socket.isConnected()) {
                try {
                    transHelper.socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        startTime = SystemClock.elapsedRealtime();
        processData(transHelper, receiveData, processCmd);
    }

    /**
     * Handles one chunk whose length was announced by handDataLen. A length mismatch replies with
     * status 0 and the 1 MiB size without changing processCmd. Material chunks go through the pool
     * and are answered with a 4-byte length expected until the file is whole. XML files arrive as
     * one chunk, are saved whole, and are answered with a file head expected next.
     */
    private void handData(SocketTransHelper transHelper, PacketData receiveData) {
        byte[] data = receiveData.getData();
        if (receiveData.getLength() != receiveMaterialLen) {
            LOGGER.i("receive material size error");
            sendDownloadStat(transHelper, 8, 0,
                    DEFAULT_BUFFTER_SIZE, false);
        } else {
            // A negative declared length ends the session: runFlag stops the progress loop and
            // stop() ends the transfer.
            if (sigleFileHead.getFileLen() < 0) {
                LOGGER.i("sigleFileHead.getFileLen():" + sigleFileHead.getFileLen());
                runFlag = false;
                transHelper.stop();
                return;
            }
            // Exact-length copy used by the XML branches, which save the chunk as a single file.
            byte[] dataTmp = new byte[receiveMaterialLen];
            System.arraycopy(data, 0, dataTmp, 0, receiveMaterialLen);
            if (sigleFileHead.getFileType() == FILE_TYPE.FILE_TYPE_INVALID.ordinal()) {
                LOGGER.i("file type invalid");
                sendDownloadStat(transHelper, 8, 0, 32, true);
            } else {
                if (sigleFileHead.getFileType() == FILE_TYPE.FILE_TYPE_MATERAL.ordinal()) {
                    // A pending cancel is acted on only here, when a material chunk arrives.
                    if (isCancelDownLoad(transHelper)) {
                        return;
                    }
                    if (alreayReceiveLen == 0) {
                        isNeedToParseVideo=true;
                    }
                    // If the bytes for this file already reach its declared length, any further
                    // chunk is a protocol error, handled in the else branch below.
                    if (alreayReceiveLen < sigleFileHead.getFileLen()) {
                        byte[] array = new byte[receiveMaterialLen];

                        System.arraycopy(data, 0, array, 0, receiveMaterialLen);
                        String fileName = scheduleFloder.getSaveFileName(
                                mNetUpdateParam.getUpdateType(),sigleFileHead.getFileType(),
                                sigleFileHead.getId(), sigleFileHead.getPageId());

                        int currentLen = array.length;
                        // When the pool plus this chunk reaches 1 MiB, both go out as one write
                        // and the pool restarts. For example, 900,000 pooled plus a 200,000-byte
                        // chunk is 1,100,000 ≥ 1,048,576, so 1,100,000 bytes are written. A
                        // smaller sum such as 500,000 + 200,000 only fills the pool, and because
                        // the sum stays under 1 MiB the pool never overflows.
                        if (poolSize + currentLen >= DEFAULT_BUFFTER_SIZE) {
                            byte[] temp = new byte[poolSize + currentLen];
                            System.arraycopy(materialPool, 0, temp, 0, poolSize);
                            System.arraycopy(array, 0, temp, poolSize, currentLen);

                            scheduleData = new ScheduleData();
                            scheduleData.setCommand(ScheduleData.NORMAL_COMMAND);
                            scheduleData.setId(fileName);
                            scheduleData.setByteData(temp);
                            scheduleData.setTotalLen(sigleFileHead.getFileLen());
                            SchduleWeriteUtil.write(scheduleData, null);

                            materialPool = new byte[DEFAULT_BUFFTER_SIZE];
                            poolSize = 0;
                        } else {
                            System.arraycopy(array, 0, materialPool, poolSize, currentLen);
                            poolSize += currentLen;
                        }
                        alreayReceiveLen += array.length;
                        totalLen += array.length;
                        // Partial file: acknowledges with status 1 and 4 as the expected size, the
                        // length handDataLen checks for, then waits for the next length packet.
                        if (alreayReceiveLen < sigleFileHead.getFileLen()) {
                            sendDownloadStat(transHelper, 8,
                                    1, HAND_DATA);
                            processCmd = HAND_LEN_4;
                        } else if (alreayReceiveLen == sigleFileHead.getFileLen()) {
                            writeResData(fileName);
                            materialPool = new byte[DEFAULT_BUFFTER_SIZE];
                            poolSize = 0;
                            isNeedToParseVideo=true;
                            alreayReceiveLen = 0;
                            MediaParseUtil.parseAsync(new File(fileName).getParent(), sigleFileHead.getId(), null);
                            sendDownloadStat(transHelper, 8,
                                    1, 32, true);
                        } else {
                            LOGGER.i("receive materialLen error");
                            runFlag = false;
                            transHelper.stop();
                        }
                    } else {
                        LOGGER.i("receiveLen size error:sigleFileHead="
                                + sigleFileHead.getFileLen() + ",receiveLen=" + alreayReceiveLen);
                        runFlag = false;
                        transHelper.stop();
                    }
                } else if (sigleFileHead.getFileType()
                        == FILE_TYPE.FILE_TYPE_SCHEDULE_XML.ordinal()) {
                    LOGGER.i("schedule xml download");
                    String fileName = scheduleFloder.getSaveFileName
                            (mNetUpdateParam.getUpdateType(),sigleFileHead.getFileType(),
                                    sigleFileHead.getId(),sigleFileHead.getPageId());
                    int status = scheduleFloder.saveSingleFile(fileName, dataTmp);
                    if (status <= 0) {
                        LOGGER.e("schedule xml saveFail");
                    }
                    sendDownloadStat(transHelper, 8, status, 32,
                            true);
                } else if (sigleFileHead.getFileType()
                        == FILE_TYPE.FILE_TYPE_PROGRAM_XML.ordinal()) {
                    LOGGER.i("program xml download");
                    String fileName = scheduleFloder.getSaveFileName
                            (mNetUpdateParam.getUpdateType(),sigleFileHead.getFileType(),
                                    sigleFileHead.getId(),sigleFileHead.getPageId());
                    int status = scheduleFloder.saveSingleFile(fileName, dataTmp);
                    if (status <= 0) {
                        LOGGER.e("program xml saveFail");
                    }
                    sendDownloadStat(transHelper, 8, status, 32,
                            true);
                } else if (sigleFileHead.getFileType() == FILE_TYPE.FILE_TYPE_PAGE_XML.ordinal()) {
                    LOGGER.i("page xml download");
                    String fileName = scheduleFloder.getSaveFileName
                            (mNetUpdateParam.getUpdateType(),sigleFileHead.getFileType(),
                                    sigleFileHead.getId(), sigleFileHead.getPageId());
                    int status = scheduleFloder.saveSingleFile(fileName, dataTmp);
                    if (status <= 0) {
                        LOGGER.e("page xml saveFail");
                    }
                    sendDownloadStat(transHelper, 8, status, 32,
                            true);
                } else if (sigleFileHead.getFileType()
                        == FILE_TYPE.FILE_TYPE_MATERIAL_XML.ordinal()) {
                    LOGGER.i("material xml download");
                    String fileName = scheduleFloder.getSaveFileName
                            (mNetUpdateParam.getUpdateType(),sigleFileHead.getFileType(),
                                    sigleFileHead.getId(), sigleFileHead.getPageId());
                    int status = scheduleFloder.saveSingleFile(fileName, dataTmp);
                    if (status <= 0) {
                        LOGGER.e("material xml saveFail");
                        sendDownloadStat(transHelper, 8, status, receiveMaterialLen,
                                true);
                    } else {
                        SystemClock.sleep(1);
                        sendDownloadStat(transHelper, 8, status,
                                32, true);
                    }
                } else if (sigleFileHead.getFileType() == FILE_TYPE.FILE_TYPE_XML_END.ordinal()) {
                    LOGGER.i("xml download end");
                } else if (sigleFileHead.getFileType() == FILE_TYPE.FILE_TYPE_END.ordinal()) {
                    LOGGER.i("file download end");
                    sendDownloadStat(transHelper, 8, 1, 32,
                            true);
                }
            }
        }
    }

    /**
     * Writes the poolSize bytes left in the pool to filePath as the last part of the current
     * material; the caller resets the pool afterwards.
     */
    private void writeResData(String filePath) {
        byte[] readBytes = new byte[poolSize];
        System.arraycopy(materialPool, 0, readBytes, 0, poolSize);

        scheduleData = new ScheduleData();
        scheduleData.setCommand(ScheduleData.NORMAL_COMMAND);
        scheduleData.setId(filePath);
        scheduleData.setByteData(readBytes);
        scheduleData.setTotalLen(sigleFileHead.getFileLen());
        SchduleWeriteUtil.write(scheduleData, null);
    }

    /**
     * Reports the close to the heartbeat and error 108 to the listener. It stops the progress loop
     * unless the end head already marked success, flushes the media parser, and starts URL
     * materials for the after-close types. It unregisters from EventBus only if progress never
     * started, then drops the singleton.
     */
    @Override
    public void onDisconnect(SocketTransHelper transHelper) {
        if (mHeartBeatClient != null) {
            try {
                mHeartBeatClient.setHeartBeatInfo(sigleFileHead.getFileType(),
                        sigleFileHead.getId(),
                        HeartBeatStat.HEART_BEAT_STATUS_CLOSE.ordinal(), 0);
                // With the field null, the progress loop sends no further heartbeat updates.
                mHeartBeatClient = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mDownListener != null) {
            mDownListener.onError(108);
        }
        // A connection lost before the end head also ends the progress loop, which then stops
        // the client.
        if (normaldownLoadStatus != DownStat.DOWNLOAD_SUCCESS.ordinal()) {
            runFlag = false;
        }

        MediaParseUtil.flushWriter();

        otherTypeUrlDowned();
        if (!isProgressStarted) {
            EventBus.getDefault().unregister(this);
        }
        mInstance = null;
    }

    /**
     * True for insert program, insert material, replace material and dynamic-picture updates.
     * These fetch URL materials after the socket closes and set up progress on the first RetData.
     */
    private boolean isUrlDownLoadAfterClose() {
        return mNetUpdateParam.getUpdateType() == UpdataType.UPDATE_TYPE_INSERT_PROGRAM.ordinal()
                || mNetUpdateParam.getUpdateType() == UpdataType.UPDATE_TYPE_INSERT_MATERIAL
                .ordinal() || mNetUpdateParam.getUpdateType() == UpdataType.UPDATE_TYPE_REPLACE_MATERIAL
                .getValue() || mNetUpdateParam.getUpdateType() == UpdataType.UPDATE_TYPE_DYNAMIC_PIC
                .getValue();
    }

    /**
     * With no URL materials listed, the URL side is marked done and successful at once so the
     * progress loop can end. Otherwise DownLoadUrlMaterial reports through UrlDownLoadListener.
     */
    private void otherTypeUrlDowned() {
        if (isUrlDownLoadAfterClose()) {
            Map<String, String> downLoadUrlMateralList = scheduleFloder.getUrlMaterialList();
            if (downLoadUrlMateralList == null || downLoadUrlMateralList.size() == 0) {
                LOGGER.i("The Schedule has no picUrl!");
                isUrlDownLoadCompleted = true;
                urlDoanLoadStatus = DownStat.DOWNLOAD_SUCCESS.ordinal();
            } else {
                mDownLoadUrlMaterial.setLisenter(mUrlDownLoadListener);
                mDownLoadUrlMaterial.run();
            }
        }
    }

    /**
     * Builds the opening request with the device serial number and the update id, seq and timing
     * id. Default and effective schedules are requested as normal updates, replace material as
     * insert material, and other types unchanged. The type argument is the length expected back,
     * and the method always returns 0.
     */
    private int connectServer(SocketTransHelper transHelper, int type) {
        LOGGER.i("connectServer, updateType:" + mNetUpdateParam.getUpdateType());
        getDataCmd = new GetDataCmd();
        CmdInfoHead cmdInfoHead = new CmdInfoHead();
        cmdInfoHead.setLength(GetDataCmd.GET_DATACMD_SIZE);
        cmdInfoHead.setNetCmd(CMD_GET_INFO_DATA);
        InfoPublishPackage req_info = new InfoPublishPackage();
        req_info.setIdentifyCode(DeviceInfo.getInstance().getSerialNumber());
        if (mNetUpdateParam.getUpdateType() == UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue()
                || mNetUpdateParam.getUpdateType() == UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE
                .getValue()) {
            req_info.setType(UpdataType.UPDATE_TYPE_NORMAL.getValue());
        }else if(mNetUpdateParam.getUpdateType()==UpdataType.UPDATE_TYPE_REPLACE_MATERIAL.getValue()){
            req_info.setType(UpdataType.UPDATE_TYPE_INSERT_MATERIAL.getValue());
        }else{
            req_info.setType(mNetUpdateParam.getUpdateType());
        }
        req_info.setId(mNetUpdateParam.getUpdateId());
        req_info.setSeq((int) mNetUpdateParam.getUpdateSeq());
        req_info.setTimingId(mNetUpdateParam.getTimingId());
        LOGGER.i(req_info.toString());
        getDataCmd.setHeader(cmdInfoHead);
        getDataCmd.setReqInfo(req_info);
        transHelper.send(getDataCmd, type);
        processCmd = HAND_RET_DATA_24;
        return 0;
    }

    /**
     * Sends an empty payload with the file-head size as the expected reply and moves to the head
     * handler.
     */
    private void sendFilehead(SocketTransHelper transHelper, int type) {
        LOGGER.i("sendFilehead");
        transHelper.send(new byte[0], type);
        processCmd = HAND_SINGLE_32;
    }

    /**
     * Tells the server the resume offset, meaning bytes already held. A type of 32 means the file
     * is already whole and a head comes next; any other type means a 4-byte length packet comes
     * next.
     */
    private void sendContinueTransInfo(int offset, int status, SocketTransHelper transHelper,
                                       int type) {
        LOGGER.i("sendContinueTransInfo");
        ContinueTransInfo transInfo = new ContinueTransInfo();
        transInfo.setFileOffset(offset);
        transInfo.setHeaderStatus(status);
        LOGGER.i("transInfo:" + transInfo.toString());
        transHelper.send(transInfo, type);
        if (type == 32) {
            processCmd = HAND_SINGLE_32;
        } else {
            processCmd = HAND_LEN_4;
        }
    }

    /**
     * Sends an 8-byte status reply; type is the packet length expected next. needBack moves
     * processCmd to the head handler, while without it processCmd stays as it is. It returns
     * send's result.
     */
    private boolean sendDownloadStat(SocketTransHelper transHelper, int len, int status, int type,
                                     boolean needBack) {
        DownLoadStat downLoadStat = new DownLoadStat();
        downLoadStat.setLength(len);
        downLoadStat.setStatus(status);
        boolean isSend = transHelper.send(downLoadStat, type);
        if (needBack) {
            processCmd = HAND_SINGLE_32;
        }
        return isSend;
    }

    /**
     * Same reply without touching processCmd, so the current handler also reads the next packet
     * unless the caller changes it.
     */
    private boolean sendDownloadStat(SocketTransHelper transHelper, int len, int status, int type) {
        DownLoadStat downLoadStat = new DownLoadStat();
        downLoadStat.setLength(len);
        downLoadStat.setStatus(status);
        return transHelper.send(downLoadStat, type);
    }

    /**
     * Encodes each entry as a 4-byte big-endian int; e.g. ["7","300"] becomes 00 00 00 07 00 00 01
     * 2C, and an empty list sends an empty payload. Integer.valueOf throws NumberFormatException
     * on an entry that is not a decimal int. A second RetData is expected next.
     */
    private void sendDownLoadList(SocketTransHelper transHelper, List<String> downLoadMaterialList,
                                  int type) {
        LOGGER.i("sendDownLoadList");
        isNeedToParseVideo=true;
        int len = downLoadMaterialList.size();
        if (downLoadMaterialList.size() == 0) {
            transHelper.send(new byte[0], type);
        } else {
            byte[] array = new byte[len * 4];
            for (int i = 0; i < len; i++) {
                byte[] bt = ByteUtils.toBytesBigEndian(Integer.valueOf(downLoadMaterialList.get(i)));
                System.arraycopy(bt, 0, array, i * 4, 4);
            }
            transHelper.send(array, type);
        }
        isSendList = true;
        processCmd = HAND_RET_DATA_24;
    }

    /**
     * Needs initParam first, since mNetUpdateParam is null before it.
     */
    public int getUpdateType() {
        return mNetUpdateParam.getUpdateType();
    }

    public void setLisenter(DownLoadListener downLoadListener) {
        mDownListener = downLoadListener;
    }

    /**
     * Only normal, default and effective schedules can resume. If no row matches this id and seq,
     * a non-zero id deletes every ScheduleInfo row, stores a fresh incomplete record in
     * mScheduleInfo, and returns false. If rows match, rows whose id and seq both differ are
     * deleted, the first match becomes mScheduleInfo with its cancel flag cleared, and the result
     * is true only if it is not marked complete.
     */
    public boolean isResumeSchedule() {
        if (mNetUpdateParam == null) {
            return false;
        }
        int sche_id = mNetUpdateParam.getUpdateId();
        LOGGER.i("sche_id:" + sche_id);
        if (mNetUpdateParam.getUpdateType() != UpdataType.UPDATE_TYPE_NORMAL.getValue()
                && mNetUpdateParam.getUpdateType() != UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE
                .getValue()&& mNetUpdateParam.getUpdateType() != UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE
                .getValue()) {
            return false;
        }
        List<ScheduleInfo> mList = new ArrayList<>();
        try {
            mList = DaoManager.getInstance()
                    .getDaoSession()
                    .getScheduleInfoDao()
                    .queryBuilder()
                    .where(ScheduleInfoDao.Properties.Schedule_id.eq(mNetUpdateParam.getUpdateId()),
                            (ScheduleInfoDao.Properties.Schedule_seq.eq(mNetUpdateParam
                                    .getUpdateSeq())))
                    .list();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (mList.size() == 0) {
            if (mNetUpdateParam.getUpdateId() != 0) {
                ScheduleQueryApi.getInstance().deleteAll(ScheduleInfo.class);
                mScheduleInfo = new ScheduleInfo();
                mScheduleInfo.setSchedule_id(mNetUpdateParam.getUpdateId());
                mScheduleInfo.setSchedule_seq(mNetUpdateParam.getUpdateSeq());
                mScheduleInfo.setSeverIp(mNetUpdateParam.getServerIp());
                mScheduleInfo.setSeverPort(mNetUpdateParam.getServePort());
                mScheduleInfo.setIsDownLoadCompleted(false);
                mScheduleInfo.setCancelPublish(false);
                ScheduleQueryApi.getInstance().insertObject(mScheduleInfo);
            }
            return false;
        } else {
            // Clearing the DAO session's cached entities makes the next query read current rows.
            DaoManager.getInstance().getDaoSession().clear();
            List<ScheduleInfo> mLists = DaoManager.getInstance()
                    .getDaoSession()
                    .getScheduleInfoDao()
                    .queryBuilder()
                    .where(ScheduleInfoDao.Properties.Schedule_id.notEq(mNetUpdateParam.getUpdateId
                            ()), ScheduleInfoDao.Properties.Schedule_seq.notEq
                            (mNetUpdateParam.getUpdateSeq())).list();
            if (mLists.size() != 0) {
                ScheduleQueryApi.getInstance()
                        .deleteMultObject(mLists, ScheduleInfoDao.class);
            }
            mScheduleInfo = mList.get(0);
            mScheduleInfo.setCancelPublish(false);
            ScheduleQueryApi.getInstance().updateObject(mScheduleInfo);
            return !mList.get(0).getIsDownLoadCompleted();
        }
    }

    /**
     * Acts only when the cancel flag matching the update type is set: insert types check
     * isCancelInsert, schedule types isCancelPublish, and other types never cancel here. It sends
     * the cancel status with expected size 0, hides progress, records the outcome, waits one
     * second before stop(), clears the flag and returns true. Otherwise it sends nothing and
     * returns false.
     */
    private boolean isCancelDownLoad(SocketTransHelper transHelper) {
        if (mNetUpdateParam.getUpdateType() == UpdataType.UPDATE_TYPE_INSERT_MATERIAL.getValue()
                || mNetUpdateParam.getUpdateType()
                == UpdataType.UPDATE_TYPE_INSERT_PROGRAM.getValue()) {
            if (isCancelInsert) {
                LOGGER.i("cancelInsert");
                sendDownloadStat(transHelper, 8, DownStat.DOWNLOAD_CANCEL_INSERT.ordinal(),
                        0);
                mProgressListener.onProgressChange(false, downLoadInfo);
                normaldownLoadStatus = DownStat.DOWNLOAD_CANCEL_INSERT.ordinal();
                SystemClock.sleep(1000);
                transHelper.stop();
                runFlag = false;
                isCancelInsert = false;
                return true;
            }
        } else if (mNetUpdateParam.getUpdateType() == UpdataType.UPDATE_TYPE_NORMAL.getValue() ||
                mNetUpdateParam.getUpdateType() ==
                        UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue() ||
                mNetUpdateParam.getUpdateType() ==
                        UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue()) {
            if (isCancelPublish) {
                LOGGER.i("cancelPublish:");
                sendDownloadStat(transHelper, 8, DownStat.DOWNLOAD_CANCEL_SCHEDULE.ordinal(), 0);
                mProgressListener.onProgressChange(false, downLoadInfo);
                // A cancelled publish is stored as cancelled and incomplete.
                if (mScheduleInfo != null) {
                    mScheduleInfo.setCancelPublish(true);
                    mScheduleInfo.setIsDownLoadCompleted(false);
                }
                normaldownLoadStatus = DownStat.DOWNLOAD_CANCEL_SCHEDULE.ordinal();
                ScheduleQueryApi.getInstance().updateObject(mScheduleInfo);
                SystemClock.sleep(1000);
                transHelper.stop();
                runFlag = false;
                isCancelPublish = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Ends a session and is called when the progress loop finishes. It hides net progress and
     * drops downLoadInfo, and reports error 108 even after onSuccess. It also unregisters from
     * EventBus, shuts down the writer, flushes the media parser, and leaves the client idle with
     * no singleton.
     */
    private void stopScheduleClient() {
        LOGGER.i("stopScheduleClient");
        runFlag = false;
        if (downLoadInfo != null && downLoadInfo.getIndex() == ProgressType.UPDATE_TYPE_NET.getValue()) {
            mProgressListener.onProgressChange(false, downLoadInfo);
            downLoadInfo = null;
        }
        if (mDownListener != null) {
            mDownListener.onError(108);
        }
        EventBus.getDefault().unregister(this);
        SchduleWeriteUtil.onDestroy();
        MediaParseUtil.flushWriter();
        mInstance = null;
        downloadStatus = UpdataType.UPDATE_IDLE.getValue();
    }


    /**
     * Runs on an EventBus background thread. It only sets flags, cancels the URL download or
     * disconnects; the socket handlers act on the cancel flags when the next material chunk
     * arrives.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(DMBEvent event) {
        if (event.isEvent(EventType.CANCEL_INSERT)) {
            isCancelInsert = true;
            mDownLoadUrlMaterial.cancelDownLoad();
        } else if (event.isEvent(EventType.CANCEL_PUBLISH)) {
            // Marking the download complete lets the progress loop exit as soon as the URL side is
            // done too.
            isCancelPublish = true;
            isDownLoadCompleted = true;
            SchduleWeriteUtil.onDestroy();
            mDownLoadUrlMaterial.cancelDownLoad();
        } else if (event.isEvent(EventType.MOVE_MATERIAL_STATE)) {
            moveStatus = UpdataType.UPDATE_MOVE_MATERIAL.getValue();
        } else if (event.isEvent(EventType.CLOSE_SCREEN)) {
            LOGGER.e("close screen! stop download");
            // isCancelDownLoad stops the transfer only if a cancel flag is already set; otherwise
            // nothing happens.
            isCancelDownLoad(getTransceiver());
        }else if(event.isEvent(EventType.FINSH_PUBLISH)){
            LOGGER.i("Finsh  download");
            // disconnect() leads to onDisconnect. Because isDownLoadCompleted is set, the progress
            // loop can end once URL materials are done.
            isDownLoadCompleted=true;
            disconnect();

        }
    }

    /**
     * After error 106 it waits 100 ms, reconnects the heartbeat if it still exists, and counts the
     * attempt down in RETRY_TIME; it ignores other callbacks and errors.
     */
    private class HeartBeatListener implements DownLoadListener {

        @Override
        public void onProgress(long progress, long max) {
        }

        @Override
        public void onSuccess(String filePath, int updateType) {
        }

        @Override
        public void onError(int error) {
            if (error == 106) {
                try {
                    Thread.sleep(100);
                    if (mHeartBeatClient != null) {
                        mHeartBeatClient.connect(
                                mNetUpdateParam.getServerIp(),
                                mNetUpdateParam.getServePort()
                        );
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                RETRY_TIME--;
            }
        }
    }

    /**
     * On success it moves each entry of the temporary folder into the schedule folder on a pool
     * thread, and only then marks the URL side done, so the progress loop cannot finish before the
     * move. A failed move is logged and the rest continue, and an error marks the URL side done
     * with a failed status.
     */
    private class UrlDownLoadListener implements DownLoadListener {

        @Override
        public void onProgress(long progress, long max) {
        }

        @Override
        public void onSuccess(final String tmp_path, final int updateType) {
            LOGGER.i("DownLoadUrlMaterial onSuccess");
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    for (File srcDir : FlieUtils.listFilesInDir(tmp_path)) {
                        File desDir = new File(scheduleFloder.getFolderPath(), srcDir.getName());
                        if (FileUtil.moveFile(srcDir, desDir)) {
                            LOGGER.i("mv srcDir:" + srcDir + "->desDir:" + desDir + "," + "success!");
                        } else {
                            LOGGER.i("mv srcDir:" + srcDir + "->desDir:" + desDir + "," + "error!");
                        }
                    }
                    isUrlDownLoadCompleted = true;
                    urlDoanLoadStatus = DownStat.DOWNLOAD_SUCCESS.ordinal();
                }
            });
        }

        @Override
        public void onError(int error) {
            LOGGER.i("DownLoadUrlMaterial onError");
            isUrlDownLoadCompleted = true;
            urlDoanLoadStatus = DownStat.DOWNLOAD_FAILED.ordinal();
        }
    }

    /**
     * Starts the polling loop on a pool thread. Each pass, about every 10 ms, reads the material
     * bytes on disk, plus urlFileReceiveLen while URL materials are pending. It then reports the
     * percent and updates the heartbeat. When the loop ends it reports completion if the end head
     * set success, and then calls stopScheduleClient.
     */
    private void updateProgress() {
        LOGGER.i("updateProgress");
        currenTime = SystemClock.elapsedRealtime();
        isProgressStarted = true;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                while (runFlag && (!isDownLoadCompleted || !isUrlDownLoadCompleted)) {
                    long fileReceiveLen;
                    if (isUrlDownLoadCompleted) {
                        fileReceiveLen = scheduleFloder.getReceiveMaterialLen();
                    } else {
                        fileReceiveLen = scheduleFloder.getReceiveMaterialLen() + urlFileReceiveLen;
                    }

                    // A negative length ends the loop when the storage type is 1 and the value is
                    // -1, or once 60 s have passed since the loop began. A missing StorageInfo
                    // returns from the task directly, skipping the final reports and
                    // stopScheduleClient.
                    if (fileReceiveLen < 0) {
                        LOGGER.i("fileReceiveLen:" + fileReceiveLen);
                        StorageInfo storageInfo = StorageInfoApi.getInstance()
                                .queryById(getUpdateType(), StorageInfo.class);
                        if (storageInfo == null) {
                            LOGGER.d("updateProgress storageInfo is null");
                            return;
                        }
                        if ((storageInfo.getStorageType() == 1 && fileReceiveLen == -1) || (
                                SystemClock.elapsedRealtime() - currenTime) > RECEIVE_SINGLEDATA_TIME_OUT) {
                            break;
                        }
                    }

                    boolean showProgress = DeviceManager.getPublishInfo() == null ? true :
                            DeviceManager.getPublishInfo().isShowProgress();
                    // Values above allFileLen are not shown. Percent 0 is always reported, and
                    // higher values only when they rise; e.g. 10, 10, 11 reports 10 once and 11
                    // once.
                    if (fileReceiveLen <= allFileLen) {
                        downLoadInfo.setDoneBytes(fileReceiveLen);
                        int progress = downLoadInfo.getPercent();
                        if (progress == 0) {
                            mProgressListener.onProgressChange(showProgress,downLoadInfo);
                            lastProgress = progress;
                        } else if (progress > lastProgress) {
                            mProgressListener.onProgressChange(showProgress,downLoadInfo);
                            lastProgress = progress;
                            LOGGER.i("progress:" + progress + " fileReceiveLen:" + fileReceiveLen
                                    + " TotalSize:" + downLoadInfo.getTotalBytes() +
                                    " allFileLen:" + allFileLen+ ",totalLen:"+totalLen);
                        }
                    }
                    SystemClock.sleep(10);
                    if (mHeartBeatClient != null) {
                        mHeartBeatClient.setHeartBeatInfo(sigleFileHead.getFileType(),
                                sigleFileHead.getId(), mHeartbeatStatus, fileReceiveLen);
                    }
                }
                LOGGER.i("isDownLoadCompleted:" + isDownLoadCompleted + ",isUrlDownLoadCompleted:" +
                        isUrlDownLoadCompleted);
                // Success shows 1 of 1 bytes, i.e. 100%, then passes the folder path and update
                // type to the listener.
                if (normaldownLoadStatus == DownStat.DOWNLOAD_SUCCESS.ordinal()) {
                    LOGGER.i("ALL DownLoadCompleted");
                    downLoadInfo.setTotalBytes(1);
                    downLoadInfo.setDoneBytes(1);
                    mProgressListener.onProgressChange(DeviceManager.getPublishInfo() == null
                            || DeviceManager.getPublishInfo().isShowProgress(),downLoadInfo);
                    mDownListener.onSuccess(scheduleFloder.getFolderPath(),
                            mNetUpdateParam.getUpdateType());
                }
                // A last report with the bytes on disk goes out whether or not the download
                // succeeded.
                if (downLoadInfo != null) {
                    downLoadInfo.setDoneBytes(scheduleFloder.getReceiveMaterialLen());
                    mProgressListener.onProgressChange(DeviceManager.getPublishInfo() == null
                            || DeviceManager.getPublishInfo().isShowProgress(),downLoadInfo);
                }
                stopScheduleClient();
            }
        });
    }

    /**
     * Routes the packet to the handler named by processCmd. The first three handlers ignore a
     * packet of the wrong length, while handData answers one.
     */
    private void processData(SocketTransHelper transHelper, PacketData receiveData, int type) {
        switch (type) {
            case HAND_RET_DATA_24:
                handRetData(transHelper, receiveData);
                break;
            case HAND_SINGLE_32:
                handSingleHead(transHelper, receiveData);
                break;
            case HAND_LEN_4:
                handDataLen(transHelper, receiveData);
                break;
            case HAND_DATA:
                handData(transHelper, receiveData);
                break;
            default:
                break;
        }
    }

    /**
     * Parses the RetData reply and sets up progress at most once per session. Unless the total is
     * negative, it then asks for the first file head.
     */
    private boolean handRetData(SocketTransHelper transHelper, PacketData receiveData) {
        if (receiveData.getLength() == RetDataCmd.RET_DATACMD_SIZE) {
            retDataCmd.create(receiveData.getData());
            LOGGER.i(retDataCmd.toString());

            // Joins the two 32-bit halves as unsigned values; e.g. high 1 and low 16 give
            // 4,294,967,312.
            long totalLength = (retDataCmd.getTotalSizeH() & 0x00000000ffffffffL)<<(32)
                    | (retDataCmd.getTotalSizeL() & 0x00000000ffffffffL);
            // The total is negative only when the high half has its top bit set, and the session
            // then ends.
            if (totalLength < 0) {
                LOGGER.i("totalLength < 0 + totalLength: " + totalLength);
                runFlag = false;
                transHelper.stop();
                return true;
            } else {
                LOGGER.i("totalLength:" + totalLength + ",urlLength:" + urlLength);
            }
            // A resumed schedule takes its total from the stored ScheduleInfo with key 0,
            // inserting one that holds the current allFileLen if none exists.
            if (isContinueSchedule) {
                if (!haSetSize) {
                    ScheduleInfo scheduleInfo = ScheduleQueryApi.getInstance()
                            .queryById(0L, ScheduleInfo.class);
                    if (scheduleInfo == null) {
                        scheduleInfo = new ScheduleInfo();
                        scheduleInfo.setUpdateType(getUpdateType());
                        scheduleInfo.setTotalLen(allFileLen);
                        ScheduleQueryApi.getInstance().insertObject(scheduleInfo);
                    }
                    allFileLen = scheduleInfo.getTotalLen() + urlLength;
                    downLoadInfo.setIndex(ProgressType.UPDATE_TYPE_NET.getValue())
                            .setStatus(1)
                            .setTotalBytes(allFileLen);
                    // If free space is short, progress never starts, and the flag makes
                    // handDataLen abort at the next length packet.
                    if (scheduleFloder.isFreeSpaceEnough(allFileLen)) {
                        updateProgress();
                    } else {
                        isSpaceNotEnough = true;
                    }
                }
                haSetSize = true;
            } else {
                allFileLen = totalLength + urlLength;
                // isSendList is true on the second RetData, which follows the material list sent
                // after FILE_TYPE_XML_END. Only then is the total stored and progress tracking
                // started for schedule types; the other types keep no record (mScheduleInfo).
                if (isSendList && !isUrlDownLoadAfterClose()) {
                    if (mScheduleInfo != null) {
                        mScheduleInfo.setTotalLen(totalLength);
                        ScheduleQueryApi.getInstance().updateObject(mScheduleInfo);
                    }
                    downLoadInfo.setIndex(ProgressType.UPDATE_TYPE_NET.getValue())
                            .setStatus(1)
                            .setTotalBytes(allFileLen);
                    if (scheduleFloder.isFreeSpaceEnough(allFileLen)) {
                        updateProgress();
                    } else {
                        isSpaceNotEnough = true;
                    }
                } else if (!isSendList && isUrlDownLoadAfterClose()) {
                    downLoadInfo.setIndex(ProgressType.UPDATE_TYPE_NET.getValue())
                            .setStatus(1)
                            .setTotalBytes(allFileLen);
                    if (scheduleFloder.isFreeSpaceEnough(allFileLen)) {
                        updateProgress();
                    } else {
                        isSpaceNotEnough = true;
                    }
                }
            }
            SystemClock.sleep(1);
            sendFilehead(transHelper, 32);
            return true;
        }
        return false;
    }

    /**
     * Parses a file head and replies according to its type. The expected size in each reply picks
     * the handler that reads the next packet.
     */
    private boolean handSingleHead(SocketTransHelper transHelper, PacketData receiveData) {
        if (receiveData.getLength() == SingleFileHead.SINGELE_FILE_SIZE) {
            sigleFileHead.create(receiveData.getData());
            LOGGER.i(sigleFileHead.toString());

            if (sigleFileHead.getFileType() == FILE_TYPE.FILE_TYPE_INVALID.ordinal()) {
                // An invalid head gets status 0 with the 1 MiB size, and processCmd is unchanged,
                // so the next packet is again read as a head.
                sendDownloadStat(transHelper, 8, 0, DEFAULT_BUFFTER_SIZE);
                return true;
            } else if (sigleFileHead.getFileType() == FILE_TYPE.FILE_TYPE_XML_END.ordinal()) {
                LOGGER.i("xml download end");
                String folderPath = scheduleFloder.getFolderPath();
                List<String> downList = scheduleFloder
                        .getDownLoadMaterialList(folderPath,isContinueSchedule);
                // A null list marks the socket download successful and sends no reply.
                if (downList == null) {
                    normaldownLoadStatus = DownStat.DOWNLOAD_SUCCESS.ordinal();
                    LOGGER.i("downList is null!");
                    return true;
                }
                // An empty list shows full progress at once; the status and the empty list are
                // still sent.
                if (downList.size() == 0) {
                    LOGGER.i("downList size is 0!,totalLength:" + totalLength);
                    downLoadInfo.setTotalBytes(1);
                    downLoadInfo.setDoneBytes(1);
                    mProgressListener.onProgressChange(DeviceManager.getPublishInfo() == null
                            || DeviceManager.getPublishInfo().isShowProgress(), downLoadInfo);
                }
                // Status 5 announces the list, and its length is 8 plus 4 bytes per entry; e.g. 3
                // materials give 20.
                sendDownloadStat(transHelper, downList.size() * 4 + 8, 5,
                        downList.size() * 4 + 8);
                sendDownLoadList(transHelper, downList, RetDataCmd.RET_DATACMD_SIZE);
                // The other update types fetch their URL materials once the socket closes.
                if (!isUrlDownLoadAfterClose()) {
                    mDownLoadUrlMaterial.setLisenter(mUrlDownLoadListener);
                    mDownLoadUrlMaterial.start();
                }
                return true;
            } else if (sigleFileHead.getFileType() == FILE_TYPE.FILE_TYPE_END.ordinal()) {
                LOGGER.i("file download end");
                try {
                    // Success is recorded before the finish command reaches the writer. An
                    // exception there returns false but leaves the success status in place.
                    normaldownLoadStatus = DownStat.DOWNLOAD_SUCCESS.ordinal();
                    scheduleData = new ScheduleData();
                    scheduleData.setCommand(ScheduleData.FINSH_COMMAND);
                    scheduleData.setId(String.valueOf(sigleFileHead.getId()));
                    scheduleData.setTotalLen(sigleFileHead.getFileLen());
                    SchduleWeriteUtil.write(scheduleData, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            } else if (sigleFileHead.getFileType() == FILE_TYPE.FILE_TYPE_MATERAL.ordinal()) {
                LOGGER.i("material filHead start ");
                String fileName = scheduleFloder.getSaveFileName(mNetUpdateParam.getUpdateType(),
                        sigleFileHead.getFileType(), sigleFileHead.getId(),
                        sigleFileHead.getPageId());
                scheduleData = new ScheduleData();
                scheduleData.setCommand(ScheduleData.NEXT_COMMAND);
                scheduleData.setId(fileName);
                scheduleData.setTotalLen(sigleFileHead.getFileLen());
                SchduleWeriteUtil.write(scheduleData, null);
                long receiveLen = FlieUtils.getFileLength(fileName);
                LOGGER.i("fileName:" + fileName + ",receiveLen:" + receiveLen);
                if (receiveLen < 0) {
                    sendContinueTransInfo(0, DownStat.DOWNLOAD_SUCCESS.ordinal(), transHelper,
                            4);
                    receiveLen = 0;
                } else if (receiveLen < sigleFileHead.getFileLen()) {
                    sendContinueTransInfo((int) receiveLen, DownStat.DOWNLOAD_SUCCESS.ordinal(),
                            transHelper, 4);
                } else if (receiveLen == sigleFileHead.getFileLen()) {
                    sendContinueTransInfo((int) receiveLen, DownStat.DOWNLOAD_SUCCESS.ordinal(),
                            transHelper, 32);
                } else {
                    // The stale bytes are dropped first; the writer appends the file sent from 0.
                    try {
                        new FileOutputStream(fileName).close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    sendContinueTransInfo(0, DownStat.DOWNLOAD_SUCCESS.ordinal(), transHelper,
                            4);
                    receiveLen = 0;
                }
                // handData counts on from this offset, so a resumed file ends exactly at its
                // declared length.
                alreayReceiveLen = receiveLen;
            } else {
                // Other heads with an id of 0 get status 0, and the head handler stays active.
                if (sigleFileHead.getId() == 0) {
                    LOGGER.i("sigleFileHead.getId() = 0");
                    sendDownloadStat(transHelper, 8, 0, DEFAULT_BUFFTER_SIZE);
                    return true;
                }
                // Only the first such head of a resumed schedule reports the bytes already on
                // disk, plus pending URL bytes, as its offset; all others start at 0.
                if (isContinueSchedule) {
                    if (!haSetContinueInfo) {
                        if (isUrlDownLoadCompleted) {
                            sendContinueTransInfo((int) scheduleFloder.getReceiveMaterialLen(),
                                    DownStat.DOWNLOAD_SUCCESS.ordinal(), transHelper,
                                    4);
                        } else {
                            sendContinueTransInfo((int) scheduleFloder.getReceiveMaterialLen() +
                                            (int) urlFileReceiveLen,
                                    DownStat.DOWNLOAD_SUCCESS.ordinal(), transHelper,
                                    4);
                        }
                        haSetContinueInfo = true;
                    } else {
                        sendContinueTransInfo(0, DownStat.DOWNLOAD_SUCCESS.ordinal(), transHelper,
                                4);
                    }
                } else {
                    sendContinueTransInfo(0, DownStat.DOWNLOAD_SUCCESS.ordinal(), transHelper,
                            4);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the 4-byte big-endian length of the next chunk and echoes it as the expected size;
     * e.g. bytes 00 01 00 00 mean 65,536. A length outside 0 to 1 MiB gets the failure status
     * while processCmd is already HAND_DATA.
     */
    private boolean handDataLen(SocketTransHelper transHelper, PacketData receiveData) {
        if (receiveData.getLength() == 4) {
            // Low free space aborts here. It sends the status, shows progress status 4 whatever
            // the show setting, deletes all ScheduleInfo rows and stops the session.
            if (isSpaceNotEnough) {
                sendDownloadStat(transHelper, 8, DownStat.DOWNLOAD_SPACE_NOT_ENOUGH.ordinal(),
                        4);
                LOGGER.e("Device Space is Not Enough");
                downLoadInfo.setStatus(4);
                mProgressListener.onProgressChange(true, downLoadInfo);
                runFlag = false;
                EhomePostScheduleApi.getInstance().deleteAll(ScheduleInfo.class);
                transHelper.stop();
                return true;
            }
            receiveMaterialLen = ByteUtils.readIntBigEndian(receiveData.getData(), 0, 4);
            processCmd = HAND_DATA;
            if (receiveMaterialLen < 0 || receiveMaterialLen > DEFAULT_BUFFTER_SIZE) {
                LOGGER.i("receiveMaterialLen out of range  :" + receiveMaterialLen);
                sendDownloadStat(transHelper, 8, DownStat.DOWNLOAD_RECV_LEN_FAILED.ordinal(),
                        4);
                return true;
            }
            sendDownloadStat(transHelper, 8, 1, receiveMaterialLen);
            return true;
        }
        return false;
    }

    @Override
    protected void onConnectIdle(SocketTransHelper.IdleState idleState) {

    }

    /**
     * Static, so it can be read without an instance, including between sessions.
     */
    public static int getDownloadStatus (){
        return  downloadStatus;
    }

    public static int getMoveStatus(){
        return moveStatus;
    }

    /**
     * Forwards each update to ProgramApi: the flag sets whether the downloading state is shown,
     * and then the stats are passed on.
     */
    private class ScheDownLoadProgressListener {
        public  void onProgressChange(boolean showProgress, DownloadStats downLoadInfo) {
            ProgramApi.setDownloading(showProgress);
            ProgramApi.updateProgress(downLoadInfo);
        }

    }
}
