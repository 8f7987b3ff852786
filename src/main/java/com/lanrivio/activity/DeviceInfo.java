/*
 * Keeps one lazily created record of the device serial number, hardware MCU support and two model
 * flags parsed from the SDK's device type string. The first getInstance() call builds it, and that
 * build reads the serial and parses the type. detectMcuSupport() is separate and fills supportMcu
 * only when it is called. refreshSerialNumber() and parseDeviceType() can be run again later.
 */
package com.lanrivio.activity;

import com.melrovo.log.Logger;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.devicesdk.SdkUtils;
import com.qualarex.devicesetting.settings.BasicSetting;

/**
 * 记录设备信息，单例模式,用于保存序列号和设备类型等信息
 *
 */
public class DeviceInfo {
	private static final Logger LOG = Logger.getLogger("DeviceInfo", "COMMON");

	private String serialNumber; // 设备序列号
	private boolean supportMcu; // 硬件mcu是否可用
	private boolean typeTFlag = false;
	private boolean typeDFlag = false;

	private DeviceInfo() {
		refreshSerialNumber();
		parseDeviceType();
	}

	/**
	 * The holder class loads on the first getInstance() call, so the SDK is queried then, not when
	 * DeviceInfo itself loads.
	 */
	private static class InstanceHolder{
	    private static DeviceInfo INSTANCE = new DeviceInfo();
    }
	public static DeviceInfo getInstance(){	//单例访问接口
	    return InstanceHolder.INSTANCE;
    }

	public void refreshSerialNumber(){
        serialNumber = SDKApi.getApi().getSerialNumber();
    }

	public String getSerialNumber() {
        return serialNumber;
    }

	public boolean isTypeT(){
		return typeTFlag;
	}
	public boolean isTypeD(){
		return typeDFlag;
	}
	/**
	 * 初始化执行的方法，检测是否支持mcu
	 */
	public void detectMcuSupport() {
		String serialHard = BasicSetting.getHardwareSerial(DMBApplication.getContext());

		// For this one hardware serial value MCU support is set to false; any other value takes
		// the SDK's answer.
		if(serialHard.equals("70138")){
			supportMcu = false;
			LOG.i("Mcu model true");
		}else{
			supportMcu = SdkUtils.getInstance().isSupportMcu();
		}
	}

	@Override
    public String toString() {
        return "DI["+serialNumber+","+typeTFlag+","+typeDFlag+"]";
    }

	// 根据设备型号解析T和D标志
	public void parseDeviceType() {
		String type = SDKApi.getApi().getDeviceType();
        if (type == null) {
            return;
        }
		if (type.length() == 0) {
			LOG.i("type.length()==0");
			return;
		}

		// 去掉型号的前6个字符
		String deviceType = type.substring(6);
        int len = type.length();

        int index = len-1;   // 转换为数组索引
        // D flag: any 'D' after the last '/' sets it, and the '/' must have at least one character
        // after it.
        int slashIndex = type.lastIndexOf('/');
        if(slashIndex>0 && slashIndex<index){
			for(int i = slashIndex+1; i<=index; i++){
				if(type.charAt(i)=='D')	{ typeDFlag = true; break; }
			}
		}

		int dashIndex = deviceType.lastIndexOf('-');
		// The index of the type character depends on '/' and '-'. dashIndex is counted within
		// deviceType, which starts 6 characters in. Example: "XXXXXX12T3" has neither, so index =
		// 10 - 2 = 8 and 'T' sets the flag.
		if(slashIndex > 0) {
			// Example with both: "XXXXXX12T-AB/D" has '/' at 12 and '-' at 3 within deviceType, so
			// index = 12 - 4 = 8, which is 'T'; the trailing 'D' also sets typeDFlag.
			if(dashIndex > 0) index = slashIndex-4;
			else            index = slashIndex-2;
		} else if(dashIndex > 0) index = index-3;
		else index = index-1;

		typeTFlag = (type.charAt(index) == 'T');
        LOG.d("length"+":"+index+",index"+":"+slashIndex+",index_"+dashIndex+", type="+type);
        LOG.i(this.toString());
    }
}
