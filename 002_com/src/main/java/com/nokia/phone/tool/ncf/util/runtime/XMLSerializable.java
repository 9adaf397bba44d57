package com.nokia.phone.tool.ncf.util.runtime;

import org.xml.sax.SAXException;

/**
 * A binding object that can write itself through an {@link XMLSerializer}.
 */
public interface XMLSerializable {

    void serializeElementBody(XMLSerializer context) throws SAXException;

    void serializeAttributes(XMLSerializer context) throws SAXException;

    void serializeURIs(XMLSerializer context) throws SAXException;
}
