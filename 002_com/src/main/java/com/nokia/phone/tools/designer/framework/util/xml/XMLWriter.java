package com.nokia.phone.tools.designer.framework.util.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import com.nokia.wtk.util.StringUtils;

/**
 * This program is a class to write an XML File.
 */
public class XMLWriter {
	
	private PrintWriter pwriter;
	private int spaces = 0;
	
	public XMLWriter() {
	}
	
	/**
	 * Writes the an XMLElement as a complete XML file.
	 * @param xml The XML File to be written.
	 * @param outstream The stream to which the XML file is written.
	 */
	public void writeXMLFile( XMLElement xml, OutputStream outstream ) throws IOException {
		pwriter = new PrintWriter(outstream);
		pwriter.println( "<?xml version='1.0'?>" );
		spaces = 0;
		writeXMLElement( xml );
		pwriter.flush();
		
	}
	
	
	/**
	 * Writes the given XML element and all its subelements
	 * @param xml The XMLElement to be written
	 */
	protected void writeXMLElement( XMLElement xml ) throws IOException {
		String xml_name = xml.getName();
		
		printSpaces();
		pwriter.print( "<"+xml_name );
		if ( xml.getAttributeCount() > 0 ) {
			XMLAttribute[] a = xml.getXMLAttributes();
			for ( int i=0; i<a.length; i++ ) {
				pwriter.print( " "+a[i].getName()+"=\""+StringUtils.htmlEscape( String.valueOf( a[i].getValue() ) )+"\"" );
			}
		}
		
		XMLElement[] children = xml.getChildren();
		if ( children.length > 0 ) {
			pwriter.println( ">" );
			++spaces;
			for ( int i=0; i<children.length; i++ ) {
				writeXMLElement( children[i] );
			}
			--spaces;
			printSpaces();
			pwriter.println( "</"+xml_name+">" );
		} else {
			pwriter.println( "/>" );
		}
	}
	
	
	/** Prints five spaces for each indentation level */
	protected void printSpaces() throws IOException {
		for ( int i=0; i<spaces; i++ ) pwriter.print( "     " );
	}
	
}
