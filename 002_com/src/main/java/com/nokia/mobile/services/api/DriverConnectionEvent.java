package com.nokia.mobile.services.api;

/**
 * This class is used for signalling events occured within various
 * services. Example of such events would be the one signaling connection
 * establishing with the service.
 */

public class DriverConnectionEvent extends DriverEvent {
	/** Event status: connection or operation failed.*/
	public static final String STATUS_FAILED = "Failed";
	/** Event status: connection or operation success.*/
	public static final String STATUS_CONNECTED = "Connected";
	/** Event status: connection or operation disconnected.*/		
	public static final String STATUS_DISCONNECTED = "Disconnected";
	/** Event status: connection or operation opened.*/
	public static final String STATUS_OPENED = "Opened";
	/** Event status: connection or operation closed.*/
	public static final String STATUS_CLOSED = "Closed";
	/** Event status: enquired called (place holder for eventual subclasses).*/
	public static final String STATUS_ENQUIRED = "Enquired";
	/** Event status: enquiring called (place holder for eventual subclasses).*/
	public static final String STATUS_ENQUIRING = "Enquiring";
	/** Event status: gnack event (place holder for eventual subclasses).*/
	public static final String STATUS_GNACK = "GNack";

	/** The driver's status, one of the constants defined above.*/
	protected String m_status;
	/** A human readable message.*/
	protected String m_message;

	/** Creates an event object without status. */
	public DriverConnectionEvent() {
		// The event type and description are fixed here. Status and message stay null until set,
		// so a status-less event prints as "DriverEvent.DriverConnectionEvent:null".
		super("DriverEvent.DriverConnectionEvent", "Driver Connection State Event");
	}

	/**
	 * Creates an event object with the given status.
	 * @param status the status.
	 */
	public DriverConnectionEvent(String status) {
		// Chains to the no-argument constructor so the fixed type is set before the status is
		// applied.
		this();
		setStatus(status);
	}

	/**
	 * Creates an event object with the given status and message.
	 * @param status the status.
	 * @param message a human readable message.
	 */
	public DriverConnectionEvent(String status, String message) {
		// Status is set before message. Neither setter checks its argument, so any string,
		// including null, is stored as given.
		this(status);
		setMessage(message);
	}

	/**
	 * Gets the message.
	 * @return a human readable message.
	 */
	public String getMessage() {
		return m_message;
	}

	/** 
	 * Sets the message.
	 * @param message a human readable message.
	 */
	public void setMessage(String message) {
		m_message = message;
	}

	/** Gets the status of the connection.
	 *  @return one of STATUS_* constants defined above.
	 */
	public String getStatus() {
		return m_status;
	}

	/** Sets the status of the connection.
	 *  @param status one of STATUS_* constants defined above. 
	 */
	public void setStatus(String status) {
		m_status = status;
	}

	/** Returns a String representation of this object.
	 	@return a String representation of this object. */
	public String toString() {
		// Only the type and status appear, e.g. "DriverEvent.DriverConnectionEvent:Connected". The
		// message is never included.
		return (new StringBuffer()).append(getEventType()).append(":").append(m_status).toString();
	}
}
