/*
 * Turns each frame received from the transport layer into a reply byte array, passing the decoded
 * request to the registered ServerCallback. onRecvDataCallback routes by transport type. Type 1
 * goes to processIsApi as a command string plus payload. Type 0 marks the link offline. Only type
 * 2 is parsed as a binary frame, whose leading header yields a command number. That number is
 * tried in turn against specialEhomeCmd, processEhomeSet and processEhomeGet, and the first
 * non-null result is sent back; most replies are wrapped in a 32-byte header by createHead. An
 * online flag persists across calls, and each change to it is pushed to the callback as a
 * LocalStatusParam.
 */
package com.dalmedor.protocol.ehomeV5;

import com.dalmedor.protocol.ehome.data.EhomeClientSendParam;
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
import com.dalmedor.protocol.serversdk.bean.InsertTallVersionParam;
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
import com.dalmedor.protocol.serversdk.bean.TransIsapiParam;
import com.dalmedor.protocol.serversdk.bean.UpgradeParam;
import com.dalmedor.protocol.serversdk.bean.VolumePlanParam;
import com.dalmedor.protocol.serversdk.bean.WeatherParam;
import com.hikvision.common.Logger;

/**
 * Holds per-instance state used by every frame: the callback, the online flag and one header
 * object that is refilled for each type-2 frame.
 */
public class EhomeDataCBV5 extends EhomeDataCB {
	private static final String TAG = "EhomeDataCBV5";
	/**
	 * Stays null until setServerCallback is called. While it is null, type-2 frames get a null
	 * reply, ISAPI requests get a 4-byte zero array, and online changes are stored but not
	 * reported.
	 */
	private ServerCallback serverCallback;
	/**
	 * Starts false. A matched set command other than 13, or any matched get command, sets it to
	 * true; a frame with transport type 0 sets it to false.
	 */
	private boolean isInfoReleOnline = false;
	/**
	 * Reused for every frame; create(...) refills it from the copied header bytes before the
	 * command number is read.
	 */
	private EhomeCmdHeader ehomeCmdHeader = new EhomeCmdHeader();

	@Override
	public boolean isInfoReleOnline() {
		return isInfoReleOnline;
	}

	@Override
	public void setInfoReleOnline(boolean isInfoReleOnline) {
		// Reports only a real change, and only when a callback exists. Status code 2 is paired
		// here with the online flag, while code 1 is used below together with a description of a
		// failed parameter check.
		if (isInfoReleOnline != this.isInfoReleOnline && serverCallback != null) {
			LocalStatusParam statusParam = new LocalStatusParam();
			statusParam.setStatusCode(2);
			statusParam.setOnline(isInfoReleOnline);
			serverCallback.onServerStatus(statusParam);
		}
		// Stored even when no callback is set, so a later call compares against the latest value
		// and does not report the same state twice.
		this.isInfoReleOnline = isInfoReleOnline;
	}

	@Override
	public void setServerCallback(ServerCallback serverCallback) {
		this.serverCallback = serverCallback;
	}

	/**
	 * Each path returns something different: ISAPI data, an empty array, a zero-filled
	 * header-sized array, null, or a createHead reply. Example: a type-2 frame with command 9 is
	 * not matched by specialEhomeCmd, so processEhomeSet decodes a TimeAdjustParam; on status 0
	 * the reply is a bare 32-byte header.
	 */
	@Override
	public byte[] onRecvDataCallback(int transProtocolType, String dataCmd, byte[] data) {

		Logger.d(TAG, "onRecvDataCallback");
		// Type 1 is handled before the offline check, so ISAPI traffic never changes the online
		// flag.
		if (transProtocolType == 1) {
			return processIsApi(dataCmd, data);
		}
		byte[] sendData = null;
		// communication closed
		if (transProtocolType == 0) {
			// After marking the link offline, type 0 falls through to the check below and gets an
			// empty array back.
			setInfoReleOnline(false);
		}
		if (transProtocolType != 2) {
			Logger.d(TAG, "onRecvDataCallback: type not Ehome");
			return new byte[0];
		}
		EhomeClientSendParam sendEhomeClientData = new EhomeClientSendParam();
		// A missing or short frame gets a zero-filled array of header size that is not built by
		// createHead, so its length field reads 0 rather than the array length.
		if (data == null || data.length < EhomeCmdHeader.EHOME_CMD_HEADER_SIZE) {
			Logger.d(TAG, "lenth is " + (data == null ? 0 : data.length) + ", must return!");
			return new byte[EhomeCmdHeader.EHOME_CMD_HEADER_SIZE];
		}
		// Only the header bytes are copied for create(). The param classes still read the body
		// from the full data array at offset 32.
		byte[] headBuffer = new byte[EhomeCmdHeader.EHOME_CMD_HEADER_SIZE];
		System.arraycopy(data, 0, headBuffer, 0, EhomeCmdHeader.EHOME_CMD_HEADER_SIZE);
		ehomeCmdHeader.create(headBuffer);

		int command = ehomeCmdHeader.getEhomeCommonCmd();
		Logger.i(TAG, "onProRecvDataCallBack command= 0x" + Integer.toHexString(command));

		// Checked after parsing, so the command number is still logged when no callback is set.
		// This exit returns null, unlike the earlier ones, which return arrays.
		if (serverCallback == null) {
			Logger.i(TAG, "onProRecvDataCallBack error,serverCallback is null.");
			return null;
		}
		// The case numbers in the three dispatch methods do not overlap, so each command is
		// matched by at most one of them. A null result means either no match or a null answer
		// from the callback, and the next method is then tried.
		if ((sendData = specialEhomeCmd(command, data)) != null) {
			return sendData;
		}
		if ((sendEhomeClientData = processEhomeSet(command, data)) != null) {
			return sendEhomeClientData.getCommandData();
		}
		if ((sendEhomeClientData = processEhomeGet(command, data)) != null) {
			return sendEhomeClientData.getCommandData();
		}
		// Reached for any command none of the three methods answered. Example: an unknown command
		// gets a 32-byte header with the array length in its first field and 2 in its status
		// field.
		sendEhomeClientData = createHead(null, 2);
		Logger.i(TAG, "onProRecvDataCallBack cmd unhandler ");
		return sendEhomeClientData.getCommandData();
	}

	/**
	 * Returns a finished byte array rather than an EhomeClientSendParam. It neither touches the
	 * online flag nor runs the parameter checks done in the other two dispatch methods.
	 */
	private byte[] specialEhomeCmd(int command, byte[] data) {
		ServerData serverData;
		EhomeClientSendParam sendEhomeClientData;

		switch (command) {
		case 25: {
			/* 注册请求 */
			RegServerParam requestParam = new RegServerParam(command);

			serverData = serverCallback.onServerGetData(requestParam);
			// The instanceof test only guards the log line; the send data below is returned
			// whatever type the callback produced, and it is returned without a createHead
			// wrapper.
			if (serverData instanceof RegServerParam) {
				Logger.d(TAG, serverData.toString());
			}
			return serverData.getEhomeSendData();
		}
		case 4100: {
			TerminalStatusParam requestParam = new TerminalStatusParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			// Command 4100 sends nothing back in the body; the reply is a bare header carrying the
			// callback's status.
			sendEhomeClientData = createHead(null, serverData.getCmdStatus());
			return sendEhomeClientData.getCommandData();
		}
		case 264: {//透传

			TransDataParam requestParam = new TransDataParam(command);
			// The payload here starts at offset 48, which skips the 32-byte header plus 16 more
			// bytes, unlike the offset 32 used by every other decoding case.
			requestParam.setEhomeCmdData(data, 32 + 16);
			serverData = serverCallback.onServerSetData(requestParam);
			sendEhomeClientData = createHead(serverData.getEhomeSendData(), serverData.getCmdStatus());
			return sendEhomeClientData.getCommandData();
		}
		default:
			return null;
		}
	}

	/** 上报 */
	private EhomeClientSendParam processEhomeSet(int command, byte[] data) {
		// Most cases decode the body from offset 32 into a fresh param object and pass it to
		// onServerSetData. Case 101 instead calls onServerGetData with no decoding. Commands 83
		// and 84 share TerminalControlParam, and 87 and 92 share UpgradeParam.
		ServerData serverData;
		EhomeClientSendParam sendEhomeClientData;

		// 获得服务器返回的结构
		switch (command) {
		case 9: {//托管屏校时
			TimeAdjustParam requestParam = new TimeAdjustParam(command);
			requestParam.setCommandData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 13: {
			ErrorCodeParam requestParam = new ErrorCodeParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 80: {//托管屏推送节目
			PostScheduleParam requestParam = new PostScheduleParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 81: {
			InsertTallVersionParam requestParam = new InsertTallVersionParam(command);

			// The extra boolean argument is true here and false for 83 and 84; its effect lies
			// inside the param classes.
			requestParam.setEhomeCmdData(data, 32, true);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 83: {// 托管屏控制

			TerminalControlParam requestParam = new TerminalControlParam(command);
			requestParam.setEhomeCmdData(data, 32, false);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 84: {
			TerminalControlParam requestParam = new TerminalControlParam(command);
			requestParam.setEhomeCmdData(data, 32, false);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 85: {
			IPCParam requestParam = new IPCParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 87: {
			UpgradeParam requestParam = new UpgradeParam(command);
			// The version is set to the command number before decoding, which is the only thing
			// that differs between the 87 and 92 cases.
			requestParam.setVersion(87);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 88: {// 上报终端配置
			TerminalConfigParam requestParam = new TerminalConfigParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 91: {
			RegServerParam requestParam = new RegServerParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 92: {
			UpgradeParam requestParam = new UpgradeParam(command);
			requestParam.setVersion(92);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 97: {//天气
			WeatherParam requestParam = new WeatherParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 98: {// 截图
			ScreenShotParam requestParam = new ScreenShotParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 100: {// 替换节目素材
			ReplaceMaterialParam requestParam = new ReplaceMaterialParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 101: {
			PostScheduleParam requestParam = new PostScheduleParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			break;
		}
		case 102: {//查询外部数据
			// Obtained through getInstance rather than new, unlike every other case.
			ExternalDataParam requestParam = ExternalDataParam.getInstance(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 103: {// 弹窗上报
			PopPicParam requestParam = new PopPicParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 105: {// 网络配置上报
			NetParam requestParam = new NetParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 113: {
			DeviceInfoParam requestParam = new DeviceInfoParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 149: {
			IPCParam requestParam = new IPCParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 256: {
			SwitchPlanParam requestParam = new SwitchPlanParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 258: {
			VolumePlanParam requestParam = new VolumePlanParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 260: {
			InputPlanParam requestParam = new InputPlanParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 262: {
			InsertMessageParam requestParam = new InsertMessageParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 272: {
			DebugParam requestParam = new DebugParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 274: {
			TimeZoneParam requestParam = new TimeZoneParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 276: {
			SadpParam requestParam = new SadpParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 279: {
			CompoentParam requestParam = new CompoentParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 512: {
			PostPublishXmlParam requestParam = new PostPublishXmlParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		default:
			serverData = null;
			break;
		}

		// An unmatched command and a null answer from the callback both end here. Returning null
		// lets onRecvDataCallback go on to processEhomeGet.
		if (serverData == null) {
			Logger.e(TAG, "processEhomeSet: cmd not match");
			return null;
		}

		// Command 13 is the only matched set command that does not mark the link online.
		if (command != 13) {
			setInfoReleOnline(true);
		}
		// 校验命令参数是否正确
		String statusDesc = serverData.checkCmdData();
		// A non-null description from checkCmdData is reported with status code 1 and a
		// "(cmdId-N)" prefix, and the command status is then forced to -1. Example: cmdId 88 with
		// description "bad" gives "(cmdId-88)bad".
		if (statusDesc != null) {
			LocalStatusParam statusParam = new LocalStatusParam();
			statusParam.setWitchCmd(serverData.getCmdId());
			statusParam.setStatusCode(1);
			statusParam.setStatusDesc("(cmdId-" + serverData.getCmdId() + ")" + statusDesc);
			serverCallback.onServerStatus(statusParam);
			serverData.setCmdStatus(-1);
		}
		int status = serverData.getCmdStatus();

		Logger.d(TAG, "result status: " + status);
		// 返回服务器响应
		if (status == 0) {
			sendEhomeClientData = createHead(new byte[0], 0);
		} else {
			sendEhomeClientData = createHead(null, status);
		}
		return sendEhomeClientData;
	}

	/** 获取信息 */
	private EhomeClientSendParam processEhomeGet(int command, byte[] data) {
		// Mostly queries: onServerGetData fills the param and its send data becomes the reply
		// body. Commands 266 and 513 instead decode the body from offset 32 and use
		// onServerSetData.
		ServerData serverData;
		EhomeClientSendParam sendEhomeClientData;

		// 获得服务器返回的结构
		switch (command) {
		case 32: {
			LogoutServerParam requestParam = new LogoutServerParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			break;
		}
		case 82: {// 设备协议能力获取
			SupportCapParam requestParam = new SupportCapParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			break;
		}
		case 86: {
			DevWorkStatusParam requestParam = new DevWorkStatusParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			DevWorkStatusParam dev = ((DevWorkStatusParam) serverData);
			break;
		}
		case 99: {// 托管屏查询参数
			TerminalConfigParam requestParam = new TerminalConfigParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			break;
		}
		case 104: {// 托管屏查询Ipc
			IPCParam requestParam = new IPCParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			break;
		}
		case 112: {// 获取设备网络配置
			NetParam requestParam = new NetParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			break;
		}
		case 257: {
			SwitchPlanParam requestParam = new SwitchPlanParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			break;
		}
		case 259: {
			VolumePlanParam requestParam = new VolumePlanParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			break;
		}
		case 261: {
			InputPlanParam requestParam = new InputPlanParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			break;
		}
		case 263: {
			InsertMessageParam requestParam = new InsertMessageParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			break;
		}
		case 266: {
			Logger.d(TAG, "processEhomeGet: TransFlexableDataParam");
			TransFlexableDataParam requestParam = new TransFlexableDataParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		case 273: {
			DebugParam requestParam = new DebugParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			break;
		}
		case 275: {
			TimeZoneParam requestParam = new TimeZoneParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			break;
		}
		case 277: {
			SadpParam requestParam = new SadpParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			break;
		}
		case 278: {
			CompoentParam requestParam = new CompoentParam(command);
			serverData = serverCallback.onServerGetData(requestParam);
			break;
		}
		case 513: {// 设备截图
			PlatScreenCaptureParam requestParam = new PlatScreenCaptureParam(command);
			requestParam.setEhomeCmdData(data, 32);
			serverData = serverCallback.onServerSetData(requestParam);
			break;
		}
		default:
			serverData = null;
			break;
		}

		if (serverData == null) {
			Logger.e(TAG, "processEhomeGet: cmd not match");
			return null;
		}

		// Every matched get command marks the link online, with no exception like command 13 in
		// processEhomeSet.
		setInfoReleOnline(true);
		// 校验命令参数是否正确
		String statusDesc = serverData.checkSendData();
		// Here the outgoing data is checked with checkSendData rather than checkCmdData. On
		// failure the reply is a bare header with status -1, and no body is sent.
		if (statusDesc != null) {
			LocalStatusParam statusParam = new LocalStatusParam();
			statusParam.setWitchCmd(serverData.getCmdId());
			statusParam.setStatusCode(1);
			statusParam.setStatusDesc("(cmdId-" + serverData.getCmdId() + ")" + statusDesc);
			serverCallback.onServerStatus(statusParam);
			serverData.setCmdStatus(-1);
			sendEhomeClientData = createHead(null, serverData.getCmdStatus());
			return sendEhomeClientData;
		}
		// 返回服务器响应
		sendEhomeClientData = createHead(serverData.getEhomeSendData(), serverData.getCmdStatus());

		// Non-empty send data reaches createHead's last branch, which writes 0 into the status
		// field whatever getCmdStatus returned. Null send data gives a bare header carrying that
		// status.
		return sendEhomeClientData;
	}

	/**
	 * Builds a reply whose first field (offset 0, width 4) is the total length, header included,
	 * and whose second field (offset 4, width 4) is the value passed as status.
	 * Example: a 100-byte buf gives a 132-byte array with 132 in the first field
	 * and 0 in the second.
	 */
	private EhomeClientSendParam createHead(byte[] buf, int status) {
		EhomeClientSendParam sendParam = new EhomeClientSendParam();
		// The header size is fixed at 32 here, the same offset at which the param classes start
		// reading request bodies.
		int iLen = 32;
		byte[] sendData;
		if (buf == null) {
			Logger.d(TAG, "length is null");
			iLen += 0;
			sendData = new byte[iLen];

			intToSendBuffer(sendData, sendData.length, 0, 4);
			intToSendBuffer(sendData, status, 4, 4);
		} else if (buf.length == 0) {
			// An empty buf yields the same 32-byte array as null, except that its status field is
			// 0 whatever status was passed.
			Logger.d(TAG, "length is 0");
			iLen += 0;
			sendData = new byte[iLen];
			intToSendBuffer(sendData, sendData.length, 0, 4);
			intToSendBuffer(sendData, 0, 4, 4);
		} else {
			iLen += buf.length;
			sendData = new byte[iLen];

			intToSendBuffer(sendData, sendData.length, 0, 4);
			// The status field is written as 0 in this branch too, so for a non-empty buf the
			// status argument has no effect.
			intToSendBuffer(sendData, 0, 4, 4);
			// The body follows the header directly at offset 32, so the first field works out to
			// 32 plus buf.length.
			System.arraycopy(buf, 0, sendData, 32, buf.length);
		}
		sendParam.setSendData(sendData);
		// The data length always equals the array length, header included, in every branch.
		sendParam.setDataLen(iLen);
		Logger.d(TAG, "DataLen= " + iLen);
		return sendParam;
	}

	/**
	 * Wraps the command string and the payload in a TransIsapiParam with command id -1 and returns
	 * the callback's send data unchanged, with no header added. A missing callback, a null result
	 * and null send data each produce a 4-byte zero array.
	 */
	private byte[] processIsApi(String dataCmd, byte[] data) {
		TransIsapiParam transIsapiParam = new TransIsapiParam(-1);
		transIsapiParam.setDataCmd(dataCmd);
		transIsapiParam.setData(data);
		if (serverCallback == null) {
			Logger.i(TAG, "processIsApi error,serverCallback is null.");
			return new byte[4];
		}
		ServerData serverData = serverCallback.onServerTransIsApi(transIsapiParam);
		if (serverData == null || null == serverData.getEhomeSendData()) {
			return new byte[4];
		}
		return serverData.getEhomeSendData();
	}

	/**
	 * No header is added here: buf goes out unchanged, status is ignored, and buf must be
	 * non-null.
	 */
	private EhomeClientSendParam createXMLHead(byte[] buf, int status) {
		EhomeClientSendParam sendParam = new EhomeClientSendParam();
		sendParam.setSendData(buf);
		sendParam.setDataLen(buf.length);
		return sendParam;
	}
}
