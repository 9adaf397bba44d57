/*
 * Keeps ExtensionManager2's servlets and url mappings in the "Servlets" configuration. The
 * constructor reads the entries stored there; flush hands them to the manager (each servlet is
 * registered, loaded and initialised, then the mappings are added in their stored order). The
 * persist methods write the manager's current lists back. Entries are numbered from 0:
 *   servlet.N.name, servlet.N.class, servlet.N.classpath   (class path may be empty)
 *   mapping.N.servlets (comma-separated names), mapping.N.url
 */
package com.nokia.wap.gw.ext.mgmt;

import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.ConfigStore;
import com.nokia.wap.gw.util.confmgmt.Configuration;

import java.util.Properties;
import java.util.Vector;

public class ConfigPersister {
	private static final String CONFIG_NAME = "Servlets";

	private ConfigStore store;
	private ExtensionManager2 manager;
	private Configuration config;
	/** Entries read at construction that flush has not yet handed to the manager. */
	private boolean pending;

	public ConfigPersister(ConfigStore store, ExtensionManager2 manager) {
		this.store = store;
		this.manager = manager;
		config = store.load(CONFIG_NAME);
		pending = config != null;
		if (config == null)
			config = new Configuration(CONFIG_NAME);
	}

	/** Registers the stored servlets and mappings with the manager, once. */
	public void flush() {
		if (!pending)
			return;
		pending = false;
		for (int i = 0; config.getProperty("servlet." + i + ".name") != null; i++) {
			String name = config.getProperty("servlet." + i + ".name");
			String path = config.getProperty("servlet." + i + ".classpath", "");
			try {
				manager.registerServlet(name, config.getProperty("servlet." + i + ".class"),
						path.length() == 0 ? null : path, new Properties(), true);
			} catch (ExtensionManagerException e) {
				manager.logEvent(24596497, null, name);
			}
		}
		for (int i = 0; config.getProperty("mapping." + i + ".url") != null; i++) {
			try {
				manager.addUrlMapping(config.getProperty("mapping." + i + ".servlets"),
						config.getProperty("mapping." + i + ".url"), true);
			} catch (ExtensionManagerException e) {
				manager.logEvent(24596497, null, config.getProperty("mapping." + i + ".servlets"));
			}
		}
	}

	/** Writes the servlets registered from class files or jars (ExtensionHolder list). */
	public void persistServlets(Vector servlets) {
		removeNumbered("servlet.", 0);
		for (int i = 0; i < servlets.size(); i++) {
			ExtensionHolder holder = (ExtensionHolder)servlets.elementAt(i);
			config.setProperty("servlet." + i + ".name", holder.getName());
			config.setProperty("servlet." + i + ".class", holder.getClassName());
			config.setProperty("servlet." + i + ".classpath", value(holder.getClassPath()));
		}
		save();
	}

	/** Writes the url mappings (ExtensionInfo list, the url is its description). */
	public void persistMappings(Vector mappings) {
		removeNumbered("mapping.", 0);
		for (int i = 0; i < mappings.size(); i++) {
			ExtensionInfo mapping = (ExtensionInfo)mappings.elementAt(i);
			config.setProperty("mapping." + i + ".servlets", mapping.joinNames());
			config.setProperty("mapping." + i + ".url", mapping.getDescription());
		}
		save();
	}

	/** Removes the stored entry of the named servlet. */
	public void removeServlet(String name) {
		for (int i = 0; config.getProperty("servlet." + i + ".name") != null; i++)
			if (name.equals(config.getProperty("servlet." + i + ".name")))
				removeNumbered("servlet.", i);
	}

	/** Removes the stored mappings from the given count on. */
	public void truncateServlets(int size) {
		removeNumbered("mapping.", size);
	}

	/** 2 when stored (a loaded servlet takes stored init arguments on reload), 0 when not. */
	public int storeEntry(String name, String spec) {
		config.setProperty(name, spec);
		return save() ? 2 : 0;
	}

	private void removeNumbered(String prefix, int from) {
		Object[] keys = config.keySet().toArray();
		for (int k = 0; k < keys.length; k++) {
			String key = (String)keys[k];
			if (!key.startsWith(prefix))
				continue;
			int dot = key.indexOf('.', prefix.length());
			try {
				if (dot > 0 && Integer.parseInt(key.substring(prefix.length(), dot)) >= from)
					config.remove(key);
			} catch (NumberFormatException e) {
			}
		}
	}

	private boolean save() {
		try {
			store.store(config);
			return true;
		} catch (ConfigException e) {
			return false;
		}
	}

	private static String value(String s) {
		return s == null ? "" : s;
	}
}
