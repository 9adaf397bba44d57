package com.nokia.wtk.devsim.S40;

import com.nokia.wtk.device.DeviceSocketListener;
import com.nokia.wtk.devsim.specific.SocketMonitor;
import com.nokia.wtk.emulator.DeviceSocketMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 *	S40 SocketMonitor.
 *
 */
public class S40SocketMonitor extends SocketMonitor
{
	/**
	 *	Create the S40 SocketMonitor.
	 */
	public S40SocketMonitor()
	{
	}

	/**
	 *	Create the S40 SocketMonitor with the corresponding emulator component.
	 *
	 *	@param obj the corresponding emulator component.
	 */
	public S40SocketMonitor(
		DeviceSocketMonitor obj)
	{
		super(obj);
	}

    // HOST SERVICES
	private List supportedList = null;
	/**
	 * Built on the first call and cached; every later call returns the same list instance, which
	 * holds only DeviceSocketListener.
	 */
	public List getSupportedHostServices()
	{
		if (supportedList == null)
		{
			supportedList = new ArrayList(1);
			supportedList.add(DeviceSocketListener.class);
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
