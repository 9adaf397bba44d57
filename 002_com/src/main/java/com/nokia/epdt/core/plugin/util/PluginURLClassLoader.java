package com.nokia.epdt.core.plugin.util;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Helper class to create plugin URL class loaders.  
 */
public class PluginURLClassLoader extends URLClassLoader {

	private final URL url;
	
	/**
	 * Creates &amp; initializes a new plugin URL class loader with the given arguments.
	 * @param url the URL to be used by this class loader for retrieving classes and resources.
	 */
	private PluginURLClassLoader(URL url) {
		// The loader searches exactly this one URL, with the system class loader as parent.
		// Parent-first delegation means classes also on the application class path are taken from
		// there.
		super(new URL[] {url});
		this.url = url;
	}

	/**
	 * Create a new plugin URL class loader.
	 * @param url the URL to be used by this class loader for retrieving classes and resources.
	 * @return the newly created plugin URL class loader.
	 */
	public static PluginURLClassLoader create(URL url) {
		return new PluginURLClassLoader(url);
	}

}
