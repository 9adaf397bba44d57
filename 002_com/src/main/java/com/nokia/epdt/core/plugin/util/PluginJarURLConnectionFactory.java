package com.nokia.epdt.core.plugin.util;

import com.nokia.epdt.core.logging.CoreLogger;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.log4j.Logger;

/**
 * Opens a connection to a plug-in JAR file as a whole, to read its manifest.
 */
public class PluginJarURLConnectionFactory {

	private static Logger log = CoreLogger.getInstance(PluginJarURLConnectionFactory.class);

	private PluginJarURLConnectionFactory() {
		super();
	}

	/**
	 * Returns a JarURLConnection to the JAR file at the given URL, or null when none can be made.
	 */
	public static URLConnection createConnection(URL url) {
		try {
			return (JarURLConnection) new URL("jar:" + url.toExternalForm() + "!/").openConnection();
		} catch (IOException e) {
			log.error(e);
			return null;
		}
	}
}
