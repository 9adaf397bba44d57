/*
 * Loads settings once, at class initialisation, from UIDesigner.properties in the .Nokia folder of
 * the user's home directory, and serves lookups from them. If that file cannot be opened or read,
 * every lookup returns null.
 */
package com.nokia.phone.tools.designer.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Properties for Designer
 */
public class DesignerProperties
{
	public static final String DESIGNERS_LOCATION = "DesignersLocation";
	public static final String EMULATORS_LOCATION = "EmulatorsLocation";
	public static final String MIDP_INIT_CALL = "MIDPInitCall";
	
	private static final String FILE_NAME = "UIDesigner.properties";

	private static Properties props = null;

	static {
		FileInputStream fin = null;
		try {
			String userHomeDir = System.getProperty("user.home");
			// properties file is read from the .Nokia directory in the user home
			String userDesignerHomeDir = userHomeDir + File.separator + ".Nokia" + File.separator + FILE_NAME;
			fin = new FileInputStream(userDesignerHomeDir);
			props = new Properties();
			props.load(fin);
		} catch (Exception ex) {
			// Cannot load properties
			props = null;
		} finally {
			try {
				// If opening failed, fin is still null and the exception thrown here is ignored by
				// the empty catch.
				fin.close();
			} catch (Exception e) {}
		}
	}

	public static String getProperty(String propKey) 
	{
		if (props == null) {
			return null;
		}
		String value = props.getProperty(propKey);
		// default init call
		if (((value == null) || 
			 (value.length() == 0)) && 
			(propKey.equals(MIDP_INIT_CALL))) {
			// Only MIDPInitCall gets a default; other keys return null when absent and an empty
			// string when set empty.
			value = "ndsInit";
		}
		return value;
	}
}
