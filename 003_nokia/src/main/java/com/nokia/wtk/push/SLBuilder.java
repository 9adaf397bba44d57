/*
 * Builds a ServiceLoading object from the SAX events a WBXML parser emits while decoding a Service
 * Loading message. A caller registers the handler from getContentHandler with the parser, runs the
 * parse, and then reads the result through getMessage. The nested handler passes each element's
 * qualified name to createElement and each attribute's name and value to createAttribute. An "sl"
 * element starts a fresh ServiceLoading in cur_root, and "action" and "href" attributes then fill
 * it in. Every other event only produces debug output, and main drives the whole path on a file
 * named on the command line.
 */
package com.nokia.wtk.push;

import com.nokia.wtk.codecs.wap.WBXMLParser;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SLBuilder is a class used for constructing the 
 * ServiceLoading object based on the incoming XML parse stream from
 * the WBXML parser.
 */
public class SLBuilder {

	/**
	 * Created on first request by getContentHandler and then reused, so repeated calls hand out
	 * the same handler bound to this builder.
	 */
	private ContentHandler			contentHandler	= null;
	/**
	 * Stays null until an "sl" element is seen; each later "sl" element replaces the object built
	 * earlier.
	 */
	private ServiceLoading	cur_root	= null;
	/**
	 * Gates DebugOut; it starts false, so debug output is off by default.
	 */
	private boolean					debugOn		= false;
	
	/**
	 * Sample encoded message returned by getExampleBytecode; the array itself is handed out, so a
	 * change made by one caller is seen by every other.
	 */
	private static byte[]	example_bytecode = {
		(byte) 0x00, (byte) 0x06, (byte) 0x6a, (byte) 0x00, (byte) 0xc5,
		(byte) 0x06, (byte) 0x0a, (byte) 0x03, (byte) 0x78, (byte) 0x79,
		(byte) 0x7a, (byte) 0x00, (byte) 0x85, (byte) 0x03, (byte) 0x70,
		(byte) 0x70, (byte) 0x61, (byte) 0x69, (byte) 0x64, (byte) 0x2f,
		(byte) 0x31, (byte) 0x32, (byte) 0x33, (byte) 0x2f, (byte) 0x61,
		(byte) 0x62, (byte) 0x63, (byte) 0x2e, (byte) 0x77, (byte) 0x6d,
		(byte) 0x6c, (byte) 0x00, (byte) 0x01
	};



	// ------------------- Contruction ------------------------


	public SLBuilder() {
	}



	// ------------------- Accessors ------------------------



	/**
	 * Return XML parser interface object.
	 * You must register this object with your parser
	 * (with "parser.setContentHandler( builder.getContentHandler() )" ) 
	 */
	public org.xml.sax.ContentHandler getContentHandler() {
		// Cache the single ContentHandler instance
		if( contentHandler == null ) {
			// The handler keeps a reference to this builder so its callbacks can reach the
			// builder's private create and debug methods.
			contentHandler = new ContentHandler( this );
			}
		return( contentHandler );
	}


	/**
	 * Return the constructed ServiceLoading object to
	 * application level once the SL parsing is done.
	 */
	public ServiceLoading getMessage() {
		// Returns null when no "sl" element has been parsed; otherwise returns the object for the
		// last one seen.
		return cur_root;
	}



	// ------------------- General utility methods ------------------------



	private void DebugOut( String msg ) {
		if( debugOn ) {
			System.out.println( "SLBuilder: "+ msg );
			}
	}


	// ------------------- XML parse interface ------------------------



	private void createElement( String tag ) {
		// Tag matching is exact and case-sensitive, so only "sl" creates an object, and other tags
		// leave cur_root unchanged.
		if( tag == null ) {
			DebugOut( "Null element tag" );
		} else if( tag.equals("sl") ) {
			DebugOut( "Got sl");
			cur_root = new ServiceLoading();
		} else {
			DebugOut( "Got Unrecognized tag: "+ tag );
		}
	}


	private void createAttribute( String attr, String value ) {
		if( attr == null ) {
			DebugOut( "Got null attr: value: "+ value );
		} else if( attr.equals("action") ) {
			DebugOut( "Got action value: "+ value );
			// A ParseException from setAction is logged and swallowed, so a bad action value is
			// ignored and parsing goes on.
			try {
				cur_root.setAction( value );
				} 
			catch(ParseException e) {
				DebugOut( "Bad action value "+ value );
				}
		} else if( attr.equals("href") ) {
			DebugOut( "Got href value: "+ value );
			URL hrefURL = null;
			// The value must be an absolute URL that java.net.URL accepts; a malformed href is
			// logged and the href is left unset.
			try {
				hrefURL = new URL(value);
				cur_root.setHref( hrefURL );
				} 
			catch(MalformedURLException e) {
				DebugOut( "Bad URL" );
				}
		} else {
			// Attributes other than action and href are ignored apart from the debug line.
			DebugOut( "Got Unrecognized tag: "+ attr );
		}
	}




	// ------------------- Special methods for WTK ------------------------

	/**
	 *	Construct and return example SL bytecode instance
	 */
	public static byte[] getExampleBytecode() {
		return example_bytecode;
	}


	/**
	 * For unit testing
	 */
	public static void main( String[] args ) {

		// Expects a file path as the first argument and exits with status 1 without one.
		if( args.length < 1 ) {
			System.out.println( "Usage: SLBuilder < file>\n" );
			System.exit( 1 );
			}

		WBXMLParser			parser = new WBXMLParser();
		SLBuilder	builder = new SLBuilder();

		parser.setContentHandler( builder.getContentHandler() );

		try {
			File f = new File( args[0] );
			// File.toURL turns the path into a file URL, whose string form serves as the SAX
			// system ID passed to parse.
			URL url = f.toURL();
			String systemID = url.toString();
			System.out.println( "Parsing "+ systemID );
			parser.parse( systemID );
		}
		catch( SAXParseException spe ) {
			// Reports the error position and identifiers carried by the SAXParseException, then
			// exits with status 1.
			System.err.println( "*** Parse error ***\n"+
			" col#="+ spe.getColumnNumber() +" line#="+ spe.getLineNumber() +
			" pubID="+ spe.getPublicId() +" sysID="+ spe.getSystemId() );
			spe.printStackTrace( System.err );
			System.exit( 1 );
		}
		catch( Exception e ) {
			System.err.println( "*** Exception: "+ e );
			e.printStackTrace( System.err );
			System.exit( 1 );
		}

		// A parse can succeed without any "sl" element, leaving the result null; that case also
		// counts as a failure.
		ServiceLoading m = builder.getMessage();
		if ( m == null ) {
			System.err.println( "*** No service loading found ***" );
			System.exit( 1 );
		}

		System.out.println( "*** Decoded OK ****\n"+ m.toString() );
	}


	// ------------------- XML parse callbacks ------------------------



	private static class ContentHandler extends DefaultHandler {
		private final SLBuilder builder;
		private StringBuffer	displayTxtBuf;
		private Locator			locator;

		private ContentHandler( SLBuilder builder ) {
			this.builder = builder;
			displayTxtBuf = null;
			locator = null;
		}

		// SAX interface methods

		public void setDocumentLocator( Locator locator ) {
			// Keeps the locator the parser supplies for position information.
			this.locator = locator;
		}

		public void startDocument() throws SAXException {
			builder.DebugOut( "startDocument()" );
		}
		public void endDocument() throws SAXException {
			builder.DebugOut( "endDocument()" ); 
		}

		/* start tag */
		public void startElement( String nsUri, String localName, String qName, Attributes attrs ) throws SAXException {
			
			// build element

			builder.createElement( qName );

			// handle Attributes here if required

			if (attrs != null) {
				// Each attribute goes to createAttribute in index order, so if a name repeats, the
				// later value overwrites the earlier one.
				for( int i=0; i<attrs.getLength(); i++ ) {
					String attr = attrs.getQName( i );
					String value = attrs.getValue( i );
					builder.createAttribute( attr, value );
					}
				}

			// Builds debug text such as {action="cache",href="x"}, or {} when attrs is null; this
			// text is built even when debug output is off.
			StringBuffer attrText = new StringBuffer();
			if( attrs != null ) { 
				attrText.append( '{' );
				for( int i=0; i<attrs.getLength(); i++ ) {
					if( i > 0 ) { attrText.append( ',' ); }
					attrText.append( attrs.getQName( i ) );
					attrText.append( '=' ); 
					attrText.append( '"' );
					attrText.append( attrs.getValue( i ) );
					attrText.append( '"' );
					}
				attrText.append( '}' );
			} else {
				attrText.append( "{}" );
				}
			builder.DebugOut( "startElement(qname=\""+ qName +"\", attrs="+ attrText.toString() +")" );
		}

		/* end tag */
		public void endElement( String nsUri, String localName, String qName ) throws SAXException {
			builder.DebugOut( "endElement(tag=\""+ qName +"\")" );
		}

		/* body text */
		public void characters( char[] ch, int start, int length ) throws SAXException {
			// Body text is not stored in the ServiceLoading; non-empty runs are only logged.
			if( ch != null && length > 0 ) {
				String txtOut = "";
				txtOut = new String( ch, start, length );
				builder.DebugOut( "got characters(\""+ txtOut +"\")" );      // This DEBUG Out prints the output text
			}
		}

		public void ignorableWhitespace( char[] ch, int start, int length ) throws SAXException {
			// Whitespace the parser reports as ignorable is only logged.
			builder.DebugOut( "ignorableWhitespace(\""+ new String( ch, start, length ) +"\")" );
		}

		/* text output processing instruction */
		public void processingInstruction( String target, String data ) throws SAXException {
			builder.DebugOut( "processingInstruction(target=\""+ target +"\", data=\""+ data +"\")" );
		}

	}	// ContentHandler

}	// SLBuilder
