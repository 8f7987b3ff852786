/*
 * Configures a network video decoder's video wall through the HCNetSDK library: decode windows, an
 * optional background picture or colour, and the login session they need. Callers first store the
 * decoder address and credentials, one rectangle per window and any background through the public
 * setters. Then startPlay initialises the SDK, logs in and applies the wall settings, in that
 * order. The login handle in m_iLogID is passed to every device call. The window count that
 * setNewWindow stores in decWinNum is what destroyController later uses to stop decoding, before
 * it closes all windows, logs out and cleans up the SDK.
 */
package com.lanrivio.window.multidecode;

import android.graphics.BitmapFactory;

import com.melrovo.log.Logger;
import com.hikvision.netsdk.COND_INT_PTR;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PICTURECFG;
import com.hikvision.netsdk.NET_DVR_VIDEOWALLDISPLAYPOSITION;
import com.hikvision.netsdk.NET_DVR_VIDEOWALLWINDOWPOSITION;
import com.hikvision.netsdk.NET_DVR_WALLWINPARAM;
import com.sun.jna.Pointer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DecodeController {
	/**
	 * Sentinel for "nothing yet": m_iLogID holds it while no session is open, and decWinNum holds
	 * it before any window layout has been sent.
	 */
	private final static int L_CHANNEL = -1;
	/**
	 * Window ID of the first decode window; stopAllDyanmic addresses window i as WIN_START + i.
	 */
	private final static int WIN_START = 0x1010001;
	private final static String DECODETYPE = "utf-8";
	private final static Logger LOGGER = Logger.getLogger("DecodeController", "DECODE");

	private NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = null;
	/**
	 * SDK login handle; any negative value means not logged in, and login() only proceeds while it
	 * is negative.
	 */
	private int m_iLogID = L_CHANNEL;
	private int m_iStartChan = 0;
	private int m_iChanNum = 0;

	public String m_decIPAddr = null;
	public Short m_decPort = null;
	public String m_decUser = null;
	public String m_decPsd = null;

	public int bgColor = 0;
	public String bgPicture = null;
	public int rotateMode = 0;
	public int decWinNum = L_CHANNEL;
	/**
	 * The four ipcWinLay lists are parallel: index i of each holds one window's x, y, width and
	 * height, and setWinInfo appends to all four together so their sizes stay equal.
	 */
	public List<Integer> ipcWinLay_X = new ArrayList<Integer>();
	public List<Integer> ipcWinLay_Y = new ArrayList<Integer>();
	public List<Integer> ipcWinLay_W = new ArrayList<Integer>();
	public List<Integer> ipcWinLay_H = new ArrayList<Integer>();

	/**
	 * Parallel per-camera lists filled by setIpcInfo, one entry per call at the same index in
	 * every list.
	 */
	public List<String> ipcAddr = new ArrayList<String>();
	public List<Short> ipcPort = new ArrayList<Short>();
	public List<String> ipcUser = new ArrayList<String>();
	public List<String> ipcPsd = new ArrayList<String>();
	public List<Integer> ipcChannelNo = new ArrayList<Integer>();
	public List<Integer> ipcStreamType = new ArrayList<Integer>();
	public List<Integer> transProtocol = new ArrayList<Integer>();

	/**
	 * Only stores the values and always returns true; nothing is checked until loginNormalDevice
	 * reads them.
	 */
	public boolean setDecoderInfo(String decAddr, Short decPort, String decUser, String decPsd) {
		m_decIPAddr = decAddr;
		m_decPort = decPort;
		m_decUser = decUser;
		m_decPsd = decPsd;
		LOGGER.d("m_decIPAddr:" + m_decIPAddr + ", m_decPort:" + m_decPort + ", m_decUser:" + m_decUser + ", m_decPsd:"
				+ (m_decPsd == null ? "null" : "******"));
		return true;
	}
	
	/**
	 * Each call adds one more window; the number of calls becomes the window count that
	 * setNewWindow sends.
	 */
	public boolean setWinInfo(int x, int y, int w, int h) {
		ipcWinLay_X.add(x);
		ipcWinLay_Y.add(y);
		ipcWinLay_W.add(w);
		ipcWinLay_H.add(h);
		return true;
	}
	
	public boolean setIpcInfo(String ipcAddr, short ipcPort, String ipcUser, String ipcPsd, int ipcChan,
			int ipcType, int ipcProtol) {
		this.ipcAddr.add(ipcAddr);
		this.ipcPort.add(ipcPort);
		this.ipcUser.add(ipcUser);
		this.ipcPsd.add(ipcPsd);
		this.ipcChannelNo.add(ipcChan);
		// Stream type and protocol are stored one lower than given, so a caller passing 1 stores
		// 0.
		this.ipcStreamType.add(ipcType - 1);
		this.transProtocol.add(ipcProtol - 1);
		return true;
	}

	public void setDecoderBgPicture(String path) {
		// A null path is ignored and keeps any earlier picture, unlike getPageBgPicture, which
		// stores null.
		if (null == path)
			return;
		bgPicture = path;
	}

	public void setDecoderBgColor(int color) {
		bgColor = color;
	}

	public void setDecoderFramesRotate(int param) {
		// Negative values are ignored and keep the previous mode.
		if (param < 0)
			return;
		rotateMode = param;
	}

	public int getLoginId() {
		return m_iLogID;
	};

	/**
	 * Each step runs only if the previous one succeeded. A second call without destroyController
	 * fails at login, because m_iLogID is then no longer negative.
	 */
	public boolean startPlay() {
		LOGGER.d("startPlay...");
		if (!initeSdk()) {
			return false;
		}
		if (!login()) {
			LOGGER.e("login failed...");
			return false;
		}
		if (!decVideoWall()) {
			LOGGER.e("decVideoWall failed...");
			return false;
		}
		return true;
	}

	/**
	 * Teardown order matters: windows are stopped and closed while the session is still valid, and
	 * only then is it logged out.
	 */
	public void destroyController() {
		stopAllDyanmic();
		closeAllDecWin();
		setLogoutDevice();
		if (m_oNetDvrDeviceInfoV30 != null) {
			m_oNetDvrDeviceInfoV30 = null;
		}
	}

	private boolean initeSdk() {
		if (!HCNetSDK.getInstance().NET_DVR_Init()) {
			LOGGER.e("HCNetSDK init is failed!");
			return false;
		}
		LOGGER.i("HCNetSDK init is success!");
		LOGGER.d("SDKBuildVersion: " + HCNetSDK.getInstance().NET_DVR_GetSDKBuildVersion());
		return true;
	}

	private int loginDevice() {
		return loginNormalDevice();
	}

	/**
	 * A null m_decPort throws when it is unboxed at the nPort assignment; login() catches that and
	 * returns false.
	 */
	private int loginNormalDevice() {
		m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
		if (null == m_oNetDvrDeviceInfoV30) {
			LOGGER.e("HKNetDvrDeviceInfoV30 new is failed!");
			return -1;
		}
		String strIP = m_decIPAddr;
		short nPort = m_decPort;
		String strUser = m_decUser;
		String strPsd = m_decPsd;
		if (strIP != null && strUser != null && strPsd != null && nPort >= 0) {
			int iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(strIP, nPort, strUser, strPsd, m_oNetDvrDeviceInfoV30);
			if (iLogID < 0) {
				LOGGER.e("NET_DVR_Login is failed! Err:"+ HCNetSDK.getInstance().NET_DVR_GetLastError());
				return -1;
			}
			// Analog channels take precedence. Otherwise the digital count is built from a low
			// byte plus a high byte times 256, each masked to unsigned. For example, byIPChanNum 4
			// and byHighDChanNum 1 give 4 + 256 = 260.
			if (m_oNetDvrDeviceInfoV30.byChanNum > 0) {
				m_iStartChan = m_oNetDvrDeviceInfoV30.byStartChan;
				m_iChanNum = m_oNetDvrDeviceInfoV30.byChanNum;
			} else if ((m_oNetDvrDeviceInfoV30.byIPChanNum & 0xff) + (m_oNetDvrDeviceInfoV30.byHighDChanNum & 0xff) * 256 > 0) {
				m_iStartChan = m_oNetDvrDeviceInfoV30.byStartDChan;
				m_iChanNum = (m_oNetDvrDeviceInfoV30.byIPChanNum & 0xff) + (m_oNetDvrDeviceInfoV30.byHighDChanNum & 0xff) * 256;
			}
			LOGGER.i("NET_DVR_Login is Successful!");
			return iLogID;
		} else {
			LOGGER.e("NET_DVR_Login is failed! Err: "
					+ "strIP == null || strUser == null || strPsd == null || nPort < 0");
			return -1;
		}
	}

	private boolean login() {
		try {
			// Only a fresh session is allowed; an existing handle makes this return false rather
			// than log in again.
			if (m_iLogID < 0) {
				m_iLogID = loginDevice();
				if (m_iLogID < 0) {
					LOGGER.e("This device logins failed!");
					return false;
				}
				System.out.println("m_iLogID=" + m_iLogID);

				// Registered after login succeeds; if registration fails, false is returned but
				// m_iLogID keeps the new handle.
				ExceptionCallBack oexceptionCbf = getExceptiongCbf();
				if (oexceptionCbf == null) {
					LOGGER.e("ExceptionCallBack object is failed!");
					return false;
				}
				if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(oexceptionCbf))
				{
					LOGGER.e("NET_DVR_SetExceptionCallBack is failed!");
					return false;
				}
				LOGGER.i("Login sucess *******************************************************");
				return true;
			} else {
				LOGGER.e("error: m_iLogID > 0");
				return false;
			}
		} catch (Exception err) {
			LOGGER.e("error: " + err.toString());
			LOGGER.e("error: on setLoginDevice()");
			return false;
		}
	}

	private ExceptionCallBack getExceptiongCbf() {
		ExceptionCallBack oExceptionCbf = new ExceptionCallBack() {
			// The handler only prints the exception type; it does not change any state of this
			// controller.
			public void fExceptionCallBack(int iType, int iUserID, int iHandle) {
				System.out.println("recv exception, type:" + iType);
			}
		};
		return oExceptionCbf;
	}

	/**
	 * All existing windows are closed before the new layout is applied, so windows left from an
	 * earlier run do not remain. A background failure is only logged and does not stop the window
	 * setup. A picture takes precedence over a colour, and a colour of 0 means no colour is set.
	 */
	private boolean decVideoWall() {
		closeAllDecWin();
		if (!setWallPara()) {
			return false;
		}
		if (bgPicture != null) {
			if (!setBgPicture(bgPicture))
				LOGGER.d("setBgPicture fail...");
		} else if (bgColor != 0) {
			if (!setBgColor(bgColor))
				LOGGER.d("setBgColor fail...");
		}
		if (!setNewWindow()) {
			return false;
		}
		return true;
	}

	private boolean setWallPara() {
		// The condition value and the display number are the same constant, and a single display
		// entry is sent.
		COND_INT_PTR[] uCondInt = { new COND_INT_PTR() };
		uCondInt[0].iValue = 0x1000031;

		int[] intRet = new int[1];
		NET_DVR_VIDEOWALLDISPLAYPOSITION netDvrSet[] = new NET_DVR_VIDEOWALLDISPLAYPOSITION[1];
		for (int i = 0; i < 1; ++i) {
			netDvrSet[i] = new NET_DVR_VIDEOWALLDISPLAYPOSITION();
		}

		netDvrSet[0].byEnable = 1;
		netDvrSet[0].dwVideoWallNo = 0x1000000 * 1;
		netDvrSet[0].dwDisplayNo = 0x1000031;
		netDvrSet[0].struRectCfg.dwXCoordinate = 0;
		netDvrSet[0].struRectCfg.dwYCoordinate = 0;
		
		// 1733: NET_DVR_SET_VIDEOWALLDISPLAYPOSITION
		if (HCNetSDK.getInstance().NET_DVR_SetDeviceConfig(m_iLogID, 1733, 1, uCondInt, intRet, netDvrSet)) {
			LOGGER.i("NET_DVR_SET_VIDEOWALLDISPLAYPOSITION success!");
		} else {
			LOGGER.e("NET_DVR_SET_VIDEOWALLDISPLAYPOSITION  fail,error code ="
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}

		return true;
	}

	private boolean setNewWindow() {
		// The window count comes from the x-list size, so setWinInfo must have been called at
		// least once or this fails.
		decWinNum = ipcWinLay_X.size();
		LOGGER.d("setNewWindow() decWinNum: " + decWinNum);
		
		if (decWinNum <= 0) {
			LOGGER.e("error: setNewWindow, but dwCount<=0");
			return false;
		}

		COND_INT_PTR[] uCondInt = new COND_INT_PTR[decWinNum];
		for (int i = 0; i < decWinNum; i++) {
			uCondInt[i] = new COND_INT_PTR();
			// Every window gets the same condition value; only the rectangle and the window number
			// differ between entries.
			uCondInt[i].iValue = 16777216;
		}
		NET_DVR_VIDEOWALLWINDOWPOSITION[] window = new NET_DVR_VIDEOWALLWINDOWPOSITION[decWinNum];
		for (int i = 0; i < decWinNum; ++i) {
			window[i] = new NET_DVR_VIDEOWALLWINDOWPOSITION();
			window[i].byEnable = 1;
			window[i].byWndOperateMode = 0;
			window[i].struRect.dwXCoordinate = ipcWinLay_X.get(i);
			window[i].struRect.dwYCoordinate = ipcWinLay_Y.get(i);
			window[i].struRect.dwWidth = ipcWinLay_W.get(i);
			window[i].struRect.dwHeight = ipcWinLay_H.get(i);
			// Window numbers start at 1, so the first rectangle becomes window 1.
			window[i].dwWindowNo = i + 1;
		}

		int[] intRet = new int[decWinNum];
		int[] outRet = new int[decWinNum];

		// 1736: NET_DVR_SET_VIDEOWALLWINDOWPOSITION
		if (HCNetSDK.getInstance().NET_DVR_SetDeviceConfigEx(m_iLogID, 1736, decWinNum, uCondInt, window, intRet, 0,
				outRet)) {
			LOGGER.i("NET_DVR_SET_VIDEOWALLWINDOWPOSITION success!");
		} else {
			LOGGER.e("NET_DVR_SET_VIDEOWALLWINDOWPOSITION  fail,error code ="
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}

		return true;
	}

	/**
	 * A failure is logged and reported as false; the caller stopAllDyanmic ignores the result.
	 */
	private boolean stopDyanmic(int iWinID) {
		if (HCNetSDK.getInstance().NET_DVR_MatrixStopDynamic(m_iLogID, iWinID)) {
			LOGGER.i("NET_DVR_MatrixStopDynamic success!");
		} else {
			LOGGER.e("NET_DVR_MatrixStopDynamic  fail,error code ="
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		return true;
	}

	/**
	 * If setNewWindow never ran, decWinNum is still -1 and nothing is stopped. With 3 windows, IDs
	 * WIN_START, WIN_START+1 and WIN_START+2 are stopped, each independently.
	 */
	private boolean stopAllDyanmic() {
		if (decWinNum <= 0) {
			return false;
		}
		for (int i = 0; i < decWinNum; i++) {
			stopDyanmic(WIN_START + i);
		}
		return true;
	}

	private boolean closeAllDecWin() {
		INT_PTR uCondInt = new INT_PTR();
		uCondInt.iValue = 16777216;
		
		// 1737: NET_DVR_VIDEOWALLWINDOW_CLOSEALL
		int iRes = 1737;
		if (HCNetSDK.getInstance().NET_DVR_RemoteControl(m_iLogID, iRes, uCondInt)) {
			LOGGER.i("NET_DVR_VIDEOWALLWINDOW_CLOSEALL success!");
		} else {
			LOGGER.e("NET_DVR_VIDEOWALLWINDOW_CLOSEALL  fail,error code ="
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		return true;
	}

	private void getDecChanEnable() {
		INT_PTR lpEnalbe = new INT_PTR();
		lpEnalbe.iValue = 1;

		if (HCNetSDK.getInstance().NET_DVR_MatrixGetDecChanEnable(m_iLogID, WIN_START, lpEnalbe)) {
			LOGGER.i("lpEnalbe=" + lpEnalbe.iValue);
			LOGGER.i("NET_DVR_MatrixGetDecChanEnable success!");
		} else {
			LOGGER.e("NET_DVR_MatrixGetDecChanEnable  fail,error code ="
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
		}

		lpEnalbe.iValue = 1;
		if (HCNetSDK.getInstance().NET_DVR_MaxtrixSetDecChanEnable(m_iLogID, WIN_START, lpEnalbe.iValue)) {
			LOGGER.i("NET_DVR_MaxtrixSetDecChanEnable success!");
		} else {
			LOGGER.e("NET_DVR_MaxtrixSetDecChanEnable  fail,error code ="
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
		}

	}

	private void setWinTop() {
		INT_PTR uCondInt = new INT_PTR();
		uCondInt.iValue = WIN_START;
		
		// 9017: NET_DVR_SWITCH_WIN_TOP
		int iCmd = 9017;
		if (HCNetSDK.getInstance().NET_DVR_RemoteControl(m_iLogID, iCmd, uCondInt)) {
			LOGGER.i("NET_DVR_SWITCH_WIN_TOP success!");
		} else {
			LOGGER.e("NET_DVR_SWITCH_WIN_TOP  fail,error code ="
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
		}

		// 9018: NET_DVR_SWITCH_WIN_BOTTOM
		iCmd = 9018;

		if (HCNetSDK.getInstance().NET_DVR_RemoteControl(m_iLogID, iCmd, uCondInt)) {
			LOGGER.i("NET_DVR_SWITCH_WIN_BOTTOM success!");

		} else {
			LOGGER.e("NET_DVR_SWITCH_WIN_BOTTOM  fail,error code ="
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
		}
	}

	private void setChildWinMode() {
		NET_DVR_WALLWINPARAM netDvrSet = new NET_DVR_WALLWINPARAM();

		// 9006: NET_DVR_WALLWINPARAM_GET
		int iRes = 9006;
		if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(m_iLogID, iRes, WIN_START, netDvrSet)) {
			LOGGER.i("NET_DVR_WALLWINPARAM_GET success!");
		} else {
			LOGGER.e("NET_DVR_WALLWINPARAM_GET  fail,error code ="
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
		}

		netDvrSet.byWinMode = 0x04;

		// 9005: NET_DVR_WALLWINPARAM_SET
		iRes = 9005;
		if(HCNetSDK.getInstance().NET_DVR_SetDVRConfig(m_iLogID, iRes, WIN_START, netDvrSet)) {
			LOGGER.i("NET_DVR_WALLWINPARAM_SET success!");
		} else {
			LOGGER.e("NET_DVR_WALLWINPARAM_SET  fail,error code ="
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
		}
	}

	private void setLogoutDevice() {
		// m_iLogID is reset only when both logout and cleanup succeed; after a failure the old
		// handle stays, and a later login() refuses to run.
		if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(m_iLogID)) {
			LOGGER.e(" NET_DVR_Logout is failed!");
			return;
		}
		
		if (!HCNetSDK.getInstance().NET_DVR_Cleanup()) {
			LOGGER.e(" NET_DVR_Cleanup is failed!");
			return;
		}
		m_iLogID = L_CHANNEL;
	}
	
	/**
	 * Despite the name, this stores the colour that decVideoWall later applies.
	 */
	public void getPageBgColor(int color) {
		bgColor = color;
	}

	public void getPageBgPicture(String path) {
		bgPicture = path;
	}

	private boolean setBgPicture(String path) {
		LOGGER.d("setBgPicture...");
		if (null == path) {
			return false;
		}

		File mfile = new File(path);
		if (!mfile.exists()) {
			LOGGER.e("mFile is invalid.");
			return false;
		}

		String mimeType = "";
		String fileExt = "";
		String pictureName = "";
		
		// With inJustDecodeBounds set, decodeFile only reads the image header to fill outMimeType,
		// which stays null if the file cannot be decoded.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		mimeType = opts.outMimeType;
		opts.inJustDecodeBounds = false;
		// getFileName drops the extension, so "/sdcard/bg.jpg" becomes
		// "bg.jpg" once fileExt is appended. A path with no '/' yields null, and concatenation
		// then gives "null.jpg".
		pictureName = getFileName(path);
		if (mimeType == null) {
			LOGGER.e("error: mimetype is invalid");
			return false;
		}
		// Only JPEG and BMP are accepted; the extension is added from the detected type, not taken
		// from the file name.
		if (mimeType.equals("image/jpeg") || mimeType.equals("image/jpg")) {
			fileExt = ".jpg";
			pictureName = pictureName + fileExt;
		} else if (mimeType.equals("image/bmp")) {
			fileExt = ".bmp";
			pictureName = pictureName + fileExt;
		} else if (mimeType.equals("image/png")) {
			LOGGER.e("type=image/png, error: mimetype is invalid");
			return false;
		} else {
			LOGGER.e("error: mimetype is invalid");
			return false;
		}

		NET_DVR_PICTURECFG netDvrSet = new NET_DVR_PICTURECFG();

		netDvrSet.bySequence = 1;
		netDvrSet.byUseType = 1;

		netDvrSet.dwVideoWallNo = 0x1000000;

		// Each char is narrowed to one byte, so only the low 8 bits of each character reach the
		// name buffer.
		for (int i = 0; i < pictureName.length(); i++) {
			netDvrSet.sPicName[i] = (byte) pictureName.charAt(i);
		}
		netDvrSet.struBasemapCfg.byScreenIndex = 1;
		netDvrSet.struBasemapCfg.byMapNum = 0;
		netDvrSet.struBasemapCfg.wSourWidth = 1;
		netDvrSet.struBasemapCfg.wSourHeight = 1;
		
		
		// The upload sends the file at its full path; the name built above only goes into the
		// configuration structure.
		if (HCNetSDK.getInstance().NET_DVR_PicUpload(m_iLogID, path, netDvrSet)==-1) {
			LOGGER.e("PicUpload fail, error code = " + HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		LOGGER.d("PicUpload success.");
		return true;
	}

	private boolean setBgColor(int color) {
		LOGGER.d("setBgColor...");
		int red, green, blue;
		int iRet = -1;
		
		// The colour is read as an ARGB int with alpha ignored: 0xFF336699 gives red 0x33, green
		// 0x66 and blue 0x99.
		red = (color & 0x00FF0000) >> 16;
		green = (color & 0x0000FF00) >> 8;
		blue = color & 0x000000FF;

		HCNetSDKByJNA.NET_SDK_BACKGROUND_COLOR_CFG lpBgColorConfig = new HCNetSDKByJNA.NET_SDK_BACKGROUND_COLOR_CFG();
		Pointer ptr = lpBgColorConfig.getPointer();
		if (ptr == null) {
			LOGGER.e("error: lpBgColorConfig == null");
			return false;
		}
		// dwSize must hold the structure's own byte size, and write() copies the Java fields into
		// the native memory at ptr. Without write(), the native call would see none of these
		// values.
		lpBgColorConfig.dwSize = lpBgColorConfig.size();
		lpBgColorConfig.byEnable = 1;
		lpBgColorConfig.byBackgrdType = 1;
		
		if (lpBgColorConfig.struBackGroundColor != null) {
			lpBgColorConfig.struBackGroundColor.byRed = (byte) (red);
			lpBgColorConfig.struBackGroundColor.byGreen = (byte) (green);
			lpBgColorConfig.struBackGroundColor.byBlue = (byte) (blue);
		}
		lpBgColorConfig.write();

		LOGGER.d(" dwSize: " + String.valueOf(lpBgColorConfig.dwSize));
		LOGGER.d(" byEnable: " + Integer.toHexString(lpBgColorConfig.byEnable & 0xFF));
		LOGGER.d(" byBackgrdType: " + Integer.toHexString(lpBgColorConfig.byBackgrdType & 0xFF));
		LOGGER.d(" byRed: " + Integer.toHexString(lpBgColorConfig.struBackGroundColor.byRed & 0xFF));
		LOGGER.d(" byGreen: " + Integer.toHexString(lpBgColorConfig.struBackGroundColor.byGreen & 0xFF));
		LOGGER.d(" byBlue: " + Integer.toHexString(lpBgColorConfig.struBackGroundColor.byBlue & 0xFF));
		

		// background color configuration command
		int dwCommand = 21901;
		// Checked only after the structure is filled, so with no session the work above is
		// discarded and false is returned.
		if (m_iLogID < 0) {
			return false;
		}
		
		// Passes the raw native pointer and its size, with iRet (-1) as the channel argument.
		if (HCNetSDKJNAInstance.getInstance().NET_DVR_SetDVRConfig(m_iLogID, dwCommand, iRet, ptr,
				lpBgColorConfig.size()) == false) {
			LOGGER.e("NET_DVR_SetDVRConfig fail, error code = "
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		LOGGER.d("NET_DVR_SetDVRConfig success.");
		return true;
	}

	/**
	 * The name lies between the last '/' and the last '.', if that dot comes after the slash:
	 * "/a/pic.v1.jpg" gives "pic.v1", while "/a.b/c" gives "c". A null argument throws.
	 */
	public String getFileName(String full_name) {
		int st = full_name.lastIndexOf("/");
		int e = full_name.lastIndexOf(".") > st ? full_name.lastIndexOf(".") : full_name.length();
		if (st != -1 && e != -1) {
			return full_name.substring(st + 1, e);
		}
		return null;
	}
}
