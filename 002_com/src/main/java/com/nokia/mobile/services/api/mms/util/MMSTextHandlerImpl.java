/*
 * Converts text content between bytes and strings using the charset named in the content type.
 * getTypedContent decodes a byte array into a String, and getRawContent encodes a String into
 * bytes or passes bytes through. Both parse the type string, read its charset parameter, fall back
 * to utf8, and map that name to a JVM charset name through Utility.CharsetTable.
 */
package com.nokia.mobile.services.api.mms.util;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.ContentHandler;

import java.io.UnsupportedEncodingException;

/*
 * Content handler for all text based content-types.
 * This class handles all types of the next form
 *  text/*
 *  application/smil
 *
 */
public class MMSTextHandlerImpl implements ContentHandler{
	
	private final static String P_CHARSET_NAME = "charset";
	/**
	 * Resolves through CharsetTable by its second column: "utf8" matches "UTF8" ignoring case, so
	 * decoding uses UTF8.
	 */
	private final static String P_CHARSET_DEFAULT = "utf8";
	
	public MMSTextHandlerImpl()
	{
		
	}
	
	public Object getTypedContent(
			                      Object o,
			                      String type
			                     )
			                      throws DriverException 
	{
		String result = null;
		
		MimeContentType mct = null;
		
		try
		{
			mct = new MimeContentType(type);
		} catch(Exception e)
		{
			throw new DriverException(e.getMessage());
		}
		
		// Any other input, including a String or null, falls through to return null rather than an
		// error.
		if(o instanceof byte[] && o!= null)
		{
	      String charset_name = null;
		  try
		  {
			
		    // Parameter keys are stored lowercase; for "text/plain; charset=iso-8859-1" the name
		    // becomes iso-8859-1 and the table gives ISO8859_1.
		    if (mct.getParameter(P_CHARSET_NAME)!=null)
		    {
		      charset_name = mct.getParameter(P_CHARSET_NAME);
		    }
		    else
		    {
		      charset_name = P_CHARSET_DEFAULT;
		    }		
			 
		    result = new String((byte[])o,Utility.CharsetTable.getJVMCharsetByAnyName(charset_name));
		 
		    return result;
		  }
		  catch (UnsupportedEncodingException ep)
		  {
			 throw new DriverException("Charset encoding " + charset_name +" not supported." + ep.getMessage());
		  }
		}
		return null;
	}

	public Object getRawContent(
			                    Object o,
			                    String type
			                   ) 
			                    throws DriverException
	{
		byte[] result = null;
		
		// Unlike decoding, null content is rejected here before the type is parsed.
		if (o == null)
		{ throw new DriverException("Content object is null.") ;
		}
		
		MimeContentType mct = null;
		
		try
		{
			mct = new MimeContentType(type);
		} catch(Exception e)
		{
			throw new DriverException("Cannot create MimeContentType object." + e.getMessage());
		}	
		
		if(o instanceof String && o!=null)
		{
			String charset_name = null;
			try
			{
				if (mct.getParameter(P_CHARSET_NAME)!=null)
				{
				    charset_name = mct.getParameter(P_CHARSET_NAME);
				}
				else
				{
				    charset_name = P_CHARSET_DEFAULT;
				}	
				return ((String)o).getBytes(Utility.CharsetTable.getJVMCharsetByAnyName(charset_name));
			}catch(UnsupportedEncodingException e)
			{
				  throw new DriverException("Charset encoding " + charset_name + " not supported.");
			}
		}
		else if(o instanceof byte[] && o!=null)
		{ 
			return (byte[])o;
		}
		else
		{
			throw new DriverException("Strange content object type.");
		}
	}
}
