/*
 * Checked exception that pairs a message with the ErrorEvent describing a failed response, so a
 * catcher can pass the event on; getMessage returns only the stored message.
 */
package com.nokia.phone.tools.updatemanager.parser;

public class ErrorResponseException extends Exception
{

	private String myMessage;
	private ErrorEvent myEvent;

	public ErrorResponseException(ErrorEvent e, String message)
	{
		setErrorEvent(e);
		setMessage(message);
	}

	public void setMessage(String msg)
	{
		myMessage = msg;
	}

	public void setErrorEvent(ErrorEvent e)
	{
		myEvent = e;
	}

	public String getMessage()
	{
		return myMessage;
	}

	public ErrorEvent getErrorEvent()
	{
		return myEvent;
	}

}
