/*
 * Decodes command frames received from a management server and hands each one to a ServerCallback
 * as a typed request object, then builds the reply bytes that are returned to the SDK.
 * onRecvDataCallback parses the secure header into a shared field and sends data type 0 to
 * processXML; any other type has its common command header read, and the command code is tried
 * against specialEhomeCmd, then processEhomeSet, then processEhomeGet, and the first non-null
 * result wins. createHead and createXMLHead copy command, sequence and status from the secure
 * header of the frame being handled, so they only make sense after onRecvDataCallback has parsed
 * it. A matched set or get command marks the link online through setInfoReleOnline, which notifies
 * the callback only when the flag changes.
 */
package com.dalmedor.protocol.ehomeV4;

import com.dalmedor.protocol.ehome.EhomeSdk;
import com.dalmedor.protocol.ehome.data.EhomeClientSecCmdHead;
import com.dalmedor.protocol.ehome.data.EhomeCmdHeader;
import com.dalmedor.protocol.ehome.data.EhomeDataCB;
import com.dalmedor.protocol.serversdk.ServerCallback;
import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.CompoentParam;
import com.dalmedor.protocol.serversdk.bean.DebugParam;
import com.dalmedor.protocol.serversdk.bean.DevWorkStatusParam;
import com.dalmedor.protocol.serversdk.bean.DeviceInfoParam;
import com.dalmedor.protocol.serversdk.bean.ErrorCodeParam;
import com.dalmedor.protocol.serversdk.bean.ExternalDataParam;
import com.dalmedor.protocol.serversdk.bean.IPCParam;
import com.dalmedor.protocol.serversdk.bean.InputPlanParam;
import com.dalmedor.protocol.serversdk.bean.InsertMessageParam;
import com.dalmedor.protocol.serversdk.bean.LocalStatusParam;
import com.dalmedor.protocol.serversdk.bean.LogoutServerParam;
import com.dalmedor.protocol.serversdk.bean.NetParam;
import com.dalmedor.protocol.serversdk.bean.PlatScreenCaptureParam;
import com.dalmedor.protocol.serversdk.bean.PopPicParam;
import com.dalmedor.protocol.serversdk.bean.PostPublishXmlParam;
import com.dalmedor.protocol.serversdk.bean.PostScheduleParam;
import com.dalmedor.protocol.serversdk.bean.RegServerParam;
import com.dalmedor.protocol.serversdk.bean.ReplaceMaterialParam;
import com.dalmedor.protocol.serversdk.bean.SadpParam;
import com.dalmedor.protocol.serversdk.bean.ScreenShotParam;
import com.dalmedor.protocol.serversdk.bean.SupportCapParam;
import com.dalmedor.protocol.serversdk.bean.SwitchPlanParam;
import com.dalmedor.protocol.serversdk.bean.TerminalConfigParam;
import com.dalmedor.protocol.serversdk.bean.TerminalControlParam;
import com.dalmedor.protocol.serversdk.bean.TerminalStatusParam;
import com.dalmedor.protocol.serversdk.bean.TimeAdjustParam;
import com.dalmedor.protocol.serversdk.bean.TimeZoneParam;
import com.dalmedor.protocol.serversdk.bean.TransDataParam;
import com.dalmedor.protocol.serversdk.bean.TransFlexableDataParam;
import com.dalmedor.protocol.serversdk.bean.TransXmlParam;
import com.dalmedor.protocol.serversdk.bean.UpgradeParam;
import com.dalmedor.protocol.serversdk.bean.VolumePlanParam;
import com.dalmedor.protocol.serversdk.bean.WeatherParam;
import com.hikvision.common.Logger;

/**
 * Holds the parsed headers of the current frame and the online flag across calls, so frames are
 * handled one at a time against the same state.
 */
public class EhomeDataCBV4 extends EhomeDataCB {
	private static final String TAG = "EhomeDataCBV4";
	/**
	 * Overwritten for each received frame and read by both reply builders, which echo its command,
	 * sequence and status fields.
	 */
	private EhomeClientSecCmdHead ehomeSecCmdRecvHead;
	/**
	 * Filled only for frames whose data type is not 0.
	 */
	private EhomeCmdHeader ehomeCmdHeader;
	/**
	 * Starts false, so the first matched set command (other than 13) or get command raises an
	 * online event.
	 */
	private boolean isInfoReleOnline = false;
	/**
	 * Stays null until setServerCallback is called. While it is null, binary frames get a null
	 * reply and XML frames get a reply with status -1.
	 */
	private ServerCallback serverCallback;

	@Override
	public boolean isInfoReleOnline() {
		return isInfoReleOnline;
	}

	@Override
	public void setInfoReleOnline(boolean infoReleOnline) {
		// The event, with status code 2, fires only on a real change and only when a callback is
		// set. The flag is updated in either case, so a change made with no callback is recorded
		// without notice. Example: false then true emits online=true once, and a second true emits
		// nothing.
		if (infoReleOnline != isInfoReleOnline && serverCallback != null) {
			LocalStatusParam statusParam = new LocalStatusParam();
			statusParam.setStatusCode(2);
			statusParam.setOnline(infoReleOnline);
			serverCallback.onServerStatus(statusParam);
		}
		isInfoReleOnline = infoReleOnline;
	}

	/**
	 * Both headers are allocated once here, and create() refills them for every frame.
	 */
	public EhomeDataCBV4() {
		this.ehomeSecCmdRecvHead = new EhomeClientSecCmdHead();
		this.ehomeCmdHeader = new EhomeCmdHeader();
	}

	@Override
	public void setServerCallback(ServerCallback callback) {
		this.serverCallback = callback;
	}

	/**
	 * RecvBuffer must hold at least the secure header, plus the common header when the data type
	 * is not 0, or System.arraycopy throws IndexOutOfBoundsException. The method returns null for
	 * a binary frame when no callback is set.
	 */
	@Override
	public byte[] onRecvDataCallback(int iHandle, String sDevSerial, byte[] RecvBuffer) {
		byte[] byEhomeCmdHeader = new byte[EhomeClientSecCmdHead.EHOME_SECURE_CMD_HEAD_SIZE];
		System.arraycopy(RecvBuffer, 0, byEhomeCmdHeader, 0, byEhomeCmdHeader.length);
		ehomeSecCmdRecvHead.create(byEhomeCmdHeader);

		EhomeClientSendParamV4 response = new EhomeClientSendParamV4();
		int command = 0;
		// data type 0 is XML, anything else is a binary command
		if (ehomeSecCmdRecvHead.getByDataType() == 0) {
			response = processXML(RecvBuffer, response);
		} else {
			byte[] resEhomeCmdHeader = new byte[EhomeCmdHeader.EHOME_CMD_HEADER_SIZE];
			// The common command header starts right after the secure header in the buffer.
			System.arraycopy(RecvBuffer, EhomeClientSecCmdHead.EHOME_SECURE_CMD_HEAD_SIZE, resEhomeCmdHeader, 0, resEhomeCmdHeader.length);
			ehomeCmdHeader.create(resEhomeCmdHeader);
			command = ehomeCmdHeader.getEhomeCommonCmd();

			Logger.i(TAG, "onProRecvDataCallBack command= 0x" + Integer.toHexString(command));
			// The callback is checked only after the command is parsed, so the command code is
			// logged even when the frame is dropped.
			if (serverCallback == null) {
				Logger.i(TAG, "onProRecvDataCallBack error,serverCallback is null.");
				return null;
			}
			// The handlers run in a fixed order. A code added to more than one switch is handled
			// only by the first handler that matches it.
			byte[] special = specialEhomeCmd(command, RecvBuffer);
			if (special != null) {
				return special;
			}
			// Set and get replies are returned here directly, so they keep the data type 1 and
			// message type 2 that createHead wrote.
			EhomeClientSendParamV4 reply = processEhomeSet(command, RecvBuffer);
			if (reply != null) {
				return reply.getCommandData();
			}

			reply = processEhomeGet(command, RecvBuffer);
			if (reply != null) {
				return reply.getCommandData();
			}
			// Reached when no handler matched the code. The reply is a 32-byte block with status
			// -2.
			response = createHead(null, -2);
			Logger.i(TAG, "onProRecvDataCallBack cmd unhandler ");
		}
		// Only XML replies and unmatched binary commands reach these lines. They replace the data
		// and message type written by the reply builder with those of the request.
		response.getHead().setByDataType(ehomeSecCmdRecvHead.getByDataType());
		response.getHead().setByMsgType(ehomeSecCmdRecvHead.getByMsgType());
		return response.getCommandData();
	}


	/**
	 * When the buffer or callback is null, the response passed in is returned with status -1.
	 * Otherwise it is replaced by a new XML reply, and the callback must return a ServerData whose
	 * send data is not null.
	 */
	private EhomeClientSendParamV4 processXML (byte[] RecvBuffer, EhomeClientSendParamV4 response) {
		Logger.d(TAG, "processXML: ");
		if (RecvBuffer == null || serverCallback == null) {
			response.getHead().setDwStatus(-1);
			return response;
		} else {
			// The XML payload is read from offset 16, past the 16-byte head that comes before it.
			int xml_head_lens = 16;
			TransXmlParam transXmlParam = new TransXmlParam(-1);
			transXmlParam.setEhomeCmdData(RecvBuffer, xml_head_lens);
			ServerData serverData = serverCallback.onServeTransXml(transXmlParam);
			return createXMLHead(serverData.getEhomeSendData(), serverData.getCmdStatus());
		}
	}


	/**
	 * Returns finished reply bytes rather than a response object. It returns null for any other
	 * code so that the caller moves on to the next handler.
	 */
	private byte[] specialEhomeCmd(int command, byte[] cmdData) {
		ServerData serverData;
		EhomeClientSendParamV4 response;
		int cmd_data_Lens = 32;
		int xml_head_lens = 16;
		switch (command) {
			case 25:  //注册器成功的返回
				RegServerParam regServerParam = new RegServerParam(command);
				serverData = serverCallback.onServerGetData(regServerParam);
				return serverData.getEhomeSendData();
			// The payload is read from offset 48, which is the 32-byte command block plus the
			// 16-byte head.
			case 264: {
				TransDataParam transDataParam = new TransDataParam(command);
				transDataParam.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(transDataParam);
				response = createHead(serverData.getEhomeSendData(), serverData.getCmdStatus());
				return response.getCommandData();
			}
			case 4100:  //请求终端状态
				TerminalStatusParam terminalStatusParam = new TerminalStatusParam(command);
				serverData = serverCallback.onServerGetData(terminalStatusParam);

				// The callback must return a TerminalStatusParam for this code, or the cast throws
				// ClassCastException.
				TerminalStatusParam terminalStatus = (TerminalStatusParam) serverData;
				byte[] sendData = terminalStatus.getUploadData();

				// The upload data is pushed separately through the SDK singleton and must not be
				// null, because its length is read. The reply below carries only the status.
				EhomeSdk.getInstance().uploadInfo(sendData, sendData.length, false, null);

				return createHead(null, serverData.getCmdStatus()).getCommandData();
			default:
				return null;
		}
	}


	/**
	 * Each matched code builds its request with the payload read from offset 48 (32 + 16) and
	 * passes it to the callback. The reply always carries a status and no data. It returns null
	 * when the code is not handled here or the callback returns null, and the caller then tries
	 * processEhomeGet.
	 */
	private EhomeClientSendParamV4 processEhomeSet(int command, byte[] cmdData) {
		ServerData serverData = null;
		EhomeClientSendParamV4 response;
		int cmd_data_Lens = 32;
		int xml_head_lens = 16;
		switch (command) {
			case 9: {   //时间校正
				TimeAdjustParam param = new TimeAdjustParam(command);
				param.setCommandData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 13: {
				ErrorCodeParam param = new ErrorCodeParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 80:  //终端定时计划
				PostScheduleParam postScheduleParam = new PostScheduleParam(command);
				postScheduleParam.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(postScheduleParam);
				break;
			case 81:
				TerminalControlParam controlParam = new TerminalControlParam(command);
				// 81 passes true as the third argument, while 83 and 84 pass false. Otherwise the
				// three cases are the same.
				controlParam.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens, true);
				serverData = serverCallback.onServerSetData(controlParam);
				break;
			case 83: {
				TerminalControlParam param = new TerminalControlParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens, false);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 84: {
				TerminalControlParam param = new TerminalControlParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens, false);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 85: {    // 设置网络摄像机
				IPCParam param = new IPCParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 87: {
				UpgradeParam param = new UpgradeParam(command);
				// The same class serves both 87 and 92, and the version field set to the command
				// code tells the two cases apart.
				param.setVersion(87);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 88: {
				TerminalConfigParam param = new TerminalConfigParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 91: {
				RegServerParam param = new RegServerParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 92: {
				UpgradeParam param = new UpgradeParam(command);
				param.setVersion(92);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 97: {   //天气预报
				WeatherParam param = new WeatherParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 98: {   //截屏信息
				ScreenShotParam param = new ScreenShotParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 100:
				ReplaceMaterialParam replaceMaterialParam = new ReplaceMaterialParam(command);
				replaceMaterialParam.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(replaceMaterialParam);
				break;
			// This case reads no payload and uses the get callback, but because it is handled here
			// its reply carries only the status.
			case 101:  //获取终端定时计划
				PostScheduleParam getPostScheduleParam = new PostScheduleParam(command);
				serverData = serverCallback.onServerGetData(getPostScheduleParam);
				break;
			case 102:
				// The request object comes from a static factory instead of a constructor.
				ExternalDataParam exterParam = ExternalDataParam.getInstance(command);
				exterParam.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(exterParam);
				break;
			case 103:
				PopPicParam popPicParam = new PopPicParam(command);
				popPicParam.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(popPicParam);
				break;
			case 105: {  //设置网络
				NetParam param = new NetParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 113: {
				DeviceInfoParam param = new DeviceInfoParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 149: {
				IPCParam param = new IPCParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 256:  //终端开关
				SwitchPlanParam switchPlanParam = new SwitchPlanParam(command);
				switchPlanParam.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(switchPlanParam);
				break;
			case 258:    //终端音量设置
				VolumePlanParam volumePlanParam = new VolumePlanParam(command);
				volumePlanParam.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(volumePlanParam);
				break;
			case 260:    //终端接口设置
				InputPlanParam inputPlanParam = new InputPlanParam(command);
				inputPlanParam.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(inputPlanParam);
				break;
			case 262:   //终端 插入字幕设置
				InsertMessageParam insertMessageParam = new InsertMessageParam(command);
				insertMessageParam.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(insertMessageParam);
				break;
			case 272: {
				DebugParam param = new DebugParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 274: {   //时区配置
				TimeZoneParam param = new TimeZoneParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 276: {   // SADP功能配置
				SadpParam param = new SadpParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 279: {  // 组件版本信息
				CompoentParam param = new CompoentParam(command);
				param.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(param);
				break;
			}
			case 512:
				PostPublishXmlParam publishXmlParam = new PostPublishXmlParam(command);
				publishXmlParam.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(publishXmlParam);
				break;
			default:
				break;
		}
		if (serverData == null) {
			Logger.e(TAG, "processEhomeSet: cmd not match");
			return null;
		}

		// Code 13 is the only matched set command that does not mark the link online.
		if (command != 13) {
			setInfoReleOnline(true);
		}

		// A non-null message raises a status-code-1 event and forces status -1. Example: cmdId 88
		// with message "bad" gives the description "(cmdId-88)bad".
		String errMsg = serverData.checkCmdData();

		if (errMsg != null) {
			LocalStatusParam statusParam = new LocalStatusParam();
			statusParam.setWitchCmd(serverData.getCmdId());
			statusParam.setStatusCode(1);
			statusParam.setStatusDesc("(cmdId-" + serverData.getCmdId() + ")" + errMsg);
			serverCallback.onServerStatus(statusParam);
			serverData.setCmdStatus(-1);
		}
		int resultStatus = serverData.getCmdStatus();
		Logger.d(TAG, "result status: " + resultStatus);

		// Status 0 passes an empty array, which gives a 32-byte reply with status 0. Any other
		// status passes null, so that value is written into the status field. For example, -1 ends
		// up in bytes 4 to 7.
		if (resultStatus == 0) {
			byte[] result = new byte[0];
			response = createHead(result, 0);
		} else {
			response = createHead(null, resultStatus);
		}
		return response;
	}

	/**
	 * Most cases send an empty request to onServerGetData and return the callback's send data as
	 * the reply body. Codes 266 and 513 instead read a payload from offset 48 and use
	 * onServerSetData. It returns null when no case matches, so the frame falls to the unmatched
	 * path.
	 */
	private EhomeClientSendParamV4 processEhomeGet(int command, byte[] cmdData) {
		ServerData serverData = null;
		int cmd_data_Lens = 32;
		int xml_head_lens = 16;
		switch (command) {
			case 32: {  //注销
				LogoutServerParam logoutServerParam = new LogoutServerParam(command);
				serverData = serverCallback.onServerGetData(logoutServerParam);
				break;
			}
			case 82: {
				SupportCapParam param = new SupportCapParam(command);
				serverData = serverCallback.onServerGetData(param);
				break;
			}
			case 86: {
				DevWorkStatusParam param = new DevWorkStatusParam(command);
				serverData = serverCallback.onServerGetData(param);
				break;
			}
			case 99: {
				TerminalConfigParam param = new TerminalConfigParam(command);
				serverData = serverCallback.onServerGetData(param);
				break;
			}
			case 104: {
				IPCParam param = new IPCParam(command);
				serverData = serverCallback.onServerGetData(param);
				break;
			}
			case 112: {  // 获取网络配置
				NetParam param = new NetParam(command);
				serverData = serverCallback.onServerGetData(param);
				break;
			}
			case 257:
				SwitchPlanParam switchPlanParam_get = new SwitchPlanParam(command);
				serverData = serverCallback.onServerGetData(switchPlanParam_get);
				break;
			case 259:
				VolumePlanParam volumePlanParam_get = new VolumePlanParam(command);
				serverData = serverCallback.onServerGetData(volumePlanParam_get);
				break;
			case 261:
				InputPlanParam inputPlanParam_get = new InputPlanParam(command);
				serverData = serverCallback.onServerGetData(inputPlanParam_get);
				break;
			case 263:   //终端 插入字幕设置
				InsertMessageParam insertMessageParam_get = new InsertMessageParam(command);
				serverData = serverCallback.onServerGetData(insertMessageParam_get);
				break;
			case 266:
				Logger.d(TAG, "processEhomeGet: TransFlexableDataParam");
				TransFlexableDataParam transFlexableDataParam = new TransFlexableDataParam(command);
				transFlexableDataParam.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(transFlexableDataParam);
				break;
			case 273: {
				DebugParam param = new DebugParam(command);
				serverData = serverCallback.onServerGetData(param);
				break;
			}
			case 275: {   //时区配置
				TimeZoneParam param = new TimeZoneParam(command);
				serverData = serverCallback.onServerGetData(param);
				break;
			}
			case 277: {   // SADP功能配置
				SadpParam param = new SadpParam(command);
				serverData = serverCallback.onServerGetData(param);
				break;
			}
			case 278: {
				CompoentParam param = new CompoentParam(command);
				serverData = serverCallback.onServerGetData(param);
				break;
			}
			case 513: {
				PlatScreenCaptureParam platScreenCaptureParam = new PlatScreenCaptureParam(command);
				platScreenCaptureParam.setEhomeCmdData(cmdData, cmd_data_Lens + xml_head_lens);
				serverData = serverCallback.onServerSetData(platScreenCaptureParam);
				break;
			}
			default:
				break;
		}
		if (serverData == null) {
			Logger.e(TAG, "processEhomeSet: cmd not match");
			return null;
		}

		// Unlike the set path, every matched get command marks the link online.
		setInfoReleOnline(true);

		// Get replies are checked with checkSendData, which looks at the outgoing data rather than
		// the received command.
		String errMsg = serverData.checkSendData();
		if (errMsg != null) {
			LocalStatusParam statusParam = new LocalStatusParam();
			statusParam.setWitchCmd(serverData.getCmdId());
			statusParam.setStatusCode(1);
			statusParam.setStatusDesc("(cmdId-" + serverData.getCmdId() + ")" + errMsg);
			serverCallback.onServerStatus(statusParam);
			serverData.setCmdStatus(-1);
			return createHead(null, serverData.getCmdStatus());
		} else {
			// If the send data is null, the status goes into the 32-byte block. If it is not null,
			// the block's status field is 0 whatever status the callback set.
			return createHead(serverData.getEhomeSendData(), serverData.getCmdStatus());
		}
	}


	/**
	 * Builds a binary reply with data type 1 and message type 2. The reply is a 32-byte prefix
	 * plus src. status is written only when src is null.
	 */
	private EhomeClientSendParamV4 createHead(byte[] src, int status) {
		EhomeClientSendParamV4 response = new EhomeClientSendParamV4();
		EhomeClientSecCmdHead head = new EhomeClientSecCmdHead();
		head.setByDataType((byte) 1);
		head.setByMsgType((byte) 2);
		// Copying command, sequence and status from the request ties the reply to the frame it
		// answers.
		head.setDwCmd(ehomeSecCmdRecvHead.getDwCmd());
		head.setDwSequence(ehomeSecCmdRecvHead.getDwSequence());
		head.setDwStatus(ehomeSecCmdRecvHead.getDwStatus());
		response.setHead(head);
		if (src == null) {
			Logger.d(TAG, "length is null");
			int ehomeHeadLen = 32;
			int dataLen = ehomeHeadLen;
			byte[] sendData = new byte[dataLen];
			// Writes the total length at offset 0 and the status at offset 4, four bytes each, and
			// leaves the other 24 bytes zero. The byte order is set by intToSendBuffer.
			intToSendBuffer(sendData, sendData.length, 0, 4);
			intToSendBuffer(sendData, status, 4, 4);
			response.setSendData(sendData);
			response.setDataLen(dataLen);
		} else {
			// An empty src gives the same bytes as a null src with status 0.
			if (src.length == 0) {
				Logger.d(TAG, "length is 0");
				int ehomeHeadLen = 32;
				int dataLen = ehomeHeadLen;
				byte[] sendData = new byte[dataLen];
				intToSendBuffer(sendData, sendData.length, 0, 4);
				intToSendBuffer(sendData, 0, 4, 4);
				response.setSendData(sendData);
				response.setDataLen(dataLen);
			} else {
				int ehomeHeadLen = 32;
				// Example: a 100-byte src gives dataLen 132, with the length field set to 132, the
				// status field 0, and src copied into bytes 32 to 131.
				int dataLen = ehomeHeadLen + src.length;
				byte[] sendData = new byte[dataLen];
				intToSendBuffer(sendData, sendData.length, 0, 4);
				intToSendBuffer(sendData, 0, 4, 4);
				System.arraycopy(src, 0, sendData, ehomeHeadLen, src.length);
				response.setSendData(sendData);
				response.setDataLen(dataLen);
			}

		}
		return response;
	}

	/**
	 * Builds an XML reply with data type 0. src is sent as is with no 32-byte prefix and must not
	 * be null. status is not used.
	 */
	private EhomeClientSendParamV4 createXMLHead(byte[] src, int status) {
		EhomeClientSendParamV4 response = new EhomeClientSendParamV4();
		EhomeClientSecCmdHead head = new EhomeClientSecCmdHead();
		head.setByDataType((byte) 0);
		head.setByMsgType((byte) 2);
		head.setDwCmd(ehomeSecCmdRecvHead.getDwCmd());
		head.setDwSequence(ehomeSecCmdRecvHead.getDwSequence());
		// Like the binary reply, this one echoes the request's command, sequence and status.
		head.setDwStatus(ehomeSecCmdRecvHead.getDwStatus());
		response.setHead(head);
		// The payload is returned with no length or status block in front of it, and its length
		// comes straight from src.
		response.setSendData(src);
		response.setDataLen(src.length);
		return response;
	}


}
