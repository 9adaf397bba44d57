/*
 * Describes the 3300 WML browser to the emulator. It reports three listener types as supported
 * host services. Every navigation and context call is refused with UnsupportedOperationException.
 * The listener Class objects are looked up by name once and cached in static fields shared by all
 * instances, while each instance builds its own list on first request.
 */
package com.nokia.wtk.devsim.N3300;

import com.nokia.wtk.devsim.specific.WMLBrowser;
import com.nokia.wtk.emulator.DeviceWMLBrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of Browser for Nokia 3300 device.
 */
public class N3300Browser extends WMLBrowser
{
	/** Empty constructor */
	public N3300Browser()
	{
	}

	/** Constructor for N3300 device */
	public N3300Browser(DeviceWMLBrowser browser)
	{
		super(browser);
	}

	/**
	 * Returns the list of supported host services for this
	 * service.
	 */
	public List getSupportedHostServices()
	{
		// The list is built on the first call only, and later calls return that same list, so any
		// change a caller makes to it persists.
		if (supportedList == null) {
			supportedList = new ArrayList(3);
			// The class is looked up through loadClass only while the static field is still null,
			// so a class absent from the classpath surfaces here as NoClassDefFoundError.
			supportedList.add(
				deviceBrowserHistoryListenerClass == null
					? deviceBrowserHistoryListenerClass = loadClass(
						"com.nokia.wtk.device.DeviceBrowserHistoryListener")
					: deviceBrowserHistoryListenerClass);
			supportedList.add(
				deviceHTTPContentListenerClass == null
					? deviceHTTPContentListenerClass = loadClass(
						"com.nokia.wtk.device.DeviceHTTPContentListener")
					: deviceHTTPContentListenerClass);
			supportedList.add(
				deviceWMLBrowserContextListenerClass == null
					? deviceWMLBrowserContextListenerClass = loadClass(
						"com.nokia.wtk.device.DeviceWMLBrowserContextListener")
					: deviceWMLBrowserContextListenerClass);
		}
		return supportedList;
	}

	/** Go back */
	public void back() throws UnsupportedOperationException
	{
		// This is always thrown, as in forward, stop, reload, refresh, newContext and
		// setContextVar below, so callers must catch it.
		throw new UnsupportedOperationException(
			"Method back() not supported by 3300");
	}

	/** Go forward */
	public void forward() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException(
			"Method forward() not supported by 3300");
	}

	/** Stop */
	public void stop() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException(
			"Method stop() not supported by 3300");
	}

	/** Reload */
	public void reload() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException(
			"Method reload() not supported by 3300");
	}

	/** Refresh */
	public void refresh() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException(
			"Method refresh() not supported by 3300");
	}

	/** Clear context */
	public void newContext() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException(
			"Method newContext() not supported by 3300");
	}

	/**
	 * Sets a browser context variable.
	 * @param name context variable name.
	 * @param value context variable value.
	 */
	public void setContextVar(String name, String value)
		throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException(
			"Method setContextVar() not supported by 3300");
	}

	/**
	 * Returns the "base" name for plugin services.
	 */
	protected String getBaseName()
	{
		// The FileSystem, HTTPLoader, J2ME, MessageSystem and SocketMonitor classes of this device
		// return the same string.
		return "3300";
	}

	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			// Rethrows the checked exception as an Error that keeps only its message, so the
			// ternary initialisers above need no try block.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * Per-instance cache that getSupportedHostServices fills; it stays null until the first call.
	 */
	private List supportedList = null;
	/**
	 * Shared by all instances and assigned on first use, so later calls skip the name lookup.
	 */
	static Class deviceBrowserHistoryListenerClass;
	static Class deviceHTTPContentListenerClass;
	static Class deviceWMLBrowserContextListenerClass;
}
