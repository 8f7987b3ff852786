/*
 * Component payload that works in two directions. setEhomeCmdData reads a control type and a
 * package name from an incoming buffer. getEhomeSendData writes a count and up to six
 * ComponentData entries into a 768-byte outgoing buffer. The two directions share no fields:
 * parsing never fills the list, and sending never writes controlType or pkgName.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

import java.util.List;

public class CompoentParam extends ServerData {

	/**
	 * Cap on entries written: 4 + 6 × 124 = 748 bytes, which fits the 768-byte buffer.
	 */
	private static final int MAX_COMPOENT_NUM = 6;

	private int controlType;

	private String pkgName;

	private List<ComponentData> componentDataList;

	public CompoentParam() {

	}

	public CompoentParam(int id, int source) {
		super(id, source);
	}

	public CompoentParam(int id) {
		super(id);
	}

	public int getControlType() {
		return controlType;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setControlType(int controlType) {
		this.controlType = controlType;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setComponentDataList(List<ComponentData> componentDataList) {
		this.componentDataList = componentDataList;
	}

	public List<ComponentData> getComponentDataList() {
		return componentDataList;
	}

	/**
	 * Has the same effect as setComponentDataList. The list is stored by reference, so later
	 * changes to it show up in the next getEhomeSendData.
	 */
	public void setCompoentList(List<ComponentData> list) {
		this.componentDataList = list;
	}

	@Override
	public int setEhomeCmdData(byte[] cmdBuffer, int offset) {
		int index = offset;
		// The control type is the first 4 bytes at offset, read with the htonl reader. A 32-byte
		// package name follows it, and the method returns 0 whatever the input holds.
		controlType = byteToHtonlInt(cmdBuffer, index);
		index += 4;
		pkgName = byteToString(cmdBuffer, index, 32);
		return 0;
	}

	@Override
	public byte[] getEhomeSendData() {
		byte[] sendBuffer = new byte[768];
		containCompoents(sendBuffer);
		return sendBuffer;
	}

	private void containCompoents(byte[] sendBuffer) {
		// With a null list the whole buffer stays zero, which reads as a count of 0.
		if (null == componentDataList) {
			return;
		}
		int containCompoentNum = componentDataList.size();
		// For example, a list of 8 writes a count of 6 and leaves out the last two entries.
		if (containCompoentNum > MAX_COMPOENT_NUM) {
			containCompoentNum = MAX_COMPOENT_NUM;
		}

		int index = 0;
		intToSendBuffer(sendBuffer, containCompoentNum, index, 4);
		index += 4;
		ComponentData component;
		// Each entry is 124 bytes: name, package name and version at 32 bytes each, then two
		// 4-byte flags, then padding. Entry i starts at 4 + 124 × i, so the second entry starts at
		// 128.
		for (int i = 0; i < containCompoentNum; ++i) {
			component = componentDataList.get(i);

			stringToSendBuffer(sendBuffer, component.getComponentName(), index);
			index += 32;
			
			stringToSendBuffer(sendBuffer, component.getComponentPkgName(), index);
			index += 32;
			
			stringToSendBuffer(sendBuffer, component.getComponentVersion(),index);
			index += 32;
			
			intToSendBuffer(sendBuffer, component.getIsEnableAutoStart(), index, 4);
			index += 4;
			
			intToSendBuffer(sendBuffer, component.getIsSupportUpgrade(), index, 4);
			index += 4;
			
			// skip the reserved bytes of each component entry
			index += 20;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(100);
		sb.append("CompoentParam").append("{").append(super.toString());
		sb.append("controlType = ").append(controlType).append(",");
		sb.append("pkgName = ").append(pkgName).append(",");
		sb.append("}");

		return sb.toString();
	}
}
