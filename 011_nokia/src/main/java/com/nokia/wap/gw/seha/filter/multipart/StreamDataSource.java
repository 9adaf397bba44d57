/*
 * Wraps an already open stream as a read-only DataSource so javax.mail can parse a multipart body
 * from it; the content type is either given by the caller or taken from headers at the start of
 * the stream.
 */
package com.nokia.wap.gw.seha.filter.multipart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.internet.InternetHeaders;

/**
	Implements the javax.activation.DataSource Interface
 */
public class StreamDataSource implements DataSource
{
	private InputStream inputStream;
	private String contentType;
	
	public StreamDataSource(InputStream is)throws MessagingException
	{
		this.inputStream=is;
		// Parsing consumes the header lines up to the blank line, so getInputStream later returns
		// the stream positioned at the body; several Content-type values are joined with a space,
		// and a missing one leaves the type null.
		InternetHeaders internalHeader=new InternetHeaders(this.inputStream);
		contentType=internalHeader.getHeader("Content-type"," ");
		
	}

	public StreamDataSource(InputStream is, String contentTypeString){
		this.inputStream = is;
		contentType = contentTypeString;
	}

    public InputStream getInputStream()
	{
	    return this.inputStream;
	}

    public OutputStream getOutputStream()throws IOException
	{
	    throw new IOException( "No output stream in StreamDataSource ");
	}

    public String getContentType()
	{
	    return this.contentType;
	}

    public String getName()
	{
	    return this.getClass().getName();
	}
}
