package com.nokia.wtk.devsim.S40;

import com.nokia.wtk.device.DeviceAPDUListener;
import com.nokia.wtk.devsim.specific.APDUMonitor;
import com.nokia.wtk.emulator.DeviceAPDUMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 *	S40 APDUMonitor.
 *
 */
public class S40APDUMonitor extends APDUMonitor
{
	/**
	 *	Create the S40 APDUMonitor.
	 */
	public S40APDUMonitor()
	{
	}

	/**
	 *	Create the S40 APDUMonitor with the corresponding emulator component.
	 *
	 *	@param obj the corresponding emulator component.
	 */
	public S40APDUMonitor(
		DeviceAPDUMonitor obj)
	{
		super(obj);
	}

    // HOST SERVICES
	private List supportedList = null;
	/**
	 * Built on the first call and cached; every later call returns the same list instance, which
	 * holds only DeviceAPDUListener.
	 */
	public List getSupportedHostServices()
	{
		if (supportedList == null)
		{
			supportedList = new ArrayList(1);
			supportedList.add(DeviceAPDUListener.class);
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
