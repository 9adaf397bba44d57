package com.nokia.wtk.push;

import com.nokia.wtk.codecs.wap.WBXMLParser;

import java.io.File;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <b>Description:</b>
 * The goal of this class is to build a CacheOperation
 * from the SAX events of a WBXML encoded cache operation message
 *
 */
public class COBuilder
{
    // needed by SAXParser
    private ContentHandler  contentHandler    = null;

    // used during XML building
    private CacheOperation   cur_root        = null;

    // if true, print messages during parsing
    private boolean  debugOn = false;

    /**
     * The content handler returned to the SAX parser when requested.
     */
    public org.xml.sax.ContentHandler getContentHandler(){
        // Created once and cached, so every call returns the same handler bound to this builder.
        if (contentHandler == null)
            contentHandler = new ContentHandler(this);
        return contentHandler;
    }

    /**
     * The CacheOperation built from XML.
     */
    public CacheOperation getMessage(){ return cur_root; }

    /**
     * Print message if in debug mode
     */
    private void DebugOut(String msg){
        // Nothing is printed while debugOn is false. Messages go to standard output with a
        // "COBuilder: " prefix.
        if (debugOn)
            System.out.println( "COBuilder: "+msg );
    }

    /**
     * Create a new CacheOperation from the string parsed
     * at the beginning of an XML element.
     */
    private void createElement(String name){
        // A null tag is only logged and changes no state.
        if (name==null){
            DebugOut("Null element tag");
        }else if (name.equals("co")){
            DebugOut("Got co");
            // Each co element starts a new CacheOperation and replaces any earlier one, so
            // getMessage returns the last co parsed. startElement calls this before handling
            // attributes, so the new root exists when the element's attributes arrive.
            cur_root = new CacheOperation();

        }else if (name.equals("invalidate-object")){
            // The child elements create nothing here; their only data is the uri attribute, which
            // createAttribute adds to the current root.
            DebugOut("Got invalidate-object");

        }else if (name.equals("invalidate-service")){
            DebugOut("Got invalidate-service");

        }else{
            DebugOut("Got Unrecognized tag: "+name);
        }
    }

    /**
     * Set the member variable associated with the attribute.
     * The only attribute supported is uri.
     */
    private void createAttribute(String element, String attrib, String value){
        if (attrib==null){
            DebugOut("Got null attr: value: "+value);

        }else if (attrib.equals("uri")){

            // Only an element named exactly invalidate-object selects the object list; a uri on
            // any other element is added as an invalidate-service. Both calls expect cur_root to
            // have been set by an enclosing co start tag.
            boolean isObji = element.equals("invalidate-object");

            DebugOut("Got uri "+value);
            if ( isObji )
                cur_root.addInvalidateObject(value);
            else
                cur_root.addInvalidateService(value);

        }else{
            // Attributes other than uri are ignored.
            DebugOut("Got Unrecognized tag: "+attrib);

        }
    }


    /**
     * Example bytecode parsable by the class,
     */
    private static byte example_bytecode[] = {
        // <?xml version="1.0"?>
        // <co>
        //   <invalidate-object uri="foo.wml"/>
        //   <invalidate-service uri="/bar"/>
        // </co>
        0x00, 0x07, 0x6a, 0x00, (byte) 0x45, (byte) 0x86, 0x05, 0x03,
        0x66, 0x6f, 0x6f, 0x2e, 0x77, 0x6d, 0x6c, 0x00, 0x01, (byte) 0x87,
        0x05, 0x03, 0x2f, 0x62, 0x61, 0x72, 0x00, 0x01, 0x01 };

    /**
     * Return an example bytecode parsable by main(). A hard coded
     * CacheOperation background task. 
     */
    public static byte[] getExampleBytecode(){ return example_bytecode; }

    /**
     * main() can be used for testing - a temporary filename can be used.
     * No bytecode is generated currently.
     */
    public static void main(String[] argv){

      // Exactly one argument is used, the input file name; with none the program exits with status
      // 1.
      if (argv.length<1){
        System.out.println("Usage: COBuilder < file>\n");
        System.exit(1);
      }

      // instanciate the SAX parser
      WBXMLParser parser = new WBXMLParser();

      // create the XMLBuilder class
      COBuilder XMLand = new COBuilder();

      // register with the SAX parser
      parser.setContentHandler( XMLand.getContentHandler() );

      String fnam = null;
      try{

        // use the first argument as input filename
        fnam = argv[0];

        // example of getting a URL from a filename
        String help = new File(fnam).toURL().toString();
        // The plain file name is replaced by its file URL, which is both printed and passed to
        // parse.
        fnam = help;

        // user feedback
        System.out.println("Parsing "+fnam);

        // send the filename to the parser
        parser.parse(fnam);

      } catch ( SAXParseException spe) {

        // This catch has to come before the Exception catch, since Java rejects a subclass catch
        // placed after its superclass. Both paths exit with status 1.
        System.err.println("*** Parse error ***\n col#="+
                           spe.getColumnNumber()+
                           " line#="+
                           spe.getLineNumber()+
                           " pubID="+
                           spe.getPublicId()+
                           " sysID="+
                           spe.getSystemId()
        );
        spe.printStackTrace(System.err);
        System.exit(1);

      } catch ( Exception e ) {

        System.err.println("*** Exception: "+e);
        e.printStackTrace(System.err);
        System.exit(1);

      }

      // at this point, variables on the XMLBuilder instance should
      // be filled

      // Get the decoded CacheOperation
      CacheOperation sInd = XMLand.getMessage();
      if (sInd == null){
        System.err.println("*** No cache operation found ***");
        System.exit(1);
      }

      // Reached only when parse returned without throwing; the message holds the last co element
      // parsed.
      System.out.println("*** Decoded OK ****\n"+sInd.toString());

    }

    /**
     * Built thru WBXMLParser class
     * Sub Class the default handler as an inner class to keep logic in this object.
     */
    private static class ContentHandler extends DefaultHandler {
        // working instance variables
        private StringBuffer displayTxtBuf;
        private org.xml.sax.Locator locator;

        // for outer reference
        private final COBuilder builder;

        private ContentHandler(COBuilder builder){
            this.builder = builder;
            displayTxtBuf = null;
            locator = null;
        }

        public void setDocumentLocator(org.xml.sax.Locator l) {
            locator = l;
        }


        public void startDocument() throws org.xml.sax.SAXException {
            builder.DebugOut("startDocument()");
        }


        public void endDocument() throws org.xml.sax.SAXException {
            builder.DebugOut("endDocument()");
        }

        /**
         * Listen for new XML elements and create the corresponding CacheOperation
         * object.
         */
        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws org.xml.sax.SAXException {

            // use the qualified name and create the right type
            builder.createElement(qName);

            // handle each attribute of the element
            if( atts != null )
                for( int i=0; i<atts.getLength(); i++)
                    builder.createAttribute( qName, atts.getQName(i), atts.getValue(i) );

                // Command line debug msg
                StringBuffer attrSbuf = new StringBuffer();
                // Debug text such as {uri="foo.wml"}, with pairs separated by commas. It is built
                // even when debug output is off.
                if (atts!=null){
                    attrSbuf.append('{');
                    for (int i=0; i<atts.getLength(); i++){
                        if (i>0) attrSbuf.append(',');
                        attrSbuf.append( atts.getQName(i) );
                        attrSbuf.append( '=' );
                        attrSbuf.append( '"' );
                        attrSbuf.append( atts.getValue(i) );
                        attrSbuf.append( '"' );
                    }
                    attrSbuf.append('}');
                }else{
                    attrSbuf.append("{}");
                }
                builder.DebugOut( "startElement(qname=\""+qName+
                    "\", attrs="+ attrSbuf.toString()+ ")" );


        }

        /**
         * No building happens at element end; everything is stored when the element starts.
         */
        public void endElement( String namespaceURI, String localName, String qName ) throws org.xml.sax.SAXException {
            // finish element - useful information stored in member variable
            builder.DebugOut("endElement(qname=\""+qName+"\")");
        }

        public void characters( char ch[], int start, int len ) throws org.xml.sax.SAXException {
            // Character data is never part of a cache operation; non-empty chunks are only logged.
            if (ch!=null && len>0){
                String s = new String(ch,start,len);
                builder.DebugOut("got characters(\""+s+"\")");
            }
        }

        /**
         * Whitespace is only logged.
         */
        public void ignorableWhitespace( char ch[], int start, int len ) throws org.xml.sax.SAXException {
            String s = new String(ch,start,len);
            builder.DebugOut("ignorableWhitespace(\""+s+"\")");
        }

        public void processingInstruction( String target, String data ) throws org.xml.sax.SAXException {
            builder.DebugOut("processingInstruction(target=\""+target+"\", data=\""+data+"\")");
        }


    }

}
