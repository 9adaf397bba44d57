/*
 * SAX error handler for DOM parsing. Warnings are only logged, while recoverable and fatal errors
 * become a SAXException carrying the input's system id, line number and parser message.
 */
package com.nokia.phone.tools.updatemanager.parser;

import com.nokia.phone.tools.updatemanager.util.Logger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DOMErrorHandler implements ErrorHandler 
{

	// Returns a string describing parse exception details
	private String getDescription(SAXParseException spe)
	{
		String sysId = spe.getSystemId();
		// A missing system id is printed as the text null, giving e.g. "XML input = null, Line =
		// 12: ...".
		if (sysId == null)
		{
			sysId = "null";
		}

		return ("XML input = " + sysId
		    + ", Line = " + spe.getLineNumber() + ": "
			+ spe.getMessage());
	}

	// Parse Warning handler
	public void warning (SAXParseException spe) throws SAXException
	{
		Logger.log(getLogHeading() + "Warning: "+ getDescription(spe));
	}

	// Parse error handler
	public void error (SAXParseException spe) throws SAXException
	{
		String message = "Error: " + getDescription(spe);
		// Throwing here makes the parser stop instead of continuing after a recoverable error.
		throw new SAXException(message);
	}

	// Parse fatal error handler
	public void fatalError (SAXParseException spe) throws SAXException 
	{
		String message = "Fatal Error: " + getDescription(spe);
		throw new SAXException(message);
	}

	private String getLogHeading()
	{
		return this.getClass().toString() + " - ";
	}

}
