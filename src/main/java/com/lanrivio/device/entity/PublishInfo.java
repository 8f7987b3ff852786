/*
 * Holds display state for publishing: whether download progress should be shown, the current
 * progress value and a folder name. Only the show-progress flag is written to XML and read back,
 * under the attribute isShowProgress; the progress value and folder name exist only in memory and
 * show up only in toString.
 */
package com.lanrivio.device.entity;

import com.data.util.FieldFormatter;
import com.melrovo.log.Logger;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PublishInfo extends BaseParam
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(PublishInfo.class.getSimpleName(), "SETTING");

	private boolean mShowProgress = true;
	/**
	 * Starts at 0; the setter stores any int without checking its range.
	 */
	private int mDownloadProgress = 0;
	private String mFolderName;

	public boolean isShowProgress()
	{
		return mShowProgress;
	}

	public PublishInfo setShowProgress(boolean showProgress)
	{
		this.mShowProgress = showProgress;
		return this;
	}

	public int getDownloadProgress()
	{
		return mDownloadProgress;
	}

	public PublishInfo setDownloadProgress(int downloadProgress)
	{
		this.mDownloadProgress = downloadProgress;
		return this;
	}

	public String getFolderName()
	{
		return mFolderName;
	}

	public PublishInfo setFolderName(String folderName)
	{
		this.mFolderName = folderName;
		return this;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(64);
		sb.append("PublishInfo{");
		FieldFormatter.appendField(sb, "mShowProgress", mShowProgress);
		FieldFormatter.appendField(sb, "mDownloadProgress", mDownloadProgress);
		FieldFormatter.appendField(sb, "mFolderName", mFolderName);
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void appendXML(TransformerHandler handler, String name) throws SAXException
	{
		AttributesImpl att = new AttributesImpl();
		addAttribute(att, "isShowProgress", isShowProgress());
		addElement(handler, name, att);
		handler.endElement("", "", name);
	}

	@Override
	public void initAttribute(Attributes attributes)
	{
		// When the attribute is missing, the flag becomes whatever getBoolean returns for null,
		// not the field's starting value of true.
		setShowProgress(getBoolean(attributes.getValue("isShowProgress")));
	}
}
