package com.nokia.mobile.services.api;

/**
 * Generic interface for engine components.
 * An Engine is responsible for handling specific service operations.  
 */

public interface Engine {

	   /**
	    * Returns the current status of this engine.
	    * @return  Current status of the engine. 
	    *          Each interface extending this one will define the types of statuses.
	    * @throws DriverException if retrieving the status fails.
	    */ 
	    public int getStatus() throws DriverException;

		/** 
 		 * Connects the Engine.
 		 * @throws DriverException in case the operation fails.
		 */
		public void connect() throws DriverException;

		/** 
 		 * Disconnects the Engine.
 		 @throws DriverException in case the operation fails. 
		 */
		public void disconnect() throws DriverException;
	
		/**
		 * Adds a listener for the given event type.
		 * @param listener the listener to add.
		 * @param eventType Constant identifying the event type.
		 * @throws DriverException in case the operation fails.
		 */
		public void addEventListener(DriverEventListener listener, String eventType) throws DriverException;		

		/**
		 * Removes a listener.
		 * @param listener the listener to remove.
		 * @throws DriverException in case the operation fails.
		 */ 
		public void removeEventListener(DriverEventListener listener) throws DriverException;		
		
		/**
		 * Removes all listeners associated with the driver.
		 * @throws DriverException in case the operation fails.
		 */
		public void removeAllEventListeners() throws DriverException;
				
}
