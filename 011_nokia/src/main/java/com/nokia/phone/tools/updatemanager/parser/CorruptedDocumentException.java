/*
 * Checked exception carrying a settable message; getMessage returns only that field, so it is null
 * when built without a message.
 */
package com.nokia.phone.tools.updatemanager.parser;

public class CorruptedDocumentException extends Exception 
{

	private String myMessage;

	public CorruptedDocumentException() 
	{
		myMessage = null;
	}

	public CorruptedDocumentException(String msg)
	{
		setMessage(msg);
	}

	public void setMessage(String msg)
	{
		myMessage = msg;
	}

	public String getMessage()
	{
		return myMessage;
	}

}
