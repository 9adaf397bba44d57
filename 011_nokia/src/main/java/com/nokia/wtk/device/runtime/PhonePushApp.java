package com.nokia.wtk.device.runtime;

import javax.swing.Icon;

/**
 * Phone push interface for Nuim. This provides an icon associated
 * with push inbox, and provides access to an inbox where new push
 * messages are added and removed.
 * 
 */
public interface PhonePushApp {

	/**
	 * Returns the push inbox interface. This is not replaced.
	 */
	public PhonePushInbox getPushInbox();
	
	/**
	 * Returns the push application icon.
	 */
	public Icon getIcon();
	
	/**
	 * Called by Nuim when a request to go to the push app's front has
	 * been made.
	 */
	public void toFront();

}
