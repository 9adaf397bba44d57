package com.nokia.mobile.services.driver.common.http.client;

import java.io.InputStream;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;

public class HTTPResponseMessage
{
	private int m_StatusCode = 0;	
	private HttpMethod m_method = null;


	public HTTPResponseMessage(int statusCode,
		HttpMethod method) throws HTTPClientException
	{
		m_StatusCode = statusCode;
		m_method = method;
	}

	public String getHeader(String headerName)
	{
		NameValuePair value = m_method.getResponseHeader(headerName);
		if(value == null)
			return null;
		return value.getValue();
	}

	public InputStream getInputStream() throws HTTPClientException
	{
		if(!(m_method instanceof GetMethod)) 
			return null; //response body is only read for GET requests

		try
		{
			return m_method.getResponseBodyAsStream();
		}
		catch (Exception e)
		{
			throw new HTTPClientException(
				"could not get response output stream", e);
		}
	}

	/**
	 * Closes underlying communication infrastructure
	 */
	public void releaseConnection()
	{
		m_method.releaseConnection();
	}

	/**
	 * @return HTTP status code associated with this connection
	 */
	public int getStatusCode()
	{
		return m_StatusCode;
	}

	/**
	 * @return textual representation of HTTP status
	 */
	public String getStatusText()
	{
		return m_method.getStatusText();
	}	
}
