package com.nokia.wtk.device.runtime;

/**
 * Peer core objects of a Phone App implementation are instantiated by the
 * phone shell through an AppFactory. This is an artifact of various typical
 * implementations where objects must be instantiated in specific ways.
 *
 */
public interface PhoneAppFactory {
	
	/**
	 * Returns true if this application has to be singleton.
	 */
	public boolean singleton();

	/**
	 * Creates an application instance for the given service.
	 */
	public PhoneApp createApp(PhoneAppService service) 
			throws PhoneException;

}
