package com.nokia.wtk.devsim.N3300;

import com.nokia.wtk.devsim.specific.SocketMonitor;
import com.nokia.wtk.emulator.DeviceSocketMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of SocketMonitor for Nokia 3300 device.
 */
public class N3300SocketMonitor extends SocketMonitor
{
	/** Empty constructor */
	public N3300SocketMonitor()
	{
	}

	/** Constructor for N3300 device */
	public N3300SocketMonitor(DeviceSocketMonitor socketMon)
	{
		super(socketMon);
	}

	/**
	 * Returns the list of supported host services for this
	 * service.
	 */
	public List getSupportedHostServices()
	{
		// Built on the first call and cached per instance, so every later call returns the same
		// one-element list.
		if (supportedList == null) {
			supportedList = new ArrayList(1);
			supportedList.add(
				deviceSocketListenerClass == null
					? deviceSocketListenerClass = loadClass(
						"com.nokia.wtk.device.DeviceSocketListener")
					: deviceSocketListenerClass);
		}
		return supportedList;
	}

	/**
	 * Returns the "base" name for plugin services.
	 */
	protected String getBaseName()
	{
		return "3300";
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so
	 * getSupportedHostServices needs no throws clause.
	 */
	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	private List supportedList = null;
	static Class deviceSocketListenerClass;
}
