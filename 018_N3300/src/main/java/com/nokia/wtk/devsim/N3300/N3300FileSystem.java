package com.nokia.wtk.devsim.N3300;

import com.nokia.wtk.devsim.specific.FileSystem;
import com.nokia.wtk.emulator.DeviceFileSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of FileSystem for Nokia 3300 device.
 */
public class N3300FileSystem extends FileSystem
{
	/** Empty constructor */
	public N3300FileSystem()
	{
	}

	/** Constructor for N3300 device */
	public N3300FileSystem(DeviceFileSystem fileSystem)
	{
		super(fileSystem);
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
				deviceFileSystemListenerClass == null
					? deviceFileSystemListenerClass = loadClass(
						"com.nokia.wtk.device.DeviceFileSystemListener")
					: deviceFileSystemListenerClass);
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
	static Class deviceFileSystemListenerClass;
}
