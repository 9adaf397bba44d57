package com.nokia.wtk.devsim.N3300;

import com.nokia.wtk.devsim.specific.J2ME;
import com.nokia.wtk.emulator.DeviceJ2ME;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of J2ME interface for Nokia 3300 device.
 */
public class N3300J2ME extends J2ME
{
	/** Empty constructor */
	public N3300J2ME()
	{
	}

	/** Constructor for N3300 device */
	public N3300J2ME(DeviceJ2ME j2me)
	{
		super(j2me);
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
				deviceJ2MEListenerClass == null
					? deviceJ2MEListenerClass = loadClass(
						"com.nokia.wtk.device.DeviceJ2MEListener")
					: deviceJ2MEListenerClass);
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
	static Class deviceJ2MEListenerClass;
}
