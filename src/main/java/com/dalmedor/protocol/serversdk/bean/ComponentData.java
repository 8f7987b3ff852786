/*
 * Plain holder for one component's name, package name, version and two int flags. CompoentParam
 * copies these values into one 124-byte entry of its send buffer. Both flags default to 1, so an
 * entry from either constructor is sent with both set unless a setter changes them.
 */
package com.dalmedor.protocol.serversdk.bean;

public class ComponentData {

	private static final String TAG = "ComponentData";

	/**
	 * Both constants are 1 and serve as field defaults; the setters store any int they are given
	 * without checking it.
	 */
	public static final int ENABLE_AUTOSTART = 1;
	public static final int SUPPORT_UPGRADE = 1;

	private String componentName;
	private String componentPkgName;
	private String componentVersion;
	/*
	 * 是否允许开机自动启动 0-禁止, 1-允许
	 */
	private int isEnableAutoStart = ENABLE_AUTOSTART;
	/*
	 * 是否支持自动升级 0-不支持, 1-支持
	 */
	private int isSupportUpgrade = SUPPORT_UPGRADE;

	public ComponentData() {

	}

	/**
	 * A null string passed here is skipped when the entry is sent, so its 32-byte slot stays zero.
	 */
	public ComponentData(String name, String pkgName, String version) {
		this.componentName = name;
		this.componentPkgName = pkgName;
		this.componentVersion = version;
	}

	public int getIsEnableAutoStart() {
		return isEnableAutoStart;
	}

	public void setIsEnableAutoStart(int enable) {
		isEnableAutoStart = enable;
	}

	public int getIsSupportUpgrade() {
		return isSupportUpgrade;
	}

	public void setIsSupportUpgrade(int supportUpgrade) {
		isSupportUpgrade = supportUpgrade;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String name) {
		this.componentName = name;
	}

	public String getComponentPkgName() {
		return componentPkgName;
	}

	public void setComponentPkgName(String pkgName) {
		this.componentPkgName = pkgName;
	}

	public String getComponentVersion() {
		return componentVersion;
	}

	public void setComponentVersion(String version) {
		this.componentVersion = version;
	}

	@Override
	public String toString() {
		return "ComponentData{" + "componentName='" + componentName + '\''
				+ ", componentPkgName='" + componentPkgName + '\''
				+ ", componentVersion='" + componentVersion + '\''
				+ ", isEnableAutoStart=" + isEnableAutoStart
				+ ", isSupportUpgrade=" + isSupportUpgrade + '}';
	}
}
