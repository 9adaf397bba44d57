/*
 * Holds shared constants and lazily read settings. Most constants are plain literals, but user,
 * textPair, versionText and listingText are built at class initialization through decodeString.
 * versionText also pulls the profile and configuration versions through their getters. Each getter
 * fills its own private cache on first use from loadProperties. That method reads a properties
 * file found through a system property, and returns an empty set on every handled problem, so the
 * getter then falls back to its default.
 */
package com.nokia.phone.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UEIConstants extends BuildFlags {

	public static final boolean debugFlag = false;
	/**
	 * The system property is read once, at class load. If it is unset this is null, and string
	 * concatenation in versionText and listingText then inserts the text "null" wherever user
	 * appears.
	 */
	public static final String user = System.getProperty(decodeString(""));
	public static final int code0 = 0;
	public static final int code1 = 1;
	public static final int code2 = 2;
	public static final int code3 = 3;
	public static final String text1 = "";
	public static final char colonChar = ':';
	public static final char equalsChar = '=';
	public static final String text2 = "";
	public static final char pathColonChar = ':';
	public static final char pathSeparatorChar = '/';
	public static final String text3 = "";
	public static final String text4 = "";
	public static final String text5 = "";
	public static final String text6 = "";
	public static final String text7 = "";
	public static final String text8 = "";
	public static final String text9 = "";
	public static final String text10 = "";
	public static final String text11 = "";
	public static final String text12 = "";
	public static final String text13 = "";
	public static final String text14 = "";
	public static final String text15 = "";
	public static final String text16 = "";
	public static final String text17 = "";
	public static final String text18 = "";
	public static final String text19 = "";
	public static final String text20 = "";
	public static final String text21 = "";
	public static final String text22 = "";
	public static final String text23 = "";
	public static final String text24 = "";
	public static final String text25 = "";
	public static final String text26 = "";
	public static final String text27 = "";
	public static final String text28 = "";
	public static final String text29 = "";
	public static final String text30 = "";
	public static final String text31 = "";
	public static final String text32 = "";
	public static final String text33 = "";
	public static final String text34 = "";
	public static final String text35 = "";
	public static final String text36 = "";
	public static final String text37 = "";
	public static final String text38 = "";
	public static final String text39 = "";
	public static final String text40 = "";
	public static final String text41 = "";
	public static final String text42 = "";
	public static final String text43 = "";
	public static final String text44 = "";
	public static final String text45 = "";
	public static final String text46 = "";
	public static final String text47 = "";
	public static final String text48 = "";
	public static final String text49 = "";
	public static final String text50 = "";
	public static final String text51 = "";
	public static final String text52 = "";
	public static final String text53 = "";
	public static final String text54 = "";
	public static final String text55 = "";
	public static final int defaultPort = 80;
	public static final String text56 = "";
	public static final String text57 = "";
	public static final String text58 = "";
	public static final String text59 = "";
	public static final String text60 = "";
	public static final String text61 = "";
	public static final String text62 = "";
	public static final String text63 = "";
	public static final String text64 = "";
	public static final String text65 = "";
	public static final String text66 = "";
	public static final String text67 = "";
	public static final String text68 = "";
	public static final String text69 = "";
	public static final String text70 = "";
	public static final String text71 = "";
	public static final String text72 = "";
	public static final String text73 = "";
	public static final String text74 = "";
	public static final String text75 = "";
	public static final String text76 = "";
	public static final String text77 = "";
	public static final String text78 = "";
	public static final String text79 = "";
	public static final String text80 = "";
	public static final String text81 = "";
	public static final String text82 = "";
	public static final String text83 = "";
	public static final String text84 = "";
	public static final String text85 = "";
	public static final String text86 = "";
	public static final String text87 = "";
	public static final String text88 = "";
	public static final String text89 = "";
	public static final String text90 = "";
	public static final String text91 = "";
	public static final String text92 = "";
	public static final String text93 = "";
	public static final String text94 = "";
	public static final String text95 = "";
	public static final String text96 = "";
	/**
	 * The two elements are decoded once, at class initialization, into a fresh array.
	 */
	public static final String[] textPair = new String[] {decodeString(""), decodeString("")};
	public static final String text97 = "";
	public static final String text98 = "";
	public static final String text99 = "";
	public static final String text100 = "";
	public static final String text101 = "";
	public static final String text102 = "";
	public static final String text103 = "";
	public static final String text104 = "";
	public static final String text105 = "";
	public static final String text106 = "";
	public static final String text107 = "";
	public static final String text108 = "";
	public static final String text109 = "";
	public static final String text110 = "";
	public static final String text111 = "";
	public static final String text112 = "";
	public static final String text113 = "";
	public static final String text114 = "";
	public static final String text115 = "";
	public static final String text116 = "";
	public static final char dotSeparator = '.';
	public static final String text117 = "";
	public static final String text118 = "";
	// text containing the profile and configuration versions
	public static final String versionText = decodeString("") + user + decodeString("") + user + decodeString("") + user
			+ decodeString("") + user + decodeString("") + user + decodeString("") + getProfileVersion()
			+ user + decodeString("") + getConfigurationVersion() + user;
	/**
	 * Built once at class initialization by joining decoded pieces with user between them. Later
	 * changes to the system property do not affect it.
	 */
	public static final String listingText = decodeString("") + user + decodeString("") + user + decodeString("") + decodeString("")
			+ user + decodeString("") + decodeString("") + user + decodeString("") + user
			+ decodeString("");
	public static final int lowLimit = 3;
	public static final String text119 = "";
	public static final String text120 = "";
	public static final int highLimit = 70;
	/**
	 * These caches are declared after versionText, whose initializer already calls
	 * getProfileVersion and getConfigurationVersion. Static initializers run in textual order, so
	 * the = null here clears the values cached during that build, and the next getter call reads
	 * the file again.
	 */
	private static String configurationVersion = null;
	private static String profileVersion = null;
	private static String vendorName = null;
	private static String deviceName = null;

	/**
	 * Reads the file only while the cache is null. getProperty returns the given default when the
	 * key is missing, including when loadProperties returns an empty set. After one call the cache
	 * is therefore non-null and the file is not read again. Each getter has its own cache, so the
	 * first call of each getter reads the file separately.
	 */
	public static String getConfigurationVersion() {
		if (configurationVersion == null) {
			configurationVersion = loadProperties().getProperty(decodeString(""), decodeString(""));
		}
		return configurationVersion;
	}

	public static String getProfileVersion() {
		if (profileVersion == null) {
			profileVersion = loadProperties().getProperty(decodeString(""), decodeString(""));
		}
		return profileVersion;
	}

	/**
	 * Follows the same lazy pattern, but no initializer in this class calls it, so the first call
	 * comes from outside.
	 */
	public static String getVendorName() {
		if (vendorName == null) {
			vendorName = loadProperties().getProperty(decodeString(""), decodeString(""));
		}
		return vendorName;
	}

	public static String getDeviceName() {
		if (deviceName == null) {
			deviceName = loadProperties().getProperty(decodeString(""), decodeString(""));
		}
		return deviceName;
	}

	// loads the properties file found in the directory named by a system property
	private static Properties loadProperties() {
		InputStream s = null;
		try {
			String path = System.getProperty(decodeString(""));
			// An unset or empty location gives empty Properties. The warning is skipped when
			// Emulator.isInterfaceWTK() returns true.
			if (path == null || path.equals("")) {
				if (!Emulator.isInterfaceWTK()) {
					System.err.println(decodeString(""));
				}
				return new Properties();
			}
			File HE = new File(path);
			String exename = HE.getName();
			// The location must be an absolute, existing directory whose last name is not empty. A
			// root such as / has an empty getName() and is rejected, because that name is used to
			// build the file name below.
			if ((!HE.isAbsolute()) || (HE.exists() == false) || (HE.isDirectory() == false) || HE.getName().equals("")) {
				System.err.println(decodeString(""));
				return new Properties();
			}
			Properties prop = new Properties();
			// The file sits inside the directory and is named after it. For the path /opt/kit,
			// exename is kit, so the file is /opt/kit/kit followed by the decoded suffix.
			File file = new File(path, exename + decodeString(""));
			InputStream in = new FileInputStream(file);

			// The finally block closes the stream even when load throws.
			try {
				prop.load(in);
			} finally {
				in.close();
			}
			return prop;
		} catch (IOException ie) {
			System.err.println(decodeString(""));
		}
		return new Properties();
	}

	// decodes an encoded string constant
	private static String decodeString(String str) {
		char[] decode = str.toCharArray();
		for (int i = 0, n = decode.length; i < n; i++) {
			// Each character is XORed with a key chosen by its index modulo 5. For example, index
			// 7 gives 7 % 5 = 2, so it uses 0x36. Applying the same loop twice restores the input.
			decode[i] = (char) (decode[i] ^ ((i % 5) == 0 ? 0x54 : (i % 5) == 1 ? 0x43 : (i % 5) == 2 ? 0x36 : (i % 5) == 3 ? 0x7c : 0x3a));
		}
		return new String(decode);
	}
}
