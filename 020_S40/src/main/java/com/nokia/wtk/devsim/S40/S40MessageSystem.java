package com.nokia.wtk.devsim.S40;

import com.nokia.wtk.device.DeviceMessageListener;
import com.nokia.wtk.devsim.specific.MessageSystem;
import com.nokia.wtk.emulator.DeviceMessageSystem;

import java.util.ArrayList;
import java.util.List;

/**
 *	S40 MessageSystem.
 *
 */
public class S40MessageSystem extends MessageSystem
{
	/**
	 *	Create the S40 MessageSystem.
	 */
	public S40MessageSystem()
	{
	}

	/**
	 *	Create the S40 MessageSystem with the corresponding emulator component.
	 *
	 *	@param obj the corresponding emulator component.
	 */
	public S40MessageSystem(
		DeviceMessageSystem obj)
	{
        super(obj);
	}

    // HOST SERVICES
	private List supportedList = null;
	/**
	 * Built on the first call and cached; every later call returns the same list instance, which
	 * holds only DeviceMessageListener.
	 */
	public List getSupportedHostServices()
	{
		if (supportedList == null)
		{
			supportedList = new ArrayList(1);
			supportedList.add(DeviceMessageListener.class);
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
