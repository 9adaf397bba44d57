package com.nokia.wtk.push;

import com.nokia.wtk.http.HeaderList;
import com.nokia.wtk.http.URLresponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * A PushMessage is simply a wrapper for a PushContent instance.
*/
public class PushMessage extends URLresponse
{
	
	/** The push contents (ServiceIndication, CacheOperation, ServiceLoading)*/
	protected PushContent		m_contents	= null;
	
	/** The unique push message ID */
	protected String			m_id;
	/** Whether the message is secure */
	protected boolean 			m_isAuthenticated;
	/** Whether the messsage is trusted **/
	protected boolean			m_isTrusted;
	/** Whether the message is the last (single part message) **/
	protected boolean			m_isLast;
	/** the push date **/
	protected String			m_date;
	/** The message state **/
	protected int 				m_state;

	/** Constructor */
	public PushMessage() {
	// A new message starts untrusted, unauthenticated and not last. Its state is -1, its date is
	// unresolved and its ID is an empty string.
	m_isTrusted 		= false;
	m_isAuthenticated	= false;
	m_isLast			= false;
	m_state 			= -1;
	m_date				= null;
	m_id 				= "";
	}
/**
 * Constructor with the message header text.
 * @param tail The header text to parse
 */

public PushMessage(String tail) {
		this();
	// Header text that fails to parse is ignored, and the message keeps whatever header list it
	// had.
	try {
	super.setHeaders(new HeaderList(tail));
	}
	catch (ParseException ex) {
	// we are initializing a stub header list...
	}
	
}
	/**
	 * Constructor with data and headers.
	 * @param data The message data
	 * @param headers The HTTP Header list
	 */

	public PushMessage(byte data[], HeaderList headers) {
	// This constructor skips the no-argument one, so fields keep Java defaults. State is 0 instead
	// of -1, and the ID is null instead of empty.
	super(data, headers);
	}
	/** Create an artificial message with desired parameters (ContentType, and  ApplicationID).
	*	@param ContentType Push Message Content Type header value
	*	@param ApplicationId X-Wap-Application-Id header value 
	*/
	public PushMessage (String ContentType, String ApplicationId) {
	// Header lines are separated by newlines. Date is today's date in the default locale's format,
	// with no time of day.
	this(new StringBuffer()
	.append("Content-Type:")
	.append(ContentType)
	.append("\n")
	.append("X-Wap-Application-Id")
	.append(":")
	.append(ApplicationId)
	.append("\n")
	.append("X-Wap-Initiator-URI")
	.append(":")
	.append("http://internal.test")
	.append("\n")
	.append("Date:")
	.append(DateFormat.getDateInstance().format(new Date()))
	.toString());
	}
	
	/**
         Get the push contents of a message
     * @return   The contents value
     */

	public PushContent getContent() {
	return m_contents;
	}
	/**
     * Set the push content.
     *
     * @param m_contents The contents to set.
     */
	 public void setContent(PushContent m_contents) 
	{
	  this.m_contents = m_contents;
	  // Links the content back to this message as its envelope. A null clears the content, and the
	  // previous content keeps its link here.
	  if( m_contents != null ) {
	    m_contents.setEnvelope(this);
	  }
	}
	void setAuthenticated(boolean todo) {
	m_isAuthenticated = todo;
	}
	void setTrusted (boolean todo) {
	m_isTrusted = todo;
	}
	void setIsLast (boolean todo) {
	m_isLast = todo;
	}
	public boolean isAuthenticated() {
	return m_isAuthenticated;
	}
	public boolean isTrusted() {
	return m_isTrusted;
	}
	public boolean isLast() {
	return m_isLast;
	}
	public int getState() {
	return m_state;
	}
	public void setState(int state) {
	m_state = state;
	}
	/**
  	Get the Initiator from the headers
    @return The Initiator URI, or null if none.
    */
	public String getInitiator() {
	return getHeaderValue("X-Wap-Initiator-URI");
	}
    /**
     * Get the Application ID from the http headers
	 *
     * @return The Application Id for the message, or null if none.
	 */
	public String getApplicationID() {
	return getHeaderValue("X-Wap-Application-Id");
	}
/**
 * Get the content URI from the http heeaders.
 *
 * @return The content URI, or null if none.
 */
	public String getContentURI() {
	return getHeaderValue("X-Wap-Content-URI");
		}

	/**
	* Get the MIME type of the push message.
	*
	* @return The MIME type, or <unknown> if unknown.
	*/
	public String getContentType() {
	// Lookup order is getType(), then the Content-Type header, then the content's own type, then
	// the literal "<unknown>". The result is never null.
	String result = getType();
	if (result == null)
		result = getHeaderValue("Content-Type");
	if (result == null && m_contents != null) 
		result = m_contents.getContentType();
	if (result == null)
		result = "<unknown>";
	return result;
		}
    /**
     * Get the date in the push message.
     *
     * @return The date associated with the push message; either
     *         from the message envelope or the message headers
     *         or the current time.
     */
	public String getDate() {
	String result = null;
	// The first resolved date is cached. Later changes to the content or headers do not alter it,
	// and a current-time fallback stays fixed at the first call's time.
	if (m_date != null)
		return m_date;
	if (m_contents != null)
		result = m_contents.getDate();
	if (result == null)
    result = getHeaderValue("Date");
	if (result == null) 
    result = new Date().toString();
	m_date = new String(result);
	return m_date;
	}
/**
 * Get the ID of the push message. This is an ID that the WP generates
not a WBXML contained ID.
 */
public String getID() {
	return m_id;
	}
/**
 * Set the ID of the push message; a null ID is ignored.
 */
public void setID(String id) {
	if (id != null)
		m_id = id;
	}
/**
 * Get the displayable message off of the push content.
 *
 * @return The display text or null if non-displayable content type
 *         (e.g. a CO message).
 */
public String getMessage() {
	if (m_contents == null)
		return null;
	return m_contents.getDisplayMsg();
	}

    /**
     * Get the HTTP message headers <B>only</B>.
     */
	
	public String getHeaderText() {
	StringBuffer sb =  new StringBuffer();
	HeaderList hdrs = getHeaders();
	if (hdrs == null)
		sb.append("[No Headers]\n");
	else
		sb.append(hdrs.toString());
	return sb.toString();
	}
    /**
     * Get the push message contents only (no headers).
     */
	public String getContentText() {
	StringBuffer sb  = new StringBuffer();
	if (m_contents == null)
		sb.append("[No contents]");
	else
		sb.append(m_contents.toXML());
	return sb.toString();
		}
	public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append(getHeaderText());
	sb.append("\n\n");
	sb.append(getContentText());
	return sb.toString();	
		}
	
	
}
