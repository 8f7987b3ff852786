package com.lanrivio.playcontrol;

/**
 * 节目控制事件回调接口
 *
 */
public interface PlayerCallback {
	/**
	 * Goes to the linked page.
	 */
	void showPage(final String pageId);
	
	/**
	 * Shows the linked window of the current page.
	 */
	void showWindow(final String windowId);
	
	/**
	 * Goes back to the page left by showPage.
	 */
	void backToPreviousPage();
	
}
