/*
 * Parses HTTP header text: "name: value" lines into a HeaderList, comma-separated header values
 * into elements (a comma inside double quotes does not split), and the ';'-separated parameters of
 * an element. Also reads a header block, up to the empty line that ends it, from a stream.
 */
package com.nokia.wap.gw.seha.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Vector;

class HeaderParser
{
	/**
	 * Adds each "name: value" line of source to list. A line that starts with a space or tab
	 * continues the value of the line before it; parsing stops at the first empty line.
	 */
	static void parseInto(String source, HeaderList list) throws ParseException
	{
		String name = null;
		StringBuffer value = null;
		int offset = 0;

		while (offset < source.length())
		{
			int end = source.indexOf('\n', offset);
			if (end < 0)
			{
				end = source.length();
			}
			String line = source.substring(offset, end);
			if (line.endsWith("\r"))
			{
				line = line.substring(0, line.length() - 1);
			}
			if (line.length() == 0)
			{
				break;
			}
			if (line.charAt(0) == ' ' || line.charAt(0) == '\t')
			{
				if (name == null)
				{
					throw new ParseException("Continuation line without a header", offset);
				}
				value.append(' ').append(line.trim());
			}
			else
			{
				int colon = line.indexOf(':');
				if (colon <= 0)
				{
					throw new ParseException("Header line without a name: " + line, offset);
				}
				if (name != null)
				{
					list.addHeader(new HttpHeader(name, value.toString()));
				}
				name = line.substring(0, colon).trim();
				value = new StringBuffer(line.substring(colon + 1).trim());
			}
			offset = end + 1;
		}
		if (name != null)
		{
			list.addHeader(new HttpHeader(name, value.toString()));
		}
	}

	/**
	 * Reads the header block and returns it as text.
	 */
	static String readText(InputStream in) throws IOException
	{
		return new String(readHeaderBytes(in), "ISO-8859-1");
	}

	/**
	 * Reads bytes up to and including the empty line that ends a header block, or to the end of
	 * the stream.
	 */
	static byte[] readHeaderBytes(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int lineLength = 0;
		int b;

		while ((b = in.read()) != -1)
		{
			out.write(b);
			if (b == '\n')
			{
				if (lineLength == 0)
				{
					break;
				}
				lineLength = 0;
			}
			else if (b != '\r')
			{
				lineLength++;
			}
		}
		return out.toByteArray();
	}

	/**
	 * Splits a header value at commas that are outside double quotes; the elements are trimmed
	 * and empty ones dropped.
	 */
	static Vector splitElements(String value)
	{
		return split(value, ',');
	}

	static Vector splitValues(String value)
	{
		return split(value, ',');
	}

	/**
	 * Splits a parameter string such as "level=1;q=0.7" into Parameters.
	 */
	static Vector splitParameters(String value)
	{
		Vector parts = split(value, ';');
		Vector parameters = new Vector(parts.size());

		for (int i = 0; i < parts.size(); i++)
		{
			parameters.addElement(new Parameter((String)parts.elementAt(i), '='));
		}
		return parameters;
	}

	/**
	 * Splits an element such as "text/html;q=0.7" into its token and parameters.
	 */
	static QualityValue parseQualityValue(String element)
	{
		return new QualityValue(element, ';');
	}

	/**
	 * Returns a Parameter whose value is the header value without its parameters, e.g.
	 * "text/plain" for "text/plain; charset=utf-8", and whose name is the parameter text.
	 */
	static Parameter parseHeaderValue(String header)
	{
		int semicolon = header.indexOf(';');

		if (semicolon < 0)
		{
			return new Parameter("", header);
		}
		return new Parameter(header.substring(semicolon + 1), header.substring(0, semicolon));
	}

	private static Vector split(String value, char separator)
	{
		Vector parts = new Vector();
		StringBuffer part = new StringBuffer();
		boolean quoted = false;

		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '"')
			{
				quoted = !quoted;
			}
			if (c == separator && !quoted)
			{
				addTrimmed(parts, part);
				part.setLength(0);
			}
			else
			{
				part.append(c);
			}
		}
		addTrimmed(parts, part);
		return parts;
	}

	private static void addTrimmed(Vector parts, StringBuffer part)
	{
		String s = part.toString().trim();
		if (s.length() > 0)
		{
			parts.addElement(s);
		}
	}
}
