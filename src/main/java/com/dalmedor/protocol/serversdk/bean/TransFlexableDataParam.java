/*
 * Carries a length-prefixed command string from the server and sends back a JSON result.
 * setEhomeCmdData reads a 4-byte length at offset, then that many bytes as tranData.
 * getEhomeSendData serializes retResult (cmdId, resultCode, resultMsg) with Gson and copies it
 * into a buffer sized to its UTF-8 bytes. retResult starts as a new Result whose resultCode is 0,
 * matching RESULT_SUCC, until a caller replaces it. Setting it to null makes the send fall back to
 * the base class data.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.google.gson.Gson;
import com.hikvision.common.Logger;

import java.nio.charset.StandardCharsets;

/**
 * 透传动态数据相应结构体具体定义服务器设备交互中参数
 */
public class TransFlexableDataParam extends ServerData {

    private final String TAG = "TransFlexableDataParam";

    /**
     * NTP 下发时间命令
     */
    public static final int CMD_NTP_SET_TIME = 1001;
    /**
     * 推送动态数据命令
     */
    public static final int CMD_PUSH_DYNAMIC_DATA = 1002;
    /**
     * 停止下载节目单
     */
    public static final int CMD_STOP_DOWNLOAD_SCHEDULE = 1003;

	/**
	 * 停止下载多级节目
	 */
	public static final int CMD_STOP_DOWNLOAD_INSERT = 1004;
    private static final int RESULT_SUCC = 0;//成功
    private static final int RESULT_FAIL = 101;//失败

    private Result retResult = new Result();
    /**
     * 动态命令数据
     */
    private String tranData;


    public TransFlexableDataParam() {

    }

    public TransFlexableDataParam(int id) {
        super(id);
    }

    public TransFlexableDataParam(int id, int source) {
        super(id, source);
    }

    public Result getRetResult() {
        return retResult;
    }

    public void setRetResult(Result retResult) {
        this.retResult = retResult;
    }

    public String getTranData() {
        return tranData;
    }

    public void setTranData(String tranData) {
        this.tranData = tranData;
    }

    @Override
    public int setEhomeCmdData(byte[] data, int offset) {
        // Copying the tail into cmdData puts the length prefix at index 0 and the string at index
        // 4 of the copy, whatever the offset was.
        byte[] cmdData = new byte[data.length - offset];
        System.arraycopy(data, offset, cmdData, 0, data.length - offset);
        int cmdDataLen = byteToInt(cmdData, 0);
        Logger.d(TAG, "setEhomeCmdData: " + cmdDataLen);
        // Requires the 4-byte prefix plus cmdDataLen bytes after offset. For example, offset 8
        // with cmdDataLen 20 needs at least 32 bytes in data; a shorter buffer returns -1 and
        // leaves tranData unchanged.
        if (data.length < (4 + offset + cmdDataLen)) {
            Logger.e(TAG, "setEhomeCmdData: Err data length:" + data.length + "cmdDataLen:" + cmdDataLen);
            return -1;
        }
        tranData = byteToString(cmdData, 4, cmdDataLen);
        Logger.d(TAG, "setEhomeCmdData: " + tranData + "datalen:" + data.length);
        return 0;
    }

	/**
	 * <p>
	 * 透传动态数据设置返回结果, 默认返回结果为{@link #RESULT_SUCC} <br/>
	 * 需要设置失败调用{@link #setRetResult(Result)}设置
	 * </p>
	 * {@inheritDoc}
	 */
	@Override
    public byte[] getEhomeSendData() {
        if (null != retResult) {
            String msg = retResult.getJsonString();
            Logger.d(TAG, "getEhomeSendData: " + msg);
            if (null != msg) {
                // The buffer is sized by the message's UTF-8 byte count rather than its character
                // count, so a message with multi-byte characters gets more bytes than
                // msg.length().
                final byte[] data = new byte[msg.getBytes(StandardCharsets.UTF_8).length];
                this.stringToSendBuffer(data, msg, 0);

                return data;
            }
        } else {
            Logger.e(TAG, "Error empty return code !!!!");
        }
        return super.getEhomeSendData();
    }

    /**
     * The result reported back to the server. Its fields default to 0 and null until set.
     */
    public static class Result {
        private int cmdId;
        private int resultCode;
        private String resultMsg;

        public int getCmdId() {
            return cmdId;
        }

        public int getResultCode() {
            return resultCode;
        }

        public String getResultMsg() {
            return resultMsg;
        }

        public void setCmdId(int cmdId) {
            this.cmdId = cmdId;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setResultMsg(String resultMsg) {
            this.resultMsg = resultMsg;
        }

        /**
         * Gson names the JSON keys after these Java fields, so renaming a field changes what the
         * receiver sees. Under Gson's default settings, a null resultMsg is left out of the
         * output.
         */
        public String getJsonString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
}
