/*
 * Turns one window element of a program page's XML into a model object, then serves that window to
 * playback. As a BaseHandler, the parser calls createElement for each child element. That method
 * builds the matching child handler, stores it in a field and returns it so the parser can fill it
 * in, while characters sets the scalar fields. Parsing Position reads the parent page, both for
 * the page size and for the coordinate mode in setPos, so setParent must come before that element.
 * After parsing, moveMaterial relocates every referenced file, and several getters derive combined
 * views from the parsed parts.
 */
package com.lanrivio.entity.sdkxml.program;

import android.text.TextUtils;

import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.playcontrol.MaterialFolderMover;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.material.DynamicMaterial;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.material.StaticMaterial;
import com.lanrivio.entity.sdkxml.program.datasource.AlarmDataSource;
import com.lanrivio.entity.sdkxml.program.datasource.AlarmDataSourceProperty;
import com.lanrivio.entity.sdkxml.program.datasource.PictureProperty;
import com.lanrivio.entity.sdkxml.program.winproperty.Background;
import com.lanrivio.entity.sdkxml.program.winproperty.CornerRadius;
import com.lanrivio.entity.sdkxml.program.winproperty.TextProperty;
import com.lanrivio.entity.sdkxml.program.winproperty.WindowProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Windows extends BaseHandler {

	/**
	 * Absolute XML path of the window element; the MethodPath annotations below use it as their
	 * prefix.
	 */
	public static final String XPATH = "/Program/PageList/Page/WindowsList/Windows";
	private static final Logger LOGGER = Logger.getLogger("Windows", "PARSER");

	private Page mParent;

	private String id;

	private int layerNo;
	private WinMaterialInfo materialInfo = new WinMaterialInfo();
	private Position position;
	/**
	 * Playback cursor state that parsing never touches; only setPlayIndex changes it.
	 */
	private int mPlayIndex = 0;
	/**
	 * Stays -1 until setPlayTime is called.
	 */
	private long mPlayTime = -1;

	/**
	 * 节目中的创建的虚拟窗口里面的字段
	 */
	private int backgroundColor;
	private String backgroundPic;
	private Material backMaterial;
	/**
	 * Null until the first addIPCWindow or setIPCWindows call.
	 */
	private List<Windows> mIPCWindows;
	private InsertCharacter mInsertCharacter;
	private CapturePic mCapturePic;
	private LinkButton mLinkButton;
	private CharactersAttribute charactersAttribute;
	private CornerRadius mCornerRadius;

	/**
	 * Null until the first PlayItem, so callers of getPlayItemParams must handle null.
	 */
	private List<PlayItemParam> playItemParams;
	private CallParam callParams;
	private DynamicPicParam dynamicPicParams;
	private ClockParam clockParams;
	private WeatherParam weatherParams;
	private LocalInputParam localInputParams;
	private CountdownParam countdownParams;
	private DataSource dataSource;

	private TouchProperty mTouchProperty;

	private List<PlayItemParam> appItemParams;
	private WindowProperty mWindowProperty;
	private AlarmDataSourceProperty mAlarmDataSourceProperty;
	/**
	 * Defaults to true, and only an enabledAudio element changes it.
	 */
	private boolean mEnableVolume = true;

	// 创建默认窗口
	public static Windows getEmptyWindows() {
		Program program = new Program();
		program.setLoopPlay(true);
		program.setProgramWidth(DMBApplication.screenWidth).setProgramHeight(DMBApplication.screenHeight);
		Page page = new Page();
		page.setBasicInfo(new PageBasicInfo());
		program.addPage(page);
		Windows windows = new Windows();
		Position position = new Position();
		position.setHeight(program.getProgramHeight()).setWidth(program.getProgramWidth());
		windows.setPosition(position);
		page.addWindow(windows);

		windows.setMaterialInfo(new WinMaterialInfo());

		return windows;
	}

	@MethodPath(value = "/Program/PageList/Page/WindowsList/Windows/PlayItemList/PlayItem", className = PlayItemParam.class)
	public void addPlayItem(PlayItemParam i) {
		if (playItemParams == null) {
			playItemParams = new ArrayList<>();
		}
		playItemParams.add(i);
	}

	/**
	 * Same lazy list as play items, but it is filled from WindowInfo elements.
	 */
	public void addAppItem(PlayItemParam i) {
		if (appItemParams == null) {
			appItemParams = new ArrayList<>();
		}
		appItemParams.add(i);
	}

	/**
	 * Hands every file this window references to MaterialFolderMover: play item files, app item
	 * files, and the data source, call, dynamic picture, clock, weather, countdown, capture and
	 * link button background images. Parts that were never parsed are null and are skipped, and
	 * local input, touch and window properties move nothing.
	 */
	public void moveMaterial() {
		if (playItemParams != null && !playItemParams.isEmpty()) {
			for (PlayItemParam item : playItemParams) {
				LOGGER.i("materialNo:" + item.getMaterialNo());
				MaterialFolderMover.moveFile(item.getFilePath());

				if (item.getMaterial() != null) {
					StaticMaterial staticMaterial = item.getMaterial().getStaticMaterial();

					// A pdf static material also has a rendered image beside it, named by
					// appending ".png" to the item's path, so "/m/a.pdf" also moves
					// "/m/a.pdf.png".
					if (staticMaterial != null && "pdf".equals(staticMaterial.getStaticMaterialType())) {
						LOGGER.d("this is pdf material, need move it.");
						MaterialFolderMover.moveMaterial(new File(item.getFilePath() + ".png"));
					}
				}

			}
		}

		if (appItemParams != null && !appItemParams.isEmpty()) {
			for (PlayItemParam item : appItemParams) {
				MaterialFolderMover.moveFile(item.getFilePath());
			}
		}

		if (dataSource != null) {
			MaterialFolderMover.moveFile(dataSource.getFilePath());
		}

		if (callParams != null) {
			MaterialFolderMover.moveFile(callParams.getBackPicPath());
		}

		if (dynamicPicParams != null) {
			MaterialFolderMover.moveFile(dynamicPicParams.getBackPicPath());
		}

		if (clockParams != null) {
			MaterialFolderMover.moveFile(clockParams.getBackPicPath());
		}

		if (weatherParams != null) {
			MaterialFolderMover.moveFile(weatherParams.getBackPicPath());
		}

		if (countdownParams != null) {
			MaterialFolderMover.moveFile(countdownParams.getBackImagePath());
		}

		if (mCapturePic != null) {
			MaterialFolderMover.moveFile(mCapturePic.getBackImagePath());
		}

		if (mLinkButton != null) {
			MaterialFolderMover.moveFile(mLinkButton.getBackImagePath());
		}

	}

	public WinMaterialInfo getMaterialInfo() {
		return materialInfo;
	}

	@MethodPath(value = "WinMaterialInfo", className = WinMaterialInfo.class)
	public void setMaterialInfo(WinMaterialInfo materialInfo) {
		this.materialInfo = materialInfo;
	}

	public String getId() {
		return id;
	}

	public Page getParent() {
		return mParent;
	}

	public void setParent(Page mParent) {
		this.mParent = mParent;
	}

	@MethodPath(value = "/Program/PageList/Page/WindowsList/Windows/Call", className = CallParam.class)
	public void setCall(CallParam callParams) {
		this.callParams = callParams;
	}

	@MethodPath(value = "/Program/PageList/Page/WindowsList/Windows/DynamicPic", className = DynamicPicParam.class)
	public void setDynamicPic(DynamicPicParam dynamicPicParams) {
		this.dynamicPicParams = dynamicPicParams;
	}

	@MethodPath(value = "/Program/PageList/Page/WindowsList/Windows/ClockParam", className = ClockParam.class)
	public void setClock(ClockParam clockParams) {
		this.clockParams = clockParams;
	}

	@MethodPath(value = "/Program/PageList/Page/WindowsList/Windows/WeatherParam", className = WeatherParam.class)
	public void setWeather(WeatherParam weatherParams) {
		this.weatherParams = weatherParams;
	}

	@MethodPath(value = "/Program/PageList/Page/WindowsList/Windows/Countdown", className = CountdownParam.class)
	public void setCountdown(CountdownParam countdownParams) {
		this.countdownParams = countdownParams;
	}

	@MethodPath(value = "/Program/PageList/Page/WindowsList/Windows/localInputNoopt", className = LocalInputParam.class)
	public void setLocalInput(LocalInputParam localInputParams) {
		this.localInputParams = localInputParams;
	}

	public CallParam getCallParams() {
		return callParams;
	}

	public ClockParam getClockParams() {
		return clockParams;
	}

	public CountdownParam getCountdownParams() {
		return countdownParams;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	@MethodPath(value = "/Program/PageList/Page/WindowsList/Windows/DataSource", className = DataSource.class)
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public DynamicPicParam getDynamicPicParams() {
		return dynamicPicParams;
	}

	public LocalInputParam getLocalInputParams() {
		return localInputParams;
	}

	public List<PlayItemParam> getPlayItemParams() {
		return playItemParams;
	}

	public WeatherParam getWeatherParams() {
		return weatherParams;
	}

	public MaterialType getWindowType() {
		// Relies on materialInfo being non-null; the field starts with an instance and
		// createElement only ever replaces it with a new one.
		return materialInfo.getMaterialType();
	}

	public InsertCharacter getInsertCharacter() {
		return mInsertCharacter;
	}

	public Windows setInsertCharacter(InsertCharacter character) {
		this.mInsertCharacter = character;
		return this;
	}

	public LinkButton getLinkButton() {
		return mLinkButton;
	}

	public CapturePic getCapturePic() {
		return mCapturePic;
	}

	public List<PlayItemParam> getAppItemParams() {
		return appItemParams;
	}

	/**
	 * A parsed WindowProperty element wins. Otherwise, if a CharactersAttribute was parsed, one
	 * WindowProperty is built from it on the first call and cached in mWindowProperty, so later
	 * calls return that same object. With neither element present the result is null.
	 */
	public WindowProperty getWindowProperty() {
		if (mWindowProperty == null && charactersAttribute != null) {
			mWindowProperty = new WindowProperty();
			List<Background> mbackgrounds = new ArrayList<>();
			TextProperty mTextProperty = new TextProperty();
			Background background = new Background();
			mWindowProperty.setmHorizontalGravity(charactersAttribute.getAlignType());
			mWindowProperty.setmVerticalGravity(charactersAttribute.getVerticaAlignType());
			background.setBackTransparent(charactersAttribute.getBackTransparent());
			if (charactersAttribute.getBackColor() != null) {
				// 透明度放在最高字节，与颜色合并
				background.setRgb(charactersAttribute.getBackColor().getRgb()
						| charactersAttribute.getBackTransparent() << 24 & ~0xffffff);
			}
			background.setBackResourceType(charactersAttribute.getBackgroundType());
			Material backPicMaterial = new Material();
			backPicMaterial.setFolderPath(charactersAttribute.getFolderPath());
			// The material id is the picture number as a string, while the material number keeps
			// the int.
			backPicMaterial.setId(charactersAttribute.getBackPicId() + "");
			background.setMaterial(backPicMaterial);
			background.setMaterialNo(charactersAttribute.getBackPicId());

			// 角度半径
			background.setCornerRadius(getCornerRadius());
			mbackgrounds.add(background);
			background.setStatus("normal");
			mWindowProperty.setmBackgrounds(mbackgrounds);

			mTextProperty.setContent(charactersAttribute.getCharacterContent());
			mTextProperty.setFontSize(charactersAttribute.getFontSize());
			mTextProperty.setTextStyle(charactersAttribute.getCharacterStyle());
			if (charactersAttribute.getFontColor() != null) {
				mTextProperty.setRgb(charactersAttribute.getFontColor().getRgb());
			}
			mWindowProperty.setmTextProperty(mTextProperty);

			return mWindowProperty;
		}
		return mWindowProperty;
	}

	/**
	 * Null unless an AlarmDataSourceProperty with a picture property was parsed.
	 */
	public PictureProperty getPictureProperty() {
		if (mAlarmDataSourceProperty != null && mAlarmDataSourceProperty.getPictureProperty() != null) {
			return mAlarmDataSourceProperty.getPictureProperty();
		}

		return null;
	}

	/**
	 * The alarm property's data source takes priority. When that one exists, it is returned only
	 * if its material number is above -1; otherwise the method returns null without looking at
	 * dataSource. Only when the alarm property or its data source is absent does the method build
	 * a result from dataSource.
	 */
	public AlarmDataSource getAlarmDataSource() {
		if (mAlarmDataSourceProperty != null && mAlarmDataSourceProperty.getAlarmDataSource() != null) {
			AlarmDataSource alarmDataSource = mAlarmDataSourceProperty.getAlarmDataSource();

			if (alarmDataSource.getMaterialNo() > -1) {
				return alarmDataSource;
			} else {
				return null;
			}
		} else {
			LOGGER.e("mAlarmDataSourceProperty is null");
		}

		if (dataSource != null) {
			Material material = dataSource.getMaterial();
			if (!TextUtils.isEmpty(dataSource.getMaterialNo())) {
				AlarmDataSource alarmDataSource = new AlarmDataSource();
				// Integer.valueOf throws NumberFormatException unless the material number is a
				// decimal integer string. For example, "12" gives material number 12.
				alarmDataSource.setMaterialNo(Integer.valueOf(dataSource.getMaterialNo()));
				if (material != null) {
					DynamicMaterial dynamicMaterial = material.getDynamicMaterial();
					if (dynamicMaterial == null) {
						LOGGER.e("DynamicMaterial is null!!");
					} else {
						// For a dynamic material of type dataSource, the material's own id
						// replaces the number taken from dataSource, and the URL and name are
						// copied over. Any other case returns an object carrying only the number.
						if ("dataSource".equals(dynamicMaterial.getDynamicMaterialType())) {
							alarmDataSource.setAddress(dynamicMaterial.getDataSourceUrl());
							alarmDataSource.setMaterialNo(Integer.valueOf(material.getId()));
							alarmDataSource.setName(material.getMaterialName());
							LOGGER.d("Set Isapi alarm datasource");
						}
					}
				} else {
					LOGGER.e("DynamicMaterial not give may parse form material.xml later:" + dataSource.getMaterialNo());
				}

				return alarmDataSource;
			} else {
				LOGGER.e("DataSource Not contains any material ID");
			}
		}

		return null;
	}

	public int getLayerNo() {
		return layerNo;
	}

	public Windows setLayerNo(int layerNo) {
		this.layerNo = layerNo;
		return this;
	}

	/**
	 * Only the listed content types have a duration, which is the sum of their play items' times,
	 * so items of 10 and 15 give 25. Every other type, and a window with no play items, gives 0.
	 */
	public long getWindowTime() {
		long time = 0;
		switch (getWindowType()) {
			case TXT:
			case PICTURE:
			case FLASH:
			case AUDIO:
			case VIDEO:
			case PPT:
			case WORD:
			case EXCEL:
			case PDF:
			case WEB:
			case DYNAMIC_PIC:
			case REAL_STREAM:
				time += calcPlayItemTime();
				break;
			default:
				break;
		}
		return time;
	}

	/**
	 * A link button's window without a TouchProperty of its own links as its HyperlinkBtn says.
	 */
	public TouchProperty getTouchProperty() {
		return mTouchProperty == null && mLinkButton != null ? mLinkButton.getTouchProperty() : mTouchProperty;
	}

	/**
	 * A null list counts as zero duration rather than an error.
	 */
	private long calcPlayItemTime() {
		if (playItemParams == null) {
			return 0;
		}
		long time = 0;
		for (PlayItemParam param : playItemParams) {
			time += param.getPlayTime();
		}
		LOGGER.i("wt_calcPlayItemTime:." + time);
		return time;
	}

	public boolean isSupportTouch() {
		// Touch support is decided entirely by the material type of the window's material info.
		return getMaterialInfo().getMaterialType().isSupportWindow();
	}

	public Position getPosition() {
		return position;
	}

	@MethodPath(value = "Position", className = Position.class)
	public void setPosition(Position position) {
		this.position = setPos(position);
	}

	public int getPlayIndex() {
		return mPlayIndex;
	}

	public Windows setPlayIndex(int index) {
		this.mPlayIndex = index;
		return this;
	}

	public long getPlayTime() {
		return mPlayTime;
	}

	public Windows setPlayTime(long time) {
		this.mPlayTime = time;
		return this;
	}

	/**
	 * This and the two page-size getters below dereference mParent, so the window must already be
	 * attached to a page.
	 */
	public boolean isVerticalScreen() {
		return mParent.isVerticalScreen();
	}

	public int getPageWidth() {
		return mParent.getPageWidth();
	}

	public int getPageHeight() {
		return mParent.getPageHeight();
	}

	public boolean isEnableVolume() {
		return mEnableVolume;
	}

	@Override
	public XmlHandlerCallback createElement(String element) {
		if ("Position".equals(element)) {
			// The new Position starts from the parent page's width and height, so it needs
			// mParent.
			position = new Position(getPageWidth(), getPageHeight());
			return setPos(position);
		} else if ("WinMaterialInfo".equals(element)) {
			materialInfo = new WinMaterialInfo();
			return materialInfo;
		} else if ("PlayItem".equals(element)) {
			PlayItemParam itemParam = new PlayItemParam();
			addPlayItem(itemParam);
			return itemParam;
		} else if ("DataSource".equals(element)) {
			dataSource = new DataSource();
			return dataSource;
		} else if ("Call".equals(element)) {
			callParams = new CallParam();
			return callParams;
		} else if ("DynamicPic".equals(element)) {
			dynamicPicParams = new DynamicPicParam();
			return dynamicPicParams;
		} else if ("ClockParam".equals(element)) {
			// The clock handler is given this window so it can reach the window's data while it is
			// parsed.
			clockParams = new ClockParam(this);
			return clockParams;
		} else if ("WeatherParam".equals(element)) {
			weatherParams = new WeatherParam(this);
			return weatherParams;
		} else if ("Countdown".equals(element)) {
			countdownParams = new CountdownParam(this);
			return countdownParams;
		} else if ("TouchProperty".equals(element)) {
			mTouchProperty = new TouchProperty();
			return mTouchProperty;
		} else if ("CapturePic".equals(element)) {
			mCapturePic = new CapturePic();
			return mCapturePic;
		} else if ("HyperlinkBtn".equals(element)) {
			mLinkButton = new LinkButton();
			return mLinkButton;
		} else if ("WindowInfo".equals(element)) {
			PlayItemParam itemParam = new PlayItemParam();
			addAppItem(itemParam);
			return itemParam;
		}else if ("CornerRadius".equals(element)) {
			mCornerRadius = new CornerRadius();
			return mCornerRadius;
		} else if ("WindowProperty".equals(element)) {
			mWindowProperty = new WindowProperty();
			return mWindowProperty;
		} else if ("AlarmDataSourceProperty".equals(element)) {
			mAlarmDataSourceProperty = new AlarmDataSourceProperty();
			return mAlarmDataSourceProperty;
		} else if ("CharactersAttribute".equals(element)) {
			charactersAttribute = new CharactersAttribute();
			return charactersAttribute;
		}
		// Element names not handled above are left to BaseHandler.
		return super.createElement(element);
	}

	/**
	 * Returns the same Position it was given, after setting its flags. A null parent leaves both
	 * strings empty, which gives standard mode and selfDefine false. A null string from the page
	 * returns the position untouched. Only the exact value "resolutionCoordinate" selects
	 * resolution mode, and only "selfDefine" marks it self-defined.
	 */
	private Position setPos(Position mposition) {
		String coordinateType = "";
		String resolutionName = "";
		if(mParent != null) {
			coordinateType = mParent.getCoordinateType();
			resolutionName = mParent.getResolutionName();
		}else {
			LOGGER.e("mParent is null");
		}

		if(coordinateType == null || resolutionName == null)
			return mposition;

		LOGGER.e("---------coordinateType---------:"+coordinateType);
		if(coordinateType.equals("resolutionCoordinate")){
			mposition.setPositionMode(Position.POS_MODE_RESOLUTION);
		}else{
			mposition.setPositionMode(Position.POS_MODE_STANDARD);
		}
		if(resolutionName.equals("selfDefine")){
			mposition.setSelfDefine(true);
		}else{
			mposition.setSelfDefine(false);
		}
		return mposition;
	}

	@Override
	public void characters(String uri, String localName, String characters) {
		if ("id".equals(localName)) {
			id = characters;
		} else if ("layerNo".equals(localName)) {
			layerNo = getInt(characters);
		} else if ("localInputNo".equals(localName)) {
			// A localInputNo element creates a new LocalInputParam, which replaces any set earlier
			// through setLocalInput.
			localInputParams = new LocalInputParam();
			localInputParams.setSource(characters);
		} else if ("enabledAudio".equals(localName)) {
			mEnableVolume = getBoolean(characters);
		}
	}

	/**
	 * Inserts at the front, so windows come back in reverse order of adding: adding A and then B
	 * gives [B, A].
	 */
	public void addIPCWindow(Windows windows) {
		if (mIPCWindows == null) {
			mIPCWindows = new ArrayList<>();
		}
		mIPCWindows.add(0, windows);
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public Windows setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		return this;
	}

	public String getBackgroundPic() {
		return backgroundPic;
	}

	public Windows setBackgroundPic(String backgroundPic) {
		this.backgroundPic = backgroundPic;
		return this;
	}

	public Material getBackMaterial() {
		return backMaterial;
	}

	public Windows setBackMaterial(Material backMaterial) {
		this.backMaterial = backMaterial;
		return this;
	}

	public List<Windows> getIPCWindows() {
		return mIPCWindows;
	}

	/**
	 * Replaces the list outright. A later addIPCWindow inserts into this same list, so it must
	 * allow additions.
	 */
	public Windows setIPCWindows(List<Windows> windows) {
		this.mIPCWindows = windows;
		return this;
	}

	/**
	 * Null unless a CornerRadius element was parsed.
	 */
	public CornerRadius getCornerRadius() {
		return mCornerRadius;
	}
}
