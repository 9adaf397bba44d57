package com.nokia.mobile.services.driver.common.http.client;

import com.nokia.mobile.services.api.DriverException;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Class providing HTTP client specific exception
 */
public class HTTPClientException extends DriverException
{
	//exception thrown in HTTP communication layer(like HTTPException)
	private Exception m_NestedException = null;

	public HTTPClientException()
	{	
		super();
	}

	public HTTPClientException(String message)
	{
		super(message);
	}

	public HTTPClientException(String message, Exception nestedException)
	{
		super(message);
		m_NestedException = nestedException;
	}

	/**
	 * @return message associated with this exception
	 */
	public String getMessage()
	{
		if(m_NestedException == null)
			return super.getMessage();

		return(super.getMessage() + 
			new StringBuffer("[nested: [").append(
			m_NestedException.getMessage()).append("]]").toString());
	}

	/**
	 * @return nested exception which caused this exception to be thrown
	 */
	public Exception getNestedException()
	{
		return m_NestedException;
	}

	/**
	 * Prints stack trace to STDERR
	 */
	public void printStackTrace()
	{
		super.printStackTrace();   
		if(m_NestedException != null)
		{
			System.err.println("Nested exception:");
			m_NestedException.printStackTrace();
		}
	}

	/**
	 * @param stream - output stream to print stack trace to
	 */
	public void printStackTrace(PrintStream stream)
	{
		super.printStackTrace(stream);
		if(m_NestedException != null)
		{
			stream.println("Nested exception:");
			m_NestedException.printStackTrace(stream);
		}
	}

	/**
	 * @param writer - writer object used to print stack trace
	 */
	public void printStackTrace(PrintWriter writer)
	{
		super.printStackTrace(writer);
		if(m_NestedException != null)
		{
			writer.println("Nested exception:");
			m_NestedException.printStackTrace(writer);
		}
	}

	/**
	 * @return String dump describing this object
	 */
	public String toString()
	{
		if(m_NestedException == null)
			return super.toString();

		return (super.toString() +
			new StringBuffer("[nested: [").append(
			m_NestedException.toString()).append("]]").toString());
	}
}
