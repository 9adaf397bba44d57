/*
 * Event describing a failure: what kind of error it was, during which operation, plus an optional
 * exception, detail text and error code. Both constructors set every field through the setters, so
 * each value is logged at creation. The error code starts as null and can be given a value only
 * through setErrorCode.
 */
package com.nokia.phone.tools.updatemanager.parser;

import com.nokia.phone.tools.updatemanager.util.Logger;

import java.util.EventObject;

public class ErrorEvent extends EventObject
{

	/**
	 * Error-type values; they share numbers with the operation values below, and nothing checks
	 * which set an int belongs to, so the two must not be mixed.
	 */
	public static final int UNKNOWN_ERROR = 0;
	public static final int SERVER_ERROR = 1;
	public static final int CONFIGURATION_FILE_ERROR = 2;
	public static final int PROTOCOL_ERROR = 3;
	public static final int UPDATE_ERROR = 4;
	public static final int WHATSNEW_ERROR = 5;
	public static final int OBSOLETE_ERROR = 6;

	/**
	 * Operation values, telling which action was running when the error occurred.
	 */
	public static final int NOT_DEFINED = 0;
	public static final int INSTALL_OPERATION = 1;
	public static final int UPDATE_OPERATION = 2;
	public static final int WHATSNEW_OPERATION = 3;

	private Exception myException;
	private String myDetails;
	private String myErrorCode;
	private int myErrorType;
	private int myErrorOperation;

	public ErrorEvent(Object source, int errorType, int errorOperation)
	{
		super(source);
		setErrorType(errorType);
		setErrorOperation(errorOperation);
		setException(null);
		setDetails(null);
		setErrorCode(null);
	}

	public ErrorEvent(Object source, Exception e, int errorType,
	    int errorOperation, String details)
	{
		super(source);
		setException(e);
		setErrorType(errorType);
		setErrorOperation(errorOperation);
		setDetails(details);
		setErrorCode(null);
	}

	public void setDetails(String details)
	{
		Logger.log(getLogHeading() + "Setting error details: " + details);
		myDetails = details;
	}

	public void setErrorCode(String errorCode)
	{
		Logger.log(getLogHeading() + "Setting error code: " + errorCode);
		myErrorCode = errorCode;
	}

	public void setErrorType(int errorType)
	{
		Logger.log(getLogHeading() + "Setting error type: " + errorType);
		myErrorType = errorType;
	}

	public void setErrorOperation(int errorOperation)
	{
		Logger.log(
		    getLogHeading() + "Setting error operation: " + errorOperation);
		myErrorOperation = errorOperation;
	}

	public void setException(Exception e)
	{
		// Unlike the other setters, this one does not log the value.
		myException = e;
	}

	/** Returns the details of this error.
	 *  If an exception is set and the error is not a server error,
	 *  the exception text is returned instead.
	 */
	public String getDetails()
	{
		// Example: an UPDATE_ERROR with an IOException returns the exception's toString and
		// ignores the details text, while a SERVER_ERROR with the same exception returns the
		// details text.
		if(myException!=null && myErrorType!=ErrorEvent.SERVER_ERROR)
			return myException.toString();

		return myDetails;
	}

	public Exception getException()
	{
		return myException;
	}

	public String getErrorCode()
	{
		return myErrorCode;
	}

	public int getErrorType()
	{
		return myErrorType;
	}

	public int getErrorOperation()
	{
		return myErrorOperation;
	}

	private String getLogHeading()
	{
		return this.getClass().toString() + " - ";
	}

}
