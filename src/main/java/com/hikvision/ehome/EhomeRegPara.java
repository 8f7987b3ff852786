package com.hikvision.ehome;

/**
 * EHOME registration parameters<br>
 *
 * EHOME注册参数类
 */
public class EhomeRegPara {
	/** device unique ID 设备唯一ID */
	private String devID = "";
	/** local IP address 本机IP地址 */
	private String localIP = "";
	/** local port number 本机端口号 */
	private int localPort = -1;
	/** device type 设备类型 */
	private int devType = -1;
	/** device serial number 设备序列号 */
	private String deviceSerial = "";
	/** identification code 验证码 */
	private String identifyCode = "";
	/** protocol version 协议版本 */
	private String proVersion = "";
	/** firmware version 固件版本 */
	private String firmWareVersion = "";
	/** register IP address 注册IP地址 */
	private String serviceIP = "";
	/** register port number 注册端口号 */
	private int servicePort = -1;
	/** EHome key 私钥 */
	private String mEhomeKey = "";
	/** device name 设备名称 */
	private String mDeviceName = "";
	/** device state 设备状态 */
	private int mDeviceState;

	/**
	 * get device state<br>
	 * 获取设备状态
	 * @return int
	 */
	public int getDeviceState() {
		return mDeviceState;
	}
	/**
	 * set device state<br>
	 * 设置设备状态
	 * @param mDeviceState
	 */
	public void setDeviceState(int mDeviceState) {
		this.mDeviceState = mDeviceState;
	}
	/**
	 * get EHome key<br>
	 * 获取私钥
	 * @return String
	 */
	public String getEhomeKey() {
		return mEhomeKey;
	}
	/**
	 * set EHome key<br>
	 * 设置私钥
	 * @param mEhomeKey
	 */
	public void setEhomeKey(String mEhomeKey) {
		// Not covered by propertyCheck, so null or empty is accepted here. The value is also left
		// out of toString.
		this.mEhomeKey = mEhomeKey;
	}
	/**
	 * get device name<br>
	 * 获取设备名称
	 * @return String
	 */
	public String getDeviceName() {
		return mDeviceName;
	}
	/**
	 * set device name<br>
	 * 设置设备名称
	 * @param mDeviceName
	 */
	public void setDeviceName(String mDeviceName) {
		// mDeviceName is checked for null by propertyCheck even though it has no chained setter.
		this.mDeviceName = mDeviceName;
	}

	/**
	 * property check<br>
	 * 参数检查
	 * @return true:check pass<br>true:检查通过<br>false:check Failed<br>false:检查未通过
	 */
	public boolean propertyCheck() {
		// The string fields start as "" and pass this check; only an explicit null fails them. The
		// int fields start at -1, so localPort, devType and servicePort must be set, and setting
		// any of them to -1 also fails. mEhomeKey and mDeviceState are not checked.
		if (devID == null || localIP == null || localPort == -1 || devType == -1 || deviceSerial == null || identifyCode == null || proVersion == null
				|| firmWareVersion == null || mDeviceName == null || serviceIP == null || servicePort == -1) {
			return false;
		}
		return true;
	}

	/**
	 * set the service IP address<br>
	 * 设置服务器IP
	 * @param serviceIP
	 * @return EhomeRegPara
	 */
	public EhomeRegPara serviceIP(String serviceIP) {
		// These setters return this so calls can be chained. They store values without checking
		// them, and null or -1 is caught only by propertyCheck.
		this.serviceIP = serviceIP;
		return this;
	}

	/**
	 * set the device ID<br>
	 * 设置设备id
	 * @param devID
	 * @return EhomeRegPara
	 */
	public EhomeRegPara devID(String devID) {
		this.devID = devID;
		return this;
	}

	/**
	 * set the local network IP<br>
	 * 设置本地主机IP
	 * @param localIP
	 * @return EhomeRegPara
	 */
	public EhomeRegPara localIP(String localIP) {
		this.localIP = localIP;
		return this;
	}

	/**
	 * set the local network port<br>
	 * 设置本地主机端口
	 * @param localPort
	 * @return EhomeRegPara
	 */
	public EhomeRegPara localPort(int localPort) {
		this.localPort = localPort;
		return this;
	}

	/**
	 * set the device type<br>
	 * 设置设备类型
	 * @param devType
	 * @return EhomeRegPara
	 */
	public EhomeRegPara devType(int devType) {
		this.devType = devType;
		return this;
	}

	/**
	 * set the service port<br>
	 * 设置服务器端口
	 * @param servicePort
	 * @return EhomeRegPara
	 */
	public EhomeRegPara servicePort(int servicePort) {
		this.servicePort = servicePort;
		return this;
	}

	/**
	 * set the device serial number<br>
	 * 设置设备序列号
	 * @param deviceSerial
	 * @return EhomeRegPara
	 */
	public EhomeRegPara deviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
		return this;
	}

	/**
	 * set the identification code<br>
	 * 设置识别码
	 * @param identifyCode
	 * @return EhomeRegPara
	 */
	public EhomeRegPara identifyCode(String identifyCode) {
		this.identifyCode = identifyCode;
		return this;
	}

	/**
	 * set the protocol version<br>
	 * 设置协议版本
	 * @param proVersion
	 * @return EhomeRegPara
	 */
	public EhomeRegPara proVersion(String proVersion) {
		this.proVersion = proVersion;
		return this;
	}

	/**
	 * set the firmware version information<br>
	 * 设置固件版本信息
	 * @param firmWareVersion
	 * @return EhomeRegPara
	 */
	public EhomeRegPara firmWareVersion(String firmWareVersion) {
		this.firmWareVersion = firmWareVersion;
		return this;
	}

	public String getDevID() {
		return devID;
	}

	public String getLocalIP() {
		return localIP;
	}

	public int getLocalPort() {
		return localPort;
	}

	public int getDevType() {
		return devType;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public String getIdentifyCode() {
		return identifyCode;
	}

	public String getProVersion() {
		return proVersion;
	}

	public String getFirmWareVersion() {
		return firmWareVersion;
	}

	public String getServiceIP() {
		return serviceIP;
	}

	public int getServicePort() {
		return servicePort;
	}

	@Override
	public String toString() {
		// Leaves out mEhomeKey, mDeviceName and mDeviceState. The serial number and identify code
		// appear under the short labels ds and ic.
		StringBuilder sb = new StringBuilder(128);
		sb.append("EhomeRegPara{");
		sb.append("devID:").append(devID).append(", ");
		sb.append("localIP:").append(localIP).append(", ");
		sb.append("localPort:").append(localPort).append(", ");
		sb.append("devType:").append(devType).append(", ");
		sb.append("ds:").append(deviceSerial).append(", ");
		sb.append("ic:").append(identifyCode).append(", ");
		sb.append("proVersion:").append(proVersion).append(", ");
		sb.append("fv:").append(firmWareVersion).append(", ");
		sb.append("serviceIP:").append(serviceIP).append(", ");
		sb.append("servicePort:").append(servicePort).append(", ");
		sb.append("]}");
		return sb.toString();
	}
}
