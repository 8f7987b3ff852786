/*
 * Holds the parsed settings of one program play item and answers playback questions from them. As
 * an XML handler, characters stores each leaf value by local name, turning text codes for
 * transition effect, protocol and stream type into ints. createElement hands the nested
 * MarqueeInfo, PlayDuration, CharactersEffect and Material elements to child handlers kept in
 * fields. The material is loaded lazily from folderPath and materialNo on the first getMaterial
 * call, so both should be set first. getPlayTime, getStreamType and isIPCStream then combine that
 * material with inputChannel.
 */
package com.lanrivio.entity.sdkxml.program;

import android.widget.ImageView;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.material.DynamicMaterial;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.RealStream;
import com.lanrivio.entity.sdkxml.material.StaticMaterial;
import com.lanrivio.entity.sdkxml.program.datasource.PictureProperty;
import com.lanrivio.window.media.MediaServerUtil;

public class PlayItemParam extends BaseHandler
{

	public static final String XPATH = "/Program/PageList/Page/WindowsList/Windows/PlayItemList/PlayItem";

	private static final Logger logger = Logger.getLogger("PlayItemParam", "PARSER");

	@FieldPath(value = XPATH + "/id", valueType = FieldPath.Type.Integer)
	private String id;

	@FieldPath(value = XPATH + "/inputChannel", valueType = FieldPath.Type.Integer)
	private int inputChannel;

	/**
	 * Set through setErrorMaterial; isErrorMaterial can also report true without it, through the
	 * pid comparison.
	 */
	private boolean errorMaterial = false;

	/**
	 * Stays -1 until setMediaServerPid is called; only read by isErrorMaterial.
	 */
	private int mMediaServerPid = -1;

	private CharactersEffect charEffect;

	private String folderPath;

	/**
	 * Cached material, filled by createElement, by setMaterial, or lazily by getMaterial.
	 */
	private Material mMaterial;

	private String materialNo;

	@FieldPath(value = XPATH + "/playEffect", valueType = FieldPath.Type.String)
	private String playEffect;

	/**
	 * Created eagerly so getPlayTime, setPostion and getPosition work before any PlayDuration
	 * element is parsed; createElement returns this same instance instead of replacing it.
	 */
	private PlayDuration playDuration = new PlayDuration();

	private int mPlayRightCount = 0;

	/**
	 * 转场效果
	 */
	@FieldPath(value = XPATH + "/switchEffect", valueType = FieldPath.Type.String)
	private int switchEffect = 12;

	@FieldPath(value = XPATH + "/pageTime", valueType = FieldPath.Type.Integer)
	private int pageTime;

	@FieldPath(value = XPATH + "/scrollSpeed", valueType = FieldPath.Type.Integer)
	private int scrollSpeed;

	private MarqueeInfo marqueeInfo;
	
	private String mScaleTypeString;

	/**
	 * FIT_XY stays in effect when no scaleType element is parsed.
	 */
	private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_XY;

	/**
	 * 协议 tcp udp multicast
	 */
	private int protocolType = -1;

	/**
	 * 码流
	 */
	private int streamType = -1;

	@Override
	public String toString()
	{
		return "PlayItemParam[id = " + id + ",errorMaterial = " + errorMaterial + ",folderPath = " + folderPath + ",materialNo = " + materialNo

		+ ",mMaterial = " + mMaterial + ",playEffect = " + playEffect + ",playDuration = " + playDuration + "};";
	}

	@MethodPath(className = MarqueeInfo.class, value = "MarqueeInfo")
	public void setMarqueeInfo(MarqueeInfo marqueeInfo)
	{
		this.marqueeInfo = marqueeInfo;
	}

	@MethodPath(className = PlayDuration.class, value = "PlayDuration")
	public void setPlayDuration(PlayDuration playDuration)
	{
		this.playDuration = playDuration;
	}

	@MethodPath(className = CharactersEffect.class, value = "CharactersEffect")
	public void setCharEffect(CharactersEffect charEffect)
	{
		this.charEffect = charEffect;
	}

	/**
	 * When the duration is marked as material time, the static material's own duration wins. It
	 * falls back to the configured duration when the material is missing, failed to parse, or has
	 * no static part, and also when material time is not set.
	 */
	public long getPlayTime()
	{
		if (playDuration.isMaterialTime())
		{
			Material material = getMaterial();
			if (material == null)
			{
				logger.e("getPlayTime:material is null.");
				return playDuration.getDuration();
			}
			
			StaticMaterial staticMaterial = material.getStaticMaterial();
			if(staticMaterial == null)
			{
				logger.e("getPlayTime:static material is null.");
				return playDuration.getDuration();
			}
			return staticMaterial.getDuration();
		}
		else
		{
			return playDuration.getDuration();
		}
	}

	public String getScaleTypeString()
	{
		return mScaleTypeString;
	}

	/**
	 * 设置播放位置
	 * 
	 * @param value
	 */
	public void setPostion(int value)
	{
		playDuration.setPosition(value);
	}

	/**
	 * 获取播放位置
	 */
	public int getPosition()
	{
		return playDuration.getPosition();
	}

	/**
	 * @return true if marked as error material or bound to the current media
	 *         server pid
	 */
	public boolean isErrorMaterial()
	{
		// An explicit error flag takes precedence over the pid check.
		if (errorMaterial)
		{
			return true;
		}

		// While mMediaServerPid is still -1, this is true only if getServerPid also returns -1.
		return (mMediaServerPid == MediaServerUtil.getServerPid());
	}

	public PlayItemParam setErrorMaterial(boolean errorMaterial)
	{
		this.errorMaterial = errorMaterial;
		return this;
	}

	public void setMediaServerPid(int mediaServerPid)
	{
		mMediaServerPid = mediaServerPid;
	}

	public String getMaterialNo()
	{
		return materialNo;
	}

	@MethodPath(value = XPATH + "/materialNo", valueType = FieldPath.Type.Integer)
	public void setMaterialNo(String materialNo)
	{
		this.materialNo = materialNo;
	}

	/**
	 * Parses the material at most once per successful result and caches it. A null parse result is
	 * retried on the next call. A material flagged with a parse error stays cached, and every call
	 * returns null for it.
	 */
	public Material getMaterial()
	{
		if (mMaterial == null && materialNo != null)
		{
			mMaterial = Parser.parseMaterial(folderPath, materialNo);
		}

		if (mMaterial == null)
		{
			logger.i("getMaterial mMaterial == null");
			return null;
		}
		else
		{
			// A material that failed to parse is kept in the field but never handed out.
			if (mMaterial.isParseError())
			{
				logger.i("getMaterial mMaterial ParseError");
				return null;
			}
			else
			{
				return mMaterial;
			}
		}
	}

	public PlayItemParam setMaterial(Material material)
	{
		this.mMaterial = material;
		return this;
	}

	public CharactersEffect getCharEffect()
	{
		return charEffect;
	}

	public String getId()
	{
		return id;
	}

	public PlayItemParam setId(String id)
	{
		this.id = id;
		return this;
	}

	public int getInputChannel()
	{
		return inputChannel;
	}

	public PlayItemParam setInputChannel(int inputChannel)
	{
		this.inputChannel = inputChannel;
		return this;
	}

	public MarqueeInfo getMarqueeInfo()
	{
		return marqueeInfo;
	}

	public int getPageTime()
	{
		return pageTime;
	}

	public PlayItemParam setPageTime(int pageTime)
	{
		this.pageTime = pageTime;
		return this;
	}

	public PlayDuration getPlayDuration()
	{
		return playDuration;
	}

	public String getPlayEffect()
	{
		return playEffect;
	}

	public PlayItemParam setPlayEffect(String playEffect)
	{
		this.playEffect = playEffect;
		return this;
	}

	public int getScrollSpeed()
	{
		return scrollSpeed;
	}

	public PlayItemParam setScrollSpeed(int scrollSpeed)
	{
		this.scrollSpeed = scrollSpeed;
		return this;
	}

	public int getSwitchEffect()
	{
		return switchEffect;
	}

	public void setSwitchEffect(int switchEffect)
	{
		this.switchEffect = switchEffect;
	}

	/**
	 * Maps a transition name to its code: "none" gives 0, the eleven named effects give 1 to 11 in
	 * the order tested, and "random" gives 12. Any other text, including null, also gives 12, so
	 * "fadeIn" returns 12.
	 */
	public static int getSwitchEffect(String effect)
	{
		if ("leftInRightOut".equals(effect))
		{
			return 1;
		}

		if ("rightInLeftOut".equals(effect))
		{
			return 2;
		}

		if ("bottomInTopOut".equals(effect))
		{
			return 3;
		}

		if ("topInBottomOut".equals(effect))
		{
			return 4;
		}

		if ("fadeInFadeOut".equals(effect))
		{
			return 5;
		}

		if ("middleExit".equals(effect))
		{
			return 6;
		}

		if ("topPop".equals(effect))
		{
			return 7;
		}

		if ("rightBottomIn".equals(effect))
		{
			return 8;
		}

		if ("leftTopIn".equals(effect))
		{
			return 9;
		}

		if ("horizontalOpen".equals(effect))
		{
			return 10;
		}

		if ("verticalOpen".equals(effect))
		{
			return 11;
		}

		if ("random".equals(effect))
		{
			return 12;
		}
		
		if ("none".equals(effect))
		{
			return 0;
		}

		return 12;
	}

	/**
	 * Uses the same mapping as the static getSwitchEffect. Unknown or null text leaves the current
	 * value, which starts at 12, untouched instead of assigning a code.
	 */
	private void setSwitchEffect(String effect)
	{
		if ("none".equals(effect))
		{
			switchEffect = 0;
			return;
		}

		if ("leftInRightOut".equals(effect))
		{
			switchEffect = 1;
			return;
		}

		if ("rightInLeftOut".equals(effect))
		{
			switchEffect = 2;
			return;
		}

		if ("bottomInTopOut".equals(effect))
		{
			switchEffect = 3;
			return;
		}

		if ("topInBottomOut".equals(effect))
		{
			switchEffect = 4;
			return;
		}

		if ("fadeInFadeOut".equals(effect))
		{
			switchEffect = 5;
			return;
		}

		if ("middleExit".equals(effect))
		{
			switchEffect = 6;
			return;
		}

		if ("topPop".equals(effect))
		{
			switchEffect = 7;
			return;
		}

		if ("rightBottomIn".equals(effect))
		{
			switchEffect = 8;
			return;
		}

		if ("leftTopIn".equals(effect))
		{
			switchEffect = 9;
			return;
		}

		if ("horizontalOpen".equals(effect))
		{
			switchEffect = 10;
			return;
		}

		if ("verticalOpen".equals(effect))
		{
			switchEffect = 11;
			return;
		}

		if ("random".equals(effect))
		{
			switchEffect = 12;
			return;
		}
	}

	/**
	 * Joins folder and material number with a slash; for example "progA" and "7" give "progA/7".
	 */
	public String getFilePath()
	{
		return folderPath + "/" + materialNo;
	}

	@Override
	public void setFolderPath(String folderPath)
	{
		this.folderPath = folderPath;
	}

	@Override
	public String getFolderPath()
	{
		return folderPath;
	}

	/**
	 * MarqueeInfo, CharactersEffect and Material each get a fresh object that replaces the
	 * previous one. PlayDuration reuses the existing instance, so its earlier values are
	 * overwritten in place. Any other name is passed to the base handler.
	 */
	@Override
	public XmlHandlerCallback createElement(String name)
	{
		if ("MarqueeInfo".equals(name))
		{
			marqueeInfo = new MarqueeInfo();
			return marqueeInfo;
		}
		else if ("PlayDuration".equals(name))
		{
			return playDuration;
		}
		else if ("CharactersEffect".equals(name))
		{
			charEffect = new CharactersEffect();
			return charEffect;
		}
		else if ("Material".equals(name))
		{
			mMaterial = new Material();
			// The new material carries the id only if materialNo was parsed before the Material
			// element; otherwise it receives whatever getMaterialNo returns at that moment.
			mMaterial.setId(getMaterialNo());
			return mMaterial;
		}

		return super.createElement(name);
	}

	/**
	 * Dispatches leaf text by local name; names not listed are ignored.
	 */
	@Override
	public void characters(String namespaceURI, String localName, String value)
	{
		if ("id".equals(localName))
		{
			this.id = value;
		}
		else if ("inputChannel".equals(localName))
		{
			inputChannel = getInt(value);
		}
		else if ("playEffect".equals(localName))
		{
			playEffect = value;
		}
		else if ("switchEffect".equals(localName))
		{
			// The private mapping means an unrecognised effect name keeps the previously stored
			// code.
			setSwitchEffect(value);

		}
		else if ("pageTime".equals(localName))
		{
			pageTime = getInt(value);
		}
		else if ("scrollSpeed".equals(localName))
		{
			scrollSpeed = getInt(value);
		}
		else if ("materialNo".equals(localName))
		{
			setMaterialNo(value);
		}
		else if ("scaleType".equals(localName))
		{
			mScaleTypeString = value;
			// The raw text is kept for getScaleTypeString alongside the converted ScaleType.
			mScaleType = PictureProperty.convertScaleType(value);
		}
		else if ("protocolType".equals(localName))
		{
			protocolType = convertToProtocolType(value);
			logger.i("characters: protocolType " + protocolType);
		}
		else if ("streamType".equals(localName))
		{
			streamType = convertToIPCStreamType(value);
			logger.i("characters: streamType " + streamType);
		}
	}

	public int getChannelStreamType()
	{
		return streamType;
	}

	public int getChannelProtocolType()
	{
		return protocolType;
	}

	/**
	 * Maps "mainstream", "substream" and "stream3" to 0, 1 and 2. "default", unrecognised text and
	 * null all give -1.
	 */
	private int convertToIPCStreamType(String value)
	{
		int result = -1;
		if ("default".equals(value))
		{
			result = -1;
		}
		else if ("mainstream".equals(value))
		{
			result = 0;
		}
		else if ("substream".equals(value))
		{
			result = 1;
		}
		else if ("stream3".equals(value))
		{
			result = 2;
		}
		return result;
	}

	/**
	 * Maps "TCP", "UDP" and "Multicast" to 0, 1 and 2. The match is case-sensitive, so "tcp" gives
	 * -1, as do "default" and null.
	 */
	private int convertToProtocolType(String value)
	{
		int result = -1;
		if ("default".equals(value))
		{
			result = -1;
		}
		else if ("TCP".equals(value))
		{
			result = 0;
		}
		else if ("UDP".equals(value))
		{
			result = 1;
		}
		else if ("Multicast".equals(value))
		{
			result = 2;
		}
		return result;
	}

	public ImageView.ScaleType getScaleType()
	{
		return mScaleType;
	}

	/**
	 * Any positive input channel counts as IPC; 0 and negative values do not.
	 */
	public boolean isChannelIPC()
	{
		return inputChannel > 0;
	}

	/**
	 * Writes the field returned by getChannelStreamType; getStreamType below does not read it.
	 */
	public void setStreamType(int streamType)
	{
		this.streamType = streamType;
	}
	
	/**
	 * 播放的视频码流类型
	 */
	public int getStreamType()
	{
		// A material with a dynamic part decides through its real stream. Otherwise a positive
		// input channel gives RealStream.IPC_STREAM, and anything else gives -1. The second
		// getMaterial call returns the cached object.
		if (getMaterial() != null)
		{
			DynamicMaterial dynamicMaterial = getMaterial().getDynamicMaterial();
			if (dynamicMaterial != null)
			{
				return dynamicMaterial.getRealStream().getStreamType();
			}
		}

		if (isChannelIPC())
		{
			return RealStream.IPC_STREAM;
		}
		
		return -1;
	}

	/**
	 * 是否为ipc流媒体
	 */
	public boolean isIPCStream()
	{
		// Follows the same precedence as getStreamType: the dynamic material's real stream decides
		// when present, otherwise the answer is isChannelIPC.
		if (getMaterial() == null)
		{
			logger.i("getMaterial()==null");
			return isChannelIPC();
		}

		DynamicMaterial dynamicMaterial = getMaterial().getDynamicMaterial();
		if (dynamicMaterial == null)
		{
			if (isChannelIPC())
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		return dynamicMaterial.getRealStream().isIPCStream();
	}

	public int getPlayRightCount()
	{
		return mPlayRightCount;
	}

	public PlayItemParam setPlayRightCount(int playRightCount)
	{
		mPlayRightCount = playRightCount;
		return this;
	}

}
