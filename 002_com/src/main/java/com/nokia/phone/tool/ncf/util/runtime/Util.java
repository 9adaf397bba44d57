package com.nokia.phone.tool.ncf.util.runtime;

import org.xml.sax.SAXException;

/**
 * Helpers shared by the generated binding classes.
 */
public class Util {

    /**
     * A value of a binding object could not be printed: marshalling stops with the cause.
     */
    public static void handlePrintConversionException(Object caller, Exception e, XMLSerializer serializer)
        throws SAXException
    {
        if (e instanceof SAXException) {
            throw (SAXException) e;
        }
        throw new SAXException("cannot print a value of " + caller.getClass().getName() + ": " + e, e);
    }
}
