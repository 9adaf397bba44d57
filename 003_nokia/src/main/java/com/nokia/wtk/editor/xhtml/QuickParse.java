/*
 * Runs a validating SAX parse over an XML file held in memory and reports what the parser sees to
 * the debug log, without building any model. initParser creates the reader. It registers this
 * object as content handler, plus inner lexical, declaration, DTD and error handlers. All of these
 * share the m_inDTD flag, so events inside the DTD are skipped. The call order, as main shows, is
 * initParser, then setSourceFile, then load (which reads the bytes and finds the encoding), then
 * reparse, which feeds those bytes to the reader with the file's URL as system ID so DTD
 * references resolve through DTDCache.
 */
package com.nokia.wtk.editor.xhtml;

import com.nokia.wtk.dtd.DTDCache;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.util.CharacterEncoding;
import com.nokia.wtk.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.LocatorImpl;

/*
 * Implementation of ContentHandler for a quick 
 * parse of a local file.
 */
public class QuickParse implements ContentHandler {

    /**
     * Builds a validating XMLReader and wires every handler to it. It has to run before
     * setSourceFile, setValidateToDTD and reparse, since all of them use m_xmlReader, which stays
     * null if creating the parser fails. Returns at once when m_doneInit is already true.
     */
    public void initParser() {
	// should init once
	if (m_doneInit) return;
	Log.debug("Initializing parser..");
    
	try {
	    SAXParserFactory spf = SAXParserFactory.newInstance();
	    spf.setValidating(true);
	    SAXParser sp = spf.newSAXParser();
	    m_xmlReader = sp.getXMLReader();

	    /* Set the document locator implementation so it can track file pos */
	    setDocumentLocator(new LocatorImpl());

	    // Set proper handlers
	    m_xmlReader.setProperty(
		    "http://xml.org/sax/properties/lexical-handler",
		    new MyLexHandler());
	    // The lexical handler set just above is the one that toggles m_inDTD; the declaration and
	    // DTD handlers only log through dtdDbgOut when gDtdDebug is set.
	    m_xmlReader.setProperty(
		    "http://xml.org/sax/properties/declaration-handler",
		    new MyDeclHandler());
	    // set document handler to this object
	    m_xmlReader.setContentHandler(this);
	    // set error handler
	    m_xmlReader.setErrorHandler(new MyErrorHandler());
	    m_xmlReader.setDTDHandler(
	              new MyDTDHandler());

	    // Set the entity resolver
	    m_xmlReader.setEntityResolver(DTDCache.getResolver());

	} catch (SAXException ex) {	 
		// A SAXException may wrap the real cause, so the nested exception is printed when there is
		// one.
		Exception en = ex;
	    if(ex.getException() != null)
		en = ex.getException();
	    en.printStackTrace();
	} catch (ParserConfigurationException e) {
	    // A parser configuration failure is only logged, and only when gDEBUG is on, and
	    // m_xmlReader is left null.
	    if(gDEBUG) {
		Log.debug("Parser doesn't support feature:"+e.getMessage());
	    }
	}
    }

    /**
     * Holds the current locator: first a fresh LocatorImpl from initParser, then any locator the
     * reader passes to setDocumentLocator.
     */
    private Locator m_locator;
    /**
     * True between startDTD and endDTD, and the content, comment, processing instruction and
     * prefix callbacks return early while it is set. startDocument clears it, so a parse that
     * failed inside the DTD does not mute the next one.
     */
    private boolean m_inDTD = false;

    /* Private variables */
    /** XML Reader used for parsing */
    private XMLReader m_xmlReader;
    /**
     * Set once the first prefix mapping has been logged, so only one mapping is reported per
     * parse; startDocument resets it.
     */
    private boolean m_didPM = false;
    /**
     * Raw document bytes, filled by load and read by reparse; reparse needs them to be non-null.
     */
    private byte		mText[] = null;
    /**
     * Encoding name from load; when null, the parser works the encoding out from the bytes itself.
     */
    private String		mEncoding = null;
    /**
     * Made absolute by setSourceFile once a reader exists; reparse turns it into the system ID.
     */
    private File		mSourceFile = null;

    private boolean m_doneInit = false;

    // Produce debug info
    static boolean gDEBUG = true;
    /**
     * Controls the declaration and DTD handler output, separately from gDEBUG.
     */
    public static boolean gDtdDebug = true;

    /**
     * Parses the loaded bytes once with the reader from initParser; success and every failure end
     * up only in the debug log.
     */
    public void reparse() {
     DTDCache.setDebug(true);
     byte[] thisContents = getTextBytes();
     String encoding = getEncoding();

     InputSource isURL = new InputSource(new ByteArrayInputStream(thisContents));
     // Passes on the encoding that load found; without one, the parser detects it from the byte
     // stream.
     if(encoding != null)
         isURL.setEncoding(encoding);
 
     /*
      * parse the data - any DTD's referenced in the data will be looked up
      * using the entity resolver.
      */
     String  errMsg = null;
        try {
         // set URL as a system ID for proper resolving of DTDs
         try {
             // The system ID gives the resolver a base for relative DTD paths. A null source file
             // throws here, the exception is caught, and parsing goes ahead without a system ID.
             URL url = getSourceFile().toURL();
             isURL.setSystemId(url.toExternalForm());
             Log.debug("Set System ID to "+url.toExternalForm());
         } catch(Exception e2) {
             Log.debug("Couldn't set System ID");
         }
         
     if(gDEBUG) Log.debug("REPARSING:");
         // Validation errors reach MyErrorHandler and do not stop the parse. Fatal errors are
         // rethrown there and arrive in the SAXParseException branch below.
         m_xmlReader.parse(isURL);
     
        } catch (SAXParseException ex) {
            // The message is kept in errMsg and is logged with its line number only when gDEBUG is
            // set.
            errMsg = ex.getMessage();
            if(gDEBUG) 
              Log.debug("SAXParseException: Line "+ex.getLineNumber()+
                      ": "+errMsg);
        } catch (SAXException e) {
            errMsg = e.getMessage();
            if(gDEBUG)
              Log.debug("SaxException: "+errMsg);
        } catch (IOException e) {
            errMsg = e.getMessage();
            if(gDEBUG)
              Log.debug("IOException: "+errMsg);
        }
    }

    /**
     * Stores the file. If initParser has already created the reader, the file is replaced by its
     * absolute form and the DTDCache resolver is reinstalled; if called before initParser, the
     * path stays as given. Passing null clears the source file.
     */
    public void setSourceFile(File f) {
		mSourceFile = f;
        if (f != null && m_xmlReader != null) {
	        // Use the absolute file and reset the entity resolver
	        mSourceFile = mSourceFile.getAbsoluteFile();
	        File parent = mSourceFile.getParentFile();
	        // A file at a filesystem root has no parent, so the file itself is used for the URL
	        // step.
	        if (parent == null) {
			    parent = mSourceFile;
		        Log.debug("DTD.setSourceFile: no parent for "+mSourceFile+"!");
		    } 
	        try {
		        // Converting the parent to a URL only decides whether the resolver is reinstalled;
		        // a MalformedURLException skips the reinstall and is logged.
		        URL purl = parent.toURL();
		        m_xmlReader.setEntityResolver( DTDCache.getResolver() );
	        } catch (MalformedURLException urle) {
		        Log.debug("DTD.setSourceFile: bad file URL: "+parent);
	        }
         }
	}

    public void setEncoding(String encoding) { mEncoding = encoding; }
    public String getEncoding() { return mEncoding; }

	public File getSourceFile() { return mSourceFile; }
	public byte[] getTextBytes() { return mText; }
    public void setTextBytes(byte[] t) { mText = t; }

    // Keeps track of the current document position
    public void setDocumentLocator(Locator L) 
    { 
	m_locator = L;
    }
	
    /**
     * Resets the per-parse flags, so each reparse starts outside the DTD and logs its first prefix
     * mapping again.
     */
    public void startDocument()  throws SAXException {
	// reset our state info
	m_inDTD = false;	
	m_didPM = false;
	Log.debug("==> START DOCUMENT");
    }
    public void endDocument()  throws SAXException {
	Log.debug("==> END DOCUMENT");
    }
    public void startElement(String namespaceURI,
                             String localName,
                             String rqName,
                             Attributes attrs) throws SAXException 
    {
		if(gDEBUG)
			Log.debug("==> ELEMENT "+localName+"("+rqName+") "+
						"("+attrs.getLength()+" attrs):");
       if (attrs != null) {
	    for (int i = 0; i < attrs.getLength(); i++) {
			// getQName() returns the qualified attribute name (prefix:localname)
							String key = attrs.getQName(i);
							if(gDEBUG)
			 Log.debug("==>   ATTR:    "+key+"="+attrs.getValue(i));
	    }
       }
    }
    public void 
	endElement(String namespaceURI, String localName, String rqName)
               throws SAXException 
    {
	if(gDEBUG)
	    Log.debug("END ELEMENT: "+rqName);
    }
    public void characters(char[] ch, int start, int length) 
      throws SAXException 
    {
	// Text reported inside the DTD is ignored.
	if (m_inDTD) return;

		// Logs each character above 0x7F on its own line before the whole run is logged; for
		// example, the text "né" gives one extra line, for the é.
		for(int i=0; i < length; i++) {
			if(((int)ch[start+i]) > 0x7f)
			if(gDEBUG) Log.debug("CHARS: non-ASCII char:"+ch[start+i]);
		}

	String st = new String(ch, start, length);
	if(gDEBUG)
	    Log.debug("CHARS: \""+st+"\".");
    }
    public void ignorableWhitespace(char[] ch, int start, int length) 
      throws SAXException 
    {
	if (m_inDTD) return;
		if(gDEBUG)
		Log.debug("WS CHARS...");
    }
    public void processingInstruction(String target, String data) 
      throws SAXException 
    {
	if (m_inDTD) return;
		if(gDEBUG)
		Log.debug("PI: Target="+target+" Data="+data);
    }
    public void startPrefixMapping(String prefix, String uri) 
      throws SAXException 
    {
	if (m_inDTD) return;

	// Only the first mapping of each document is logged; later ones, including those on nested
	// elements, are dropped.
	if (m_didPM) return;    // only do it once...
	// Called at begining of element
	String pfx = "xmlns";
	// A null or empty prefix means the default namespace and gives plain "xmlns"; the prefix "svg"
	// gives "xmlns:svg".
	if (prefix != null  &&  prefix.length() != 0)
	    pfx = "xmlns:" + prefix;

		if(gDEBUG)
	    Log.debug("PREFIX MAPPING: "+pfx+" to "+uri);
	m_didPM = true;
    }
    public void endPrefixMapping(String arg0) 
      throws SAXException 
    {
	Log.debug("End Prefix Mapping");
    }
    public void skippedEntity(String arg0) 
      throws SAXException 
    {
    }
  
    /* Handle lexical info - comments etc. - but only very minimally */
    class MyLexHandler implements LexicalHandler {
	/**
	 * Logs only the comment's length; comments inside the DTD are skipped.
	 */
	public void comment(char[] buf, int offset, int length)	
	    throws SAXParseException 
	{
	    if (m_inDTD) return;
	
	    String st = new String(buf, offset, length);
			if(gDEBUG)
		    Log.debug("COMMENT ["+length+" bytes");
	}
	/**
	 * Raises m_inDTD so the content callbacks and comment stay quiet until endDTD clears it.
	 */
	public void startDTD(String name, String publicId, String systemId)
	    throws SAXParseException 
	{
	    m_inDTD = true;
	    if(gDEBUG)
		Log.debug("=== DTD Start ===\nPUBID:"+publicId+
			"\n SYSID:"+systemId);
	}
	public void endDTD() throws SAXParseException 
	{
	    m_inDTD = false;
			if(gDEBUG)
		Log.debug("=== DTD End ===");
	}
	public void startEntity(String name)
	    throws SAXParseException 
	{
			if(gDEBUG)
		Log.debug("ENTITY START: "+name);
	}
	public void endEntity(String name)
	    throws SAXParseException 
	{
	}
	public void startCDATA() throws SAXParseException 
	{
	}
	public void endCDATA() throws SAXParseException 
	{
	}
    }

    /* Handle declaration info - minimal */
    class MyDeclHandler implements DeclHandler {
	/**
	 * Declaration callbacks only log, and only when gDtdDebug is set; nothing about the DTD is
	 * stored.
	 */
	public void elementDecl(String name, String model) 
	    throws SAXParseException 
	{
	    if(gDtdDebug)
		dtdDbgOut(">DeclHndlr.elementDecl: "+name+": "+model);
	}
	public void attributeDecl(String eName, String aName,
				  String type, String mode, String value)
	    throws SAXParseException 
	{
	    if(gDtdDebug)
		dtdDbgOut(">DeclHndlr.attrDecl: "+aName+"("+eName+") "+
			  "Type:"+type+" default="+mode+
			  " val="+value);
	}
	public void internalEntityDecl(String name, String value)
	    throws SAXParseException 
	{
	    if(gDtdDebug)
		dtdDbgOut(">DeclHndlr.internalEntityDecl: "+name+": "+value);
	}
	public void externalEntityDecl(String name,
				       String publicId, String systemId)
	    throws SAXParseException 
	{
	    if(gDtdDebug)
		dtdDbgOut(">DeclHndlr.externalEntityDecl: "+name+
			  "PubID: "+publicId+" SysID: "+systemId);
	}
    }

    /**
     * Notation and unparsed-entity declarations are logged by name only.
     */
    class MyDTDHandler implements DTDHandler {
	public void notationDecl(String name, String publicId, 
				 String systemId)
	    throws SAXParseException 
	{
	    if(gDtdDebug) {
		dtdDbgOut("DTD.notationDecl: "+name);
	    }
	}

	public void unparsedEntityDecl(String name, String publicId, 
				 String systemId, String notationName)
	    throws SAXParseException 
	{
	    if(gDtdDebug) {
		dtdDbgOut("DTD.unparsedDecl: "+name);
	    }
	}
    }

    /* Handle overall errors - fatal errors are *not* caught */
    class MyErrorHandler implements ErrorHandler {
	/**
	 * Warnings and recoverable errors, such as validity errors from the validating parser, are
	 * logged and parsing goes on.
	 */
	public void warning(SAXParseException e) 
	    throws SAXParseException 
	{
	    Log.debug("SAXError.warning:"+e.getMessage());
	}
	public void error(SAXParseException e) 
	    throws SAXParseException 
	{
	    Log.debug("SAXError.error:"+e.getMessage());
	}
	public void fatalError(SAXParseException e) 
	    throws SAXParseException 
	{
	    Log.debug("SAXError.fatal:"+e.getMessage());
	    // Rethrowing ends the parse, and reparse catches it as a SAXParseException.
	    throw e;
	}
    }

    /**
     * Switches validation on the existing reader, so initParser must run first. If the feature is
     * unrecognized or unsupported, the reader stays as it was and the problem is logged only when
     * gDEBUG is set.
     */
    protected void setValidateToDTD(boolean isValidate) {
    	// set the parser for validation
    	try {
    	    m_xmlReader.setFeature("http://xml.org/sax/features/validation", isValidate);
    	} catch( SAXNotRecognizedException ex) {
    	    if(gDEBUG)
        		Log.debug("Parser doesn't recognize validation");
    	} catch( SAXNotSupportedException ex) {
    	    if(gDEBUG)
        		Log.debug("Parser doesn't support validation");
    	}
    }


    /**
     * Reads the whole source file into memory and records the encoding that CharacterEncoding
     * reports for the bytes, ready for reparse. Throws IOException when no source file was set or
     * reading fails.
     */
    public void load() throws IOException {
	String encoding = null;
	
	if (getSourceFile() == null) {
	  throw new IOException("File name not defined.");
		}

		Log.debug("Reading "+getSourceFile()+"...");
	byte data[] = IOUtils.readFile(getSourceFile());

	    // determine the encoding of the xml text
	encoding = CharacterEncoding.getEncodingFromXml(new ByteArrayInputStream(data));
	Log.debug("Detected "+encoding+" char encoding");

	// Bytes and encoding are stored only after reading and detection have both finished, so a
	// failed read leaves the previous content in place.
	setTextBytes(data);
	setEncoding(encoding);

	Log.debug("Loaded "+data.length+" bytes "+
		  "(Encoding="+encoding+")");
    }

	static void dtdDbgOut(String msg) {
	    Log.debug(msg);
	}
    
    /**
     * Command-line check: takes exactly one file path and exits with status 1 on a missing file or
     * a failed load. With any other argument count it returns without parsing.
     */
    public static void main(String argv[]) throws IOException { 
		Log.initDefaults();
        QuickParse qp = new QuickParse();
		qp.initParser();

        String fname = null;
        if (argv.length == 1) {
            fname  = argv[0];
        }
		
		if (fname != null) {
	                File f = new File(fname);
	                if (!f.exists()) {
                        System.out.println("Usage: QuickParse < file>");
                        System.exit(1);
		}
	                // Called after initParser, so the path is made absolute and the resolver
	                // reinstalled.
	                qp.setSourceFile(f);
	                System.out.println("Loading "+fname+"...");
	        try {
	                    qp.load();
	        } catch (IOException ioe) {
				System.out.println("Load failed: "+ioe.getMessage());
				System.exit(1);
	        }
	      } else {
                return;
            }
	
        qp.reparse();
    
    }
}
