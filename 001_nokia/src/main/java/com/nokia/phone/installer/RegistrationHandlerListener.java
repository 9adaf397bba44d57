package com.nokia.phone.installer;

import java.util.EventListener;

/**
 * Listener for receiving messages about registration process completion or
 * error. The methods in this interface are called on the AWT event dispatch
 * thread.
 *
 */
public interface RegistrationHandlerListener extends EventListener {

	/**
	 * Handles registration errors.
	 * 
	 * @param ireEvent the summary of error
	 */
	void registrationError(RegistrationHandlerEvent ireEvent);

	/**
	 * Handles registration completion events.
	 * 
	 * @param ireEvent the summary of event
	 */
	void registrationCompleted(RegistrationHandlerEvent ireEvent);
}
