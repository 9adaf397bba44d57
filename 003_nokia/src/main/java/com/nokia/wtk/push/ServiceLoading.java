package com.nokia.wtk.push;

import com.nokia.wtk.dtd.DTDCache;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.HashMap;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 *  The ServiceLoading class represent the WAP SL (Service Loading) push
 *  content.
 *
 *  @see PushContent
 */
public class ServiceLoading extends PushContent implements Serializable, Cloneable
{

     /**
      * Action names as they appear in the action attribute; setAction matches a value against
      * these exactly, after trimming.
      */
     public static      final String   EXECUTE_LOW       = "execute-low";
     public static      final String   EXECUTE_HIGH      = "execute-high";
     public static      final String   EXECUTE_CACHE     = "cache";
     public static      final String   TAG_SL                = "sl";
     public static      final String   ATTR_HREF        = "href";
     public static      final String   ATTR_ACTION      = "action";
     protected static   final String   HEADER_XML       = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";
     /**
      * This public id is the one WMLToken.DOCTYPE_SL_1_0 stands for.
      */
     public static      final String   HEADER_SL        = "<!DOCTYPE sl PUBLIC \"-//WAPFORUM//DTD SL 1.0//EN\" \"http://www.wapforum.org/DTD/sl.dtd\">";
     
     /**
      * Valid actions mapped to their priority levels. The key set is the whole rule for
      * validateAction, and getActionLevel reads levels from here, so a new action needs an entry
      * here or it is rejected.
      */
     private static     HashMap        mActionValidationMap = new HashMap(3);

     private            URL            mHref;
     private            String         mAction;


    /**
     *  Static Initialization Block -- Maps each valid action to its
     *  priority level.
     */
    static {

        // Levels rise from execute-low (1) through execute-high (2) to cache (3). For example,
        // getActionLevel returns 2 after setActionExecuteHigh().
        mActionValidationMap.put( EXECUTE_LOW, new Integer( 1 ) );
        mActionValidationMap.put( EXECUTE_HIGH, new Integer( 2 ) );
        mActionValidationMap.put( EXECUTE_CACHE, new Integer( 3 ) );
    }
     
   /**
    *   Default Constructor.  The default action is execute-low; no href
    *   is set.
    *
    *   @see #ServiceLoading(URL,String)
    */
     public ServiceLoading()
     {
         super();
         mHref = null;
         mAction = null;
         // Every instance starts with a valid action, so getActionLevel has a key to look up.
         // Later null arguments to setAction keep this value.
         setActionExecuteLow();  
     }

   /**
    *   Constructor to create a ServiceLoading object.
    *
    *   @param   url  - The URL representing the location to load.
    *   @param   act - The Action to perfrom with the loading.  One of the
    *                  constants execute-low, execute-high, cache.
    *
    *   @see #ServiceLoading()
    */
     public ServiceLoading(URL url, String act) throws ParseException 
     {
         // The default constructor runs first, so a null act leaves the action at execute-low
         // instead of null.
         this();

         setHref( url );
         
         try {
              // An invalid act propagates as ParseException and no object is returned, even though
              // the href was already set.
              setAction(act);
         }
         catch ( ParseException e ) {
             throw e;
         }
         
     }

    /*****
     *****     Access Method
     *****/
    
    /**
     *  Returns an integer representing the priority level of the action.
     */
      public int getActionLevel()
      {
          // Unboxes the level of the current action, so "cache" gives 3. setAction stores only
          // values that passed validation against this map.
          return (( Integer )mActionValidationMap.get( mAction )).intValue();
      }

    /**
     *  Returns the push action.  Action is a private String data member
     *  that can be of the following values
     *  <br>EXECUTE_LOW   = &quot;execute-low&quot;<br>
     *  EXECUTE_HIGH  = &quot;execute-high&quot;<br>
     *  EXECUTE_CACHE = &quot;cache&quot;<br>
     *  @return the String representing the internal action.
     */
    public String getAction()
    {
        return mAction;
    }

    /**
     *  Set the push action private data member.  The value of the action
     *  String passed in will be tested against the following:
     *  <br>  EXECUTE_LOW = &quot;execute-low&quot;<br>
     *  EXECUTE_HIGH  = &quot;execute-high&quot;<br>
     *  EXECUTE_CACHE = &quot;cache&quot;<br>
     *  Will throw a ParseException If not one of these.
     */
    public void setAction( String action ) throws ParseException
    {
        // A null action is ignored rather than rejected: no exception is thrown and the current
        // action stays.
        if( action == null ) {
            return;
        }

        // Trimming happens before the check, so " cache " is accepted and stored as "cache". The
        // match itself is case-sensitive, so "Cache" throws.
        action = action.trim();
        validateAction(action);
        
        // This line is reached only after validation, so a rejected value leaves the previous
        // action in place.
        mAction = action;
    }
    
    /**
     *   Set the Action to Execute High, overwriting any previous action.
     *   This is the equivalent of calling
     *   <br>  setAction( "execute-high" )
     *
     *   @see #setAction(String)
     */
    public void setActionExecuteHigh()
    {
        // The constant is always a map key, so this ParseException cannot occur. The same holds
        // for the two methods below.
        try {  setAction(EXECUTE_HIGH); }
        catch (ParseException ignored) {}
    }
    
    /**
     *   Set the Action to Execute Low, overwriting any previous action.
     *   This is the equivalent of calling
     *   <br>  setAction( "execute-low" )
     *
     *   @see #setAction(String)
     */
    public void setActionExecuteLow()
    {
        try {  setAction(EXECUTE_LOW); }
        catch (ParseException ignored) {}
    }

    
    /**
     *   Set the Action to Execute Cache, overwriting any previous action.
     *   This is the equivalent of calling
     *   <br>  setAction( "cache" )
     *
     *   @see #setAction(String)
     */
    public void setActionExecuteCache()
    {
        try {  setAction(EXECUTE_CACHE); }
        catch (ParseException ignored) {}
    }

    /**
     *  Sets the URL representing the location for this ServiceLoading
     *  push content.
     *
     *  @param href - The URL to set.
     */
    public void setHref( URL href )
    {
        mHref = href;
    }

    /**
     *  Sets the URL representing the location for this ServiceLoading
     *  push content.  A null or malformed string leaves the URL unchanged.
     *
     *  @param href - The URL string to set.  The string is converted to
     *               a URL object.
     */
    public void setHref( String href )
    {
        if( href == null ) {
            return;
        }
        
        try {
            // new URL needs a scheme. A relative string such as "/a" throws MalformedURLException
            // and the old href is kept.
            mHref = new URL(href);
        }
        catch ( MalformedURLException e ) {
        }      
    }
    
    /**
     * Gets the internal URL.
     *
     * @return the internal URL
     */
    public URL getHref()
    {
        return mHref;
    }

    /**
     *   Returns the MIME Type for ServiceLoading
     *
     *   @return the MIME Type for ServiceLoading
     */
    public String getContentType()
    {
        return "text/vnd.wap.sl";
    }

    /**
     *   Returns the message to display for this object, which is always
     *   a single space " ".
     *
     *   @return The String representation for this object.
     */
    public String getDisplayMsg()
    {
        return " ";
    }

    /**
     *   Returns the ID (URL) for this message.
     *
     *   @return The href of this Service Loading, or "&lt;unknown&gt;" if
     *           none is set
     */
    public String getID()
    {
        if( mHref == null ) {
            // Placeholder used when no href is set, so the ID is never null.
            return "<unknown>";
        }

        return mHref.toString();
    }

    /**
     *  Marks this push content as invoked.
     */
    public void invoke()
    {
        setInvoked(true);
    }

    /**
     *   Returns the date this push content was created.  This method
     *   <b>ALWAYS</b> returns null.
     *
     *   @return Always Returns NULL!
     */
    public String getDate()
    {
        return null;
    }


    /**
     *   Determines if this message has expired.  As the Service Loading
     *   MIME type does not internally contain an expiration date, then the
     *   Service Loading does not expire.  Therefore, this method always returns
     *   false.
     *
     *   @return false
     */
    public boolean hasExpired()
    {
        return false;
    }


    /**
     *   Returns true if another PushContent object would replace
     *   this PushContent.  That would be the case if newItem is a
     *   ServiceLoading object, that points to the same URL.
     *
     *   @return <b>TRUE</b> if this ServiceLoading push content object wouldbe
     *           replaced by the specified pushcontent object.  Otherwise, of
     *           the specified object is not a ServiceLoading, or the URL is
     *           not the same, returns <b>FALSE</b>
     */
    public boolean replaces(PushContent newItem)
    {
        if( !(newItem instanceof ServiceLoading) ) {
            return false;
        }
        
        ServiceLoading svLoadingItem = (ServiceLoading)newItem;
        
        // An item with no href never replaces anything, and an item with an href never replaces
        // one that has none.
        if (svLoadingItem.getHref() == null) {
            return false;
        }
             
        String otherID = svLoadingItem.getHref().toString();
        
        if( mHref == null ) {
            return false;
        }
        
        if (mHref.toString().equals(otherID)) {
            return true;
        } 
        
        return false;
    }
    

    /**
     *   Returns an integer representing the WAP push type of this
     *   object.
     *
     *   @return WAP push type of this
     *           object that is used to perform conversions
     */
    public int getContentTypeNumber()
    {
        return 6;
    }

    /**
     * Returns an XML representation of this Service Loading. The DOCTYPE
     * used in this XML representation is the WAP Forum SL 1.0 DTD.
     *
     * @return An XML representation of this object. Guaranteed not to be
     *          null.
     */
    public String toXML()
    {

        // An href must be set, or getHref().toString() throws NullPointerException. The output is
        // the XML header, the DOCTYPE with a trailing space, then <sl with href and action on
        // tab-indented lines, closed by ">\n</sl>".
        StringBuffer buf = new StringBuffer(
                                HEADER_XML +
                                "\n" + HEADER_SL + " " +
                                "\n<" + TAG_SL +
                                "\n\t" + ATTR_HREF + "=\"" + StringUtils.htmlEscape(getHref().toString()) + "\"\n");

        if( getAction() != null ) {
            buf.append( "\t" + ATTR_ACTION + "=\"" + getAction() + "\"" );
        }
        else {
            // Same default the constructor installs, so the action attribute is always written.
            buf.append( "\t" + ATTR_ACTION + "=\"" + EXECUTE_LOW + "\"" );
        }

        buf.append( ">\n</" +  TAG_SL + ">" );

        return buf.toString();
    }


    /**
     *  Encodes the XML representation of this object to binary form
     *  and returns it as a byte array.
     */
    public byte[] toBXML() 
        throws IOException
    {
        byte[] b = toXML().getBytes("ISO-8859-1");
        IOException ioe = null;
        
        try {
            return( com.nokia.wtk.codecs.EncoderManager.getWmlEncoder().convertToBinary(new URL("http://Localfile"),null,b).getBytes());
        }

        catch( com.nokia.wtk.codecs.EncodingException ee ) {

            // Encoder errors are joined one per line into the IOException message; two errors "a"
            // and "b" give "a\nb\n".
            com.nokia.wtk.codecs.EncodingInfo [] errors = ee.getErrors();
            StringBuffer sb = new StringBuffer();

            for( int i = 0; i < errors.length; i++ ) {
                sb.append( errors[i].getText() + "\n" );
            }

            throw new IOException( sb.toString() );
        }

        catch (Exception e) {
            // Any other failure is rethrown as IOException carrying only its message, without the
            // original exception as cause.
            throw new IOException( e.getMessage() );
        }
    }

    
    /****
     ****    Support Methods
     ****/

    private void validateAction( String action ) throws ParseException
    {
        if( !mActionValidationMap.containsKey( action ) ) {
            // The error offset is always 0; the message carries the rejected value after trimming.
            throw new ParseException( "Bad Action Value " + action, 0 );
        }
    }


    /**
      *  Creates and returns a new ServiceLoading object from the passed in XML
      *  text.
      *
      *  @param xml  <br>
      *     The XML text that represents a ServiceLoading object.  This XML text
      *     must be compliant to the WAP Forum specification.
      *
      *  @return  <br>
      *      A new ServiceLoading containing the data from the passed in XML text.
      *
      *  @exception SAXParseException <br>
      *     This Exception is thrown if any error are encountered parsing the
      *     XML.  That is, the XML text is not well formed according to the
      *     SL DTD.
      */
    public static synchronized ServiceLoading createFromXML(byte[] xml) throws SAXParseException
    {

        // The method is static synchronized, so parses run one at a time across the class. The
        // result starts as execute-low with no href, and absent or invalid attributes leave these
        // defaults.
        final ServiceLoading tsl = new ServiceLoading();

        try {

             java.io.ByteArrayInputStream inputStream = new java.io.ByteArrayInputStream(xml);
             SAXParserFactory spf = SAXParserFactory.newInstance();
             // External general entities are never needed for SL content
             try {
                 // Not every parser supports this feature. A failure to set it is ignored and
                 // parsing continues with the parser's default.
                 spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
             }
             catch (Exception ignored) {}
             SAXParser parser = spf.newSAXParser();
             XMLReader xr = parser.getXMLReader();

             DefaultHandler handler = new DefaultHandler() {
                    public void startDocument() {}
                    public void startElement (String uri, String name,
                                                String qName, Attributes attrs)
                                                throws SAXException
                    {
                        // Matches on the qualified name only. Every sl element seen overwrites the
                        // values, so the last one wins.
                        if( "sl".equals(qName) )
                        {
                            // An action not in the map is dropped silently, keeping the previous
                            // one. A missing attribute yields null, which setAction also ignores.
                            try {  tsl.setAction( attrs.getValue(ServiceLoading.ATTR_ACTION) );  }
                            catch( ParseException e ) {}
                            
                            // A missing or malformed href leaves the href unset.
                            tsl.setHref( attrs.getValue(ServiceLoading.ATTR_HREF) );
                        }
                    }

                    public void endElement (String uri, String name, String qName)
                                            throws SAXException
                    {
                    }
                    
                    // Errors and warnings are rethrown, so they abort the parse like fatal errors
                    // and leave this method as SAXParseException.
                    public void error( SAXParseException e ) throws SAXParseException {
                        throw e;
                    }
                    
                    public void warning( SAXParseException e ) throws SAXParseException {
                        throw e;
                    }
                };

                xr.setContentHandler(handler);
                xr.setErrorHandler(handler);
                // Entity lookups, including the DTD named in the DOCTYPE, go through
                // DTDCache.Resolver.
                xr.setEntityResolver(new DTDCache.Resolver());
                // Read failures and non-parse SAX failures are swallowed below, so the caller gets
                // whatever was filled in before the failure.
                xr.parse(new InputSource(inputStream));
            }
            catch (IOException e) {
            }
            catch( SAXParseException e ) {
                throw e;
            }
            catch( SAXException e) {}
            catch (FactoryConfigurationError e) {
                // Factory and parser configuration failures are only logged; the default object is
                // still returned.
                MessageWriters.DetailMsg.println( "*** " + e );
            }
            catch (javax.xml.parsers.ParserConfigurationException e) {
                MessageWriters.DetailMsg.println( "*** " + e );
            } 
            
            // Never null: a failed or skipped parse yields the defaults.
            return tsl;
    }


    /**
     * Return a short representation of the object.
     */
     public String toString()
     {
        return toDebugString();
     }

    /**
     * Return a detailed representation of the object.
     */
     public String toDebugString()
     {
        StringBuffer sb = new StringBuffer();
        
        sb.append("SL [action=\"" + mAction + "\"");
        sb.append(", href=\"" + this.mHref + "\"");
        sb.append("]");
        
        return( sb.toString() );
    }
    
    
    static void dbgOut(String out)
    {
        System.out.println("SL: " + out);
    }

    /**
     * Round-trip check that builds an SL, prints its XML, parses that XML back and prints the
     * result. It exits with status 1 if the parse fails.
     */
    public static void main(String [] args)
    {
        ServiceLoading sl = null;
        
        try {
            sl = new ServiceLoading( new URL("http://sl-test.example"), EXECUTE_LOW );
        }
        catch (ParseException e ) {
            System.out.println("SL Constructor Test: FAILED! Bad action?");
        }
        catch (MalformedURLException e ) {
            System.out.println("SL Constructor Test: FAILED! Bad URL??");
            e.printStackTrace();
        }

        String xml  = sl.toXML();
        System.out.println("[to XML]:\n" + xml );
        
        ServiceLoading tmpSl = null;

        try {
            tmpSl = ServiceLoading.createFromXML(sl.toXML().getBytes());
        }

        catch( SAXParseException e ) {
            System.out.println("\n\n!!! Error parsing created message:" + e.toString() );
            System.exit(1);
        }

        if( null == tmpSl ) {
            System.out.println("\n\n!!! Error creating SL From XML Text!" );
        }
        else {
            System.out.println( tmpSl.toString() );
    
        }
    }
}
