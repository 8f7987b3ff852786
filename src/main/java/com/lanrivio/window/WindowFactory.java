/*
 * Maps each MaterialType to a window class and builds windows by reflection. createWindow takes
 * the type from the Windows section, looks up its class in a shared instance that is created
 * lazily, and calls that class's public (ProgramLayout, Windows) constructor, then tags the new
 * window with its type. setInstance can replace the shared instance, for example with a subclass
 * that registers other classes. A null type, an unregistered type or a failing constructor yields
 * null.
 */
package com.lanrivio.window;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.audio.AudioWindow;
import com.lanrivio.window.clock.ClockWindow;
import com.lanrivio.window.countdown.CountDownWindow;
import com.lanrivio.window.capture.CaptureWindow;
import com.lanrivio.window.image.ImageWindow;
import com.lanrivio.window.linkbutton.LinkButtonWindow;
import com.lanrivio.window.n.VideoWindow;
import com.lanrivio.window.multidecode.MultiDecodeWindow;
import com.lanrivio.window.pdf.PdfWindow;
import com.lanrivio.window.popimage.PopImageWindow;
import com.lanrivio.window.source.SourceInputWindow;
import com.lanrivio.window.stream.StreamWindow;
import com.lanrivio.window.table.TableWindow;
import com.lanrivio.window.text3.NotificationWindow;
import com.lanrivio.window.text3.TextWindow;
import com.lanrivio.window.view.ProgramLayout;
import com.lanrivio.window.weather.WeatherWindow;
import com.lanrivio.window.web.WebWindow;
import com.lanrivio.window.apps.ThirdPartyAppWindow;

import java.util.HashMap;
import java.util.Map;

public class WindowFactory
{
	private static final Logger logger = Logger.getLogger("WindowFactory", "WINDOW");
	
	private static WindowFactory instance = null;
	
	/**
	 * Registering a type again replaces its earlier class; TEXT and NEW_TEXT map to the same
	 * class.
	 */
	private Map<MaterialType, Class> windowClasses = new HashMap<MaterialType, Class>();
	
	public WindowFactory(){
		registerWindow(MaterialType.PICTURE, ImageWindow.class);
		registerWindow(MaterialType.TXT, TextWindow.class);
		registerWindow(MaterialType.PDF, PdfWindow.class);
		
		registerWindow(MaterialType.AUDIO, AudioWindow.class);	
		registerWindow(MaterialType.VIDEO, VideoWindow.class);
		
		registerWindow(MaterialType.CLOCK, ClockWindow.class);
		registerWindow(MaterialType.WEATHER, WeatherWindow.class);
		
		registerWindow(MaterialType.COUNT_DOWN, CountDownWindow.class);
		
		registerWindow(MaterialType.WEB, WebWindow.class);		
		registerWindow(MaterialType.REAL_STREAM, StreamWindow.class);
		registerWindow(MaterialType.LOCAL_INPUT, SourceInputWindow.class);
		
		registerWindow(MaterialType.DYNAMIC_PIC, PopImageWindow.class);
		registerWindow(MaterialType.CALL, TableWindow.class);
		registerWindow(MaterialType.CAPTURE_PIC, CaptureWindow.class);
		registerWindow(MaterialType.LINK_BUTTON, LinkButtonWindow.class);
		registerWindow(MaterialType.INSERT_MESSAGE, NotificationWindow.class);
		
		registerWindow(MaterialType.MULTI_IPC, MultiDecodeWindow.class);	
		
		// Fully qualified because the imported TextWindow is the one from the text3 package.
		registerWindow(MaterialType.TEXT,com.lanrivio.window.text2.TextWindow.class);
		registerWindow(MaterialType.NEW_TEXT,com.lanrivio.window.text2.TextWindow.class);
		
		registerWindow(MaterialType.APP,ThirdPartyAppWindow.class);
		
	}
	
	public static void setInstance(WindowFactory wf){
		// Replacing the instance affects only later createWindow calls, not windows already built.
		instance = wf;
	}

	public static BaseWindow createWindow(ProgramLayout programLayout, Windows winSec){
		// Arguments are passed in the order programLayout, winSec, matching the constructor
		// signature looked up in newWindow.
		return getInstance().newWindow(winSec.getWindowType(), programLayout, winSec);
	}

	private static WindowFactory getInstance(){
		if (instance == null){
			setInstance(new WindowFactory());
		}
		return instance;
	}
	
	
	/**
	 * Protected, so a subclass constructor can add or override mappings after the defaults are
	 * registered.
	 */
	protected void registerWindow(MaterialType type, Class<?> clazz){
		this.windowClasses.put(type, clazz);	
	}
	

	private BaseWindow newWindow(MaterialType type, Object... initargs){
		// 没有类型
		if (null == type) {
			return null;
		}
		Class<?> clazz = this.windowClasses.get(type);
		
		try 
		{
			// An unregistered type leaves clazz null, and the resulting NullPointerException is
			// caught below, as are a missing public constructor, a failing constructor and a class
			// that is not a BaseWindow; each returns null.
			BaseWindow win = (BaseWindow) clazz.getConstructor(ProgramLayout.class, Windows.class).newInstance(initargs);
			win.setType(type);
			return win;
		} 
		catch (Exception e) 
		{
			logger.e("create window e:"+e.toString());
			return null;
		}
	}
}
