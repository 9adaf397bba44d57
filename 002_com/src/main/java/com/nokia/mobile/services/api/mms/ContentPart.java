package com.nokia.mobile.services.api.mms;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.util.MimeContentType;
import com.nokia.mobile.services.api.mms.util.Utility;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An MMS part that contains a single content (content that is not a container of
 * multiple mime parts like in multipart content).
 * Note that content can be a simply byte[] object in this implementation.
 */
public class ContentPart implements MimePart {
	/** Vector of header names. */
	Vector 		  m_HeaderNames            = new Vector();
	/** Vector of header values. */ 
	Vector 		  m_HeaderValues           = new Vector();
	/** The encoding. */
	String		  m_charEncoding;	
	/** The mime content type for this part. */	
	String        m_MimeContentType        = "*/*";
    /** The file name. */
	String        m_FileName;
	/** The actual object that represents the content. */
	Object        m_content                = null;
	/** The parent multipart object of this part. */
	MimePart      m_parent				   = null;	
    
	/**
	 * Adds an additional header to this mime part. 
     * @param name the header name.
     * @param value the header value.
	 */
    public void addHeader(String name, String value) {
    	// Null names or values are dropped silently, so both vectors only ever hold non-null
    	// entries.
    	if (name == null || value == null)
    	    return;
    	    
    	// Names and values are kept index-aligned under the m_HeaderNames lock: value i belongs to
    	// name i.
    	synchronized (m_HeaderNames)
    	{
    	    m_HeaderNames.add(name);
            m_HeaderValues.add(value);
    	}
    }
    
	/**
	 * Set the value that we are seeing for a specific header name.
     * First deletes the existing headers, if any, 
     * with the header name, and then adds a new one with the specified name and value. 
     * @param name the header name.
     * @param value the header value.
	 */
	public void setHeader(String name, String value) {
	    // Delete-then-add moves the header to the end of the list. A null value removes the header
	    // without replacing it.
	    deleteHeader(name);
	    addHeader(name, value);
	}
    
	/**
	 * Deletes all found occurences of a header, e.g. given a "LineFeedIndicator" header name, it
	 * removes all headers having the same field name.
     * @param name the header name.
	 */
	public void deleteHeader(String name) {
	    if (name == null)
	        return;
	        
	    synchronized (m_HeaderNames)
	    {
    	    // Matching here counts case, while getHeader ignores it, so deleteHeader("Content-ID")
    	    // leaves a "content-id" entry in place.
    	    for (int x=0;x<m_HeaderNames.size();x++)
    			if (name.equals(m_HeaderNames.elementAt(x)))
    			{
    				// Removing the same index from both vectors keeps them aligned.
    				m_HeaderNames.remove(x);
    				m_HeaderValues.remove(x);
    				// stay on the same index, the next element has shifted into it
    				x--;
    			}
	    }
	}

    /**
     * Retrieves an enumeration of all "MIME" header names. This object does not 
     * save the actual header but it saves a unique list of header names.
     * @return a enumeration object of all the "MIME" header names detected in this 
     * object or the same object when it was grabbed from an input stream.  
     */
	public Enumeration getAllHeaderNames() {
		// Names are de-duplicated in first-seen order with a case-sensitive contains, so
		// "Content-ID" and "content-id" are both listed.
		Vector temp = new Vector();
		synchronized (m_HeaderNames)
		{
    		for (int x=0;x<m_HeaderNames.size();x++)
    		{
    		    String name = (String) m_HeaderNames.elementAt(x);
    			if (!temp.contains(name))
    				temp.add(name);
    		}
	    }
		// Returns a snapshot; later header changes do not show up in this enumeration.
		return temp.elements();
	}

	/**
	 * Queries the content type of this part. All this object does when setting 
	 * the content is to set an attribute that notifies to the caller the type of 
	 * the content being passed in. The content type subtype is determined from the MIME binding 
	 * rules indicated in the MIME standard.
	 * @return a string containing the currently set content type.
	 */
    public String getContentType() {
    	return m_MimeContentType;
    }
    
    /**
     * Gets the value set in this object for a given header name.
     * @param name the MIME header name.
     * @return a String value found in this object containg the header value for the header name.
     */
    public String getHeader(String name) {
		// Returns the value of the first name that matches with case ignored, or null if none
		// matches.
		if (name == null)
			return null;
        for (int x=0;x<m_HeaderNames.size();x++)
			if (name.equalsIgnoreCase((String)m_HeaderNames.elementAt(x)))
				return (String) m_HeaderValues.elementAt(x);
		return null;
    }
    
    /**
     * Gets all values set in this object for a given case-insensitive header name.
     * @param name the MIME header name.
     * @return a String array value found in this object containg the header values for the header name.
     */
    public String[] getHeaders(String name) {
	    // Collects values in insertion order, matching names with case ignored. It returns an
	    // empty array, not null, when nothing matches.
	    Vector values = new Vector();
        for (int x=0;x<m_HeaderNames.size();x++)
			if (name.equalsIgnoreCase((String)m_HeaderNames.elementAt(x)))
				values.add(m_HeaderValues.elementAt(x));
				
		String arr[] = new String[values.size()];
		for (int x=0;x<values.size();x++){
			arr[x] = (String)values.elementAt(x);
		}
		
		return arr;
    }
 
  	/** 
  	 * Sets the real mime part object.
     * @param content the new content.
     * @param contentType the new content type.
	* @throws com.nokia.mobile.services.api.DriverException - if an error creating the underlying
	* stream content occurs.
   */
  public void setContent(Object content, String contentType) throws DriverException {
	  	try {
			// Any failure below is rethrown as a DriverException carrying only the message. Fields
			// assigned before the failure keep their new values.
			MimeContentType tmp = new MimeContentType(contentType);

			// A charset set earlier is carried over only when the new type does not name one
			// itself.
			if (m_charEncoding != null && tmp.getParameter("charset") == null)
				tmp.setParameter("charset",m_charEncoding);
			
			m_MimeContentType = tmp.getHeaderValue();
			// The charset is re-read from the final type, so an explicit charset in contentType
			// replaces the stored encoding.
			m_charEncoding = new MimeContentType(m_MimeContentType).getParameter("charset");

			// The handler is looked up by the type as passed in, but it receives the
			// charset-completed type. The stored content is the handler's raw form.
			m_content = Utility.getContentHandler(contentType).getRawContent(content, m_MimeContentType);
	  	} catch (Exception e){
			throw new DriverException(e.getMessage());
	  	}
    }
    
    /**
	 * Sets the parent multipart object.
	 * @param parent the parent object of this part. 
	 */
	public void setParent(MimePart parent) {
		m_parent = parent;
	}
 
	/**
	 * Gets the parent multipart object.
	 * @return the parent object of this part. May return null if 
	 * this mime part is not a child of any multipart container.
	 */
	public MimePart getParent() {
		return m_parent;
	}
    
	/** 
	 * Gets the real mime part object. For example, sometimes a part constains well formed html text.
	 * The part may contain a java.lang.String object. 
     * @return the actual content object in a format that the content handlers know 
     * how to handle.
	 */
	public Object getContent() {
	    Object retVal = null;
	    
		try {
		  // The handler is chosen by base type and turns the raw content back into typed form. A
		  // DriverException yields null rather than an error.
		  retVal = Utility.getContentHandler(new MimeContentType(m_MimeContentType).getBaseType()).getTypedContent(m_content, m_MimeContentType);
	    } catch (DriverException e){
	    	// do nothing
	    }
	    
	    return retVal;
	}
	
	/**
	 * Gets the content-id of this mime part.
	 * @return RFC compliant content id. May return null if it is not set.
	 */
	public String getContentID() {
		return getHeader("Content-ID");
	}
	
	/**
	 * Gets the part encoding notation used to describe or decribed.
	 * the HTTP Content-Encoding field .
	 * @return RFC compliant encoding. May return null unencoded.
	 */
	public String getEncoding() {
		return getHeader("Content-Transfer-Encoding");
	}
	
	/**
	 * Sets the encoding to use when dealing with data in transit. 
	 * Albeit this mime part class does not care about that detail 
	 * it might save in this header field this info.
	 * @param encoding the new content transfer encoding. This information is a hint about how we should 
	 * encode the internal of this object whenever there is a need from us to move the data around.
	 */
	public void setEncoding(String encoding) {
		setHeader("Content-Transfer-Encoding", encoding);
	}
	
	/**
	 * Gets the content language contained in this part.
	 * @return A string containing the current content language.
	 */
	public String getContentLanguage() {
		return getHeader("Content-Language");
	}
	
	/**
	 * Typically speaking this information is typically used 
	 * as a notation of the language used in a given part of text. This setter allows
	 * you to override such information.
	 * @param lang A string containing the current content language. Example of valid content
	 * language could be ("English-US", "Italian"). 
	 */
	public void setContentLanguage(String lang) {
		setHeader("Content-Language", lang);
	}
	/**
	 * Gets an enumeration of all headers for this mime part, one {@link Header}
	 * per distinct header name holding all of its values.
	 * @return an Enumeration object containing Header objects. 
	 */
	public Enumeration getAllHeaders() {
		Vector temp =  new Vector();
		// Names are distinct with case counted, but values are gathered with case ignored. Names
		// that differ only in case therefore yield separate Headers with the same values.
		Enumeration names =  getAllHeaderNames();
		
		while (names.hasMoreElements()){
			String name = (String) names.nextElement();
			String values[] = getHeaders(name);
			
			try {
				 // Header rejects a name that is empty after trimming, and such a header is then
				 // left out of the result.
				 temp.add(new Header(name,values));
			} catch (DriverException e){}
		}		
		
		return temp.elements();
	}

  /**
   * Sets the content-id of this part. Note that this object does not 
   * check whether the id can become invalid by entering new data in from here. Out of scope.
   * @param id A string containing the content id. This is the alias that can be assigned to a 
   * mime part to better recognize it. Used often by presentation part to locate the other body parts.
   * It is usually a RFC 2822 id format. Although this class does not enforce that.
   */ 
  public void setContentID(String id) { 
  		// A null id leaves any existing Content-ID in place, unlike setHeader.
  		if (id != null){
  			deleteHeader("Content-ID");
  			addHeader("Content-ID", id);
  		}
  } 

  /**
   * Sets the content type. This object does not enforce any particular contnet type on the newly 
   * set part. It just needs to be a properly formatted MIME content type. 
   * @param type The new content type set.
   */
  public void setContentType(String type){
  		// The type is stored as given, without parsing, and the stored charset is not updated from
  		// it.
  		m_MimeContentType = type;
  }

  /** If the content is saved in memory then it will return the size of it.
   * Pseudo headers are no counted in this size.
   *  @return the size of the content containned in this part. The size does not
   *  include the size of the headers belonging to this part.
   */
   
  public int getSize()  throws DriverException {
    // Only byte[] content has a known size; any other form, or no content, gives -1.
    if (m_content instanceof byte[])
  		return ((byte[])m_content).length;

  	return -1;
  }

	/**
	 * Set the character encoding used in this part. This also makes sure that all data
	 * stored in it is converted from its "current" encoding to the new selected on without
	 * messing up with it since this class keeps track of what is the "current" encoding
	 * in this part. It is the this class responsibility to ensure multiple encoding conversions
	 * don't occur. Sets the actual encoding set and the value of the Content-Type header.
	 * @param encoding
	 * @throws DriverException
	 */
	public void setCharEncoding(String encoding) throws DriverException {
		// A null encoding changes nothing.
		if (encoding == null)
			return;

		// With no content yet, only the stored encoding changes. The next setContent adds it to
		// the type if that type names no charset.
		if (m_content != null){

			try {
				// Content is round-tripped: the handler decodes it under the old charset and
				// setContent re-encodes it under the new one. If decoding fails, the error is
				// thrown and the content is kept.
				MimeContentType tmp = new MimeContentType(m_MimeContentType);
				tmp.setParameter("charset", encoding);

				// now the magic conversion
				Object typed = Utility.getContentHandler(new MimeContentType(m_MimeContentType).getBaseType()).getTypedContent(m_content, m_MimeContentType);
				setContent(typed, tmp.getHeaderValue());
				m_MimeContentType = tmp.getHeaderValue();

				// if we got this far without exceptions then we succeeded in the conversion
				// so we can set the new charset
			} catch (Exception e){
				throw new DriverException(e.getMessage());
			}
		}

		// Reached only after a successful conversion or when there was no content.
		m_charEncoding = encoding;
	}
	
	/**
	 * Returns the character encoding in use in this part.
	 * @return the character encoding.
	 */
	public String getCharEncoding(){
		return m_charEncoding;
	}
	
	/**
	 * Sets the content location of this part.
	 * @param location the new location.
	 */
    public void setContentLocation(String location) {
    	// A null location leaves any existing Content-Location in place.
    	if (location != null){
    		deleteHeader("Content-Location");
    		addHeader("Content-Location", location);
    	}
    }

    /**
     * Gets the content location of this part. 
     * @return the content location of this part. Content location is the relative URL identifier for the
     * current mime part data. 
     */
	public String getContentLocation() {
		return getHeader("Content-Location");
	}
}
