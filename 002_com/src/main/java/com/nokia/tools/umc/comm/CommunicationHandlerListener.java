package com.nokia.tools.umc.comm;

import java.util.EventListener;

/**
 * Interface for listeners for CommunicationHandler events.
 */
public interface CommunicationHandlerListener extends EventListener {

	/**
	 * Called from the communication handler when the communication has been completed.
	 * @param evt CommnunicationHandlerEvent
	 */
	public void communicationCompleted(CommunicationHandlerEvent evt);

	/**
	 * Called from the communication handler when there is an error in the communication
	 * @param evt CommnunicationHandlerEvent
	 */
	public void communicationError(CommunicationHandlerEvent evt);

	/**
	 * Called from the communication handler while the communication is in process
	 * @param evt CommnunicationHandlerEvent
	 */
	public void communicationInProcess(CommunicationHandlerEvent evt);

	/**
	 * Called from the communication handler to pass status information
	 * @param evt CommnunicationHandlerEvent
	 */
	public void communicationStatus(CommunicationHandlerEvent evt);
}
