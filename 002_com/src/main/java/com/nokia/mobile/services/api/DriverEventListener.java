package com.nokia.mobile.services.api;

import java.rmi.Remote;

/**
 * Interface to be implemented by classes willing to receive events from the driver.
 */

public interface DriverEventListener extends Remote {

	/**
	 * Called by the driver when a given event has been fired.
	 * @param event the event fired by the driver.
	 * @return the passed in event to denote processing of the event is completed.
	 * @throws DriverException passed up to the caller of the event source (a driver Engine object)
	 */
	public DriverEvent onDriverEvent(DriverEvent event) throws DriverException;
}
