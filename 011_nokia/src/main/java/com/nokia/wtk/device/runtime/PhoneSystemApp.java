package com.nokia.wtk.device.runtime;

/**
 * The system app for a phone runtime.
 * 
 */
public interface PhoneSystemApp {

	/**
	 * Called by Nuim when the system app's UI should be brought to the front.
	 */
	public void toFront();

}
