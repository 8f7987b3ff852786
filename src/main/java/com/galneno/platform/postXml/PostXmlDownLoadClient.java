/*
 * Downloads publish XML files from a platform server over one socket, driven by a stage number
 * held in processCmd. After connecting, the client sends a request built from the
 * CmdPostPublishXml passed to initParam. The server then cycles through a reply packet, a file
 * head, a 4-byte length and the file data. Each onReceive call passes the packet to the handler
 * for the current stage, and that handler sends the next request and advances processCmd. Results
 * reach the DownLoadListener2 set through setLisenter. The single instance is cleared on
 * disconnect or connect failure, so the next getInstance call builds a fresh client.
 */
package com.galneno.platform.postXml;

import android.os.SystemClock;

import com.data.util.ByteUtils;
import com.melrovo.log.Logger;
import com.lanrivio.activity.DeviceInfo;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.http.PrivateDataManager;
import com.lanrivio.http.entity.HttpProgressCommand;
import com.lanrivio.http.entity.PlatProgressReport;
import com.lanrivio.protocol.PacketData;
import com.galneno.DownLoadListener2;
import com.galneno.HeartBeatStat;
import com.galneno.ScheduleFloder;
import com.galneno.SocketClient;
import com.galneno.SocketTransHelper;
import com.galneno.bean.CmdInfoHead;
import com.galneno.bean.ContinueTransInfo;
import com.galneno.bean.DownLoadStat;
import com.galneno.bean.DownStat;
import com.galneno.bean.NetUpdateParam;
import com.galneno.bean.UpdataType;
import com.qualarex.communication.cmddata.CmdPostPublishXml;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Singleton socket client; initParam and setLisenter must both be called before the connection
 * opens, since onConnect and onConnectFailed read the fields they set.
 */
public class PostXmlDownLoadClient extends SocketClient {

	private static final Logger LOGGER = Logger.getLogger("PostXmlDownLoadClient", "TCP");

	// 设置buffer大小
	protected static final int DEFAULT_BUFFTER_SIZE = 1048576; // 1M

	// 远程面板受到数据包允许的最大时间间隔
	protected static final int RECEIVE_IDLE_TIME = 30000;

	// 单次socket接收数据(一个数据包)允许的最大时间间隔
	protected static final int RECEIVE_SINGLEDATA_TIME_OUT = 30000;

	// 未收到数据时允许的最大时间间隔，超过则关闭socket
	private static final int TIME_OUT = 15000;

	/**
	 * Receive stages for processCmd. Each value selects the handler in processData for the next
	 * incoming packet.
	 */
	private static final int HAND_RET_DATA_24 = 1;

	private static final int HAND_SINGLE_32 = 2;

	private static final int HAND_LEN_4 = 3;

	private static final int HAND_DATA = 4;

	// xml文件头发送状态
	private static final int SEND_XML = 1;

	private static final int SEND_XML_END = 2;

	private static final int SEND_XML_ERROE = 3;

	private static final int  BOARD_NETCMD_GET_PUBLISH_XML = 0xAF300; //获取发布XML
	
	/**
	 * Data length announced by the 4-byte length packet; handData checks it against the file head
	 * and copies this many bytes.
	 */
	private int receiveMaterialLen = 0; // 接收到素材长度

	/**
	 * Last parsed file head, shared by handSingleHead, which fills it, and handData, which reads
	 * its status, total length and file name.
	 */
	private SingleXmlFileHead sigleFileHead = new SingleXmlFileHead();

	private GetXmlDataCmd getDataCmd = new GetXmlDataCmd();

	private RetXmlDataCmd retDataCmd = new RetXmlDataCmd();

	private DownLoadListener2 mDownListener;

	private ScheduleFloder scheduleFloder;

	private NetUpdateParam mNetUpdateParam;

	private PlatProgressReport platProgressReport;


	private boolean isCancelInsert = false; // 标记是否取消插播

	private boolean isCancelPublish = false; // 标记是否取消日程发布

	private boolean isContinueSchedule = false; // 是否断点续传


	private boolean isUrlDownLoadCompleted = false; // 标记在断点续传下，url下载是否完成

	private boolean isDownLoadCompleted = false; // 标记下载素材是否完成

	private int urlDoanLoadStatus = DownStat.DOWNLOAD_FAILED.ordinal(); // url下载状态

	private int normaldownLoadStatus = DownStat.DOWNLOAD_FAILED.ordinal(); // 常规下载状态

	private boolean haSetContinueInfo = false; // 是否向平台发送过断点续传进度

	private long urlFileReceiveLen = 0L; // dms文件当前已接收长度

	/**
	 * Current receive stage; only the handlers and connectServer change it, so a packet arriving
	 * in an unexpected stage falls through to the wrong handler's length check and is ignored.
	 */
	private int processCmd = HAND_RET_DATA_24;// 默认是第一次回包cmd

	/**
	 * Time of the connect or of the last non-empty packet, used by onReceive's idle timeout.
	 */
	private long startTime;

	private long endTime;

	private static HttpProgressCommand httpProgressCommand;

	protected int RETRY_TIME = 20;

	private static int downloadStatus = UpdataType.UPDATE_IDLE.getValue();
	
	/**
	 * Written from the EventBus async thread and read on the receive path in handData, hence
	 * volatile.
	 */
	private static volatile int moveStatus = 0; //移动素材状态

	@Override
	protected void onConnectIdle(SocketTransHelper.IdleState state) {

	}

	/**
	 * 专注于获取xml文件地址的socket
	 */
	private volatile static PostXmlDownLoadClient mInstance;

	/**
	 * 返回PostXmlDownLoadClient 实例
	 */
	public static PostXmlDownLoadClient getInstance() {
		// Double-checked locking on the volatile field, so only one instance is built even when
		// several threads call at once.
		if (mInstance == null) {
			synchronized (PostXmlDownLoadClient.class) {
				if (mInstance == null) {
					try {
						mInstance = new PostXmlDownLoadClient();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return mInstance;
	}

	public void initParam(NetUpdateParam param) {

	}

	private int mHeartbeatStatus;

	private PostXmlDownLoadClient() {

	}

	private CmdPostPublishXml mPublishXml = null;

	/**
	 * Resets the per-download flags and the receive stage to the reply stage so a reused instance
	 * starts a new transfer from the first packet.
	 */
	public void initParam(NetUpdateParam param, CmdPostPublishXml mPublishXml) {
		this.mNetUpdateParam = param;
		this.mPublishXml = mPublishXml;
		scheduleFloder = new ScheduleFloder();
		isCancelInsert = false;
		isCancelPublish = false;
		urlDoanLoadStatus = DownStat.DOWNLOAD_FAILED.ordinal();
		normaldownLoadStatus = DownStat.DOWNLOAD_FAILED.ordinal();
		isUrlDownLoadCompleted = false;
		isDownLoadCompleted = false;
		processCmd = HAND_RET_DATA_24;

		scheduleFloder.initFolder(param.getUpdateType(), isContinueSchedule);

		//每次下载xml时，应该清空历史xml
		scheduleFloder.delAllXMLFloder();
	
		// The static download status holds the update type while a transfer runs and goes back to
		// idle in onDisconnect and onConnectFailed.
		downloadStatus = mNetUpdateParam.getUpdateType();
		mHeartbeatStatus = HeartBeatStat.HEART_BEAT_STATUS_OK.ordinal();
	}

	/**
	 * 成功连接后操作和发送数据
	 */
	@Override
	public void onConnect(SocketTransHelper helper) {
		LOGGER.i("onConnect");
		platProgressReport = new PlatProgressReport();
		platProgressReport.setSocketTranfer(helper);
		helper.setBufferSize(DEFAULT_BUFFTER_SIZE);
		// Starts the idle clock that onReceive compares against TIME_OUT.
		startTime = SystemClock.elapsedRealtime();
		SystemClock.sleep(10);
		// The size passed with the request equals the length handRetData accepts for the server's
		// reply packet.
		connectServer(helper, RetXmlDataCmd.RET_DATACMD_SIZE);
		// Guards against a second registration, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

	}

	@Override
	public void onConnectFailed(Exception e) {
		LOGGER.i("socket onConnectFailed");
		// Error code 104 reports a connect failure; mDownListener must already be set or this
		// throws.
		mDownListener.onError(104);
		downloadStatus = UpdataType.UPDATE_IDLE.getValue();
		// Clearing the singleton lets a later getInstance create a new client for the next
		// attempt.
		mInstance = null;
	}

	@Override
	public void onReceive(SocketTransHelper helper, PacketData receiveData) {
		// A null packet or null payload counts as idle time. With the last packet at 1000 ms and a
		// null read at 17000 ms, 16000 exceeds 15000, so the socket is closed.
		if (receiveData == null) {
			LOGGER.i("receive: receiveData is null");
			endTime = SystemClock.elapsedRealtime();
			if ((endTime - startTime) > TIME_OUT && (helper.socket).isConnected()) {
				try {
					(helper.socket).close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return;
		}
		if (receiveData.getData() == null) {
			LOGGER.i(
					"receive: receiveData.getResult is null");
			endTime = SystemClock.elapsedRealtime();
			if ((endTime - startTime) > TIME_OUT && (helper.socket).isConnected()) {
				try {
					(helper.socket).close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return;
		}
		// Only packets that carry data reset the idle clock.
		startTime = SystemClock.elapsedRealtime();
		processData(helper, receiveData, processCmd);
	}

	@Override
	public void onDisconnect(SocketTransHelper helper) {
		LOGGER.i("socket onDisconnect");

		try {
			// Marked complete even when the socket dropped mid-transfer.
			isDownLoadCompleted = true; // 标记是否下载素材完毕
			EventBus.getDefault().unregister(this);
			downloadStatus = UpdataType.UPDATE_IDLE.getValue();
			if (null != platProgressReport) {
				platProgressReport.finish();
			}
			// Lets getInstance build a fresh client for the next download.
			mInstance = null;
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * 向服务器发送请求url请求包
	 * 
	 * @param tranfer
	 * @return 0
	 */
	@SuppressWarnings("unused")
	private int connectServer(SocketTransHelper tranfer, int processCmd) {
		LOGGER.i("updateType:" + mNetUpdateParam.getUpdateType() + "move Material:" + moveStatus);
		int ret = 0x00;
		// A new command object per request, so nothing from an earlier request leaks into this
		// one.
		getDataCmd = new GetXmlDataCmd();

		CmdInfoHead mCmdInfoHead = new CmdInfoHead();
		mCmdInfoHead.setLength(GetXmlDataCmd.GET_DATACMD_SIZE);
		mCmdInfoHead.setNetCmd(BOARD_NETCMD_GET_PUBLISH_XML);

		InfoPublishXmlPackage mXmlPackage = new InfoPublishXmlPackage();
		mXmlPackage.setTermDevCode(DeviceInfo.getInstance().getSerialNumber());
		mXmlPackage.setStorageId(mPublishXml.getStorageId());
		mXmlPackage.setXmlUniqueSeq(mPublishXml.getXmlUniqueSeq());
		mXmlPackage.setXmlSizeH(mPublishXml.getXmlSizeH());
		mXmlPackage.setXmlSizeL(mPublishXml.getXmlSizeL());
		LOGGER.i("conn info :"+mXmlPackage.toString());

		getDataCmd.setHeader(mCmdInfoHead);
		getDataCmd.setReqInfo(mXmlPackage);

		// The second argument of send matches the packet length the next stage accepts.
		tranfer.send(getDataCmd, processCmd);
		// Resets the stage so the first reply is parsed as the reply packet.
		this.processCmd = HAND_RET_DATA_24;

		return ret;
	}

	/**
	 * 向dms服务器发送获取素材文件头包
	 * 
	 * @param tranfer
	 */
	private void sendFilehead(SocketTransHelper tranfer, int processCmd) {
		LOGGER.i("sendFilehead");
		tranfer.send(new byte[0], processCmd);
	}


	/**
	 * 向服务器发送断点续传信息（文件偏移和状态）
	 */

	private void sendContinueTransInfo(int DownloadLen, int downloadStatus, SocketTransHelper tranfer,
			int processCmd) {

		LOGGER.i("sendContinueTransInfo");
		// Carries the byte offset from which the server should continue and a status ordinal.
		ContinueTransInfo transInfo = new ContinueTransInfo();
		transInfo.setFileOffset(DownloadLen);
		transInfo.setHeaderStatus(downloadStatus);
		LOGGER.i("transInfo:" + transInfo.toString());
		tranfer.send(transInfo, processCmd);

	}

	@SuppressWarnings("unused")
	private boolean sendDownloadLenStat(SocketTransHelper tranfer, int infoHeaderLen, int downloadStat,
			int processCmd) {

		return tranfer.send(new byte[0], processCmd);
	}

	/**
	 * 向dms服务器发送接受素材状态
	 */
	private boolean sendDownloadStat(SocketTransHelper tranfer, int infoHeaderLen, int downloadStat,
			int processCmd) {
		// Status reply holding a length field and a DownStat ordinal.
		DownLoadStat data = new DownLoadStat();
		data.setLength(infoHeaderLen);
		data.setStatus(downloadStat);
		return tranfer.send(data, processCmd);
	}

	/**
	 * 返回当前下载的更新类型
	 * 
	 * @return
	 */
	public int getUpdateType() {
		return mNetUpdateParam.getUpdateType();
	}

	/**
	 * 设置下载进度状态监听
	 * 
	 * @param mDownListener
	 */
	public void setLisenter(DownLoadListener2 mDownListener) {
		this.mDownListener = mDownListener;
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onMessageEvent(DMBEvent dmbEvent) {
		LOGGER.i("receive DMBEvent is " + dmbEvent.getType());
		// Both cancel events stop whichever task PrivateDataManager is running; the null argument
		// is passed through as is.
		if (dmbEvent.isEvent(EventType.CANCEL_PUBLISH)) {// 取消日程发布
			if (PrivateDataManager.getInstance().stopTask(null)) {
				LOGGER.i("stop download schedule OK");
			} else {
				LOGGER.i("stop download schedule fail");
			}

		} else if (dmbEvent.isEvent(EventType.CANCEL_INSERT)) {// 取消插播
			if (PrivateDataManager.getInstance().stopTask(null)) {
				LOGGER.i("stop download insert OK");
			} else {
				LOGGER.i("stop download insert fail");
			}

		} else if (dmbEvent.isEvent(EventType.MOVE_MATERIAL_STATE)) {
			LOGGER.i("move Material END !");
			// moveStatus switches between idle and moving. While it is moving, handData answers
			// every data packet with a busy status instead of saving it.
			moveStatus = UpdataType.UPDATE_IDLE.getValue();

		} else if (dmbEvent.isEvent(EventType.MOVE_MATERIAL_START)) {
			LOGGER.i("move Material START !");
			moveStatus = UpdataType.UPDATE_MOVE_MATERIAL.getValue();

		}
	}

	private void stopScheduleClient() {
		LOGGER.i("stopScheduleClient");
		disconnect();
		mInstance = null;
	}

	/*******************************************************************************************************************
	 * 按当前处理阶段分发接收到的数据包：应答包、xml文件头、数据长度、xml数据
	 ****************************************************************************************************************/
	private void processData(SocketTransHelper tranfer, PacketData receiveData, int processCmd) {
		LOGGER.d("processCmd:" + processCmd, false);
		// Values outside the four stages are ignored, so the packet is dropped.
		switch (processCmd) {
		case HAND_RET_DATA_24:
			// 收到服务器应答包并构造
			handRetData(tranfer, receiveData);
			break;
		case HAND_SINGLE_32:

			handSingleHead(tranfer, receiveData);
			break;
		case HAND_LEN_4:
			handDataLen(tranfer, receiveData);

			break;
		case HAND_DATA:
			handData(tranfer, receiveData);
			break;
		default:
			break;
		}
	}

	private void handRetData(SocketTransHelper tranfer, PacketData receiveData) {
		// Packets of any other length are dropped and the stage stays the same, so the client
		// keeps waiting for a correct reply.
		if (receiveData.getLength() == RetXmlDataCmd.RET_DATACMD_SIZE) {
			// 解析包
			retDataCmd.create(receiveData.getData());
			LOGGER.i(retDataCmd.toString());
			SystemClock.sleep(1);
			// Requests the first file head, announcing the head size that handSingleHead will
			// accept.
			sendFilehead(tranfer, SingleXmlFileHead.SINGELE_XML_FILE_SIZE);
			// Moves on to parse the file head.
			processCmd = HAND_SINGLE_32;
		}

	}

	private boolean handSingleHead(SocketTransHelper tranfer, PacketData receiveData) {
		if (receiveData.getLength() == SingleXmlFileHead.SINGELE_XML_FILE_SIZE) {
			// 解析包
			sigleFileHead.create(receiveData.getData());
			LOGGER.i(sigleFileHead.toString());
			// Send status 1 means a file follows: the client acknowledges from offset 0 and
			// switches to the 4-byte length stage. The offset value HAND_DATA (4) equals the
			// length handDataLen accepts.
			if (sigleFileHead.getSendStatus() == 1) { // 收到xml头描述信息
				LOGGER.i("receive xml filehead ");
				sendContinueTransInfo(0, DownStat.DOWNLOAD_SUCCESS.ordinal(), tranfer, HAND_DATA);
				mDownListener.onProgress(0, 0);
				processCmd = HAND_LEN_4;
				return true;

			} else if (sigleFileHead.getSendStatus() == 2) { // 收到xml发送成功
				LOGGER.i("receive xml file end");
				// 接受完毕
				scheduleFloder.getReceiveXMLLen();

				try {
					isDownLoadCompleted = true;
					// Status 2 ends the transfer; the folder path, update type and terminal ID go
					// to the listener. An exception thrown by the listener is caught and printed.
					mDownListener.onSuccess(scheduleFloder.getFolderPath(), mNetUpdateParam.getUpdateType(),mPublishXml.getTerminalID());
				} catch (Exception e) {
					e.printStackTrace();
				}

				return true;

			} else if (sigleFileHead.getSendStatus() == 3) { // 收到xml发送失败
				LOGGER.i("receive xml file error");
				// 接受完毕
				isDownLoadCompleted = true;
				// Status 3 reports error code 3 and stops the transfer helper.
				mDownListener.onError(3);
				try {
					tranfer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return false;

			} else if (sigleFileHead.getXmlUniqueSeq() == 0) {
				LOGGER.i("sigleFileHead.getId() = 0");
				// Head with sequence 0 gets a status of 0 and the stage is left unchanged.
				sendDownloadStat(tranfer, 8, 0, DEFAULT_BUFFTER_SIZE);

				return true;
			}

			// Reached only for heads whose status is not 1, 2 or 3 and whose sequence is non-zero.
			if (isContinueSchedule) { // 断点续传,应答节目方案
				if (!haSetContinueInfo) { // 首次向平台发送断点续传进度
					// Resume offset: with 1000 bytes of material received, it is 1000 if the URL
					// download is complete, otherwise 1000 plus urlFileReceiveLen, say 200, giving
					// 1200.
					sendContinueTransInfo(isUrlDownLoadCompleted
							? (int) scheduleFloder.getReceiveMaterialLen()
							: (int) scheduleFloder.getReceiveMaterialLen() + (int) urlFileReceiveLen,
							DownStat.DOWNLOAD_SUCCESS.ordinal(), tranfer, HAND_DATA);
					haSetContinueInfo = true;
				}

				else { // 首次发送后进度信息发0，避免重复发送
					// After the first resume report, later heads report offset 0.
					sendContinueTransInfo(0, DownStat.DOWNLOAD_SUCCESS.ordinal(), tranfer, HAND_DATA);
				}
			}

			else { // 常规升级应答,应答通知
				sendContinueTransInfo(0, DownStat.DOWNLOAD_SUCCESS.ordinal(), tranfer, HAND_DATA);
			}

			return true;
		}
		return false;
	}

	@SuppressWarnings("unused")
	private boolean handDataLen(SocketTransHelper tranfer, PacketData receiveData) {
		// The length packet must be exactly 4 bytes; HAND_DATA is reused here for its value 4.
		if (receiveData.getLength() == HAND_DATA) {
			// Reads the length as a big-endian signed int, so bytes with the top bit set give a
			// negative length.
			receiveMaterialLen = ByteUtils.readIntBigEndian(receiveData.getData(), 0, HAND_DATA);
			// test msg
			LOGGER.d("len=" + receiveMaterialLen);
			// A negative length is refused and the stage stays on the length packet, so the server
			// can resend it.
			if (receiveMaterialLen < 0) {
				LOGGER.i("len=" + receiveMaterialLen);
				sendDownloadLenStat(tranfer, 8, DownStat.DOWNLOAD_RECV_LEN_FAILED.ordinal(), HAND_DATA);
				processCmd = HAND_LEN_4;
			} else {
				// The length just read goes with the reply, matching the data size handData will
				// receive.
				sendDownloadLenStat(tranfer, 8, HAND_RET_DATA_24, receiveMaterialLen);
				processCmd = HAND_DATA;
			}
		}
		return false;
	}

	private void handData(SocketTransHelper tranfer, PacketData receiveData) {
		// 解析包
		byte[] mReceiveMaterialData = receiveData.getData();
		// While material is being moved, the data is not saved: a busy status is sent and the
		// stage stays on data.
		if(moveStatus == UpdataType.UPDATE_MOVE_MATERIAL.getValue()) {
			sendDownloadStat(tranfer, 8, DownStat.DOWNLOAD_RECV_BUSY.ordinal(), SingleXmlFileHead.SINGELE_XML_FILE_SIZE);
			processCmd = HAND_DATA;
			return;
		}else if (sigleFileHead.getTotalXmlLen() != receiveMaterialLen) {
			// The announced length must equal the head's total XML length; on a mismatch a status
			// of 0 is sent and the stage is not changed.
			LOGGER.i("receive material size error");
			sendDownloadStat(tranfer, 8, 0, DEFAULT_BUFFTER_SIZE);
			return;
		}

		// 判断是否是基本素材接收
		int result = 0;
		String xmlFilePath;
		if (sigleFileHead.getSendStatus() == 1) {
			// Copies exactly the announced number of bytes from the packet.
			byte[] xmlFileData = new byte[receiveMaterialLen];
			System.arraycopy(mReceiveMaterialData, 0, xmlFileData, 0, receiveMaterialLen);
			LOGGER.i("post xml download");

			xmlFilePath = scheduleFloder.getFolderPath() + File.separator + sigleFileHead.getFileName();
			// If the name in the head resolves outside the schedule folder, the file is not
			// written and result stays 0, so the save counts as failed.
			if (isInsideFolder(scheduleFloder.getFolderPath(), xmlFilePath)) {
				result = scheduleFloder.saveSingleFile(xmlFilePath, xmlFileData);
			}
			// saveSingleFile returning 0 or less is treated as a failure; the stage stays on data.
			if (result <= 0) {
				LOGGER.e("post xml saveFail");
				sendDownloadStat(tranfer, 8, DownStat.DOWNLOAD_RECV_DATA_FAILED.ordinal(),
						SingleXmlFileHead.SINGELE_XML_FILE_SIZE);
				processCmd = HAND_DATA;
				return;
			} else {
				sendDownloadStat(tranfer, 8, DownStat.DOWNLOAD_SUCCESS.ordinal(),
						SingleXmlFileHead.SINGELE_XML_FILE_SIZE);
				// After a successful save the client expects another file head, which may announce
				// the next file or the end.
				processCmd = HAND_SINGLE_32;
			}


		}


		return;
	}

	/**
	 * Both paths are made canonical, which resolves ".." and links. The separator is appended so
	 * that "/d/xml" does not admit "/d/xml2/a.xml". An IOException counts as outside.
	 */
	private static boolean isInsideFolder(String folderPath, String filePath) {
		try {
			String base = new File(folderPath).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

}
