package com.nokia.mobile.services.api.mms.util;

import com.nokia.mobile.services.api.DriverException;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public abstract class MimeHeader
{
    /*
	 * Tokenizing fields
	 */
	public static final String TYPE = "HEADER_TYPE";
	
	public static final String VALUE = "HEADER_VALUE";
	
	protected abstract Map tokenize(String aString, String separator) throws DriverException;
	
	
	public abstract String getHeaderType();
	public abstract String getHeaderValue();
	
	/**
	 * Only Content-Type (any case) yields an object; other header names return null.
	 */
	public static MimeHeader createMimeHeader(String raw_mime) throws DriverException 
	{
		MimeHeader result = null;

		Map tokenized = tokenize(raw_mime);

		// create MimeHeader object
		if (((String) tokenized.get(TYPE))
				.equalsIgnoreCase("Content-Type")) {
			result = new MimeContentType((String) tokenized.get(VALUE));
		}

		return result;
	}
	
	private static Map tokenize(String mime_header_raw) throws DriverException 
	{
		Map result = new HashMap();

		// With delimiters returned, the ':' is its own token; the value is the rest of the line.
		// The header name is not trimmed. Input without a ':' or without a value throws
		// DriverException.
		StringTokenizer tokenizer = new StringTokenizer(mime_header_raw, ":",
				true);
		try {
			result.put(TYPE, tokenizer.nextToken());
			if (!tokenizer.nextToken().equals(":")) {
				throw new DriverException("Cannot find ':' separator character.");
			}
			result.put(VALUE, tokenizer.nextToken(""));
		} catch (NoSuchElementException e) {
			throw new DriverException("Cannot find ':' separator character or header value.");
		}

		return result;
	}
	
}
