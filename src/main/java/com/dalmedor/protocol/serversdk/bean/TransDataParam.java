/*
 * Carries a pass-through string. setEhomeCmdData turns every byte from offset to the end of the
 * received buffer into transData, and getEhomeSendData sends the reply stored with setRetData. The
 * reply must be set before the send data is built; while retData is null or empty, the base
 * class's getEhomeSendData result is returned instead.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.hikvision.common.TypeTransform;

import java.nio.charset.StandardCharsets;

/**
 * <p>透传数据 </p>
 * 透传字符串参数
 */
public class TransDataParam extends ServerData {
    private String transData;// 透传的字符串
	private String retData;// 透传的返回字符串

    public TransDataParam() {

    }

    public TransDataParam(int id) {
        super(id);
    }

    public TransDataParam(int id, int source) {
        super(id, source);
    }

    @Override
    public int setEhomeCmdData(byte[] data, int offset) {
		// The length is data.length - offset, so the whole remainder of the buffer is read. An
		// offset equal to the buffer length asks for zero bytes.
		transData = TypeTransform.recvBufToString(data, offset, data.length - offset);

        return 0;
    }

    /**
     * 获取透传的字符串
     *
     * @return 字符串
     */
    public String getTransData() {
        return transData;
    }

	/**
	 * 设置透传的返回字符串
	 *
	 * @param retData 字符串
	 */
	public void setRetData(String retData) {
		this.retData = retData;
	}

	/**
     * <p>
     * 透传数据设置透传的返回字符串
     * </p>
     * {@inheritDoc}
     */

    @Override
    public byte[] getEhomeSendData() {
		if (retData != null && !retData.isEmpty()) {
			// The reply goes out as raw UTF-8 bytes with no length prefix or fixed field width, so
			// its size equals the encoded length.
			return retData.getBytes(StandardCharsets.UTF_8);
		}

        return super.getEhomeSendData();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(100);
        builder.append("TransDataParam{")
                .append(super.toString())
                .append("transData = ").append(transData).append(",")
                .append("retData = ").append(retData).append(",")
                .append("}");
        return builder.toString();
    }

	public void setTransData(String transData) {
		this.transData = transData;
	}

	public String getRetData() {
		return retData;
	}
}
