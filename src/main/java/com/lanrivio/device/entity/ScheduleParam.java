/*
 * Groups the seven program slots of a device schedule (normal, preview, default, auto picture,
 * insert, message and intelligence), each a ProgramParam with its own folder and type. The
 * constructor gives each slot its starting folder and type; createElement sends named XML child
 * elements to the matching slot, and clone copies every slot deeply. The storage type is a static
 * value shared by all instances, and it picks the storage path that clone and createElement pass
 * to each slot.
 */
package com.lanrivio.device.entity;

import com.data.util.FieldFormatter;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.google.gson.annotations.SerializedName;

public class ScheduleParam extends BaseParam
{

	private static final long serialVersionUID = -3864145190353447022L;

    /**
     * Because it is static, setStoreType on any instance changes it for every instance; Gson skips
     * static fields by default, so this value is not part of the JSON form.
     */
    @SerializedName("storeType")
    public static int mStoreType = 1;

	@SerializedName("normalProgram")
	private ProgramParam mNormalProgram = new ProgramParam();

	@SerializedName("previewProgram")
	private ProgramParam mPreviewProgram = new ProgramParam();

	@SerializedName("defaultProgram")
	private ProgramParam mDefaultProgram = new ProgramParam();

	@SerializedName("autoPicture")
	private ProgramParam mAutoPicture = new ProgramParam();

	@SerializedName("insertProgram")
	private ProgramParam mInsertProgram = new ProgramParam();

	@SerializedName("messageProgram")
	private ProgramParam mMessageProgram = new ProgramParam();

	@SerializedName("intelligenceProgram")
	private ProgramParam mIntelligenceProgram = new ProgramParam();

	/**
	 * Each slot starts in the second folder of its pair (1, 3, 5, 7, 9) or in folder 10 or 13.
	 * Insert gets type 2, default gets type 6 and the rest get type 1, so only the normal slot
	 * passes isNormalSchedule and only the preview slot passes isPreSchedule.
	 */
	public ScheduleParam(){

		mNormalProgram.setFolderName(ProgramParam.NORMAL_FOLDER_NAME_1);
		mNormalProgram.setProgramType(1);

		mInsertProgram.setFolderName(ProgramParam.INSERT_FOLDER_NAME_3);
		mInsertProgram.setProgramType(2);

		mDefaultProgram.setFolderName(ProgramParam.DEFAULT_FOLDER_NAME_5);
		mDefaultProgram.setProgramType(6);

		mAutoPicture.setFolderName(ProgramParam.AUTO_PIC_FOLDER_NAME_7);
		mAutoPicture.setProgramType(1);

        mPreviewProgram.setFolderName(ProgramParam.PRE_NORMAL_FOLDER_NAME_9);
        mPreviewProgram.setProgramType(1);

        mMessageProgram.setFolderName(ProgramParam.MESSAGE_FOLDER_NAME_10);
        mMessageProgram.setProgramType(1);

        mIntelligenceProgram.setFolderName(ProgramParam.NORMAL_INTELLIGENCE_FOLDER_NAME_13);
        mIntelligenceProgram.setProgramType(1);

	}
	public ProgramParam getNormalProgram()
	{
		return mNormalProgram;
	}

	/**
	 * Stores the reference as given. clone dereferences every slot, so no slot may be null when
	 * clone is called.
	 */
	public ScheduleParam setNormalProgram(ProgramParam normalProgram)
	{
		this.mNormalProgram = normalProgram;
		return this;
	}

	public ProgramParam getPreviewProgram()
	{
		return mPreviewProgram;
	}

	public ScheduleParam setPreviewProgram(ProgramParam previewProgram)
	{
		this.mPreviewProgram = previewProgram;
		return this;
	}

	public ProgramParam getDefaultProgram()
	{
		return mDefaultProgram;
	}

	public ScheduleParam setDefaultProgram(ProgramParam defaultProgram)
	{
		this.mDefaultProgram = defaultProgram;
		return this;
	}

	public ProgramParam getAutoPicture()
	{
		return mAutoPicture;
	}

	public ScheduleParam setAutoPicture(ProgramParam autoPicture)
	{
		this.mAutoPicture = autoPicture;
		return this;
	}

	public ProgramParam getInsertProgram()
	{
		return mInsertProgram;
	}

	public ScheduleParam setInsertProgram(ProgramParam insertProgram)
	{
		this.mInsertProgram = insertProgram;
		return this;
	}

	public ProgramParam getMessageProgram()
	{
		return mMessageProgram;
	}

	public ScheduleParam setMessageProgram(ProgramParam messageProgram)
	{
		this.mMessageProgram = messageProgram;
		return this;
	}

    public int getStoreType()
    {
        return mStoreType;
    }

    public ScheduleParam setStoreType(int storeType)
    {
        ScheduleParam.mStoreType = storeType;
        return this;
    }

	public ProgramParam getIntelligenceProgram() {
		return mIntelligenceProgram;
	}

	public ScheduleParam setIntelligenceProgram(ProgramParam mIntelligenceProgram) {
		this.mIntelligenceProgram = mIntelligenceProgram;
		return this;
	}
	/**
	 * Gets the storage root from the shared store type; BasicSetting decides which path each type
	 * maps to.
	 */
	public static String getStorePath()
    {
        return BasicSetting.getCurrentStoragePath(mStoreType);
    }


    /**
     * The intelligence slot is left out of this text.
     */
    @Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(256);
		sb.append("ScheduleParam{");
		FieldFormatter.appendField(sb, "mNormalProgram", mNormalProgram);
		FieldFormatter.appendField(sb, "mPreviewProgram", mPreviewProgram);
		FieldFormatter.appendField(sb, "mDefaultProgram", mDefaultProgram);
		FieldFormatter.appendField(sb, "mAutoPic", mAutoPicture);
		FieldFormatter.appendField(sb, "mInsertProgram", mInsertProgram);
		FieldFormatter.appendField(sb, "mMessageProgram", mMessageProgram);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * super.clone copies only the slot references, so each slot is cloned on its own to keep the
	 * copy's slots separate from this schedule's. Each copied slot is given the current storage
	 * path as its play path.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		ScheduleParam semSchedule = (ScheduleParam) super.clone();

		semSchedule.mNormalProgram = (ProgramParam) mNormalProgram.clone();
		semSchedule.mNormalProgram.setPlayPath(getStorePath());

		semSchedule.mPreviewProgram = (ProgramParam) mPreviewProgram.clone();
		semSchedule.mPreviewProgram.setPlayPath(getStorePath());

		semSchedule.mDefaultProgram = (ProgramParam) mDefaultProgram.clone();
        semSchedule.mDefaultProgram.setPlayPath(getStorePath());

        semSchedule.mAutoPicture = (ProgramParam) mAutoPicture.clone();
        semSchedule.mAutoPicture.setPlayPath(getStorePath());

        semSchedule.mInsertProgram = (ProgramParam) mInsertProgram.clone();
        semSchedule.mInsertProgram.setPlayPath(getStorePath());

        semSchedule.mMessageProgram = (ProgramParam) mMessageProgram.clone();
        semSchedule.mMessageProgram.setPlayPath(getStorePath());

        semSchedule.mIntelligenceProgram = (ProgramParam) mIntelligenceProgram.clone();
        semSchedule.mIntelligenceProgram.setPlayPath(getStorePath());

		return semSchedule;
	}

	/**
	 * Replaces every slot with a new ProgramParam, whose folder name is null and type is 1,
	 * instead of the folders the constructor assigns. After recovery, getPlayPath on any slot
	 * returns null until a folder is set again.
	 */
	@Override
	public void recovery()
	{
		setDefaultProgram(new ProgramParam());
		setInsertProgram(new ProgramParam());
		setNormalProgram(new ProgramParam());
		setPreviewProgram(new ProgramParam());
		setMessageProgram(new ProgramParam());
		setIntelligenceProgram(new ProgramParam());
		setAutoPicture(new ProgramParam());
	}

	/**
	 * Maps XML child element names to slots: Normal, Preview, Default, Picture, Insert, Message
	 * and Intelligence. The live slot object is returned, so attributes parsed into it change this
	 * schedule in place; any other name goes to the superclass.
	 */
	@Override
	protected XmlHandlerCallback createElement(String name)
	{
		XmlHandlerCallback handleCallBack = null;
		ProgramParam schedule = null;
		if ("Normal".equals(name))
		{
			schedule = mNormalProgram;
		} else if ("Preview".equals(name))
		{
			schedule = mPreviewProgram;
		} else if ("Default".equals(name))
		{
			schedule = mDefaultProgram;
		} else if ("Picture".equals(name))
		{
			schedule = mAutoPicture;
		} else if ("Insert".equals(name))
		{
			schedule = mInsertProgram;
		} else if ("Message".equals(name))
		{
			schedule = mMessageProgram;
		}else if ("Intelligence".equals(name))
		{
			schedule = mIntelligenceProgram;
		}
		if (null != schedule)
		{
			// The storage path is set again on each matched element, so it follows the current
			// store type.
			schedule.setPlayPath(getStorePath());
			handleCallBack = schedule;
		} else
		{
			handleCallBack = super.createElement(name);
		}
		return handleCallBack;
	}

}
