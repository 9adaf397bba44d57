package com.nokia.epdt.core.plugin.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Helper class to filter plug-in files from the plug-in directory.
 */
public class PluginFilenameFilter implements FilenameFilter {

	private final String name;

	/**
	 * Creates &amp; initializes a new FilenameFilter with the given arguments.
	 * @param name the
	 *            plug-in files'suffix to be accepted by this filter.
	 */
	private PluginFilenameFilter(String name) {
		super();
		this.name = name;
	}

	/**
	 * Create a new filter based on the filename suffix.
	 * @param name the plug-in files'suffix to be accepted by this filter.
	 * @return a newly created filter.
	 */
	protected static PluginFilenameFilter create(String name) {
		// This factory is protected, so it is reachable only from this package and subclasses.
		return new PluginFilenameFilter(name);
	}

	/**
	 * Tests if a specified file should be included in a file list.
	 * @param dir The directory in which the file was found.
	 * @param name The name of the file.
	 * @return <code>true</code> if and only if the name is
	 *         accepted, <code>false</code> otherwise.
	 */
	public boolean accept(File dir, String name) {
		// This is a plain, case-sensitive match on the file name, and the directory is ignored.
		// For example, with ".jar" the name "a.jar" is accepted, but "a.JAR" and "a.jar.bak" are
		// not.
		return name.endsWith(this.name);
	}
	
}
