package com.nokia.mobile.services.api.mms.util;

import com.nokia.mobile.services.api.DriverException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Utility class that represents the MIME type. MediaType consists of primary
 * type, subtype and number of parameters.
 * 
 * Some examples of mimecontenttypes text/plain; charset=iso-8859-1 application/smil 
 * application/http; msgtype="request"; version="1.1"
 * application/http; msgtype="response"; version="1.1"
 * 
 *  
 */
public class MimeContentType extends com.nokia.mobile.services.api.mms.util.MimeHeader {
	
	String m_media = null;
	
	/*
	 * m_mediaPrimaryType for image/jpeg is image
	 */
	String m_mediaPrimaryType = null;
	
	/*
	 * m_mediaSubType for image/jpeg is jpeg
	 */
	String m_mediaSubtype = null;
	
	/*
	 * Key/value pair that contain parameters
	 */
	Map m_parameterMap = null;
	
	/*
	 * Content type header
	 */
	private static final String HEADER_TYPE = "Content-Type";
	
	/*
	 * Tokenizing fields
	 */
	private static final String PRIMARY_TYPE = "PRIMARY_TYPE";
	
	private static final String SUB_TYPE = "SUB_TYPE";
	
	private static final String PARAMETERS = "PARAMETERS";
	
	/**
	 * Parameter values containing any of these characters, or whitespace, are quoted when the
	 * header is rebuilt.
	 */
	private static final String MIME_SEP = "()<>@,;:\\\"\t []/?=";

	public String getHeaderType() 
	{
		return this.HEADER_TYPE; 
	}
	
	/**
	 * Mime content type constructor. Creates an object out of the content type string
	 * @param content_type
	 * @throws DriverException
	 */
	public MimeContentType(String content_type) throws DriverException 
	{
		// For a null string tokenize returns null, so the get call throws NullPointerException
		// rather than DriverException.
		Map tokenized = tokenize(content_type, null);
		this.m_mediaPrimaryType = (String)tokenized.get(this.PRIMARY_TYPE);
		this.m_mediaSubtype = (String)tokenized.get(this.SUB_TYPE);
		//To return raw set of parameters
		this.m_parameterMap = (Map)tokenized.get(this.PARAMETERS);
	}
	
	/**
	 * Creates a new  MimeContentType object with primary type and subtype
	 * @param primary primary type
	 * @param subtype subtype
	 * @throws DriverException 
	 */
	public MimeContentType(
			String primary, 
			String subtype
			)
			 throws DriverException
	{
		// The parameter map stays null here. getParameter then throws, while setParameter creates
		// the map on first use.
		this.m_mediaPrimaryType = primary;
		this.m_mediaSubtype = subtype;
	}
	
	/**
	 * Creates a new  MimeContentType object with primary type, subtype and 
	 * parameters
	 * @param primary primary type
	 * @param subtype subtype
	 * @param parameters
	 * @throws DriverException 
	 */
	public MimeContentType(
			String primary, 
			String subtype,
			Map parameters
			) throws DriverException
	{
		this.m_mediaPrimaryType = primary;
		this.m_mediaSubtype = subtype;
		this.m_parameterMap = parameters;
	}
	/**
	 * Retrieves value of the last field
	 * @return Complete string representation of the header field
	 */
	public String getHeaderValue() 
	{
		StringBuffer result = new StringBuffer();
		result.append(this.getBaseType());
		//parameters may exist
		if (m_parameterMap!= null && m_parameterMap.size() > 0)
		{
			// Parameters come out in HashMap order, not input order. No space follows ';', e.g.
			// "text/plain;charset=utf-8".
			for (Iterator i = m_parameterMap.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry entry = (Map.Entry)i.next();
				String parameter_name = (String)entry.getKey();
				
				result.append(";" + parameter_name + "=");
				
				String parameter_value = (String)entry.getValue();
				
				boolean found_sep = false;

				// For conformance with RFC 2045 surround the mime parameters
				// with quotes.
			    // Exceptions when quotes should be inserted.
				// a. when there is whitespaces inside
				// b. when there are special characters inside
				// c. When quotes already exists
				if (parameter_value != null && parameter_value.startsWith("\"") == false)
				{ 
					// Each char is widened to int; indexOf(int) then searches for that code unit.
					for (int k: parameter_value.toCharArray())
					{
						if (Character.isWhitespace(k))
						{
							found_sep = true;
							break;
						}
						if (MIME_SEP.indexOf(k)!=-1)
						{
							found_sep = true;
							break;
						}
					}
					if (found_sep)
					{
						parameter_value =  "\"" + parameter_value + "\"";
					}
				}
				result.append(parameter_value);
			}
		}
		return result.toString();
	}
	
	/**
	 * Accessor to get primary type
	 * @return primary type
	 */
	public String getPrimaryType() 
	{
		return this.m_mediaPrimaryType;
	}
	
	/**
	 * Mutator to set primary type
	 */
	public void setPrimaryType(String primary_type) 
	{
		this.m_mediaPrimaryType = primary_type;
	}
	
	/**
	 * Accessor to get sub type
	 * @return sub type
	 */
	public String getSubType() 
	{
		return this.m_mediaSubtype;
	}
	
	
	/**
	 * Mutator to set subtype
	 */
	public void setSubType(String subtype) 
	{
		this.m_mediaSubtype = subtype;
	}
	
	
	/**
	 * Returns base content type with no parameters in type/subtype form
	 * @return
	 */	
	public String getBaseType() 
	 {
		 return m_mediaPrimaryType+"/"+m_mediaSubtype;
	 }
	
	/**
	 * Accessor to get parameter map
	 * @return parameter map
	 */
	public Map getParameterMap() 
	{
		return m_parameterMap;
	}

	/**
	 * Mutator to set parameter map
	 */
	public void setParameterMap(Map params) 
	{
		this.m_parameterMap = params;
	}


	/**
	 * Get parameter value by key passed. All keys are stored in lowercase.
	 * @param key
	 * @return value
	 */
	public String getParameter(String key) 
	{
		// extractParameters and setParameter store lowercase names. Maps given through
		// setParameterMap or the three-argument constructor are used as given. A null map throws
		// NullPointerException.
		Object result = m_parameterMap.get(key.toLowerCase());
		if (result != null)
		{
			return (String)result;
		}
		else
		{
			return null;
		}
		
	}

	/**
	 * Set key/value pair. Has impact on existing content type header if the 
	 * parameterMap is not null. If there is no parameterMap, m_parameterMap 
	 * is created at the time of setParameter call.
	 */
	public void setParameter(String key, String value) 
	{		
		if (m_parameterMap == null)
		{
			m_parameterMap = new HashMap();
		}
		m_parameterMap.put(key.toLowerCase(), value);
	}
	
	/**
	 * Takes passed mime type and attempts to find the exact match.
	 * primaryType should always match, subtype may be a wildcard "*", thus 
	 * matching any subtype for the given type. 
	 * parameters are not used in comparison.
	 * @param mime_type
	 * @return
	 */
	public boolean match(MimeContentType mime_type)
	{
		if (!this.m_mediaPrimaryType.equalsIgnoreCase(mime_type.getPrimaryType()))
		{
			return false;
		}
		else
		{
		  String other_subtype = mime_type.getSubType();
		  // Only the first character is checked, so any subtype beginning with '*' on either side
		  // acts as a wildcard. An empty subtype makes charAt throw.
		  if (this.m_mediaSubtype.charAt(0) == '*' || other_subtype.charAt(0) == '*')
		  {
			return true;
		  }
		
		  return this.m_mediaSubtype.equalsIgnoreCase(other_subtype);
		}
	}
	
	public boolean match(String which)
	{
		try
		{
			// Only parse failures become false; runtime exceptions from match propagate.
			return this.match(new MimeContentType(which));
		} catch(DriverException e)
		{
		 return false;
		}
	}
	
	
	public String toString()
	{
		return HEADER_TYPE + ":" + this.getHeaderValue();
	}
	
	protected Map tokenize(String content_type_string, String value) throws DriverException 
	{
		Map result = extractMedia(content_type_string);
		if (result!=null)
		{
			result.put(this.PARAMETERS, extractParameters(content_type_string));
		}
		return result;
	}	
	
	private Map extractMedia(
			String content_type_string
			)
	{
		if (content_type_string == null)
		{
			return null;
		}
		
		Map result = new HashMap(3);
		
		String primaryType = null;
		String subType = null;
		
		String mediaType = content_type_string.trim();
		
		// Only the text before the first ';' is the media type, split at its first '/'.
		int semicolonPos = mediaType.indexOf(";");
		
		String mediaString = mediaType;
		
		if (semicolonPos != -1) 
		{
			mediaString = mediaType.substring(0, semicolonPos);
		}
			int slashPos = mediaString.indexOf("/");
			// Without a '/' both parts stay null, and getBaseType then returns "null/null". Parts
			// are not trimmed individually: "text/plain ;x=1" gives subtype "plain " with a
			// trailing space.
			if (slashPos != -1) 
			{
				primaryType = mediaString.substring(0, slashPos);
				subType = mediaString.substring(slashPos + 1);
			}
			
		result.put(PRIMARY_TYPE, primaryType);
		result.put(SUB_TYPE, subType);
			
		return result;
	}
	
	
/*
 *  
 * Extract parameters.
 */
	private Map 
		extractParameters(
			        String content_type_string
			        )
	{
		
		// parsing parameters out

		int j = -1, j2 = -1, i = -1, k = -1;
		String tempoption = null;
		Map result = new HashMap();
		// Each segment between semicolons is trimmed, and segments without '=' are dropped. Names
		// are lowercased, values keep their case, and a repeated name keeps its last value.
		// Example: "text/plain; charset=\"UTF-8\"" gives {charset=UTF-8}. A ';' inside a quoted
		// value still splits it.
		i = content_type_string.indexOf(";");
		if (i != -1) {
			// parameters exists
			
			while (i != -1) {
				j = i;
				i = content_type_string.indexOf(";", i + 1);
				if (i == -1) {
					tempoption = content_type_string.substring(j + 1);
				} else {
					tempoption = content_type_string.substring(j + 1, i);
					// A trailing ';' ends the loop after the current segment instead of parsing an
					// empty one.
					if (i == content_type_string.length() - 1)
						i = -1;
				}
				tempoption = tempoption.trim();

				j2 = tempoption.indexOf("=");
				if (j2 != -1) {
					String att = tempoption.substring(0, j2);
					String value = tempoption.substring(j2 + 1);
					
					// A leading and a trailing quote are removed independently, so a quote on only
					// one side is still stripped.
					value = value.substring(value.startsWith("\"") ? 1 : 0, value.endsWith("\"") ? value.length() - 1 : value.length());
					
					result.put(att.toLowerCase(), value);
				}
			}
		}
		
		return result;
	}
	
	private static Set getCharSetFromString(String str)
	{
		Set result = new HashSet();
    	
		char[] arr = str.toCharArray();
    	for (int i=0; i < arr.length;i++)
    	{
    		result.add(String.valueOf(arr[i]));
    	}
    	return result;
    	
	}
	
}
