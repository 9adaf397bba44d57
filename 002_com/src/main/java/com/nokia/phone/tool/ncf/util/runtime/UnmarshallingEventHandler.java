package com.nokia.phone.tool.ncf.util.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Receives the SAX events of one element's content while a binding object is unmarshalled.
 * The handlers of nested objects are stacked in the {@link UnmarshallingContext}.
 */
public interface UnmarshallingEventHandler {

    /** The binding object that this handler fills. */
    Object owner();

    void enterElement(String uri, String local, String qname, Attributes atts) throws SAXException;

    void leaveElement(String uri, String local, String qname) throws SAXException;

    void enterAttribute(String uri, String local, String qname) throws SAXException;

    void leaveAttribute(String uri, String local, String qname) throws SAXException;

    void text(String text) throws SAXException;

    /** Called when the child handler this handler spawned is done; the handler goes on in nextState. */
    void leaveChild(int nextState) throws SAXException;
}
