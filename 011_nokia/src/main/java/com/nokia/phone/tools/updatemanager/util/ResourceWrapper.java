/*
 * Loads the "UM" resource bundle once, for the default locale, when the class initializes, and
 * serves its strings; a missing bundle or key is logged and yields an empty string, so getString
 * never returns null or throws.
 */
package com.nokia.phone.tools.updatemanager.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceWrapper {
	protected static final String BUNDLE_NAME = "UM";
	
	/**
	 * Left null when loading fails, so every later lookup returns "" and getResourceBundle returns
	 * null.
	 */
	protected static ResourceBundle theRb = null;
	static {
		try {
			theRb = ResourceBundle.getBundle(BUNDLE_NAME,Locale.getDefault());
		} catch (MissingResourceException e) {
			Logger.log("com.nokia.phone.tools.updatemanager.util.ResourceWrapper - Could not get resource bundle neither for user's default locale: "
					+ Locale.getDefault().toString() + " nor the system's default");
		}
		
		Logger.log("com.nokia.phone.tools.updatemanager.util.ResourceWrapper - Current locale i.e. default is: "+Locale.getDefault());
	}
	
	public static String getString(String s) {
		String ret = "";
		if (theRb != null) { 
			try {
				ret = theRb.getString(s);
				if (ret == null) {
					ret = "";
				}
			} catch (Exception e) {
				Logger.log("com.nokia.phone.tools.updatemanager.util.ResourceWrapper - Could not get key "+s+" from the resource bundle. Returning \"\"");			
			}
		}
		return ret;
	}
	
	public static ResourceBundle getResourceBundle() {
		return theRb;
	}

}
