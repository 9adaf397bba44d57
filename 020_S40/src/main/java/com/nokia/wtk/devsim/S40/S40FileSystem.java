package com.nokia.wtk.devsim.S40;

import com.nokia.wtk.device.DeviceFileSystemListener;
import com.nokia.wtk.devsim.specific.FileSystem;
import com.nokia.wtk.emulator.DeviceFileSystem;

import java.util.ArrayList;
import java.util.List;

/**
 *	S40 FileSystem.
 *
 */
public class S40FileSystem extends FileSystem
{
	/**
	 *	Create the S40 FileSystem.
	 */
	public S40FileSystem()
	{
	}

	/**
	 *	Create the S40 FileSystem with the corresponding emulator component.
	 *
	 *	@param obj the corresponding emulator component.
	 */
	public S40FileSystem(
		DeviceFileSystem obj)
	{
        super(obj);
	}

    // HOST SERVICES
	private List supportedList = null;
	/**
	 * Built on the first call and cached; every later call returns the same list instance, which
	 * holds only DeviceFileSystemListener.
	 */
	public List getSupportedHostServices()
	{
		if (supportedList == null)
		{
			supportedList = new ArrayList(1);
			supportedList.add(DeviceFileSystemListener.class);
		}
		return supportedList;
	}

	/**
	 *	Get the base name.
	 */
	protected String getBaseName()
	{
		// Every S40 component returns this same base name.
		return "S40";
	}
}
