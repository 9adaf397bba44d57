package com.nokia.phone.sdk.concept.util.xml;

import com.nokia.phone.sdk.concept.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML document into a tree of XMLElements (the JDK's SAX parser does the reading).
 */
public class XMLParser {

    /** Opaque switch that the tone player flips and reads; it means nothing to the parser. */
    public static boolean enabled;

    /** The root element, or null (logged) where the document cannot be read. */
    public XMLElement parse(InputStream in) {
        final Stack open = new Stack();
        final XMLElement[] root = new XMLElement[1];
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    XMLElement element = new XMLElement(qName);
                    for (int i = 0; i < attributes.getLength(); i++) {
                        element.setAttribute(attributes.getQName(i), attributes.getValue(i));
                    }
                    if (open.isEmpty()) {
                        root[0] = element;
                    } else {
                        ((XMLElement) open.peek()).addChild(element);
                    }
                    open.push(element);
                }

                public void endElement(String uri, String localName, String qName) {
                    open.pop();
                }
            });
        } catch (Exception e) {
            Log.warning(e, "XML document not read");
            return null;
        }
        return root[0];
    }

    public XMLElement parse(byte[] data) {
        return parse(new ByteArrayInputStream(data));
    }

    public XMLElement parseXMLData(InputStream in) {
        return parse(in);
    }
}
