package com.nokia.phone.installer;

import java.util.EventObject;

/**
 * RegistrationHandlerEvent contains information about registration process
 * status.
 * 
 * 
 */
public class RegistrationHandlerEvent extends EventObject {

	/** Operation went ok */
	public static final int OPERATION_OK = 0;
	/** Unkown error */
	public static final int UNKNOWN_ERROR = 1;
	/** Registration servlet URL was not correct */
	public static final int SERVLET_URL_INCORRECT = 2;
	/** Could not open connection with the servlet */
	public static final int SERVLET_CONNECTION_OPENING_ERROR = 3;
	/** Could not send data to servlet. */
	public static final int SERVLET_SENDING_DATA_ERROR = 4;
	/** Could not read data from servlet. */
	public static final int SERVLET_READING_DATA_ERROR = 5;
	/** Servlet response was NOK */
	public static final int REGISTRATION_RESPONSE_NOK = 6;
	/** Timeout occured, communication with the servlet took too long time */
	public static final int TIMEOUT_ERROR = 7;
	/** Could not send the registration parameters */
	public static final int PARSING_GENERATE_ERROR = 8;
	/** Could not read the response parameters */
	public static final int PARSING_READ_ERROR = 9;
	/** Could not parse registration response */
	public static final int REGISTRATION_RESPONSE_ERROR = 10;

	// RegistrationHandlerEvent event type
	private int myEventType = 0;
	// Contains details of an error or result.
	private String myDetails = "";
	// Reference to registration exception
	private Exception myException = null;

	/**
	 * RegistrationHandlerEvent constructor.
	 * 
	 * @param source
	 *            Reference the object that created the event (this)
	 * @param reason
	 *            Reason for error
	 * @param eventID
	 *            Identifier for event
	 * @param details
	 *            Detailed error message
	 */
	public RegistrationHandlerEvent(Object source, Exception reason,
			int eventID, String details) {
		// The source is whatever the caller passes. RegistrationHandler passes its anonymous
		// Runnable.
		super(source);
		// The ID is not checked against the constants above, so any int is stored.
		myEventType = eventID;
		myDetails = details;
		// The exception is null for parser, response and timeout events. It is set only for URL
		// and I/O failures.
		myException = reason;
	}

	/**
	 * Get the ID of the event.
	 * 
	 * @return ID of the event
	 */
	public int getEventType() {
		// Compare the result with the constants above. OPERATION_OK comes only from a completed
		// registration.
		return myEventType;
	}

	/**
	 * Get the details of the events.
	 * 
	 * @return details of the event
	 */
	public String getDetails() {
		return myDetails;
	}
	
	/**
	 * Get reference to registration exception, if exists.
	 * 
	 * @return exception reference.
	 */
	 public Exception getException() {
		 // The result may be null, as described for the constructor.
		 return myException;
	 }
}
