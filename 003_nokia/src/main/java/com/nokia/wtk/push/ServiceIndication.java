package com.nokia.wtk.push;

import com.nokia.wtk.codecs.EncoderManager;
import com.nokia.wtk.codecs.EncodingException;
import com.nokia.wtk.codecs.EncodingInfo;
import com.nokia.wtk.dtd.DTDCache;
import com.nokia.wtk.util.CharacterEncoding;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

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

public
class ServiceIndication extends PushContent implements Serializable, Cloneable{
	

// XML Constants
public static final String TAG_SI = "si";
public static final String TAG_INDICATION = "indication";



public static final String ATTR_SI_ID = "si-id";
public static final String ATTR_HREF = "href";
public static final String ATTR_CREATED = "created";
public static final String ATTR_EXPIRES = "si-expires";
public static final String ATTR_ACTION = "action";
public static final String SIGNAL_NONE = "signal-none";
public static final String SIGNAL_LOW = "signal-low";
public static final String SIGNAL_MEDIUM = "signal-medium";
public static final String SIGNAL_HIGH = "signal-high";
public static final String SIGNAL_DELETE = "delete";

public static final String TAG_INFO = "info";
public static final String TAG_ITEM = "item";
public static final String ATTR_ITEM_CLASS = "class";
public static final String SI_XML_HEADER = 
				"<?xml version=\"1.0\"?>\n" +
			  	"<!DOCTYPE si PUBLIC \"-//WAPFORUM//DTD SI 1.0//EN\"" +
			  	"\n\t\"http://www.wapforum.org/DTD/si.dtd\">\n";	
				
private	URL	mHref;
private	String	mAction;
private	Date	mCreated;
private	Date	mExpires;
private	String	mDisplayMsg;
private	Hashtable	mInfo;
private	boolean	mHasExpired;

private static	HashMap	mActionValidationMap;

	static{
	// Map of 'legal' action fields and their precedence
	mActionValidationMap = new HashMap(5);
	// Precedence of each legal action, from signal-low at 1 up to delete at 5; getActionLevel
	// reads it and replaces compares the numbers, and validateAction uses its keys as the only
	// accepted action strings.
	mActionValidationMap.put(SIGNAL_LOW, (new Integer(1)));
	mActionValidationMap.put(SIGNAL_MEDIUM, (new Integer(2)));
	mActionValidationMap.put(SIGNAL_HIGH, (new Integer(3)));
	mActionValidationMap.put(SIGNAL_NONE, (new Integer(4)));
	mActionValidationMap.put(SIGNAL_DELETE, (new Integer(5)));
	}

/**
 * 	Class initalization. All other constructors must call this
 * 	method.
 * 
 **/

private void init(String id, URL href, Date created, Date expires, String displayMsg){
	this.setID(id);
	this.setHref(href);
	this.setCreated(created);
	this.setExpires(expires);
	this.setDisplayMsg(displayMsg);

	// Create the Hashtable for attaching the INFO class items.
	//
	mInfo = new Hashtable(5);

	// A fresh instance starts unexpired whatever dates were passed.
	mHasExpired = false;
}


/**
 * 	Full argument constructor
 * 
 *	@param	id Uniquely identifies SI to applications on the phone/WIB
 *	@param	href A valid URL pointing to proper file to present on the IU	
 *	@param	created	date created - Date object
 *	@param	expires	date that SI results in no action - Date object
 *	@param	action	Action type of SI
 *	@param	displayMsg message displayed to IU
 *
 **/

public ServiceIndication(String id, URL href, Date created, Date expires, String action, 
	String displayMsg) throws ParseException{
	
		// init runs before setAction, so the fields are set even if the action is then rejected.
		// The rethrown exception keeps the message but resets the error offset to 0.
		this.init(id, href, created, expires, displayMsg);
		
		try{
			this.setAction(action);
		}catch(ParseException parseEx){
			throw new ParseException(parseEx.getMessage(),0);
		}
}

/**
 * 	Default constructor sets action field to 'signal-medium'
 * 
 * 
 **/

public ServiceIndication(){
		this.init(null, null, null, null, null);
		try{	
			// SIGNAL_MEDIUM is a key in the validation map, so this catch is never entered.
			this.setAction(ServiceIndication.SIGNAL_MEDIUM);
		}catch(ParseException ex){}	
}

/**
 * 	Set HREF value of SI/SL
 * 
 *	@param	value A valid URL pointing to proper file to present on the IU
 *			@see	setHref(String)
 *			 
 **/

public void setHref(URL value){
	mHref = value;
}

/**
 * 	Set HREF value for SI/SL
 * 
 *	@param	value A valid URL string pointing to proper file to present on the IU
 *
 * 	@see java.net.URL
 *
 **/

public void setHref(String value){

	if(null == value)
		return;
	// A malformed URL, like a null one above, leaves the previous href in place.
	try{	
		mHref = (new URL(value));
	}catch(java.net.MalformedURLException malEx){}
}

/**
 * 	Gets HREF var of SI/SL
 * 
 *	@return An URL object of the href destination file loc
 **/

public URL getHref(){
	return mHref;
}

/**
 * 	Sets display msg of the SI
 *  
 *	@param	msg string of msg to display on the IU
 **/

public void setDisplayMsg(String msg){
	mDisplayMsg = msg;
}

/**
 * 	Gets the displayMsg string var
 *	@return string that displayed on the IU
*/ 

public String getDisplayMsg(){
	return mDisplayMsg;
}

/**
 * A null msg is ignored. Otherwise the new text follows the existing message, separated by a
 * single space.
 */
public
void appendDisplayMsg( String msg )
{
	if( null != msg )
	{
		if( null != mDisplayMsg )
			// Add a space
			mDisplayMsg = new String( mDisplayMsg + " " + msg );
		else
			mDisplayMsg = msg;
	}
}

/**
 * 	Gets the SI id
 *	@return The SI id
 **/

public String getID(){
	return m_id;
}

/**
 * 	Gets the created field
 *	@return Date object when SI was created
 **/

public Date getCreated(){
	return mCreated;
}

/**
 * 	Sets the created field
 *	
 *	@param Date object to set for created
 **/

public void setCreated(Date created){
	this.mCreated = created;	
}

/**
 * 	Sets the created field
 *	
 *	@param string used to convert to a date object representing when it was
 *			created
 **/

public void setCreated(String created){
	if(null == created)
		return;
		
	 	// An unparseable date string leaves the previous created date unchanged.
	 	try{	
	 		mCreated = DateTime.stringToDate(created);
	 	}catch(NumberFormatException numEx){
	 	}catch(java.text.ParseException parseEx){}
}


/**
 * 	Gets the expire date of the SI
 *	@return Date object when SI expires
 **/

public Date getExpires(){
	return mExpires;
}

/**
 * 	Sets the expire date
 *	
 *	@param Date object 
 **/

public void setExpires(Date expires){
	this.mExpires = expires;	
}

/**
 * 	Sets the expire date
 *	
 *	@param string used to convert to a date object representing when SI expires
 **/

public void setExpires(String expires){
	
	if(null == expires)
		return;
		
	 	try{	
	 		// An unparseable date string leaves the previous expiry date unchanged.
	 		mExpires = DateTime.stringToDate(expires);
	 	}catch(NumberFormatException numEx){
	 	}catch(java.text.ParseException parseEx){}
}

/**
 * 	Gets action level of the CURRENT SI
 * 	 
 *  This is used to determine SI's hierachy for
 * replacement
 *
 *	@return	The precedance level of specified action
 **/

public int getActionLevel(){

	// Requires a non-null action: a null mAction gives a null map value, and unboxing it throws
	// NullPointerException.
	return ((Integer)mActionValidationMap.get(mAction)).intValue();
}

/**
 * 	Sets the action field
 * 	
 * 	
 *	@param string to set for action after checking it
 *
 * 	@exception java.text.ParseException Invalid field exception
 *
 *	@see ServiceIndication#validateAction 
 **/


public void setAction(String action) throws ParseException{

	if(null != action){
		action = action.trim();
		validateAction(action);
	}
	
	// A null action skips validation and is stored as null; any other value is stored trimmed.
	mAction = action;	
}


/**
 * 	Sets action field to SIGNAL_NONE
 **/

public void setActionNone()
	{ mAction = SIGNAL_NONE; }


/**
 * 	Sets action field to SIGNAL_LOW
 **/

public void setActionLow()
	{ mAction = SIGNAL_LOW; }


/**
 * 	Sets action field to SIGNAL_MEDIUM
 **/

public void setActionMedium()
	{ mAction = SIGNAL_MEDIUM; }


/**
 * 	Sets action field to SIGNAL_HIGH
 **/

public void setActionHigh()
	{ mAction = SIGNAL_HIGH; }


/**
 * 	Sets action field to SIGNAL_DELETE
 **/

public void setActionDelete()
	{ mAction = SIGNAL_DELETE; }


/**
 * 	Adds an info item into the SI's INFO field
 *	
 * 	@param string which identifies this info
 *	@param the actual string data of this info
 **/

public void addItem(String siClass, String itemData){

	// Hashtable keeps one value per class, so adding a class twice keeps only the newer data.
	mInfo.put(siClass, itemData);

}

/**
 * 	Gets the INFO item count of the SI
 *	
 * 	@return number of INFO items
 **/

public int getInfoItemCount(){

	return mInfo.size();

}

/**
 * 	Gets the content of a certain INFO item field
 *
 *	@param String of the type of data to get 
 *	@return Data of corresponding type
 **/

public String getInfoItem(String type){
	return (String)mInfo.get(type);
}

/**
 * 	Gets the enumeration of the INFO item classes
 *	@return Enumeration of SI INFO item classes
 **/

public Enumeration getInfoItems(){
	return mInfo.keys();
}

public String getContentType(){
	return("text/vnd.wap.si");
}

public void invoke()
	{ setInvoked( true ); }

/**
 * 	Compares action to level to see if the SI should be 
 *	immediately processed.
 * 
 * 	@return boolean if should process
 **/

public boolean invokeImmediately(){
	// True for signal-medium, signal-high and delete.
	return (!(getAction().equals(SIGNAL_LOW) || 
			  getAction().equals(SIGNAL_NONE)));
}


/**
 * 	Gets action of the SI
 *	@return action String		
 **/

public String getAction(){
	return mAction;
}


/**
 * 	Gets created and if null then the expired date
 * 
 * 	@return date string, or null if neither is set
 * 
 **/

public String getDate(){

	// Use created date 
	if(null != getCreated())
		return getCreated().toString();

	// If no created date exists, then use
	// expire date
	if(null != this.getExpires())
		return getExpires().toString();

	return null;
}

	/**
	 * Replacement procedure:
	 * 
     * A message replaces another message if:
     *		They both have the same message IDs, or
     *		neither has an ID and they have the same URI
	 * 
	 **/
	 
	
	public boolean replaces(PushContent msg)
	{
		
		// Checks run in a fixed order: identity first, then a delete from the other message, then
		// creation dates, then action level. Reordering them changes which rule decides.
		if(!(msg instanceof ServiceIndication))
			return false;	
	
		ServiceIndication compSi = (ServiceIndication) msg;
	
		// Check to see if the ID and URI match
		if(!doesIDMatch(compSi))
			return false;
	
		// Check to see if new msg is a delete action
		if((compSi.getAction()).equalsIgnoreCase(SIGNAL_DELETE))
			return true;

		// Check to see if created and replacer date not null.
		if(getCreated() != null){
			if(compSi.getCreated() != null){
				// This message wins when it was created strictly later than the other; equal dates
				// fall through to the action level.
				if((getCreated()).after(compSi.getCreated()))
					return true;
			}
		}
		
		// Now just match the action level. If msg has a less important
		// action, then replace.
		if(this.getActionLevel() > compSi.getActionLevel())
				return true;

		return false;			

	}


	/**
	 * Two null IDs fall back to comparing hrefs. Exactly one null ID never matches. Otherwise the
	 * IDs are compared ignoring case.
	 */
	private boolean doesIDMatch( ServiceIndication compSi )
	{
		
		if( null == compSi.getID() ){
			if( getID() != null ){
				return false;
			}else{
				// Test URI
				return compareHrefs(compSi);
			}
		}

		if(getID() == null)
			return false;
		
		// Return given null checks
		return compSi.getID().equalsIgnoreCase(getID());
	}


	private boolean compareHrefs( ServiceIndication compSi )
	{
			// A missing href on either side never matches, even when both are missing.
			if((getHref() == null) || (compSi.getHref() == null))
				return false;

			// Compare URIs
			return (getHref().toString().equals(compSi.getHref().toString()));
		}
	
	
	/**
	 * 	Determine whether the msg has expired.
	 * 
	 *	Sets the internal hasExpired var so other checks
	 *	don't have to be done.
	 * 
	 *	@return boolean if expired date before current time
	 * 
	 **/

	public boolean hasExpired(){

		// Return already set if SI has
		// already expired
		if(mHasExpired)
			return true;
	
		if(null != getExpires()){
		
			Date today = new Date();
			
			// Now compare with system date
			if((today.after(getExpires()))){

				// This SI has already expired. Set flag
				mHasExpired = true;
				return true;
		 	}	
		}

		return false;
	}	

	/**	
	 * 	Determines content type. Useful in serialization
	 *
	 **/

	public int getContentTypeNumber(){
		// Fixed number that identifies SI content among push content types.
		return(5);
	}
		
 	/*
	 * A skeleton well formatted XML version of the SI message
	 **/

	public String toXML(){

		StringBuffer buffer = new StringBuffer();
		
		String hrefStr = null;
		if(getHref() != null)
			hrefStr = getHref().toString();

		// The action attribute is always written; the other attributes appear only when set.
		buffer.append(SI_XML_HEADER +
					  " \n<si>" +
					  " \n <indication \n" +
					  "\taction=\"" + getAction() + "\"\n\t");

		if(hrefStr != null)
					buffer.append("href=\"" + StringUtils.htmlEscape(hrefStr) + "\"\n\t");
		
 		if(getID() != null)
 					buffer.append("si-id=\"" + StringUtils.htmlEscape(getID()) + "\"\n\t"); 

		if(getCreated() != null){
		buffer.append("created=\"" );
					  
		buffer.append(DateTime.dateToString(getCreated()) + "\"\n\t");
		}

		
		if(getExpires() != null){
		buffer.append("si-expires=\"" );
					  
		buffer.append(DateTime.dateToString(getExpires()) + "\"\n\t");
		}

		buffer.append( ">\n\t" );

		if(getDisplayMsg() != null)
			buffer.append(StringUtils.htmlEscape(getDisplayMsg()) + "\n");

		buffer.append(" </indication>\n");

		if (getInfoItemCount() > 0) {	

			buffer.append("\n <info>\n");

			// Items come out in Hashtable order, not in the order they were added.
			Enumeration myEnum = mInfo.keys();

			while(myEnum.hasMoreElements()) {

				String classType = (String)myEnum.nextElement();
					buffer.append("\t<item class=\"" + StringUtils.htmlEscape(classType) + "\"> ");
					buffer.append(StringUtils.htmlEscape((String)mInfo.get(classType)));
					buffer.append(" </item>\n");  // item
			}
 
			buffer.append(" </info>\n");
		}

		buffer.append("</si>\n");

		return 	buffer.toString(); 	
	}

	public byte[] toBXML()
		throws IOException
	{
		// Get the character encoding
		String charEncoding = getCharEncoding();

		try
		{
			// With no encoding set, UTF-8 is used to produce the bytes.
			byte[] ba = (charEncoding == null)
				? toXML().getBytes ("UTF-8")
				: toXML ().getBytes ( charEncoding );

			return EncoderManager.getWmlEncoder().convertToBinary(
						new URL( "http://Localfile" ),
						charEncoding,
						ba ).getBytes (); 
		}
		catch( EncodingException encEx )
		{
			// Each encoding error becomes one line of the IOException message.
			EncodingInfo errors[] = encEx.getErrors();
			StringBuffer buf = new StringBuffer();
			for (int i=0; i<errors.length; i++)
			{
				buf.append (errors[i].getText()+"\n");
			}
			throw new IOException (buf.toString());
		}
		catch( Exception e ) 
		{
			 // Any other failure is reported as an IOException that carries only the original
			 // message.
			 throw new IOException( e.getMessage() );
		}
	}



	/**
	 * The match is exact and case-sensitive on the trimmed string, so "Signal-High" is rejected.
	 */
	private void validateAction(String actionStr) throws ParseException{

		if(mActionValidationMap.containsKey(actionStr))
			return;
		else throw new ParseException("Invalid Action Field " + actionStr,0); 
	}
	
	public synchronized static ServiceIndication createFromXML(byte[] rawdataIn) throws SAXParseException
	{
		 final ServiceIndication si;
		 si = new ServiceIndication();
		 try 
		 {
			byte[] rawdata = rawdataIn;
			InputStream is = new ByteArrayInputStream( rawdata );
			String	charEncoding 
				= CharacterEncoding.getEncodingFromXml( new ByteArrayInputStream( rawdata ) );
			// The encoding is detected from a separate stream over the same bytes, so the stream
			// used for parsing starts unread.
			if ( charEncoding != null )
			{
				InputStreamReader isr = new InputStreamReader( is, charEncoding );
				BufferedReader br = new BufferedReader( isr );
				StringBuffer xmlDoc = new StringBuffer();
				// Re-reading line by line rewrites every line ending as '\n' before the text is
				// encoded again.
				String line = br.readLine();
				while ( line != null ) 
				{
					xmlDoc.append( line );
					xmlDoc.append( '\n' );
					line = br.readLine();
				}
				String xmlDocStr = xmlDoc.toString();
				try
				{
					// If re-encoding fails, the original bytes are parsed instead.
					rawdata = xmlDocStr.getBytes( charEncoding );
				}
				catch ( UnsupportedEncodingException uee )
				{
				}
				is = new ByteArrayInputStream( rawdata );
			}
			// Remember the character encoding that was used
			si.setCharEncoding (charEncoding);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			// Do not expand external general entities from pushed content
			try
			{
				// Parsers that do not support this feature throw, and that is ignored, so entity
				// expansion then depends on the parser's default.
				xr.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			}
			catch ( SAXException featureEx )
			{
			}

			DefaultHandler dh = new DefaultHandler () {
				private boolean inInfo = false;						
				private boolean inIndication = false;						
				private String  curItem = null;
				private StringBuffer itemText = null;

				public void startDocument(){
					System.out.println("Start doc");
				}


				// The following method is called with the name of the xml element
				// along with any of its attributes

				public void startElement(String uri,
										 String name,
										 String S,
										 Attributes attrs) throws SAXException{

						// Elements are matched on their qualified name, so names carrying a
						// namespace prefix are not recognised.
						if(TAG_INDICATION.equals(S)){

							try{
								// A missing action attribute keeps the signal-medium default.
								// An invalid value is ignored and leaves
								// the action unchanged.
								String action = attrs.getValue(ATTR_ACTION);
								if(action != null)
									si.setAction(action);
							}catch(ParseException parseEx){}
							si.setHref(attrs.getValue(ATTR_HREF));
							si.setCreated(attrs.getValue(ATTR_CREATED));
							si.setExpires(attrs.getValue(ATTR_EXPIRES));
							si.setID(attrs.getValue(ATTR_SI_ID));
							
							inIndication = true;
							inInfo = false;
							return;
						}

						if(TAG_INFO.equals(S)){
							
							inInfo = true;
							inIndication = false;
							return;
						}
							
						if(TAG_ITEM.equals(S)){
								
							curItem = attrs.getValue(ATTR_ITEM_CLASS);
							itemText = new StringBuffer();
							return;
						}
														
						return;

				}
			
				// The flags are reset here, so text after a closing tag is not taken as content.
				public void endElement(String uri, String name, String S)
					throws SAXException {
					if(TAG_INDICATION.equals(S))
						inIndication = false;
					else if(TAG_INFO.equals(S))
						inInfo = false;
					else if(TAG_ITEM.equals(S))
						curItem = null;
				}

				 // The parser may split one text node over several calls. Indication text is
				 // joined with spaces, while item chunks are joined as they come.
				 public void characters(char[] ch, int start, int length)
					throws SAXParseException
  				{

					if(length == 0)
						return;
			
					String chars = new String(ch, start, length);

					if(inIndication){
						si.appendDisplayMsg(chars);
					}else if(inInfo && curItem != null){
						si.addItem(curItem, itemText.append(chars).toString());
					} 
				}
	
				// The following methods handle any XML errors or warnings and are called by the parser

				public void error(SAXParseException saxEx) 
				                    throws SAXParseException
				{
					dbgOut("SAX->error " + saxEx.toString());
				}
				
  			public void fatalError(SAXParseException saxEx) 
				                    throws SAXParseException
  		  {
					dbgOut( "SAX->fatalerror " + saxEx.toString() );
				}
				
				public void warning(SAXParseException saxWrn) 
				                    throws SAXParseException
				{
					dbgOut( "SAX->warning " + saxWrn.toString() );
				}
  		};

			xr.setContentHandler(dh);
			xr.setErrorHandler(dh);
			xr.setEntityResolver( DTDCache.getResolver() );

			InputSource inputSource = new InputSource( is );
			if ( charEncoding != null )
			{
				inputSource.setEncoding( charEncoding );
			}
			xr.parse(inputSource);

 		}
		catch (IOException e) {
		} 
		catch (SAXParseException e) {
			// Only parse errors reach the caller. I/O and other SAX failures are swallowed, and a
			// partly filled SI is returned.
			throw e;
		} 
		catch (SAXException e) {
			// for this application we don't care about SAX errors
		} catch (FactoryConfigurationError e) {
	      	MessageWriters.DetailMsg.println("*** " + e);
			// A parser that cannot be created yields an SI holding only the defaults from the
			// no-argument constructor.
			return(si);
	   	} catch (ParserConfigurationException e) {
	       	MessageWriters.DetailMsg.println("*** " + e);
			return(si);
	   	}
	 	 return si;
	}

	public boolean addContent(String content){
		setDisplayMsg(content);
		return true;
	}

	public String toString(){
		return toDebugString(); 
	}

	public String toDebugString(){
		StringBuffer buf = new StringBuffer();
		buf.append( "SI [" );

		buf.append ( "action=\""+mAction+"\"" );
		buf.append ( ", href=\""+mHref+"\"" );
		buf.append ( ", created=\""+mCreated+"\"" );
		buf.append ( ", expires=\""+mExpires+"\"" );
		buf.append ( ", si-id=\""+getID()+"\"" );

		String msg = getDisplayMsg();
		if ( msg != null )
			msg = msg.trim();
		buf.append ( ", message=\""+msg+"\"" );
		buf.append ( ", Info={" );

		if( mInfo != null && mInfo.size() > 0 )
		{
			int cnt = 1;
			Enumeration myEnum = mInfo.keys();

			while( myEnum.hasMoreElements() )
			{
				String classType = ( String )myEnum.nextElement();
				buf.append ( "{info-item"+cnt+" class="+classType+" data=\""+mInfo.get( classType )+"\"} " );
				cnt++;
			}
		}
		buf.append ( "}]" );
		return ( buf.toString() );
	}

	static void dbgOut(String msg){
		System.out.println("SI: " + msg);
	}			




	
/*  ---------- MAIN  ---------- */

   public static void main( String[] args )
   {

		ServiceIndication si1 = null;

		// Create standard SI
		try{
				si1 = new ServiceIndication("123ABC",  new URL("http://push.example"),
				(new Date()), null, ServiceIndication.SIGNAL_LOW, "Hello, phone user.");

			si1.addItem( "nokia-special", "special_info_here" );
			si1.addItem( "nokia-special2", "special_info_here2" );

		}catch(ParseException parseEx){
			System.out.println("Unparseable Action!");
		}catch(MalformedURLException urlEx){
			urlEx.printStackTrace();
		}

		String si1String = si1.toXML();

	    System.out.println("si1:\n" + si1String);


		ServiceIndication si2 = null;

		try{

				si2 = createFromXML( si1String.getBytes() );
		}catch (SAXParseException e) {
	      	System.out.println("\n\n!!! Error parsing created message:" + e.toString());
 			System.exit(1);
		}
	
		if(null == si2)
			System.out.println("\n\n!!! Error creating si2");
		else{
			System.out.println("\nParsed SI:\n" + si2.toDebugString()
				);
		}
	 
   }

	
}
