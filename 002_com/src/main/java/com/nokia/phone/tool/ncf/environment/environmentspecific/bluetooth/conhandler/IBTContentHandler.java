package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler;

import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

public interface IBTContentHandler 
{
	
	/**
	 * Converts incoming byte data to the standard internal format used by the BTEnv before data can be transmitted to the device. 
	 * Should be registered with its communication handler so that the communication handler can use the method when forwarding 
	 * incoming data.
	 */
	public void convertToStandard(byte[] b);
	
	/**
	 * Converts outgoing byte data from the BTEnv standard to the target format before data can be transmitted to the device. 
	 * Should be followed by a write to the target
	 */	
	public void convertToTarget(byte[] b);
	
	/**
	 * Register an external unique id for use in identifying the original source of converted data packets
	 * Register a reference to the communication handler that created the content handler.
	 * Is used for forwarding converted packets when messages are converted back to the original format
	 * Enables the content handler to block and unblock incoming data streams 
	 */
	public void registerAliasIdAndCommunicationHandler(String aString,AbsCommunicationHandler absCommHandler);
	
	/**
	 * Closes all resources towards all modules to which it sends data.
	 */
	public void closeAll();
	
}
