/*
 * Turns XML from a stream or a byte array into a tree of XMLElements. The platform's DOM builder
 * parses the whole document first. toXMLElement then walks the DOM down from the root element,
 * copying each element's tag name and attributes and recursing into child elements only, so text,
 * comments and other non-element nodes are dropped.
 */
package com.nokia.phone.tools.designer.framework.util.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an XML file into XMLElements (the platform's DOM parser does the parsing): elements
 * and their attributes, text left out.
 */
public class XMLParser {

	public XMLElement parseXMLFile( InputStream in ) throws Exception {
		try {
			return( toXMLElement( DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( in ).getDocumentElement() ) );
		} finally {
			// The stream is closed here even when parsing throws, so the caller hands over
			// ownership of it.
			in.close();
		}
	}

	public XMLElement parseXMLData( byte[] data ) throws Exception {
		return( parseXMLFile( new ByteArrayInputStream( data ) ) );
	}

	private XMLElement toXMLElement( Element element ) {
		XMLElement xml = new XMLElement( element.getTagName() );
		NamedNodeMap attributes = element.getAttributes();
		for ( int i=0; i<attributes.getLength(); i++ ) {
			xml.setAttribute( attributes.item( i ).getNodeName(), attributes.item( i ).getNodeValue() );
		}
		NodeList children = element.getChildNodes();
		for ( int i=0; i<children.getLength(); i++ ) {
			if ( children.item( i ).getNodeType() == Node.ELEMENT_NODE ) {
				xml.addChild( toXMLElement( (Element)children.item( i ) ) );
			}
		}
		return( xml );
	}
}
