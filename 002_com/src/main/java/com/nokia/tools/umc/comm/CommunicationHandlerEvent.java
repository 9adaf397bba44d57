package com.nokia.tools.umc.comm;

import com.nokia.tools.umc.util.Logger;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * The object containing the information about the event.
 * Events containing the information from the communication occur here.
 */
public class CommunicationHandlerEvent
	extends EventObject {
	/** Constant for the update request operation */
	static public final int UPDATE_REQUEST_OPERATION = 0;
	/** Constant for the what's new request operation */
	static public final int WHATS_NEW_REQUEST_OPERATION = 1;
	/** The error type */
	private int myErrorType = 0;
	/** Extra information */
	private String myDetails = "";
	/** Exception related to the error */
	private Exception myException = null;
	/** Received messages from the server */
	private ArrayList myXMLMessage = new ArrayList();
	/** Operation type: update request or whats new */
	private int myOperationType = 0;
	/** Completion percentage */
	private double myCompletion = 0;

	/**
	 * Creates a new event.
	 * @param source java.lang.Object
	 * @param details java.lang.String
	 */
	public CommunicationHandlerEvent(Object source, ArrayList XMLMessage,
		int errorType, int operationType, String details, Exception exception,
		double completion) {
		super(source);
		// A null or empty list leaves the event with an empty message list. Entries are copied, so
		// later changes to the caller's list do not show here. Non-String entries are logged and
		// skipped, so the copy can be shorter than the input.
		if (XMLMessage != null && XMLMessage.size() > 0) {
			for (int i = 0; i < XMLMessage.size(); i++) {
				try {
					myXMLMessage.add((String) (XMLMessage.get(i)));
				} catch (ClassCastException cce) {
					Logger.error("Responses from the server are invalid", cce);
				}
			}
		}
		myErrorType = errorType;
		myOperationType = operationType;
		myDetails = details;
		myException = exception;
		myOperationType = operationType;
		myCompletion = completion;
	}
	/**
	 * Returns the event type.
	 * @return int
	 */
	public int getEventType() {
		// This is the errorType passed to the constructor. The completion event from
		// CommunicationHandler passes 0.
		return myErrorType;
	}
	/**
	 * Returns the extra information related to the event.
	 * @return String
	 */
	public String getDetails() {
		return myDetails;
	}
	/**
	 * Returns the exception related to the error.
	 * @return Exception
	 */
	public Exception getException() {
		return myException;
	}
	/**
	 * Returns the received XML messages from the server.
	 * @return ArrayList
	 */
	public ArrayList getXMLMessage() {
		// The event's own list is returned, so changes made by one listener are seen by listeners
		// called later with the same event.
		return myXMLMessage;
	}

	/**
	 * Returns the operation type.
	 * @return int
	 */
	public int getOperationType() {
		return myOperationType;
	}
	
	/**
	 * Return completion percentage.
	 */
	public double getCompletePercentage(){
		return myCompletion;
	}
}
