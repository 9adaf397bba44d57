package com.nokia.wtk.device.runtime;

import javax.swing.Icon;

/**
 * Phone browser interface for Nuim. This provides an icon associated
 * with the browser, and provides access to the browser's controller.
 * 
 */
public interface PhoneBrowserApp {

	/**
	 * Returns the browser's controller.
	 */
	public PhoneBrowser getBrowser();

	/**
	 * Returns the Web browser application icon.
	 */
	public Icon getIcon();
	
	/**
	 * Called by Nuim when a request to go to the browser's front has
	 * been made.
	 */
	public void toFront();

}
