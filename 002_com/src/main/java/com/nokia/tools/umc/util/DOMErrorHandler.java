package com.nokia.tools.umc.util;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class is defined for debugging DOM document when creating or parsing DOM document by SAX.
 * Warnings are only logged; errors and fatal errors are thrown as exceptions.
 */
public class DOMErrorHandler implements ErrorHandler {
	
	public DOMErrorHandler(){
		
	}
    /**
     * A null system id is printed as the text "null" so the message always has the same shape.
     */
    private String getDescription(SAXParseException e) {
    	String sourceSystemId;
    	
       sourceSystemId = e.getSystemId();
       if (sourceSystemId == null) {
          sourceSystemId = "null";
       }
       return "XML input = " + sourceSystemId + ", Line = " + e.getLineNumber()
             + ": " + e.getMessage();
    }

    // The following methods are standard SAX ErrorHandler methods.
    // See SAX documentation for more info.

    public void warning(SAXParseException e) throws SAXException {
       Logger.log(getLogHeading() + "Warning: " + getDescription(e));
    }

    /**
     * Throwing stops the parse, so any recoverable error is treated as fatal and reaches the
     * caller as a SAXException.
     */
    public void error(SAXParseException e) throws SAXException {
    	String msg;
    	
       msg = "Error: " + getDescription(e);
       throw new SAXException(msg);
    }

    public void fatalError(SAXParseException e) throws SAXException {    	
    	String msg;
    	
        msg = "Fatal Error: " + getDescription(e);
        throw new SAXException(msg);
     }

    /**
     * The heading is the runtime class name, so a subclass logs under its own name.
     */
    private String getLogHeading(){
    	return this.getClass().toString() + " - ";
    }
}
