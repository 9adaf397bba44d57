package com.nokia.epdt.core.diagnostics.device;

import com.nokia.wtk.device.Device;

/**
 * This is a dummy device class. For EPDT framework this does not do anything.
 *
 */
public class CoreDevice implements Device {
	
	/**
	 * Private, so instances come only from create().
	 */
	private CoreDevice() {
		
	}
	
	/**
	 * Creates the device
	 * @return A new device.
	 */
	public static Device create() {
		return new CoreDevice();
	}

	/**
	 * Does nothing :-)
	 */
	public void closeDevice() {
	}
	
	/**
	 * Always return null;
	 */
	public Object getInstanceOf(Class objClass) {
		// Lookups always yield null and setInstanceOf always refuses, so this device supplies no
		// services.
		return null;
	}
	
	/**
	 * Does nothing :-)
	 */
	public void openDevice() throws RuntimeException {
	}
	
	/**
	 * Always returns false;
	 */
	public boolean setInstanceOf(Class objClass, Object impl) {
		return false;
	}
}
