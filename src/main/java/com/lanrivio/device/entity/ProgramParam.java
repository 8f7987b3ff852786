/*
 * Describes one playlist slot: whether it is enabled, its id and name, a numeric program type, the
 * numbered folder its content lives in, and optional begin and end times kept as text. The folder
 * name is joined to the device play root to give the playback directory, and changePlayPath moves
 * the slot to the other folder of its pair. Times are stored as strings and turned into epoch
 * milliseconds when read. appendXML and initAttribute use the same attribute keys, so a slot
 * survives being saved and loaded.
 */
package com.lanrivio.device.entity;

import com.data.util.FieldFormatter;
import com.melrovo.log.Logger;
import com.lanrivio.util.TimeUtil2;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ProgramParam extends BaseParam
{
	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(ProgramParam.class.getSimpleName(), "SETTING");

	/** 文件中的文件夹名称对应的值 **/

	public static final String NORMAL_FOLDER_NAME_0 = "0";

	public static final String NORMAL_FOLDER_NAME_1 = "1";

	public static final String INSERT_FOLDER_NAME_2 = "2";

	public static final String INSERT_FOLDER_NAME_3 = "3";

	public static final String DEFAULT_FOLDER_NAME_4 = "4";

	public static final String DEFAULT_FOLDER_NAME_5 = "5";

	public static final String AUTO_PIC_FOLDER_NAME_6 = "6";

	public static final String AUTO_PIC_FOLDER_NAME_7 = "7";

	public static final String PRE_NORMAL_FOLDER_NAME_8 = "8";

	public static final String PRE_NORMAL_FOLDER_NAME_9 = "9";

    public static final String MESSAGE_FOLDER_NAME_10 = "10";

    public static final String PRIVATE_FOLDER_NAME_11 = "11";

	public static final String UPDATE_FOLDER_NAME_12 = "12";

    public static final String NORMAL_INTELLIGENCE_FOLDER_NAME_13 = "13";

    public static final String NORMAL_INTELLIGENCE_FOLDER_NAME_14 = "14";

	@SerializedName("enable")
	private boolean enable = false;

	@SerializedName("id")
	private String mId;

	@SerializedName("name")
	private String mName;

	/**
	 * 1 is the ordinary type; the checks below treat 2, 4 and 6 as the insert, insert-material and
	 * default types.
	 */
	@SerializedName("programType")
	private int mProgramType = 1;

	/**
	 * Null means no folder, in which case getPlayPath returns null.
	 */
	@SerializedName("folderName")
	private String mFolderName = null;

	/**
	 * Kept as text so it can go straight into XML; getBeginTime and getEndTime parse it with the
	 * pattern yyyy-MM-dd HH:mm:ss.
	 */
	@SerializedName("beginTime")
	private String mBeginTime = null;

	@SerializedName("endTime")
	private String mEndTime = null;

	private String playPath = null;

	public boolean isEnable()
	{
		return enable;
	}

	public ProgramParam setEnable(boolean enable)
	{
		this.enable = enable;
		return this;
	}

	public int getProgramType()
	{
		return mProgramType;
	}

	public ProgramParam setProgramType(int programType)
	{
		this.mProgramType = programType;
		return this;
	}

	/**
	 * True only for type 1 in folder 0 or 1, so a type-1 slot in folder 7 or 10, as ScheduleParam
	 * sets up, is not a normal schedule.
	 */
	public boolean isNormalSchedule()
	{
		return getProgramType() == 1 && (NORMAL_FOLDER_NAME_0.equals(mFolderName) ||
                NORMAL_FOLDER_NAME_1.equals(mFolderName));
	}

    /**
     * The same test as isNormalSchedule, but for the 8/9 pair.
     */
    public boolean isPreSchedule() {
		return getProgramType() == 1 &&
				(PRE_NORMAL_FOLDER_NAME_8.equals(mFolderName) || PRE_NORMAL_FOLDER_NAME_9.equals(mFolderName));

    }

	public boolean isInsertProgram()
	{
		return getProgramType() == 2;
	}

	public boolean isInsertMeterial(){
		return getProgramType() == 4;
	}

	public boolean isDefaultSchedule(){
		return getProgramType() == 6;
	}
    public String getFolderName()
    {
        return mFolderName;
    }

    public ProgramParam setFolderName(String folderName)
    {
        this.mFolderName = folderName;
        return this;
    }

	/**
	 * Returns 0 when no begin time is set or when the stored text cannot be parsed.
	 */
	public long getBeginTime()
	{
		return stringToLong(mBeginTime);
	}

	/**
	 * Zero or a negative value clears the begin time, so setBeginTime(0) followed by
	 * getBeginTime() gives 0; positive values are turned into text by TimeUtil2.
	 */
	public ProgramParam setBeginTime(long beginTime)
	{
		if(beginTime <= 0){
			mBeginTime = null;
			return this;
		}
		this.mBeginTime = TimeUtil2.formatDateTime(beginTime);
		return this;
	}

	public long getEndTime()
	{
		return stringToLong(mEndTime);
	}
	/**
	 * Parses with a new SimpleDateFormat on each call, then rebuilds the instant from its calendar
	 * fields in the default time zone. Null input returns 0 without logging; text that fails to
	 * parse is logged and also returns 0, so the result does not tell a missing time from an
	 * invalid one.
	 */
	private long stringToLong(String timeStr){
		long ret = 0;
		if(timeStr == null){
			ret = 0;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date ds = TimeUtil2.parseDate(timeStr,sdf);
			if(ds == null){
				logger.i("parse time error["+timeStr+"]");
				return 0;
			}
			Calendar c = Calendar.getInstance();
			c.setTime(ds);
			Calendar rc = Calendar.getInstance();
			rc.set(Calendar.YEAR, c.get(Calendar.YEAR));
			rc.set(Calendar.MONTH, c.get(Calendar.MONTH));
			rc.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
			rc.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
			rc.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
			rc.set(Calendar.SECOND, c.get(Calendar.SECOND));
			rc.set(Calendar.MILLISECOND, c.get(Calendar.MILLISECOND));
			ret = rc.getTimeInMillis();
		}
		return ret;
	}
	/**
	 * Takes the text form directly, unlike setBeginTime, so the caller must supply the yyyy-MM-dd
	 * HH:mm:ss pattern for getEndTime to parse it.
	 */
	public ProgramParam setEndTime(String endTime)
	{
		this.mEndTime = endTime;
		return this;
	}

	public String getId()
	{
		return mId;
	}

	public ProgramParam setId(String serialId)
	{
		this.mId = serialId;
		return this;
	}

	public String getName()
	{
		return mName;
	}

	public ProgramParam setName(String name)
	{
		this.mName = name;
		return this;
	}

	/**
	 * Builds the directory from BasicSetting's play root plus the folder name; for example, folder
	 * 1 gives the child named 1 under that root.
	 */
	public String getPlayPath()
	{
		if(mFolderName==null)return null;
		return new File(BasicSetting.getPlayPath(), mFolderName).getPath();
	}

	public void setPlayPath(String playPath)
	{
		this.playPath = playPath;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(64);
		sb.append("ProgramParam{");
		FieldFormatter.appendField(sb, "enable", enable);
		FieldFormatter.appendField(sb, "mId", mId);
		FieldFormatter.appendField(sb, "mName", mName);
		FieldFormatter.appendField(sb, "mFolderName", mFolderName);
		FieldFormatter.appendField(sb, "mBeginTime", mBeginTime);
		FieldFormatter.appendField(sb, "mEndTime", mEndTime);
		sb.append("}");
		return sb.toString();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/**
	 * Clears enable, name, times and id but keeps the program type and folder name, so the slot
	 * still points at its folder after recovery.
	 */
	@Override
	public void recovery()
	{
		setEnable(false);
		setName(null);
		setPlayPath(null);
		setBeginTime(0);
		setEndTime(null);
		setId(null);
	}

	/**
	 * The begin and end times are written only when set; the element is opened and closed at once,
	 * so it has no children.
	 */
	@Override
	public void appendXML(TransformerHandler handler, String name) throws SAXException
	{
		AttributesImpl att = new AttributesImpl();
		addAttribute(att, "enable", isEnable());
		addAttribute(att, "name", getName());
		if (null != mBeginTime)
		{
			addAttribute(att, "bt", mBeginTime);
		}
		if (null != mEndTime)
		{
			addAttribute(att, "et", mEndTime);
		}
		addAttribute(att, "id", getId());
		addAttribute(att, "type", getProgramType());
		addAttribute(att, "folderName", mFolderName);
		addElement(handler, name, att);
		handler.endElement("", "", name);
	}

	@Override
	public void initAttribute(Attributes attributes)
	{
		setEnable(getBoolean(attributes.getValue("enable")));
		setName(attributes.getValue("name"));
		// Assigned directly because setBeginTime takes milliseconds; a missing bt attribute leaves
		// the field null.
		mBeginTime = attributes.getValue("bt");
		setEndTime(attributes.getValue("et"));
		setId(attributes.getValue("id"));
		setProgramType(getInt(attributes.getValue("type")));
		setFolderName(attributes.getValue("folderName"));
	}

	/**
	 * Swaps the folder with its partner in the pair, so 0 becomes 1 and 9 becomes 8; any other
	 * value, null included, is kept. Returns the resulting play directory, or null when the folder
	 * is null. Calling it twice brings back the first folder.
	 */
	public String changePlayPath() {
		logger.i("before=" + mFolderName);
		if(NORMAL_FOLDER_NAME_1.equals(mFolderName)){
			mFolderName = NORMAL_FOLDER_NAME_0;
		}else if(NORMAL_FOLDER_NAME_0.equals(mFolderName)){
			mFolderName = NORMAL_FOLDER_NAME_1;
		}else if(INSERT_FOLDER_NAME_2.equals(mFolderName)){
			mFolderName = INSERT_FOLDER_NAME_3;
		}else if(INSERT_FOLDER_NAME_3.equals(mFolderName)){
			mFolderName = INSERT_FOLDER_NAME_2;
		}else if(DEFAULT_FOLDER_NAME_4.equals(mFolderName)){
			mFolderName = DEFAULT_FOLDER_NAME_5;
		}else if(DEFAULT_FOLDER_NAME_5.equals(mFolderName)){
			mFolderName = DEFAULT_FOLDER_NAME_4;
		}else if(AUTO_PIC_FOLDER_NAME_6.equals(mFolderName)){
			mFolderName = AUTO_PIC_FOLDER_NAME_7;
		}else if(AUTO_PIC_FOLDER_NAME_7.equals(mFolderName)){
			mFolderName = AUTO_PIC_FOLDER_NAME_6;
		}else if(PRE_NORMAL_FOLDER_NAME_8.equals(mFolderName)){
			mFolderName = PRE_NORMAL_FOLDER_NAME_9;
		}else if(PRE_NORMAL_FOLDER_NAME_9.equals(mFolderName)){
			mFolderName = PRE_NORMAL_FOLDER_NAME_8;
		}
		logger.i("after=" + mFolderName);
		return getPlayPath();
	}
}
