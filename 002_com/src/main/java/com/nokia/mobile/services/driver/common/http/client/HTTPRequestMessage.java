/*
 * Collects a request for HTTPClientEngine and creates its commons-httpclient method lazily. The
 * method name from setMethod (POST by default) becomes fixed the first time a header, path, query
 * or output stream is requested. The body is buffered in memory and attached as a fresh stream in
 * getHttpClientMethod.
 */
package com.nokia.mobile.services.driver.common.http.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class HTTPRequestMessage
{
	
	private String m_methodName = "POST";
	private HttpMethod m_method = null;
	
	private ByteArrayOutputStream m_outputStream = null;

	public void addHeader(String headerName, String headerValue)
	{
		initializeMathod();
		m_method.addRequestHeader(headerName, headerValue);
	}

	protected HttpMethod getHttpClientMethod()
	{
		initializeMathod();

		// Writing a body requires POST, because the cast needs an entity-enclosing method.
		if(m_outputStream != null)
		{
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
				m_outputStream.toByteArray());
			((EntityEnclosingMethod)m_method).setRequestBody(inputStream);
		}
		return m_method;
	}
	
	public OutputStream getOutputStream()
	{
		initializeMathod();

		if(m_outputStream == null)
			m_outputStream = new ByteArrayOutputStream();
		return m_outputStream;
	}

	public void setMethod(String methodName) throws HTTPClientException
	{
		// After the method exists, only the same name in any case is accepted.
		if(m_method != null && !m_methodName.equalsIgnoreCase(methodName))
			throw new HTTPClientException(
				"cannot change HTTP method as request is being processed");

		m_methodName = methodName;
	}

	public void setPath(String path)
	{
		initializeMathod();
		m_method.setPath(path);
	}

	public void setQueryString(String queryString)
	{
		initializeMathod();
		m_method.setQueryString(queryString);
	}

	private void initializeMathod()
	{
		if(m_method == null)
		{	
			// Any name other than POST, compared case-insensitively, yields a GET.
			if(m_methodName.equalsIgnoreCase("POST"))
				m_method = new PostMethod();
			else
				m_method = new GetMethod();
		}
	}
}
