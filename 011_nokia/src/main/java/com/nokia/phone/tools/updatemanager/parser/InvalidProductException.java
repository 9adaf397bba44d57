/*
 * Checked exception with a settable message; getMessage returns only that field, which stays null
 * with the no-argument constructor.
 */
package com.nokia.phone.tools.updatemanager.parser;

public class InvalidProductException extends Exception 
{

	private String myMessage;

	public InvalidProductException() 
	{
		myMessage = null;
	}

	public InvalidProductException(String msg)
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
