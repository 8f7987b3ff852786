package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

/**
 * 网络配置命令数据实体.
 */
public class NetParam extends ServerData {
    /**
     * ip : 设备IP地址
     */
    private String ip;
    /**
     * netMask : 设备子网掩码
     */
    private String netMask;
    /**
     * gateway : 设备网关
     */
    private String gateway;
    public NetParam(){
    }
	public NetParam(int id){
		super(id);
	}
	public NetParam(int id,int source){
		super(id, source);
	}

    /**
     * 返回 设备IP地址
     *
     * @return ip value
     */
    public String getIp() {
        return ip;
    }

    /**
     * 设置 设备IP地址
     *
     * @param ip value
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * 返回 设备子网掩码
     *
     * @return netMask value
     */
    public String getNetMask() {
        return netMask;
    }

    /**
     * 设置 设备子网掩码
     *
     * @param netMask value
     */
    public void setNetMask(String netMask) {
        this.netMask = netMask;
    }

    /**
     * 返回 设备网关
     *
     * @return gateway value
     */
    public String getGateway() {
        return gateway;
    }

    /**
     * 设置 设备网关
     *
     * @param gateway value
     */
    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    @Override
	public int setEhomeCmdData(byte[] pRecvBuf, int nOffset) {
		// The command holds six 32-byte fields in a row: address type (skipped), IP, mask, BCAST
		// and BOOTP (both skipped), then the gateway at nOffset + 160.
		nOffset += 32;
		ip = byteToString(pRecvBuf, nOffset, 32);
		nOffset += 32;// 设备IP地址

		netMask = byteToString(pRecvBuf, nOffset, 32);
		nOffset += 32;// 子网掩码
		nOffset += 32; // BCAST
		nOffset += 32; // BOOTP
		gateway = byteToString(pRecvBuf, nOffset, 32);// 网关
		 return 0;
	}

    @Override
	public byte[] getEhomeSendData() {
		// 224 = 7 × 32-byte fields: address type "v4", IP, mask, BCAST, BOOTP, gateway and MAC.
		// Any part of the buffer that is not written stays zero.
		byte[] pSendBuf = new byte[224];
		// 设备IP地址类型
		int pointer = 0;
		stringToSendBuffer(pSendBuf, "v4", pointer);		
		// 设备IP地址
		pointer += 32;
		stringToSendBuffer(pSendBuf, ip, pointer);
		// 设备子网掩码
		pointer += 32;
		stringToSendBuffer(pSendBuf, netMask, pointer);
		// 设备BCAST	
		pointer += 32;
		// From here the pointer stays at 96, and the remaining fields are written at 128, 160 and
		// 192. The MAC field always carries "0".
		stringToSendBuffer(pSendBuf, "", pointer);
		stringToSendBuffer(pSendBuf, "", pointer + 32);
		// 设备网关
		stringToSendBuffer(pSendBuf, gateway, pointer + 64);  
		// 设备mac地址
		stringToSendBuffer(pSendBuf, "0", pointer + 96);
		return pSendBuf;
	}
    @Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(100);
		sb.append("NetParam{").append(super.toString());
		sb.append("ip").append(" = ").append(ip).append(",");
		sb.append("netMask").append(" = ").append(netMask).append(",");
		sb.append("gateway").append(" = ").append(gateway).append(",");
		sb.append("}");
		return sb.toString();
	}
}
