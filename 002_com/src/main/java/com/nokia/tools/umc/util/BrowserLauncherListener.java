package com.nokia.tools.umc.util;

import java.util.EventListener;

/**
 * The user can implement this interface to be informed of the results
 * of launching the browser
 *
 */
public interface BrowserLauncherListener extends EventListener{
	
	/**
	 * This function is called if the action of launching the browser succeeded
	 * @param evt Containing the success message 
	 */
	public void browserLaunchOK(BrowserLauncherEvent evt);
	
	/**
	 * This function is called if the action of launching the browser failed
	 * @param evt Containing the fail message
	 */
	public void browserLaunchFailed(BrowserLauncherEvent evt);
}
