package com.nokia.nmit.installer.registrar;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Writes a DOM document as indented XML with a fixed registry DTD. Each start tag, end tag and
 * text node goes on its own line, four spaces deeper per level.
 */
public class DOMtoXML
{
	private static final String TAB = "    ";
	
	/** Print writer to send output to. */
	private PrintWriter out;

	public DOMtoXML()
	{	}

	/**
	 * Emits document to OutputStream.
	 * @param os output stream to save bytes to
	 * @param doc the document to convert.
	 * @exception IOException if the document cannot be saved
	 */
	public void write( OutputStream os, Document doc ) throws IOException
	{
		// A new writer is made on each call, so one instance can write several documents in turn.
		// The stream is flushed but left open for the caller to close.
		out = new PrintWriter( new OutputStreamWriter( os, "UTF-8" ) );
		write2file_Heading( doc );
		write2file_DTD();
		write2file_Element( doc.getDocumentElement(), "" );
		out.flush();
		if ( out.checkError() )
			throw new IOException( "Error writing XML document" );
	}

	/* Write XML heading. */
	private void write2file_Heading( Document doc )
	{
		out.print( "<?xml version=\"1.0\" encoding=\"UTF-8\"" );

		// standalone="yes" is written only when the doctype has neither a public nor a system id.
		// With no doctype at all, no standalone attribute is written.
		DocumentType dt = doc.getDoctype();
		if ( dt != null )
		{
			if ( dt.getPublicId() == null &&
				 dt.getSystemId() == null )
				out.println( " standalone=\"yes\"?>" );
			else
				out.println( " standalone=\"no\"?>" );
		}
		else
			out.println( "?>" );
	}
	
	private void write2file_DTD()
	{
		out.println( "" );
		// This internal DTD is written whatever the document holds, so later validating parses
		// check the file against these rules.
		out.println( "<!DOCTYPE registry [" );
		out.println( "<!ELEMENT registry (product)*>" );
		out.println( "<!ELEMENT product (name, version, executable, location)>" );
		out.println( "<!ELEMENT name (#PCDATA)>" );					
		out.println( "<!ELEMENT version (#PCDATA)>" );				
		out.println( "<!ELEMENT executable (#PCDATA)>" );				
		out.println( "<!ELEMENT location (#PCDATA)>" );				
		out.println( "<!ATTLIST product type CDATA #IMPLIED>" );					
		out.println( "]>" );
		out.println( "" );
	}

	/* Recursive routine to output XML nodes. */
	private void write2file_Element( Element elem, String indent )
	{
		out.print( indent + "<" + elem.getTagName() );

		NamedNodeMap nnm = elem.getAttributes();
		for ( int i = 0; i < nnm.getLength(); i++ )
		{
			Attr attr = ( Attr )nnm.item( i );
			out.print( " " + attr.getName() + "=\"" + escape( attr.getValue() ) + "\"" );
		}

		out.println( ">" );
		NodeList children = elem.getChildNodes();
		for ( int i = 0; i < children.getLength(); i++ )
			write2file_loop( children.item( i ), indent + TAB );

		out.println( indent + "</" + elem.getTagName() + ">" );
	}

	/** Outputs the indent and then text node value. */
	private void write2file_Text( Text text, String indent )
	{
		// Trimming stops indentation from building up over repeated read and write cycles. For
		// example, "\n        App\n    " read back from a name element is written as just "App".
		out.println( indent + escape( text.getData().trim() ) );
	}

	/** Dispatches Element, Text, CDATA and Comment nodes; reports any other node type. */
	private void write2file_loop( Node node, String indent )
	{
		switch ( node.getNodeType() )
		{
			case Node.ELEMENT_NODE:
				write2file_Element( ( Element )node, indent );
				break;

			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				write2file_Text( ( Text )node, indent );
				break;

			case Node.COMMENT_NODE:
				out.println( indent + "<!--" + node.getNodeValue() + "-->" );
				break;

			default:
				out.println( "Unknown node type: " + node.getNodeType() );
		}
	}

	/** Escapes characters that are special in XML text and attribute values. */
	private static String escape( String s )
	{
		// Single quotes are left as they are, because attribute values are always written inside
		// double quotes. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
		StringBuffer sb = new StringBuffer();
		for ( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt( i );
			switch ( c )
			{
				case '&': sb.append( "&amp;" ); break;
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				case '"': sb.append( "&quot;" ); break;
				default: sb.append( c );
			}
		}
		return sb.toString();
	}
}
