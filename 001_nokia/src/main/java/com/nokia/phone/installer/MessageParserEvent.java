package com.nokia.phone.installer;

import java.util.EventObject;

/**
 * Event, which is used to notify the calling application a <code>MessageParser</code> has either
 * generated a correct message (included in the event) or an error occured (exception included in the event).
 */
public class MessageParserEvent extends EventObject {
	
	/** Indicates that something unknown has occurred. */
	public final static int UNKNOWN_ERROR = 0;
	
	/** Indicates that a generation of the request caused an error. */
	public final static int GENERATE_REQUEST_ERROR = 1;
	
	/** Indicates that the interpretation of the reply caused an error. */
	public final static int INTERPRET_REPLY_ERROR = 2;
	
	/** Indicates that the server response was "not OK", i.e. a fail happened. */
	public final static int RESPONSE_NOK = 3;
	
	 /** Indicates that the creation of the request message ended successufully.  */
	public final static int GENERATE_OPERATION_OK = 4;
	
	/** Indicates that the interpretatin of the reply message ended successfully. */
	public final static int INTERPRET_OPERATION_OK = 5;
	
	/** Indicates that the protocol version given as a parameter is not supported by the <code>MessageParser</code>. */
	public final static int PROTOCOL_VERSION_NOT_SUPPORTED = 6;
	
	/** Field, which includes the type of the event, and therefore can be used by the application to figure what happened */
	private int myEventType = MessageParserEvent.UNKNOWN_ERROR;
	
	/** Field, which includes the parsed message, if the parsing happened successfully. */
	private String myParsedMessage = "";
	
	/** Field which includes an exception, if such occurred. */
	private Exception myException = null;
	
	/**
	 * Default constructor. Populates the instance variable from the method parameters.
	 * @param source Object, which is the object causing the event.
	 * @param reason Exception The exception occured, may be null at some points.
	 * @param eventID int The type of the event, will be included in the 
	 * instance variable, so this must be one of the types defined in the class.
	 * @param message String The parsed message, if the event was of type 
	 * GENERATE_OPERATION_OK or INTERPRET_OPERATION_OK. May be null for any other situation.
	 */
	public MessageParserEvent(Object source, Exception reason, int eventID, String message) {
		// EventObject throws IllegalArgumentException for a null source.
		super(source);
		// The ID is not validated and any int is stored. Callers should compare it against the
		// constants above.
		this.myEventType = eventID;
		// This replaces the "" default with whatever is passed, including null. For example,
		// PROTOCOL_VERSION_NOT_SUPPORTED arrives with null, RESPONSE_NOK with "", and
		// INTERPRET_REPLY_ERROR with a descriptive text.
		this.myParsedMessage = message;
		this.myException = reason;
	}
	
	/* Getters for instance variables. */
	
	/**
	 * Returns the event type, which is one of the predefined types.
	 * @return The event type.
	 */
	public int getEventType() {
		return myEventType;
	}
	
	/**
	 * Returns the parsed message. May return a null value, if no
	 * message was actually parsed based on the contructor parameters.
	 * @return The parsed message.
	 */
	public String getParsedMessage() {
		return myParsedMessage;
	}
	
	/**
	 * Returns the exception which occurred. May return a null value,
	 * if no exception was thrown.
	 * @return The exception which occurred.
	 */
	public Exception getException() {
		// This is null for every event fired by MessageParser, since it always passes null here.
		return myException;
	}
	
}
