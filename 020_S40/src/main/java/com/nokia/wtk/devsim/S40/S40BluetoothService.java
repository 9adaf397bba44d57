package com.nokia.wtk.devsim.S40;

import com.nokia.wtk.device.DeviceBluetoothListener;
import com.nokia.wtk.devsim.specific.BluetoothService;
import com.nokia.wtk.emulator.DeviceBluetoothService;

import java.util.ArrayList;
import java.util.List;

/**
 *	S40 BluetoothService.
 *
 */
public class S40BluetoothService extends BluetoothService
{
	/**
	 *	Create the S40 BluetoothService.
	 */
	public S40BluetoothService()
	{
	}

	/**
	 *	Create the S40 BluetoothService with the corresponding emulator component.
	 *
	 *	@param obj the corresponding emulator component.
	 */
	public S40BluetoothService(
		DeviceBluetoothService obj)
	{
		super(obj);
	}

    // HOST SERVICES
	private List supportedList = null;
	/**
	 * Built on the first call and cached; every later call returns the same list instance, which
	 * holds only DeviceBluetoothListener.
	 */
	public List getSupportedHostServices()
	{
		if (supportedList == null)
		{
			supportedList = new ArrayList(1);
			supportedList.add(DeviceBluetoothListener.class);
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
