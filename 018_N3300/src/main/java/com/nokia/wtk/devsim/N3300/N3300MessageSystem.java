package com.nokia.wtk.devsim.N3300;

import com.nokia.wtk.devsim.specific.MessageSystem;
import com.nokia.wtk.emulator.DeviceMessageSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of MessageSystem for Nokia 3300 device.
 */
public class N3300MessageSystem extends MessageSystem
{
	/** Empty constructor */
	public N3300MessageSystem()
	{
	}

	/** Constructor for N3300 device */
	public N3300MessageSystem(DeviceMessageSystem msgSys)
	{
		super(msgSys);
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
				deviceMessageListenerClass == null
					? deviceMessageListenerClass = loadClass(
						"com.nokia.wtk.device.DeviceMessageListener")
					: deviceMessageListenerClass);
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
	static Class deviceMessageListenerClass;
}
