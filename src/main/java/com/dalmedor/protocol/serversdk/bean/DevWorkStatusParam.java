/*
 * Device work-status payload that is only sent. Its fields are filled through setters that return
 * this, and getEhomeSendData packs them into a fixed 400-byte buffer. The _START and _SIZE
 * constants describe that layout: the method moves a running index forward by each _SIZE in turn,
 * the offsets it reaches equal the _START values, and it ends exactly at
 * EHOME_DEV_WORK_STATUS_SIZE. The MAC field is a two-row byte array, and it must have at least two
 * rows when the buffer is built.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.hikvision.common.TypeTransform;

public class DevWorkStatusParam extends ServerData{

	//信息发布状态信息
	public static final int EHOME_DEV_WORK_STATUS_IDENTIFYCODE_START     = 0x000;
	/**
	 * Each _SIZE equals the next field's _START minus this field's _START; for example 0x000 +
	 * 0x020 puts CPU usage at 0x020 (32).
	 */
	public static final int EHOME_DEV_WORK_STATUS_IDENTIFYCODE_SIZE      = 0x020;
	
	/**
	 * Six 4-byte ints run from 0x020 to 0x038: CPU usage, memory total, memory used, disk total,
	 * disk used and temperature.
	 */
	public static final int EHOME_DEV_WORK_STATUS_CPUUSAGE_START         = 0x020;
	public static final int EHOME_DEV_WORK_STATUS_CPUUSAGE_SIZE          = 0x004;
	
	public static final int EHOME_DEV_WORK_STATUS_MEMTOTOAL_STRAT        = 0x024;
	public static final int EHOME_DEV_WORK_STATUS_MEMTOTOAL_SIZE         = 0x004;
	
	public static final int EHOME_DEV_WORK_STATUS_MEMUSED_STRAT          = 0x028;
	public static final int EHOME_DEV_WORK_STATUS_MEMUSED_SIZE           = 0x004;
	
	public static final int EHOME_DEV_WORK_STATUS_DISKTOTAL_STRAT        = 0x02C;
	public static final int EHOME_DEV_WORK_STATUS_DISKTOTAL_SIZE         = 0x004;
	
	public static final int EHOME_DEV_WORK_STATUS_DISKUESD_STRAT         = 0x030;
	public static final int EHOME_DEV_WORK_STATUS_DISKUSED_SIZE          = 0x004;
	
	public static final int EHOME_DEV_WORK_STATUS_TEMPERATURE_STRAT      = 0x034;
	public static final int EHOME_DEV_WORK_STATUS_TEMPERATURE_SIZE       = 0x004;
	
	/**
	 * Four 32-byte version strings sit at 0x038, 0x058, 0x078 and 0x098. The send order is
	 * software, DSP, hardware, system, which matches these offsets rather than the order of the
	 * field declarations.
	 */
	public static final int EHOME_DEV_WORK_STATUS_SOFTWAREVERSION_STRAT  = 0x038;
	public static final int EHOME_DEV_WORK_STATUS_SOFTWAREVERSION_SIZE   = 0x020;
	
	public static final int EHOME_DEV_WORK_STATUS_DSPWAREVERSION_STRAT   = 0x058;
	public static final int EHOME_DEV_WORK_STATUS_DSPWAREVERSION_SIZE    = 0x020;
	
	public static final int EHOME_DEV_WORK_STATUS_HARDWAREVERSION_STRAT  = 0x078;
	public static final int EHOME_DEV_WORK_STATUS_HARDWAREVERSION_SIZE   = 0x020;
	
	public static final int EHOME_DEV_WORK_STATUS_SYSTEMWAREVERSION_STRAT   = 0x98;
	public static final int EHOME_DEV_WORK_STATUS_SYSTEMWAREVERSION_SIZE    = 0x20;
	
	/**
	 * 0x040 is 64 bytes, room for the two 32-byte MAC rows written back to back.
	 */
	public static final int EHOME_DEV_WORK_STATUS_MACADDRESS_STRAT       = 0x0B8;
	public static final int EHOME_DEV_WORK_STATUS_MACADDRESS_SIZE        = 0x040;
	
	/**
	 * Three 4-byte ints follow: switch at 0x0F8, volume at 0x0FC and schedule number at 0x100.
	 */
	public static final int EHOME_DEV_WORK_STATUS_SWITCHENABLE_STRAT     = 0x0F8;
	public static final int EHOME_DEV_WORK_STATUS_SWITCHENABLE_SIZE      = 0x004;
	
	public static final int EHOME_DEV_WORK_STATUS_VOLUMEENABLE_STRAT     = 0x0FC;
	public static final int EHOME_DEV_WORK_STATUS_VOLUMEENABLE_SIZE      = 0x004;
	
	public static final int EHOME_DEV_WORK_STATUS_RELATESCHENO_STRAT     = 0x100;
	public static final int EHOME_DEV_WORK_STATUS_RELATESCHENO_SIZE      = 0x004;
	
	public static final int EHOME_DEV_WORK_STATUS_SCHENAME_STRAT         = 0x104;
	/**
	 * 0x064 is 100 bytes, so the install type starts at 0x104 + 0x064 = 0x168 (360).
	 */
	public static final int EHOME_DEV_WORK_STATUS_SCHENAME_SIZE          = 0x064;
	
	public static final int EHOME_DEV_WORK_STATUS_INSTALLTYPE_STRAT      = 0x168;
	public static final int EHOME_DEV_WORK_STATUS_INSTALLTYPE_SIZE       = 0x020;
	
	/**
	 * Width at 0x188 (392) and height at 0x18C (396) close the block, since 396 + 4 = 400.
	 */
	public static final int EHOME_DEV_WORK_STATUS_RESWIDTH_STRAT         = 0x188;
	public static final int EHOME_DEV_WORK_STATUS_RESWIDTH_SIZE          = 0x004;
	
	public static final int EHOME_DEV_WORK_STATUS_RESHIGHT_STRAT         = 0x18C;
	public static final int EHOME_DEV_WORK_STATUS_RESHIGHT_SIZE          = 0x004;
	
	/**
	 * Total byte length; getEhomeSendData uses it to size its buffer.
	 */
	public static final int EHOME_DEV_WORK_STATUS_SIZE                   = 400;
	
	//设备识别码
	private String IdentifyCode;
	//设备CPU使用率
	private int cpuUsage;
	//设备内存总数
	private int memTotal;
	//设备内存使用量
	private int memUsed;
	//设备磁盘总数
	private int diskTotal;
	//设备磁盘使用量
	private int diskUsed;
	//设备温度
	private int temperature;
	//设备软件版本
	private String softwareVersion;
	//设备硬件版本
	private String hardwareVersion;
	//设备解码芯片版本
	private String dspwareVersion;
	//设备系统版本
	private String systemVersion;
	//设备网卡MAC地址
	private byte[][] macAddress;
	//电源开关状态
	private int switchEnable;
	//调节音量大小
	private int volumeEnable;
	//关联的节目编号
	private int relateScheNo;
	//关联的节目名称
	private String scheName;
	//设备安装方式
	private String installType;
	//设备分辨率宽
	private int resWidth;
	//设备分辨率高
	private int resHeight;

	
	/**
	 * Every constructor allocates two 32-byte MAC rows, so getEhomeSendData can index rows 0 and 1
	 * even if setMacAddress is never called.
	 */
	public DevWorkStatusParam() {
		macAddress = new byte[2][32];
	}
	public DevWorkStatusParam(int id) {
		super(id);
		macAddress = new byte[2][32];
	}

	public DevWorkStatusParam(int id, int source) {
		super(id, source);
		macAddress = new byte[2][32];
	}

	/**
	 * macAddress is left out of this text.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(100);
		sb.append("DevWorkStatusParam").append("{").append(super.toString());
		sb.append("IdentifyCode = ").append(IdentifyCode).append(",");
		sb.append("cpuUsage = ").append(cpuUsage).append(",");
		sb.append("memTotal = ").append(memTotal).append(",");
		sb.append("memUsed = ").append(memUsed).append(",");
		sb.append("diskTotal = ").append(diskTotal).append(",");
		sb.append("diskUsed = ").append(diskUsed).append(",");
		sb.append("temperature = ").append(temperature).append(",");
		sb.append("softwareVersion = ").append(softwareVersion).append(",");
		sb.append("hardwareVersion = ").append(hardwareVersion).append(",");
		sb.append("dspwareVersion = ").append(dspwareVersion).append(",");
		sb.append("systemVersion = ").append(systemVersion).append(",");
		sb.append("switchEnable = ").append(switchEnable).append(",");
		sb.append("volumeEnable = ").append(volumeEnable).append(",");
		sb.append("relateScheNo = ").append(relateScheNo).append(",");
		sb.append("scheName = ").append(scheName).append(",");
		sb.append("installType = ").append(installType).append(",");
		sb.append("resWidth = ").append(resWidth).append(",");
		sb.append("resHeight = ").append(resHeight).append(",");
		sb.append("cpuUsage = ").append(cpuUsage).append(",");

		sb.append("}");

		return sb.toString();
	}
	
	@Override
	public byte[] getEhomeSendData() {
		// A new array is zero-filled, so any string field that is null, and therefore skipped by
		// stringToSendBuffer, stays as zero bytes.
		byte[] sendBuffer = new byte[EHOME_DEV_WORK_STATUS_SIZE];
		int index = 0;
		//IdentifyCode
		stringToSendBuffer(sendBuffer, getIdentifyCode(), index);
		// Each step moves the index by the field's _SIZE constant, not by the number of bytes
		// actually written, so every field keeps its fixed offset whatever the string lengths are.
		index += EHOME_DEV_WORK_STATUS_IDENTIFYCODE_SIZE;
		
		//CPU Usage
		intToSendBuffer(sendBuffer, getCpuUsage(), index, 4);
		// The index is now 0x24 (36), where the memory total goes.
		index += EHOME_DEV_WORK_STATUS_CPUUSAGE_SIZE;
		
		//Memery Capacity
		intToSendBuffer(sendBuffer, getMemTotal(), index, 4);
		index += EHOME_DEV_WORK_STATUS_MEMTOTOAL_SIZE;
		//Use of Memery
		intToSendBuffer(sendBuffer, getMemUsed(), index, 4);
		index += EHOME_DEV_WORK_STATUS_MEMUSED_SIZE;
		
		//Disk Capacity
		intToSendBuffer(sendBuffer, getDiskTotal(), index, 4);
		index += EHOME_DEV_WORK_STATUS_DISKTOTAL_SIZE;
		//Use of Disk
		intToSendBuffer(sendBuffer, getDiskUsed(), index, 4);
		index += EHOME_DEV_WORK_STATUS_DISKUSED_SIZE;
		
		//Temperature of devcie
		intToSendBuffer(sendBuffer, getTemperature(), index, 4);
		// The index is now 0x38 (56), the start of the software version.
		index += EHOME_DEV_WORK_STATUS_TEMPERATURE_SIZE;
		
		//Software version
		stringToSendBuffer(sendBuffer, getSoftwareVersion(), index);
		index += EHOME_DEV_WORK_STATUS_SOFTWAREVERSION_SIZE;
		
		//dsp version
		stringToSendBuffer(sendBuffer, getDspwareVersion(), index);
		index += EHOME_DEV_WORK_STATUS_DSPWAREVERSION_SIZE;
		//hardware version
		stringToSendBuffer(sendBuffer, getHardwareVersion(), index);
		index += EHOME_DEV_WORK_STATUS_HARDWAREVERSION_SIZE;
		//system version
		stringToSendBuffer(sendBuffer, getSystemVersion(), index);
		// The index is now 0xB8 (184), where MAC row 0 goes.
		index += EHOME_DEV_WORK_STATUS_SYSTEMWAREVERSION_SIZE;
		//MAC address of device
		stringToSendBuffer(sendBuffer, TypeTransform.byteArraytoString(getMacAddress()[0], 32), index);
		index += 32;
		// Row 1 goes at 0xD8 (216), 32 bytes after row 0. getMacAddress() must return a non-null
		// array with at least two rows, or these two writes throw.
		stringToSendBuffer(sendBuffer, TypeTransform.byteArraytoString(getMacAddress()[1], 32), index);
		index += 32;
		
		//Switch Enable
		intToSendBuffer(sendBuffer, getSwitchEnable(), index, 4);
		// The index is now 0xFC (252), the volume slot.
		index += EHOME_DEV_WORK_STATUS_SWITCHENABLE_SIZE;
		
		//Volume Enable
		intToSendBuffer(sendBuffer, getVolumeEnable(), index, 4);
		index += EHOME_DEV_WORK_STATUS_VOLUMEENABLE_SIZE;
		
		//Schedule NO
		intToSendBuffer(sendBuffer, getRelateScheNo(), index, 4);
		index += EHOME_DEV_WORK_STATUS_RELATESCHENO_SIZE;
		//schedule name
		stringToSendBuffer(sendBuffer, getScheName(), index);
		// The schedule name is the only 100-byte slot and moves the index from 0x104 to 0x168.
		index += EHOME_DEV_WORK_STATUS_SCHENAME_SIZE;
		
		//Install type
		stringToSendBuffer(sendBuffer, getInstallType(), index);
		index += EHOME_DEV_WORK_STATUS_INSTALLTYPE_SIZE;
		
		//Resolution width
		intToSendBuffer(sendBuffer, getResWidth(), index, 4);
		index += EHOME_DEV_WORK_STATUS_RESWIDTH_SIZE;
		
		//Resolution height
		intToSendBuffer(sendBuffer, getResHeight(), index, 4);
		
		// The height filled bytes 396-399, the end of the 400-byte buffer, so the index needs no
		// further step.
		return sendBuffer;
		
	}
	
	public String getIdentifyCode() {
		return IdentifyCode;
	}
	/**
	 * Setters return this so calls can be chained, for example new
	 * DevWorkStatusParam(id).setCpuUsage(10).setTemperature(40).
	 */
	public DevWorkStatusParam setIdentifyCode(final String identifyCode) {
		IdentifyCode = identifyCode;
		return this;
	}
	public int getCpuUsage() {
		return cpuUsage;
	}
	
	public DevWorkStatusParam setCpuUsage(final int cpuUsage) {
		this.cpuUsage = cpuUsage;
		return this;
	}

	public int getMemTotal() {
		return memTotal;
	}
	
	public DevWorkStatusParam setMemTotal(final int memTotal) {
		this.memTotal = memTotal;
		return this;
	}

	public int getMemUsed() {
		return memUsed;
	}
	public DevWorkStatusParam setMemUsed(final int memUsed) {
		this.memUsed  = memUsed;
		return this;
	}

	public int getDiskTotal() {
		return diskTotal;
	}
	
	public DevWorkStatusParam setDiskTotal(final int diskTotal) {
		this.diskTotal = diskTotal;
		return this;
	}

	public int getDiskUsed() {
		return diskUsed;
	}
	
	public DevWorkStatusParam setDiskUsed(final int diskUsed) {
		this.diskUsed = diskUsed;
		return this;
	}

	public int getSwitchEnable() {
		return switchEnable;
	}
	
	public DevWorkStatusParam setSwitchEnable(final int switchEnable) {
		this.switchEnable = switchEnable;
		return this;
	}

	public int getTemperature() {
		return temperature;
	}
	
	public DevWorkStatusParam setTemperature(final int temperature) {
		this.temperature = temperature;
		return this;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}
	
	public DevWorkStatusParam setSoftwareVersion(final String softwareVersion) {
		this.softwareVersion = softwareVersion;
		return this;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}
	
	public DevWorkStatusParam setHardwareVersion(final String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
		return this;
	}

	public String getDspwareVersion() {
		return dspwareVersion;
	}
	
	public DevWorkStatusParam setDspwareVersion(final String dspwareVersion) {
		this.dspwareVersion = dspwareVersion;
		return this;
	}

	public String getSystemVersion() {
		return systemVersion;
	}
	
	public DevWorkStatusParam setSystemVersion(final String systemVersion) {
		this.systemVersion = systemVersion;
		return this;
	}
	public byte[][] getMacAddress() {
		return macAddress;
	}
	
	/**
	 * The array is stored by reference. getEhomeSendData later reads rows 0 and 1 from it, so it
	 * must have at least two rows.
	 */
	public DevWorkStatusParam setMacAddress(final byte[][] macAddress) {
		this.macAddress = macAddress;
		return this;
	}

	public int getVolumeEnable() {
		return volumeEnable;
	}
	
	public DevWorkStatusParam setVolumeEnable(final int volumeEnable) {
		this.volumeEnable = volumeEnable;
		return this;
	}
	
	public String getScheName() {
		return scheName;
	}
	
	public DevWorkStatusParam setScheName(final String scheName) {
		this.scheName = scheName;
		return this;
	}

	public int getRelateScheNo() {
		return relateScheNo;
	}

	public DevWorkStatusParam setRelateScheNo(final int relateScheNo) {
		this.relateScheNo = relateScheNo;
		return this;
	}
	
	public String getInstallType() {
		return installType;
	}
	
	public DevWorkStatusParam setInstallType(final String installType) {
		this.installType = installType;
		return this;
	}

	public int getResWidth() {
		return resWidth;
	}
	
	public DevWorkStatusParam setResWidth(final int resWidth) {
		this.resWidth = resWidth;
		return this;
	}

	public int getResHeight() {
		return resHeight;
	}
	
	public DevWorkStatusParam setResHeight(final int resHeight) {
		this.resHeight = resHeight;
		return this;
	}
	
	
}
