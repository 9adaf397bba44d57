package com.nokia.wtk.device.runtime;

import com.nokia.wtk.util.PropertySet;

/**
 * Represents a single "phone platform", or rather, an instance of the phone
 * running the NUIM app. This does not contain any particular functionality
 * other than the functionality made available to manage applications; each
 * application gets a PhoneRuntime object as a base service.
 * 
 */
public interface PhoneRuntime {	

	/**
	 * This gives access to the Properties associated with this phone runtime. 
	 * This may contain a property set from which the final WTK Runtime 
	 * classes will be derived.
	 */
	public PropertySet getProperties();

	/**
	 * Instantiates a new application instance, using the given factory to 
	 * instantiate objects of the specified implementation type. This is
	 * assumed to not be a singleton application unless the factory determines
	 * it to be so.
	 */
	public PhoneApp createApp(PhoneAppFactory factory)
			throws PhoneException;
	
	/**
	 * Returns the display specifics for this phone.
	 */
	public PhoneDisplay getDisplay();

	/**
	 * Returns the list of supported keys for this phone.
	 */
	public PhoneKey[] getKeys();

	/**
	 * Returns the number of visible apps.
	 */
	public int getVisibleAppCount();
	
	/**
	 * Prompts the phone to bring the given application to the front.
	 * This is generally a front-end operation, and the front end determines
	 * whether or not to move the application to the front. The application
	 * may also move itself to the front, and then this method just brings it
	 * to the attention of the user (the back side).
	 */
	public void toFront(PhoneApp pa);

	/**
	 * Prompts the phone to bring the given application to the back.
	 * This is generally a front-end operation, and the back front determines
	 * whether or not to move the application to the back. The application
	 * may also move itself to the front, and then this method just brings it
	 * to the attention of the user (the back side).
	 */
	public void toBack(PhoneApp pa);

	/**
	 * Returns the indicators that should appear in the left side of the
	 * status panel.
	 */
	public PhoneIndicator[] getLeftIndicators();

	/**
	 * Adds a indicator to the left side of the status panel. This indicator
	 * will then slide into the status panel.
	 */
	public void addLeftIndicator(PhoneIndicator pi);

	/**
	 * Removes a indicator from the left side of the status panel. This will 
	 * remove the indicator from the panel.
	 */
	public void removeLeftIndicator(PhoneIndicator pi);

	/**
	 * Returns the indicators that should appear in the right side of the
	 * status panel.
	 */
	public PhoneIndicator[] getRightIndicators();

	/**
	 * Adds a indicator to the right side of the status panel. This indicator
	 * will then slide into the status panel.
	 */
	public void addRightIndicator(PhoneIndicator pi);

	/**
	 * Removes a indicator from the right side of the status panel. This will 
	 * remove the indicator from the panel.
	 */
	public void removeRightIndicator(PhoneIndicator pi);

	/**
	 * Sets the push app for this phone runtime. This cannot be null.
	 * This gives the phone a link back to the phone push interface.
	 */
	public void setPushApp(PhonePushApp ppa);

	/**
	 * Sets the browser app for this phone runtime. This cannot be null.
	 * This gives the phone a link back to the phone browser interface.
	 */
	public void setBrowserApp(PhoneBrowserApp pa);

	/**
	 * Returns the phone push app.
	 */
	public PhonePushApp getPushApp();

	/**
	 * Returns the phone browser app.
	 */
	public PhoneBrowserApp getBrowserApp();

	/**
	 * Returns the system app (the application which controls the home menu).
	 */
	public PhoneSystemApp getSystemApp();

}
