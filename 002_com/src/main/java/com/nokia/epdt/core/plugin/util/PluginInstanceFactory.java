package com.nokia.epdt.core.plugin.util;

import com.nokia.epdt.core.logging.CoreLogger;

import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Helper class to create plugin instances from JAR files.
 */
public class PluginInstanceFactory {

	private static Logger log = CoreLogger.getInstance(PluginInstanceFactory.class);

	/**
	 * Private constructor of the plugin instance factory.
	 */
	private PluginInstanceFactory() {
		super();
	}

	/**
	 * Create a new plugin class instance from the given URL.
	 * 
	 * @param url the URL of the plugin.
	 * @return the newly created instance of the plugin class or null if plugin
	 *         instantiation failed.
	 */
	public static Object createPluginInstance(URL url) {
		// Null is returned both when the class could not be resolved and when instantiation
		// failed, so callers cannot tell the two apart.
		Class plugin = null;
		Object instance = null;

		try {
			plugin = PluginClassFactory.createPluginClass(url);
			if (plugin != null) {
				log.debug("Create a new instance of the plug-in class");
				// This needs an accessible no-argument constructor. A checked exception thrown by
				// that constructor passes through unwrapped and lands in the Exception handler
				// below.
				instance = plugin.newInstance();
				log.info("An instantiation of the class represented by '" + instance.getClass().getName()
						+ "' object succeed.");
			} else {
				log.warn("Plug-in class instantiation failed.");
			}
		} catch (InstantiationException ex) {
			log.error("The instantiation of the class failed.:" + ex);
		} catch (Exception ex) {
			log.error(ex);
			ex.printStackTrace();
		} catch (Throwable th) {
			log.error(th);
			th.printStackTrace();
		}
		return instance;
	}

}
