package com.nokia.wtk.push;

import com.nokia.wtk.codecs.EncoderInterface;
import com.nokia.wtk.codecs.EncoderManager;
import com.nokia.wtk.codecs.EncodingException;
import com.nokia.wtk.codecs.EncodingInfo;
import com.nokia.wtk.dtd.DTDCache;
import com.nokia.wtk.http.HeaderList;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** A class representing a WAP Cache Operation (CO) push message.

    The message lists the URIs of objects and services whose
    cached content is to be invalidated.
*/

public class CacheOperation extends PushContent implements Serializable, Cloneable, MessageWriters {

    /** XML Header Line. */
    public final static String HEADER_XML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";

    /** DTD line for <CO>. */
    public final static String HEADER_CO = "<!DOCTYPE co PUBLIC \"-//WAPFORUM//DTD CO 1.0//EN\" \"http://www.wapforum.org/DTD/co.dtd\">";

    /** XML element. */
    private static final String TAG_CO = "co";

    /** XML element. */
    private static final String TAG_INVALIDATE_OBJECT = "invalidate-object";

    /** XML element. */
    private static final String TAG_INVALIDATE_SERVICE = "invalidate-service";

    /**
     * Attribute name shared by invalidate-object and invalidate-service, both when toXML writes
     * them and when createFromXML reads them.
     */
    private static final String ATTR_URI = "uri";


    /** Vector<String> list of object URIs to be invalidated.
     */
    protected Vector mInvalObjects = null;

    /** Vector<String> list of service URIs to be invalidated.
     */
    protected Vector mInvalServices = null;


    /** Creates a CO message object with the
     * specified invalidate object / service lists
     */
    public CacheOperation (String[] invalidateObjects, String[] invalidateServices) {
	super ();
	// Entries are copied into new vectors, so later changes to the caller's arrays do not reach
	// this message. A null array gives an empty list. Null entries inside an array are kept,
	// unlike with addInvalidateObject.
	mInvalObjects = new Vector (1);
	mInvalServices = new Vector (1);
	if (invalidateObjects != null) {
	    for (int i = 0; i < invalidateObjects.length; i++) {
		mInvalObjects.add (invalidateObjects[i]);
	    }
	}
	if (invalidateServices != null) {
	    for (int i = 0; i < invalidateServices.length; i++) {
		mInvalServices.add (invalidateServices[i]);
	    }
	}
    }


    /** Creates a CO message object with the
     * specified invalidate object / service lists
     */
    public CacheOperation (Vector invalidateObjects,
			   Vector invalidateServices) {
	super ();
	// The caller's vectors are kept, not copied. The caller sees later additions, and its own
	// changes show up here. Every element must be a String, or the getters fail when converting to
	// an array.
	if (invalidateObjects == null)
	    mInvalObjects = new Vector (5);
	else
	    mInvalObjects = invalidateObjects;

	if (invalidateServices == null)
	    mInvalServices = new Vector (5);
	else
	    mInvalServices = invalidateServices;
    }


     /** Creates an empty CO message object
     * which can then be used to parse an XML definition of a
     * CO message.
     */
    public CacheOperation () {
	super ();
	mInvalObjects = new Vector (5);
	mInvalServices = new Vector (5);
    }


    /** Get a copy of the list of invalidated objects.
     */
    public String[] getInvalidatedObjects () {
	// Filling a fresh array of exact size returns that same array, so callers may change it
	// without touching the list.
	String[] ret = new String[mInvalObjects.size ()];
	return ((String[])mInvalObjects.toArray (ret));
    }


    /** Get a copy of the list of invalidated services.
     */
    public String[] getInvalidatedServices () {
	String[] ret = new String[mInvalServices.size ()];
	return ((String[])mInvalServices.toArray (ret));
    }


    /**
     * Null is ignored, so a parsed element without a uri attribute adds nothing. Duplicates are
     * kept.
     */
    public void addInvalidateObject (String uri) {
	if (uri == null)
	    return;
	mInvalObjects.add (uri);
    }

    /**
     * Same null rule as addInvalidateObject.
     */
    public void addInvalidateService (String uri) {
	if (uri == null)
	    return;
	mInvalServices.add (uri);
    }


    /** Returns the (WAP) type of PushContent object this is. */
    public String getContentType () {
	return ("text/vnd.wap.co");
    }


    public String getDisplayMsg() {
	return " ";
    }


    /** Returns a specific action which should be performed on this object.
	The return value is implementation specific. Can be null.
    */
    public String getAction() {
	return null;
    }

    /** Returns a date associated with this Pushed object. The date can be
	implementation specific. Can be null.
    */
    public String getDate() {
	return null;
    }


    /** Returns a unique ID associated with this push message/object.
    An ID of null indicates no value is associated with this object.
    */
    public String getID () { return "<None>"; }


    /** Invoke the effect of this CO message on the system.
    */
    public void invoke () {
	// finish up
	setInvoked (true);
    }


    /** Resolves the given Content-Location String to a URL object.
	@param urlString the Content-Location String
	@return a URL object or null if the string could not be
	interpreted.
    */
    private URL resolveToUrl (String urlString) {
	// This would belong in a utility library of sorts
	if ((urlString == null) || (urlString.length() == 0))
	    return (null);

	// try it as an absolute URL.
	URL url = null;
	try {
	    url = new URL (urlString);
	    // fine if this works!
	} catch (MalformedURLException ex) {
	    url = null; // not an absolute URL
	}
	if (url != null)
	    return (url);

	// try a relative URL by appending to the base.
	// for this we need access to the headers
	PushMessage msg = getEnvelope ();
	HeaderList headers = null;
	if (msg != null)
	    headers = msg.getHeaders ();
	if (headers == null) {
	    return (null);
	}

	// only support paths relative to root.
	if (urlString.charAt (0) != '/')
	    return (null);

	// check if there's an X-Wap-Content-URI
	String baseURLString = headers.getHeaderValue ("X-Wap-Content-URI");
	if (baseURLString != null) {
	    // yes, we got one
	}
	else {
	    // check if there's a Content-Location
	    baseURLString = headers.getHeaderValue ("Content-Location");
	    if (baseURLString == null) {
		// nope, there's no base URL
		return (null);
	    }
	    else {
		// prepend base to urlString
		baseURLString = new String (baseURLString + urlString);
	    }
	}
	try {
	    url = new URL (baseURLString);
	    // fine if this works!
	}
	catch (MalformedURLException ex) {
	    url = null; // still can't parse URL
	}
	return (url);
    }


    /** Checks if this Pushed object has expired.
     * This always returns false since cache operations won't expire
     */
    public boolean hasExpired () {
	return false;
    }

    /** Checks if this Pushed object replaces another object.
     * Never returns true since we don't have expiration dates.
     */
    public boolean replaces (PushContent message) {
	return false;
    }


    /** Returns the numeric content type of a CO message.
     */
    public int getContentTypeNumber () {
	return (7);
    }


    /** Converts this CO message to XML text.
     * The output will conform to the DTD "co.dtd".
     */
    public String toXML () {
	String[] items;
	// For one object "a" and no services, the result is the two header lines, then "<co>", one
	// line "\t<invalidate-object uri="a"></invalidate-object>", and "</co>" with no newline after
	// it. Objects always come before services.
	StringBuffer buff = new StringBuffer ("");

	// insert header lines

	buff.append (CacheOperation.HEADER_XML);
	buff.append ("\n");
	buff.append (CacheOperation.HEADER_CO);
	buff.append (" \n");
	buff.append ("<");
	buff.append (TAG_CO);
	buff.append (">\n");

	// iterate through invalidated objects.
	items = getInvalidatedObjects ();
	for (int i = 0; i < items.length; i++) {
	    buff.append ("\t<");
	    buff.append (TAG_INVALIDATE_OBJECT);
	    buff.append (" ");
	    buff.append (ATTR_URI + "=\"");
	    buff.append (StringUtils.htmlEscape (items[i]));
	    buff.append ("\">");
	    buff.append ("</");
	    buff.append (TAG_INVALIDATE_OBJECT);
	    buff.append (">\n");
	}

	// iterate through invalidated services.
	items = getInvalidatedServices ();
	for (int i = 0; i < items.length; i++) {
	    buff.append ("\t<");
	    buff.append (TAG_INVALIDATE_SERVICE);
	    buff.append (" ");
	    buff.append (ATTR_URI + "=\"");
	    buff.append (StringUtils.htmlEscape (items[i]));
	    buff.append ("\">");
	    buff.append ("</");
	    buff.append (TAG_INVALIDATE_SERVICE);
	    buff.append (">\n");
	}

	// we're done
	buff.append ("</");
	buff.append (TAG_CO);
	buff.append (">");
	return (buff.toString());
    }


    /** Converts this CO message to WBXML bytes.
	Uses the WBXML encoder.
    */
    public byte[] toBXML () throws IOException {
	byte[] enc = null;
	String xml = toXML ();

	// The XML text is turned into bytes first because the encoder works on a byte array.
	try {
	    // now encode into WBXML
	    enc = xml.getBytes ("ISO-8859-1");
	    EncoderInterface encoderInterface;
	    encoderInterface = EncoderManager.getWmlEncoder();
	    // Without an encoder the method fails with an IOException whose message is "no encoder".
	    if (encoderInterface != null)
		{
			enc = encoderInterface.convertToBinary(new URL("http://127.0.0.1/index.html"), null,
											enc).getBytes();
		}
	    else
		throw new Exception ("no encoder");
	}
	catch (EncodingException enc_ex) {
	    // Each encoder error becomes one line of the IOException message, so the message ends with
	    // a newline when there is at least one error.
	    EncodingInfo[] errors = enc_ex.getErrors();
	    StringBuffer msg_log = new StringBuffer();
	    for (int i = 0 ; i < errors.length ; i++)
		msg_log.append(errors[i].getText() + "\n");
	    throw new IOException ( msg_log.toString() );
	}
	catch (Exception ex) {
	    throw new IOException(ex.getMessage());
	}
	return (enc);
    }


    /** Parses XML bytes into a new CO message
     * which is returned. The content is assumed to conform to the DTD
     * "co.dtd".
     * @returns the new CO message
     */
    static public synchronized CacheOperation
	createFromXML (byte xmlContent[]) throws SAXParseException {
	// Built before parsing and always returned. After a swallowed IOException, SAXException or
	// configuration error, the caller gets an empty or partly filled message. Only
	// SAXParseException reaches the caller. A null array fails with NullPointerException from
	// ByteArrayInputStream.
	final CacheOperation operation = new CacheOperation();
	try {
	    InputStream stream = new ByteArrayInputStream (xmlContent);
	    // Create parser
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    SAXParser parser = factory.newSAXParser();
	    XMLReader xmlReader = parser.getXMLReader();
	    // error and warning rethrow, so validation errors and even warnings abort the parse with a
	    // SAXParseException. Fatal errors already throw in DefaultHandler.
	    DefaultHandler defaultHandler = new DefaultHandler() {
		public void startDocument() {
		}

		public void startElement(String nsUri, String localName,
				    String qName, Attributes atts)
			throws SAXException {
		    // Matching uses qName, so a prefixed element name is not recognized. Elements are
		    // collected wherever they appear, and the co element itself adds nothing.
		    if (TAG_INVALIDATE_OBJECT.equals (qName)) {
			String uri = atts.getValue (ATTR_URI);
			operation.addInvalidateObject (uri);
		    }
		    else if (TAG_INVALIDATE_SERVICE.equals (qName)) {
			String uri = atts.getValue (ATTR_URI);
			operation.addInvalidateService (uri);
		    }
		}

		public void endElement(String nsUri, String localName,
				  String qName)
			throws SAXException {
		}

		public void error(SAXParseException ex) throws SAXParseException {
		    // Dummy EH to rethrow error!
		    throw ex;
		}
		public void warning(SAXParseException ex) throws SAXParseException {
		    // Dummy EH to rethrow warning!
		    throw ex;
		}
	    };
	    // don't resolve external entities in the pushed content
	    try {
		xmlReader.setFeature ("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
	    } catch (SAXException ex) {
		// parser doesn't support these features; keep its defaults
	    }
	    xmlReader.setContentHandler (defaultHandler);
	    xmlReader.setErrorHandler (defaultHandler);
	    xmlReader.setEntityResolver (new DTDCache.Resolver ());

	    // Supply parser the InputSource via an InputStream
	    InputSource inputSource = new InputSource( stream );

	    //
	    // parse the XML input
	    // any errors are passed back to the default error
	    // handler defined above.
	    //
	    xmlReader.parse (inputSource);
	} catch (IOException ex) {
	    // not sure what else to do here
	} catch (SAXParseException ex) {
	    // Must stay ahead of the SAXException catch. SAXParseException is a subclass, so placing
	    // it after would not compile.
	    throw ex;
	} catch (SAXException ex) {
	} catch (FactoryConfigurationError ex) {
	    // Configuration problems are only logged, and an empty message is returned.
	    MessageWriters.DetailMsg.println ("*** " + ex);
	} catch (ParserConfigurationException ex) {
	    MessageWriters.DetailMsg.println ("*** " + ex);
	}

	return (operation);
    }


    /** Returns a String with human readable information,
     * the same as the debug string.
     */
    public String toString () {
	return (toDebugString ());
    }


    /** Returns a String listing the invalidated
     * objects and services of this CO message.
     */
    public String toDebugString () {
	StringBuffer ret = new StringBuffer ();
	String[] items;

	// Objects "a" and "b" with no services give "CO [invalidate-objects={  a,  b, },
	// invalidate-services={} ]" followed by a newline.
	ret.append ("CO [invalidate-objects={ ");
	items = getInvalidatedObjects ();
	for (int i = 0; i < items.length; i++) {
	    ret.append (" " + items[i] + ", ");
	}

	ret.append ("}, invalidate-services={");
	items = getInvalidatedServices ();
	for (int i = 0; i < items.length; i++) {
	    ret.append (" " + items[i] + ", ");
	}

	ret.append ("} ]\n");
	return (ret.toString ());
    }


    static private void dbgOut(String str) {
        MessageWriters.DebugMsg.println("CacheOp." + str);
    }


    private static String[] testObj = {
	"http://www.host1.com/delete-me1.wml",
	"http://www.host1.com/delete-me-too.wml"
    };

    private static String[] testSvc = {
	"http://www.host2.com/delete-us/",
	"http://www.host3.com/delete-us-too/"
    };

    /**
     * Round trip check: writes the test message as XML, parses it back and prints the result.
     * Exits with status 1 if parsing fails.
     */
    public static void main (String[] args) {
	CacheOperation msg = new CacheOperation (testObj, testSvc);
	CacheOperation newMsg = null;
	System.out.println (msg.toXML ());

	String xmlText = msg.toXML ();
	try {
	    newMsg = CacheOperation.createFromXML (xmlText.getBytes ());
	} catch (SAXParseException saxe) {
	    System.out.println ("\n\n!!! Error parsing created message:" +
				saxe.toString ());
	    System.exit (1);
	}
	if (newMsg == null) {
	    System.out.println ("\n\n!!! Error creating CO From XML Text!");
	}
	else {
	    System.out.println (newMsg.toString ());
	}
    }


} // class CacheOperation
