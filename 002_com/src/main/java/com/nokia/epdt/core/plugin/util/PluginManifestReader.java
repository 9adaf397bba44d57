package com.nokia.epdt.core.plugin.util;

import com.nokia.epdt.core.logging.CoreLogger;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;

/**
 * Helper class to read manifest attributes from plugin JAR files.
 */
public class PluginManifestReader {

	private static Logger log = CoreLogger.getInstance(PluginManifestReader.class);
	private final URL url;	

	/**
	 * Creates &amp; initializes a new manifest reader with the given arguments.
	 * @param url the URL of the plug-in file whose manifest is read.
	 */
	private PluginManifestReader(URL url) {
		super();
		this.url = url;
	}

	/**
	 * Create a new plugin manifest reader.
	 * @param url the URL of the plugin.
	 * @return the newly created plugin manifest reader.
	 */
	public static PluginManifestReader create(URL url) {
		return new PluginManifestReader(url);
	}

	/**
	 * Find the value of the specified attribute in the manifest.
	 * @param key the attribute name.
	 * @return the value of the specified attribute.
	 */
	public String readValue(String key) {
		String value = null;
		Manifest manifest = null;		
		
		// The cast expects the factory to return a JarURLConnection. Anything else throws
		// ClassCastException here, outside the try, to the caller.
		JarURLConnection conn = (JarURLConnection)PluginJarURLConnectionFactory.createConnection(url);
		try {
			// Each call opens its own connection and reads the manifest again, and nothing is
			// cached between calls.
			manifest = conn.getManifest();
			if (manifest != null) {
				// Only the main section is searched, not per-entry sections. Names match
				// case-insensitively, and an invalid name throws IllegalArgumentException.
				value = manifest.getMainAttributes().getValue(key);
				if (value == null) {
					log.warn("Value of the specified attribute " + key + " not found.");
				}
			} else {
				log.warn("Manifest file not found.");
			}
		} catch (IOException e) {
			log.error("An I/O exception of some sort has occurred while trying to connect to the JAR file for the connection:"
					+ conn + ":" + e);
		} catch (IllegalArgumentException e) {
			log.error("The attribute name is invalid.:" + e);
		} catch (Exception ex) {
			log.error(ex);
		} catch (Throwable th) {
			log.error(th);
		}
		// The value is null for a missing manifest, a missing attribute or any thrown exception.
		return value;
	}
	
}
