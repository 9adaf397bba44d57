package com.nokia.epdt.core.plugin.util;

import com.nokia.epdt.core.logging.CoreLogger;
import com.nokia.epdt.core.resource.CoreResourceBundle;

import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Helper class to create plugin classes from JAR files.
 */
public class PluginClassFactory {

	private static Logger log = CoreLogger.getInstance(PluginClassFactory.class);
	
	
	/**
	 * Private constructor of the plugin class factory.
	 */
	private PluginClassFactory() {
		super();
	}

	/**
	 * Create a new plugin class from the given URL.
	 * @param url the URL of the plugin.
	 * @return the newly created plugin class or null. 
	 */
	@SuppressWarnings("unchecked")
	public static Class createPluginClass(URL url) {
		Class plugin = null;
		
		PluginManifestReader manifest = PluginManifestReader.create(url);
		// Each call builds a fresh loader over this one URL. Classes that the parent loader can
		// find come from the parent, and everything else comes from this JAR.
		ClassLoader loader = PluginURLClassLoader.create(url);
		try {
			// The manifest attribute named by the resource key plugin.module.key gives the class
			// name to load. A missing attribute arrives here as null, not as an exception.
			String moduleKey = manifest.readValue(CoreResourceBundle.getValue("plugin.module.key"));
			if (moduleKey != null) {
				plugin = loader.loadClass(moduleKey);
			} else {
				log.warn("Plug-in class creation failed.");
			}
		} catch (ClassNotFoundException ex) {
			log.error("The class was not found." + ex);
		} catch (Exception ex) {
			// Every other failure, including errors, is only logged, and the method returns null.
			log.error(ex);
		} catch (Throwable th) {
			log.error(th);
		}
		return plugin;
	}

}
