package com.nokia.tools.umc.util;

import java.util.EventObject;

/**
 * Used to return errors and notifications from the BrowserLauncher.
 * Up to the user how to implement this - If it will be in a pop up window, or in the output
 * of the main application.
 */
public class BrowserLauncherEvent extends EventObject{
	
	//data members:	
	//Error type, used when catching the event
	private int myErrorType = 0;
	
	//Determines if it is an error/ notification
	private int myEventType = 0;
	
	//Details of the event - error details/ message
	private String myDetails = "";
	
	//If an exception was generated, this is where it will be
	private Exception myException = null;
	
			
	/**
	 * Constructor of the Event Object
	 * @param source The sender of the event to be fired
	 * @param errorType The error type of the event, 0 for a plain notification
	 * @param messageType The type of the message
	 * @param details for capturing details that may spot and describe the error
	 * @param exception The exception that caused the event, or null
	 */
	public BrowserLauncherEvent(Object source, int errorType, int messageType, String details, Exception exception)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		// Error type 0 marks a plain notification; any other value marks an error.
		myErrorType = errorType;
		myEventType = messageType;
		// Details and exception are stored exactly as given, so either can be null despite the
		// field defaults.
		myDetails = details;
		myException = exception;
	}
	
	/**
	 * getEventType
	 * @return The type of the event - error or notification
	 */	
	public int getEventType()
	{
	  return myEventType;	
	}
	
	/**
	 * getErrorType
	 * @return The error type of the event
	 */
	public int getErrorType()
	{
		return myErrorType;
	}
	
	/**
	 * getDetails
	 * @return The details string
	 */
	public String getDetails()
	{
		return myDetails;
	}
	
	/**
	 * Call this function to get the exception 
	 * @return The exception (if none exists, the function will return null)
	 */
	public Exception getException()
	{
		return myException;
	}
}
