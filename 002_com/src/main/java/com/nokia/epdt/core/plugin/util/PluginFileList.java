package com.nokia.epdt.core.plugin.util;

import com.nokia.epdt.core.logging.CoreLogger;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Helper class to list all plugin files.
 */
public class PluginFileList {

	private static Logger log = CoreLogger.getInstance(PluginFileList.class);
	
	/**
	 * Private constructor of the plugin file list factory. 
	 */
	private PluginFileList() {
		super();
	}

	/**
	 * Returns an array of abstract pathnames denoting the files within the plug-in directory.
	 * @param name the full pathname of the plug-in directory.
	 * @param suffix the filename suffix.
	 * @return An array of plugin files or null in case of errors.
	 */
	public static File[] listFiles(String name, String suffix) {
		File[] list;
		File dir = null;
		
		try {
			dir = new File(name);
			log.info("Plug-ins directory:" + dir.getAbsolutePath());
		} catch (Exception ex) {
			log.error(ex);
		}
		// Only names ending with the suffix are kept. listFiles gives null when the path is not a
		// directory or on I/O error, and an empty array when nothing matches. Callers must check
		// for null.
		list = dir.listFiles(PluginFilenameFilter.create(suffix));
		if (list != null) {
			log.info(list.length + " plug-in files found.");
		} else {
			log.error("Pathname '" + name + "' does not denote a plugin directory, or an I/O error occurs.");			
		}
		return list;
	}

}
