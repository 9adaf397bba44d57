package com.nokia.mobile.services.api.mms;

import com.nokia.mobile.services.api.DriverException;

import java.io.Serializable;
import java.util.Enumeration;

/**
	* Mime message parts representon interface simialar to javax.mail.Part except for the streaming capabilities 
	* offered to attachment readers.
*/
public interface MimePart extends Serializable {

	/**
	 * content-type constant associated with multipart related container
	 */
	public static final String CT_MULTIPART_RELATED = "application/vnd.wap.multipart.related";	
	
	/**
	 * content-type constant associated with multipart mixed container
	 */
	public static final String CT_MULTIPART_MIXED 	= "application/vnd.wap.multipart.mixed";

	/**
     * Default charset
     */
	public final static String DEFAULT_CHARSET = "UTF8";

	 	/**
 	 * Adds an additional header to this mime message part.
	  * @param name the new header name.
	 * @param value the header value.
	 */
	 public void addHeader(String name, String value);

	 /**
	 * Set the value that we are seeing for a specific header name.
	 * @param name the new header name.
	 * @param value the header value.
	 */
	public void setHeader(String name, String value);

	/**
	 * Retrieves an enumeration of all "MIME" headers that have been read.
	 * @return a enumeration object of all the "MIME" header values detected in this 
	 * object or the same object when it was grabbed from an input stream.  
	 */
	 public Enumeration getAllHeaders();

    /** 
	 * Queries the content type of this part.<br>
	 * The content type subtype is determined from the MIME binding 
	 * rules indicated in the MIME standard.
	 * @return a string containing the currently set content type.
	 */ 
	public String getContentType();
	
	/**
	 * Gets the value of the header set for a field name without applying the encoder (RFC1522).
	 * @return An unencoded String value found in this object containg the value for the 
	 * header name. 
	 */
	public String getHeader(String name);
	
  	/** 
   	* Sets the Mime part object together with its content type.
    * @param content the new content.
    * @param contentType the new content type.
   	* @throws DriverException - if an error creating the underlying
   	* stream content occurs.
   	*/
  	public void setContent(Object content, String contentType) throws DriverException;

   	/**
	 * Removes the header from the information set in this bodypart.
	 */
	public void deleteHeader(String name);

	/**
	 * Sets the parent multipart object.
	 * @param parent the parent object of this part. 
	 */
	public void setParent(MimePart parent);
 
	/**
	 * Gets the parent multipart object.
	 * @return the parent object of this part. May return null if 
	 * this mime part is not a child of any multipart container.  Also may return null 
	 * while it is parsing since its parents are not set yet.
	 */
	public MimePart getParent();

	/** 
	 * Gets the real mime part object. For example, sometimes a part constains well formed html text.
	 * @return the actual content in a format that the content handlers know 
	 * how to handle.
	 */
	public Object getContent();

	/**
	 * Gets the content-id of this mime part.
	 * @return RFC compliant content id. May return null if it is not set.
	 */
	public String getContentID();
	
	/**
	 * Gets the part encoding notation used to describe or decribed.
	 * the HTTP Content-Encoding field .
	 * @return RFC compliant encoding. May return null unencoded.
	 */
	public String getEncoding();
	
	/**
	 * Sets the encoding to use when dealing with data in transit. 
	 * Albeit this mime part class does not care about that detail 
	 * it might save in this header field this info.
	 * @param encoding the new content transfer encoding. This information is a hint about how we should 
	 * encode the internal of this object whenever there is a need from us to move the data around.
	 */
	public void setEncoding(String encoding);

	/**
	 * Gets the content language contained in this part.
	 * @return A string containing the current content language.
	 */
	public String getContentLanguage();
	
	/**
	 * Typically speaking this information is typically used 
	 * as a notation of the language used in a given part of text. This setter allows
	 * you to override such information.
	 * @param lang A string containing the current content language. Example of valid content
	 * language could be ("English-US", "Italian"). 
	 */
	public void setContentLanguage(String lang);


	/**
   	* Sets the content-id of this part. Note that this object does not 
   	* check whether the id can become invalid by entering new data in from here. Out of scope.
   	* @param id A string containing the content id. This is the alias that can be assigned to a 
   	* mime part to better recognize it. Used often by presentation part to locate the other body parts.
   	* It is usually a RFC 2822 id format. Although this class does not enforce that.
   	*/ 
  	public void setContentID(String id); 

  	/**
   	* Sets the content type. This object does not enforce any particular content type on the newly 
   	* set part. It just needs to be a properly formatted MIME content type. 
   	* @param type The new content type set.
   	*/
  	public void setContentType(String type);

	/**
  	* If the content is saved in memory then it will return the size of it.
  	* Pseudo headers are no counted in this size.
  	* @return the size of the MimePart without counting the size of the headers belonging to it.
  	*/ 
  	public int getSize() throws DriverException;
	
	/**
	 * Get all values set in this object for a given case-insensitive header name.
	 */
	public String[] getHeaders(String name);

	/**
	 * Gets an ennumeration of all field names for this mime part.
	 */
	public Enumeration getAllHeaderNames();
	
	/**
	 * Set the character encoding used in this part.
     * @param charEncoding the new character encoding to set.
   	* @throws DriverException - if an error creating the underlying
   	* stream content occurs. The new charset may not be setable because
   	* it may contain characters that the old charset does not include.
   	*/
	public void setCharEncoding(String charEncoding) throws com.nokia.mobile.services.api.DriverException;
	
	/**
	 * Get the character encoding used in this part.
	 * @return the character encoding.
	 */
	public String getCharEncoding();
	
  	/**
	 * Sets the content location of this part. Content location is the relative URL identifier for the
	 * current mime part data.
	 * @param location the new location (suggested: relative mail URL format).
	 * Non-absolute URL may get outside the domain of security which can introduce issues
   	* concerning the security of accessing those. Be careful whenever using non-absolute URL.
	 */
    public void setContentLocation(String location);

	/**
	 * Gets the content location of this part. Content location is the relative URL identifier for the
	 * current mime part data. 
	 * @return the content location of this part.
	 */
	public String getContentLocation();

 }
