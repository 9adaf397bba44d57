package com.nokia.wtk.devsim.S40;

import com.nokia.wtk.device.DeviceJ2MEListener;
import com.nokia.wtk.devsim.specific.J2ME;
import com.nokia.wtk.emulator.DeviceJ2ME;

import java.util.ArrayList;
import java.util.List;

/**
 *	S40 J2ME.
 *
 */
public class S40J2ME extends J2ME
{
	/**
	 *	Create the S40 J2ME.
	 */
	public S40J2ME()
	{
	}

	/**
	 *	Create the S40 J2ME with the corresponding emulator component.
	 *
	 *	@param obj the corresponding emulator component.
	 */
	public S40J2ME(DeviceJ2ME obj)
	{
		super(obj);
	}

    // HOST SERVICES
	private List supportedList = null;
	/**
	 * Built on the first call and cached; every later call returns the same list instance, which
	 * holds only DeviceJ2MEListener.
	 */
	public List getSupportedHostServices()
	{
		if (supportedList == null)
		{
			supportedList = new ArrayList(1);
			supportedList.add(DeviceJ2MEListener.class);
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
