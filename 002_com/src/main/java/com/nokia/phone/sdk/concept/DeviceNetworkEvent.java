package com.nokia.phone.sdk.concept;

/**
 * A device event for network services.
 */

public class DeviceNetworkEvent extends DeviceEvent {
	
	/**
	 * Constructor.
	 *
	 * @param source The source of the event.
	 */
	
	public DeviceNetworkEvent(Object source, int mode) {
		// The code 16 is fixed for every network event, and only mode comes from the caller.
		super(source, 16, mode);
	}
	
}
