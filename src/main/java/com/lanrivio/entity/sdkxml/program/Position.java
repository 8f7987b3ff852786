/*
 * Holds a window rectangle and template image size, and converts coordinates read from XML into
 * screen pixels. For each of positionX, positionY, width and height, characters keeps the raw
 * value in an old field and stores the converted one. convertX and convertY pick convertActual4k
 * or convertFake4k, depending on BasicSetting's wm size support and on isSelfDefine. covert then
 * adds a pixel to absorb rounding. positionMode, basePosition and isSelfDefine must be set before
 * parsing, because each value is converted as it arrives.
 */
package com.lanrivio.entity.sdkxml.program;

import com.data.util.FieldFormatter;
import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.qualarex.devicesetting.settings.BasicSetting;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class Position extends BaseHandler
{

	public static final int POS_MODE_ILLEGAL = 0;

	public static final int POS_MODE_STANDARD = 1;

	public static final int POS_MODE_RESOLUTION = 2;

	public static final String POSITION_UNIFORM = "uniformCoordinate";

	public static final String POSITION_RESOLUTION = "resolutionCoordinate";

	public static final String POSITION_SELF = "selfDefine";

	public static final String XPATH = "Position";

	public static final int WIDTH = 1920;

	public static final int HIGHT = 1080;

	public static final int WIDTH_4K = 3840;

	public static final int HIGHT_4K = 2160;

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger("Position", "PARSER");

	/**
	 * 0- illegal 1-byRadio 2-byResolution
	 */
	private int positionMode = POS_MODE_STANDARD;

	/**
	 * Divisor of the scaling formula; for example, x 960 with basePosition 1920 and imageRes 3840
	 * gives 1920.
	 */
	private int basePosition = WIDTH;

	/**
	 * When true, convertX and convertY always take convertFake4k. Resolution-mode values are then
	 * returned as is or divided by the ratio.
	 */
	private boolean isSelfDefine = false;

	/**
	 * Raw values as read; -1 means not yet parsed, which keeps covert from adjusting that axis.
	 */
	private int oldX = -1;

	private int oldY = -1;

	private int oldW = -1;

	private int oldH = -1;

	/**
	 * Image size defaults to DMBApplication.screenWidth and screenHeight, read after
	 * initOrientation has run.
	 */
	public Position()
	{
		DMBApplication.initOrientation();

		imageWidth = DMBApplication.screenWidth;
		imageHeight = DMBApplication.screenHeight;
	}

	public Position(int imageWidth, int imageHeight)
	{
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	/**
	 * height
	 */
	private int height;

	private int imageHeight;

	private int imageWidth;

	private int positionX;

	/**
	 * Y坐标位置
	 */
	private int positionY;

	/**
	 * width
	 */
	private int width;

	public int getImageHeight()
	{
		return imageHeight;
	}

	public void setImageHeight(int imageHeight)
	{
		this.imageHeight = imageHeight;
	}

	public int getImageWidth()
	{
		return imageWidth;
	}

	public void setImageWidth(int imageWidth)
	{
		this.imageWidth = imageWidth;
	}

	public int getHeight()
	{
		return height;
	}

	public int getPositionX()
	{
		return positionX;
	}

	public int getPositionY()
	{
		return positionY;
	}

	public int getWidth()
	{
		return width;
	}

	public Position setHeight(int height)
	{
		this.height = height;
		return this;
	}

	public Position setPositionX(int positionX)
	{
		this.positionX = positionX;
		return this;
	}

	public Position setPositionY(int positionY)
	{
		this.positionY = positionY;
		return this;
	}

	public Position setWidth(int width)
	{
		this.width = width;
		return this;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder(64);
		builder.append("Position{");
		FieldFormatter.appendField(builder, "x", this.positionX);
		FieldFormatter.appendField(builder, "y", this.positionY);
		FieldFormatter.appendField(builder, "width", this.width);
		FieldFormatter.appendField(builder, "height", this.height);
		FieldFormatter.appendField(builder, "imageWidth", this.imageWidth);
		FieldFormatter.appendField(builder, "imageHeight", this.imageHeight);
		FieldFormatter.appendField(builder, "positionMode", this.positionMode);
		builder.append("]}");
		return builder.toString();
	}

	/**
	 * Handles the same four elements but stores the numbers exactly as read, with no conversion
	 * and no covert step; exposed through getXmlHandler.
	 */
	private BaseHandler xmlHandler = new BaseHandler()
	{
		
		@Override
		public XmlHandlerCallback createElement(String name)
		{
			return super.createElement(name);
		}
		
		@Override
		public void characters(String namespaceURI, String localName, String value)
		{
			if ("positionX".equals(localName))
			{
				positionX = getInt(value);
			}
			else if ("positionY".equals(localName))
			{
				positionY = getInt(value);
			}
			else if ("height".equals(localName))
			{
				height = getInt(value);
			}
			else if ("width".equals(localName))
			{
				width = getInt(value);
			}
		}
	};
	
	/**
	 * Each element overwrites its raw old value and its converted field. covert runs after every
	 * call, so an axis is adjusted only once both its start and its size have been read.
	 */
	@Override
	public void characters(String namespaceURI, String localName, String value)
	{
		if ("positionX".equals(localName))
		{
			oldX = getInt(value);
			positionX = convertX(oldX);
			LOGGER.e("oldX:" + oldX + ",positionMode:" + positionMode + ",positionX:" + positionX);
		}
		else if ("positionY".equals(localName))
		{
			oldY = getInt(value);
			positionY = convertY(oldY);
			LOGGER.e("oldY:" + oldY + ",positionMode:" + positionMode + ",positionY:" + positionY);
		}
		else if ("height".equals(localName))
		{
			oldH = getInt(value);
			// Height is converted on the vertical axis, and width below on the horizontal one.
			height = convertY(oldH);
			LOGGER.e("oldH:" + oldH + ",positionMode:" + positionMode + ",height:" + height);
		}
		else if ("width".equals(localName))
		{
			oldW = getInt(value);
			width = convertX(oldW);
			LOGGER.e("oldW:" + oldW + ",positionMode:" + positionMode + ",width:" + width);
		}
		covert();
	}

	/**
	 * Compares the converted far edge with the sum of the separately converted start and size, and
	 * adds one pixel when they differ. With imageRes 1280 and basePosition 1920, x 1 and w 1 each
	 * convert to 0, but the edge 2 converts to 1, so width becomes 1.
	 */
	private void covert()
	{
		if (oldX >= 0 && oldW >= 0)
		{
			int x = convertX(oldX + oldW);
			if (x != (positionX + width))
			{
				width++;
			}
		}
		if (oldY >= 0 && oldH >= 0)
		{
			int h = convertY(oldY + oldH);
			if (h != (positionY + height))
			{
				height++;
			}
		}
	}
		
	/**
	 * Checks against the device resolution. In portrait the vertical limit is the device width, as
	 * in convertY. It rejects negative values,
	 * values beyond the resolution, and edges past the resolution.
	 */
	public boolean checkPosition()
	{
		int resHigh = DMBApplication.isPortraitScreen() ? BasicSetting.getResolutionWidth() : BasicSetting.getResolutionHight();

		// The horizontal checks always use the resolution width, whatever the orientation.
		if (positionX > BasicSetting.getResolutionWidth() || width > BasicSetting.getResolutionWidth())
		{
			return false;
		}

		if (positionX < 0 || width < 0)
		{
			return false;
		}

		if (positionY > resHigh || height > resHigh)
		{
			return false;
		}

		if (positionY < 0 || height < 0)
		{
			return false;
		}

		// Edges are checked after the single bounds; x 1000 plus width 1000 against a width of
		// 1920 fails only here.
		if ((positionX + width) > BasicSetting.getResolutionWidth())
		{
			return false;
		}

		if ((positionY + height) > resHigh)
		{
			return false;
		}

		return true;
	}

	/**
	 * In portrait, the horizontal limit becomes the resolution height, so the size-support query
	 * receives that height as both arguments.
	 */
	public int convertX(int x)
	{
		LOGGER.e("position x:" + x + ",positionMode:" + positionMode);
		
		int resWidth = BasicSetting.getResolutionWidth();
		int resHigh = BasicSetting.getResolutionHight();
		
		if (DMBApplication.isPortraitScreen())
		{
			resWidth = resHigh;
		}
		
		boolean isSizeSupport = BasicSetting.isWmSizeSupport(DMBApplication.getContext(), resWidth, resHigh);
		if (isSizeSupport && (!isSelfDefine))
		{
			LOGGER.e("isSizeSupport:" + isSizeSupport);
			return convertActual4k(resWidth, x, true);
		}

		return convertFake4k(imageWidth, x, true);
	}
	
	/**
	 * In portrait, the vertical limit becomes the resolution width, so the size-support query
	 * receives that width as both arguments.
	 */
	public int convertY(int y)
	{		
		int resWidth = BasicSetting.getResolutionWidth();
		int resHigh = BasicSetting.getResolutionHight();
		
		if (DMBApplication.isPortraitScreen())
		{
			resHigh = resWidth;
		}

		boolean isSizeSupport = BasicSetting.isWmSizeSupport(DMBApplication.getContext(), resWidth, resHigh);
		if (isSizeSupport && (!isSelfDefine))
		{
			LOGGER.e("isSizeSupport:" + isSizeSupport);
			return convertActual4k(resHigh, y, false);
		}

		return convertFake4k(imageHeight, y, false);
	}

	/**
	 * Ignores orientation. Returns size unchanged when wm size is supported for the reported
	 * resolution and doubles it otherwise, so 960 becomes 1920.
	 */
	public int reConvert4K(int size)
	{
		int resWidth = BasicSetting.getResolutionWidth();
		int resHigh = BasicSetting.getResolutionHight();

		boolean isSizeSupport = BasicSetting.isWmSizeSupport(DMBApplication.getContext(), resWidth, resHigh);
		if (isSizeSupport)
		{
			LOGGER.e("isSizeSupport:" + isSizeSupport);
			return size;
		}

		return size * 2;
	}
	
	/**
	 * 支持wm size时的显示位置换算
	 */
	private int convertActual4k(int imageRes, int value, boolean isX)
	{
		// radio divides the target resolution by the screen size on that axis. Standard mode and
		// any other mode scale by imageRes / basePosition. Resolution mode returns the value
		// unchanged when self-defined or when imageRes is below the resolution on that axis, and
		// divides it by radio otherwise. For example, imageRes 3840 over screenWidth 1920 gives
		// radio 2, so x 1000 becomes 500.
		double radio;
		
		LOGGER.e("radio:,imageWidth:" + imageRes + "," + BasicSetting.getResolutionWidth());
		if (isX)
		{
			radio = imageRes / (double) DMBApplication.screenWidth;
		}
		else
		{
			radio = imageRes / (double) DMBApplication.screenHeight;
		}
		
		// 系统位置
		if (positionMode == POS_MODE_STANDARD)
		{
			return (value * imageRes) / basePosition;
		}
		
		// 分辨率位置
		else if (positionMode == POS_MODE_RESOLUTION)
		{
			if (isSelfDefine)
			{
				return value;
			}
			else
			{
				if (isX)
				{
					if (imageRes >= BasicSetting.getResolutionWidth())
					{
						return (int) (value / radio);
					}
				}
				else
				{
					if (imageRes >= BasicSetting.getResolutionHight())
					{
						return (int) (value / radio);
					}
				}
				return value;
			}
		}
		
		else
		{
			return (value * imageRes) / basePosition;
		}
	}
	
	/**
	 * 不支持wm size时的显示位置换算
	 */
	private int convertFake4k(int imageRes, int value, boolean isX)
	{
		// radio divides the resolution by the screen size on that axis. Standard mode scales by
		// imageRes / basePosition and, when self-defined, also divides by radio. Resolution mode
		// divides by radio when self-defined or when imageRes is below both resolution sides, and
		// halves the value otherwise. Any other mode scales like standard mode.
		double radio;
		
		if (isX)
		{
			radio = BasicSetting.getResolutionWidth() / (double) DMBApplication.screenWidth;
		}
		else
		{
			radio = BasicSetting.getResolutionHight() / (double) DMBApplication.screenHeight;
		}
		
		LOGGER.e("radio:" + radio + ",imageRes:" + imageRes + ",,," + BasicSetting.getResolutionWidth());
		
		// 系统位置
		if (positionMode == POS_MODE_STANDARD)
		{
			if (isSelfDefine)
			{
				//自适应模板，系统位置，需要做特殊处理
				return (int) ((value * imageRes / basePosition) / radio);
			}
			else
			{
				return (value * imageRes) / basePosition;
			}
		}
		
		// 分辨率位置
		else if (positionMode == POS_MODE_RESOLUTION)
		{
			if (isSelfDefine)
			{
				//自适应模板，分辨率位置，需要做特殊处理
				return (int) (value / radio);
			}
			else if ((imageRes < BasicSetting.getResolutionHight()) && (imageRes < BasicSetting.getResolutionWidth()))
			{
				//模板分辨率小于屏幕分辨率
				return (int) (value / radio);
			}

			// Reached when the template is at least as large as one resolution side; for example,
			// 3000 becomes 1500.
			return (value / 2);
		}
		
		else
		{
			return (value * imageRes) / basePosition;
		}
	}
	
	/**
	 * Reads the rectangle without any conversion. The image size is replaced only when a positive
	 * imageHeight attribute is present, and imageWidth is then read with no check of its own.
	 */
	@Override
	public void initAttribute(Attributes attributes)
	{
		positionY = getInt(attributes.getValue("py"));
		positionX = getInt(attributes.getValue("px"));
		height = getInt(attributes.getValue("height"));
		width = getInt(attributes.getValue("width"));
		int iHeight = getInt(attributes.getValue("imageHeight"));
		if (iHeight > 0)
		{
			imageHeight = iHeight;
			imageWidth = getInt(attributes.getValue("imageWidth"));
		}
	}

	/**
	 * Writes an empty element carrying the six attribute names that initAttribute reads.
	 * positionMode, basePosition and isSelfDefine are not written.
	 */
	@Override
	public void appendXML(TransformerHandler handler, String name) throws SAXException
	{
		AttributesImpl atts = new AttributesImpl();
		addAttribute(atts, "py", positionY);
		addAttribute(atts, "px", positionX);
		addAttribute(atts, "height", height);
		addAttribute(atts, "width", width);
		addAttribute(atts, "imageHeight", imageHeight);
		addAttribute(atts, "imageWidth", imageWidth);
		addElement(handler, name, atts);
		handler.endElement("", "", name);
	}

	public BaseHandler getXmlHandler()
	{
		return xmlHandler;
	}

	public int getPositionMode()
	{
		return positionMode;
	}

	public void setPositionMode(int positionMode)
	{
		this.positionMode = positionMode;
	}

	public int getBasePosition()
	{
		return basePosition;
	}

	public void setBasePosition(int basePosition)
	{
		this.basePosition = basePosition;
	}

	public boolean isSelfDefine()
	{
		return isSelfDefine;
	}

	public void setSelfDefine(boolean isSelfDefine)
	{
		this.isSelfDefine = isSelfDefine;
	}
}
