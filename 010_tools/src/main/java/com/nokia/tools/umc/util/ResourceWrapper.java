/*
 * Looks up localized strings and icons from the UM resource bundle, loaded once for the default
 * locale when the class initializes. Lookups never throw to the caller: a missing bundle or key is
 * logged and answered with a fallback, which is the key itself for strings and an empty ImageIcon
 * for icons. Icon entries hold resource paths resolved on the classpath, and getImage goes through
 * getIconImage.
 */
package com.nokia.tools.umc.util;

import java.awt.Image;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class ResourceWrapper {
	private static final String BUNDLE_NAME = "UM";
	
	private static ResourceBundle resourceBundle = null;
	
	static {
		try {
			// If no bundle is found, resourceBundle stays null and every lookup below takes its
			// fallback.
			resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault());
		} catch (MissingResourceException e) {
			Logger.log("com.nokia.phone.tools.updatemanager.util.ResourceWrapper - Could not get resource bundle neither for user's default locale: " + Locale.getDefault().toString() + " nor the system's default");
		}
		Logger.log("com.nokia.phone.tools.updatemanager.util.ResourceWrapper - Current locale i.e. default is: " + Locale.getDefault());
	}
	
	public static String getString(String key) {
		String retVal = null;
		if (resourceBundle != null) {
			try {
				// A missing key throws MissingResourceException and a null key throws
				// NullPointerException; both are caught, logged and fall through to the fallback.
				retVal = resourceBundle.getString(key);
				if (retVal != null)
					return retVal;
			} catch (Exception e) {
				Logger.log(ResourceWrapper.class.getName() + " - Could not get string \"" + key + "\" from the resource bundle.");
			}
		}
		// For example, getString("title") with no "title" entry returns "title", and a null key
		// returns "".
		return key != null ? key : ""; 
	}
	
	public static ImageIcon getIconImage(String key) {
		ImageIcon retval = null;
		if (resourceBundle != null) {
			try {
				ClassLoader loader = ResourceWrapper.class.getClassLoader();
				// The bundle value is a resource path, looked up through this class's own loader.
				String path = resourceBundle.getString(key);
				// A null loader means the bootstrap loader, so the system class loader is searched
				// instead.
				URL url = loader != null ? loader.getResource(path) : ClassLoader.getSystemResource(path);
				if (url != null)
					retval = new ImageIcon(url);
				if (retval != null)
					return retval;
			} catch (Exception e) {
				Logger.log(ResourceWrapper.class.getName() + " - Could not get image \"" + key + "\" from the resource bundle.");
			}
		}
		// An empty icon is returned instead of null, so getImage can call getImage() on the result
		// without a null check.
		return new ImageIcon();
	}
	
	public static Image getImage(String key) {
		return getIconImage(key).getImage();
	}
	
	public static ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
}
