package com.nokia.wtk.push;

import com.nokia.wtk.codecs.wap.WBXMLParser;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
* This utility uses SaxParser to parse a SI wmls object from a file and
* construct the SI object tree.
*/
public class SIBuilder
{
    /**
     * All parse state lives in the builder, so use one instance per document. A second parse makes
     * a new root only when it meets an si element.
     */
    private ContentHandler                contentHandler = null;
    private ServiceIndication             cur_root       = null;
    private String                        cur_item_class = null;
    private String                        cur_item_content = null;
    private boolean                         debugOn = false;
    
      
    // example si bytecode: an <si> with one <indication> whose
    // attributes carry the inline strings "xyz" and "email/123/abc.wml"
    // and two opaque date values, and whose text is
    // "You have 4 new e-mails".
private static byte[] example_bytecode = {
	/* Header: version, public id, charset, string table size */
	(byte) 0x00, (byte) 0x05, (byte) 0x6a, (byte) 0x00,
	/* <si>, <indication> with attributes and content */
	(byte) 0x45, (byte) 0xc6,
	/* attribute token, inline string "xyz" */
	(byte) 0x0d, (byte) 0x03, (byte) 0x78, (byte) 0x79, (byte) 0x7a, (byte) 0x00,
	/* value token, inline string "email/123/abc.wml" */
	(byte) 0x85, (byte) 0x03,
	(byte) 0x65, (byte) 0x6d, (byte) 0x61, (byte) 0x69, (byte) 0x6c, (byte) 0x2f,
	(byte) 0x31, (byte) 0x32, (byte) 0x33, (byte) 0x2f,
	(byte) 0x61, (byte) 0x62, (byte) 0x63, (byte) 0x2e, (byte) 0x77, (byte) 0x6d, (byte) 0x6c,
	(byte) 0x00,
	/* attribute token, opaque date of 7 bytes */
	(byte) 0x0a, (byte) 0xc3, (byte) 0x07,
	(byte) 0x19, (byte) 0x99, (byte) 0x06, (byte) 0x25, (byte) 0x15, (byte) 0x23, (byte) 0x15,
	/* attribute token, opaque date of 4 bytes */
	(byte) 0x10, (byte) 0xc3, (byte) 0x04,
	(byte) 0x19, (byte) 0x99, (byte) 0x06, (byte) 0x30,
	/* end of attributes */
	(byte) 0x01,
	/* inline string "You have 4 new e-mails" */
	(byte) 0x03,
	(byte) 0x59, (byte) 0x6f, (byte) 0x75, (byte) 0x20,
	(byte) 0x68, (byte) 0x61, (byte) 0x76, (byte) 0x65, (byte) 0x20,
	(byte) 0x34, (byte) 0x20,
	(byte) 0x6e, (byte) 0x65, (byte) 0x77, (byte) 0x20,
	(byte) 0x65, (byte) 0x2d, (byte) 0x6d, (byte) 0x61, (byte) 0x69, (byte) 0x6c, (byte) 0x73,
	(byte) 0x00,
	/* </indication>         */  (byte) 0x01,
	/* </si>                 */  (byte) 0x01 };


  
  /****************************************************************
   * ContentHandler Functions implements a bridge between the WBXMLParser
   * and SIBuilder.
   ****************************************************************/
  public org.xml.sax.ContentHandler getContentHandler() {
    // The handler is created lazily and cached, so repeated calls return the same handler together
    // with the display text it has collected.
    if (contentHandler == null)
      contentHandler = new ContentHandler(this);
    return contentHandler;
  }
  public ServiceIndication getMessage() {
    return cur_root;
  }
  private void DebugOut(String msg) {
    if (debugOn)
      System.out.println("SIBuilder: " + msg);
  }
  /**
   * Only si creates an object. Every other tag is only logged, so attributes from any element are
   * applied to the single root.
   */
  private void createElement(String qName) {
    if (qName == null)
      DebugOut("Null element tag");
    else if (qName.equals("si")) {
      DebugOut("Got si");
      cur_root = new  ServiceIndication();
    }
    else if (qName.equals("indication")) 
      DebugOut("Got indication");
    else if (qName.equals("info")) 
      DebugOut("Got info");
    else if (qName.equals("item")) 
      DebugOut("Got item");
    else
      DebugOut("Got Unrecognized tag: " + qName);
  }
  /**
   * Attributes are matched by name alone, whatever element carries them. Bad action, URL or date
   * values are logged and dropped, leaving that field unset.
   */
  private void createAttribute(String qName, String value) {
    if (qName == null)
      DebugOut("Got null attr: value: " + value);
    else if (qName.equals("action")) {
      DebugOut("Got action value: " + value);
      try{ 
        cur_root.setAction(value);
      }
      catch(ParseException px) {
        DebugOut("Bad action value " + value);
      }
    }
    else if (qName.equals("href")) {
      DebugOut("Got href value: " + value);
      URL url = null;
      try {
        // href must be an absolute URL. Text without a protocol throws MalformedURLException, and
        // the attribute is skipped.
        url = new URL(value);
      }
      catch (MalformedURLException px) {
        DebugOut("Bad URL");
        return;
      }
      cur_root.setHref(url);
    }
    else if (qName.equals("si-id")) {
      DebugOut("Got si-id value: " + value);
      cur_root.setID(value);
    }
    else if (qName.equals("si-expires")) {
      DebugOut("Got si-expires value: " + value);
      try{
        Date expires = DateTime.stringToDate(value);
        cur_root.setExpires(expires);
      }
      catch(ParseException px) {
        DebugOut("Bad si-expires date");
      }
    }
    else if (qName.equals("created")) {
      DebugOut("Got created value: " + value);
      try{
        Date created = DateTime.stringToDate(value);
        cur_root.setCreated(created);
      }
      catch(ParseException px) {
        DebugOut("Bad created date");
      }
    }
    else if (qName.equals("class")) {
      DebugOut("Got class value: " + value);
      // A class attribute starts an info item. Text up to the end of the matching item becomes its
      // content instead of display text.
      cur_item_class = value;
    }
    else
      DebugOut("Got Unrecognized tag: " + qName);
  }
private static class ContentHandler extends DefaultHandler {
  private final SIBuilder builder;
  private StringBuffer      displayTxtBuf;
  private Locator           locator;

    private ContentHandler(SIBuilder builder) {
        /* we do not allow instantioantion of this class except
         * from a SIBuilder
         */
        this.builder = builder;
        displayTxtBuf = null;
        locator = null;
    }
    public void setDocumentLocator(Locator locator) {
        this.locator = locator;
    }
    public void startDocument() throws SAXException {
      builder.DebugOut("startDocument()");
    }
    /**
     * The display text is set once, here, from all text gathered outside items. With no such text,
     * the root's display message is left unset.
     */
    public void endDocument() throws SAXException {
      builder.DebugOut("endDocument()");
      // add the display message to the builder.cur_root
      if (displayTxtBuf != null)
        builder.cur_root.setDisplayMsg(displayTxtBuf.toString());
    }
    public void startElement(String uri, String localName, String qName,
        Attributes attributes) throws SAXException {

      builder.createElement(qName);
      if(attributes != null) {
        for(int i = 0; i < attributes.getLength(); i++) {
          String aName = attributes.getQName(i);
          String value = attributes.getValue(i);
          builder.createAttribute(aName, value);
        }
      }

      // print attr list
      StringBuffer attrsBuf = new StringBuffer();
      if (attributes != null) {
        attrsBuf.append('{');
        for (int i = 0; i < attributes.getLength(); i++) {
          if (i > 0)
            attrsBuf.append(',');
          attrsBuf.append(attributes.getQName(i));
          attrsBuf.append('=');
          attrsBuf.append('"');
          attrsBuf.append(attributes.getValue(i));
          attrsBuf.append('"');
        }
        attrsBuf.append('}');
      }
      else {
        attrsBuf.append("{}");
      }
      builder.DebugOut("startElement(qname=\"" + qName + "\", attrs=" +
            attrsBuf.toString() + ")");
    } // startElement(String,String,String,Attributes)

    /**
     * An item without a class attribute is never added. Its text has already gone into the display
     * buffer.
     */
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
      builder.DebugOut("endElement(qname=\"" + qName + "\")");
      // process end element...add InfoItem if an item
      if( qName.equals("item") && builder.cur_item_class != null) {
        // end of an InfoItem
        builder.DebugOut("adding InfoItem class=" + builder.cur_item_class +
            " -> " + builder.cur_item_content);
        builder.cur_root.addItem(builder.cur_item_class, builder.cur_item_content);
        builder.cur_item_class = null;
        builder.cur_item_content = null;
      }
    }
    /**
     * A parser may deliver one text run in several calls. The chunks are appended, both outside
     * and inside an item.
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
      if (ch == null) {
        return;
      }
      else if (length > 0 ){
        String characters = null;
        characters = new String(ch, start, length);
        builder.DebugOut("characters(\"" + characters + "\")");
        // add to the InfoItem content if there is one, otherwise add
        // to displayTxt.
        if( builder.cur_item_class != null )
          builder.cur_item_content = (builder.cur_item_content == null)
              ? characters : builder.cur_item_content + characters;
        else {
          if( displayTxtBuf == null )
            displayTxtBuf = new StringBuffer();
          displayTxtBuf.append(characters);
        }
      }
    } // characters(char[],int,int)
    public void ignorableWhitespace(char[] ch, int start, int length)
        throws SAXException
    {
      builder.DebugOut("ignorableWhitespace(\"" + new String(ch, start, length) + "\")");
    } // ignorableWhitespace(char[],int,int)
    public void processingInstruction(String target, String data)
        throws SAXException {
      builder.DebugOut("processingInstruction(target=\"" + target + "\", data=\"" +
          data + "\")");
    } // processingInstruction(String,String)
  }
  /** Returns bytecode for example si...useful for testing with other
   * code that uses SI ojects
   */
  static public byte[] getExampleBytecode() {
    // Returns the shared static array itself, so writing into it changes the example for every
    // later caller.
    return example_bytecode;
  }
  /** Simple test main **/
  public static void main(String[] argv) {
    if (argv.length < 1) {
      System.out.println("Usage: SIBuilder < file>\n");
      System.exit(1);
    }

    // instantiate parser handler and parse document
    WBXMLParser parser = new WBXMLParser();
    SIBuilder builder = new SIBuilder(); 
    parser.setContentHandler(builder.getContentHandler());
    try {
      // File.toURL turns the path into a file: URL, which the parser uses as the system ID.
      String uri = new File(argv[0]).toURL().toString();
      System.out.println("Parsing " + uri);
      parser.parse(uri);
    } catch (SAXParseException spe) {
      System.err.println("*** Parse error ***"
          + "\n col#=" + spe.getColumnNumber()
          + " line#=" + spe.getLineNumber()
          + " pubID=" + spe.getPublicId()
          + " sysID=" + spe.getSystemId());
      spe.printStackTrace(System.err);
      System.exit(1);
    } catch (Exception ex) {
      System.err.println("*** Exception: " + ex);
      ex.printStackTrace(System.err);
      System.exit(1);
    }
    ServiceIndication si = builder.getMessage();
    if (si == null) {
      System.err.println("*** No service indication found ***");
      System.exit(1);
    }

    System.out.println("*** Decoded OK ****\n" + si.toString());

  } // main(String[])
} // class SIBuilder
