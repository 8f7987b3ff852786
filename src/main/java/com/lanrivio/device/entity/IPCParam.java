/*
 * Holds IPC bindings in two separate stores. A fixed array of up to eight slots is filled by the
 * XML callbacks and read by equals, clone, appendXML and the channel lookup. mIPCList is the
 * XStream-mapped field and the source for getXMLString. Nothing here copies one store into the
 * other, and mCount is set on its own, either from the count attribute or through setCount.
 * Parsing starts with initAttribute clearing the slots; createElement then puts each IPC child
 * into the next free slot.
 */
package com.lanrivio.device.entity;

import com.data.util.FieldFormatter;
import com.lanrivio.device.entity.ipc.IPC;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

@XStreamAlias("BindIPC")
public class IPCParam extends BaseParam {
private static final long serialVersionUID = 1L;

	private static final int MAX_IPC_NUM = 8;


	/**
	 * Left out of XStream output; getXMLString checks it to decide whether mIPCList is written at
	 * all.
	 */
	@XStreamOmitField
	private int mCount = 0;

	@XStreamAlias("IPCList")
	private List<IPC> mIPCList=new ArrayList<>();

	/**
	 * Also left out of XStream output; its length is MAX_IPC_NUM, and null slots may sit anywhere
	 * in it.
	 */
	@XStreamOmitField
	private IPC[] mIPCs = new IPC[MAX_IPC_NUM];

	public int getCount() {
		return mCount;
	}

	public IPCParam setCount(int cnt) {
		mCount = cnt;
		return this;
	}

	public IPC[] getIPCs() {
		return mIPCs;
	}

	public IPCParam setIPCs(IPC[] ipc) {
		mIPCs = ipc;
		return this;
	}

	public List<IPC> getmIPCList() {
		return mIPCList;
	}

	public void setmIPCList(List<IPC> mIPCList) {
		this.mIPCList = mIPCList;
	}

	/**
	 * Scans the slots in order and returns the first IPC with a matching channel number, or null;
	 * mIPCList is not searched.
	 */
	public IPC getIPCByChannel(int channel) {
		for (IPC ipc : mIPCs) {
			if (ipc != null && ipc.getChanNum() == channel) {
				return ipc;
			}
		}
		return null;
	}
	/**
	 * When mCount is zero or negative, the IPCList element is empty even if mIPCList has entries.
	 * Null list entries are skipped; user name and password are escaped, while other fields are
	 * written exactly as their getters return them.
	 */
	public String getXMLString(){
		StringBuilder sb = new StringBuilder();
		if (mCount <= 0) {
			sb.append("<BindIPC version=\"2.0\" xmlns=\"http://www.isapi.org/ver20/XMLSchema\">\n");
			sb.append("<TerminalId>-1</TerminalId>\n");
			sb.append("<IPCList>\n");
			sb.append("</IPCList>\n");
			sb.append("</BindIPC>");
			return sb.toString();
		}
		sb.append("<BindIPC version=\"2.0\" xmlns=\"http://www.isapi.org/ver20/XMLSchema\">\n");
		sb.append("<TerminalId>-1</TerminalId>\n");
		sb.append("<IPCList>\n");
		for (IPC tmp : mIPCList) {
			if (tmp == null) continue;
			sb.append("<IPC>\n");
			sb.append("<id>"+tmp.getId()+"</id>\n");
			sb.append("<IPCType>"+tmp.getIPCType()+"</IPCType>\n");
			sb.append("<channelNo>"+tmp.getChanNum()+"</channelNo>\n");
			sb.append("<IPCAddress>\n");
			sb.append("<addressingFormatType opt=\"ipaddress,hostname\">"+tmp.getmIpcAddress().getAddressingFormatType()+"</addressingFormatType>\n");
			sb.append("<hostName> </hostName>\n");
			sb.append("<IpAddress>\n");
			sb.append("<ipVersion opt=\"v4,v6,dual\">"+tmp.getmIpcAddress().getIpAddress().getIpVersion()+"</ipVersion>\n");
			sb.append("<ipAddress>"+tmp.getmIpcAddress().getIpAddress().getIpAddress()+"</ipAddress>\n");
			sb.append("<ipv6Address> </ipv6Address>\n");
			sb.append("</IpAddress>\n");
			sb.append("</IPCAddress>\n");
			sb.append("<portNo>"+tmp.getPort()+"</portNo>\n");
			sb.append("<userName>"+escapeXml(tmp.getUserName())+"</userName>\n");
			sb.append("<passWord>"+escapeXml(tmp.getPassword())+"</passWord>\n");
			sb.append("<ipcChannelNo>"+tmp.getIpcChanNum()+"</ipcChannelNo>\n");
			sb.append("<transmitProtocol>"+tmp.getmTransmitProtocol()+"</transmitProtocol>\n");
			sb.append("<streamType>"+tmp.getmStreamType()+"</streamType>\n");
			sb.append("</IPC>\n");
		}
		sb.append("</IPCList>\n");
		sb.append("</BindIPC>");
		return sb.toString();
	}

	/**
	 * & is replaced first so the entities added for < and > are not escaped again: a<b&c becomes
	 * a&lt;b&amp;c. A null value becomes the text null.
	 */
	private static String escapeXml(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(256);
		sb.append("IPCParam{");
		FieldFormatter.appendField(sb, "cnt", mCount);
		sb.append("ipcs[");
		for (int i = 0; i < mIPCs.length; i++) {
			if (mIPCs[i] != null) {
				FieldFormatter.appendField(sb, "ipc", mIPCs[i]);
			}
		}
		sb.append("]}");
		return sb.toString();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly, so the slot array is replaced by clones of each
		// IPC, while mIPCList stays the same list object as in the original.
		IPCParam ret = (IPCParam) super.clone();
		ret.mIPCs = new IPC[mIPCs.length];
		for (int i = 0; i < mIPCs.length; i++) {
			if (mIPCs[i] != null) {
				ret.mIPCs[i] = (IPC) mIPCs[i].clone();
			}
		}
		return ret;
	}

	/**
	 * Equal when the counts match and each slot pair is either both null or equal by IPC.equals;
	 * mIPCList is not compared.
	 */
	@Override
	public boolean equals(Object anObject) {
		if (anObject instanceof IPCParam) {
			IPCParam param = (IPCParam) anObject;

			if (param.getCount() != getCount()) return false;

			for (int i = 0; i < mIPCs.length; i++) {
				if (param.getIPCs()[i] == null && mIPCs[i] == null) {
					continue;
				}
				if (mIPCs[i] == null || !mIPCs[i].equals(param.getIPCs()[i])) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void appendXML(TransformerHandler handler, String name) throws SAXException {
		AttributesImpl impl = new AttributesImpl();
		// Writes count as an attribute, then each non-null slot as an IPC child in slot order.
		addAttribute(impl, "count", mCount);
		addElement(handler, name, impl);
		for (int i = 0; i < mIPCs.length; i++) {
			if (mIPCs[i] != null) {
				mIPCs[i].appendXML(handler, "IPC");
			}
		}
		handler.endElement("", "", name);
	}

	@Override
	public void initAttribute(Attributes attributes) {
		// A missing or non-numeric count becomes 0 through getInt. The slots are cleared so that a
		// second parse does not keep IPCs from the first.
		setCount(getInt(attributes.getValue("count")));
		for (int i = 0; i < mIPCs.length; i++) {
			mIPCs[i] = null;
		}
	}

	@Override
	protected XmlHandlerCallback createElement(String element) {
		if ("IPC".equals(element)) {
			IPC ipc = new IPC();
			for (int i = 0; i < mIPCs.length; i++) {
				if (mIPCs[i] == null) {
					mIPCs[i] = ipc;
					return ipc;
				}
			}
			// all slots taken: the element is parsed but not stored
			return ipc;
		}
		return super.createElement(element);
	}

	@Override
	public void recovery() {
	}

}
