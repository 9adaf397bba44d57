package com.nokia.mobile.services.api.mms.util;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.ContentHandler;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/*
 *
 * A content handler factory for MMS content. 
 * A factory that, based on a specified requirements (mime type), creates and 
 * returns an object that handles conversion of binary form of the content into a human-readable form back and forth.
 *
 */

public class ContentHandlerFactory  {

	private static ContentHandlerFactory m_contentHandlerFactory;
	
	/*
	 * Handler name to handler implementation class map (String,String)
	 */
	Map m_handlers_impl_map;
	
	/*
	 * Content type to handler name map (String,String)
	 */
	Map m_content_type_handler_map;
	
    MimeContentType m_mimeContent;
   
	private static final String CFG_HANDLER_PREFIX = "mmsc.content-handler";
	
	private static final String CFG_HANDLER_CLASS = "class";
	
	private static final String CFG_HANDLER_CONTENT_TYPE = "content-type";
	
	private static final String DEFAULT_CONTENT_HANDLER_IMPL = "com.nokia.mobile.services.api.mms.util.MMSDefaultHandlerImpl"; 
	
	/**
	 * Initialize content handler factory 
	 * @param properties
	 * @throws DriverException
	 */
	public static void initialize(
			final Properties properties
			) throws DriverException
	{
		
	    // Only the first successful call configures the factory; later calls are ignored, even if
	    // they pass different properties.
	    if (m_contentHandlerFactory==null)
	    { 
	      ContentHandlerFactory temp = null;
	      try
	      {
	    	   temp = (ContentHandlerFactory)Class.forName(classForName("com.nokia.mobile.services.api.mms.util.ContentHandlerFactory").getName()).newInstance();
	    	   temp.configure(properties);
	    	  
	      } catch(Exception e)
	      {
	    	  throw new DriverException("Unable to instantiate factory class.\n" + e);
	      }
	      
	      // Published only after configure succeeds, so a failed attempt leaves the field null and
	      // the next call tries again.
	      m_contentHandlerFactory=temp;
	      
	    }       
		
	}
	
	
	
	/**
	 * Return instance of content handler factory. 
	 * @return
	 */
	public static ContentHandlerFactory getInstance()
	{
			// Uninitialized use falls back to empty properties, which selects the built-in default
			// mapping. A DriverException is swallowed, so the result can still be null.
			if (m_contentHandlerFactory == null)
			{
				try
				{
				 initialize(new Properties());
				} catch(DriverException e){}
			}
			return m_contentHandlerFactory;
	}
	
	/**
	 * Return content handler 
	 * @param mime_type
	 * @return
	 * @throws DriverException
	 */
	public ContentHandler createContentHandler(
			String mime_type
			) throws DriverException
	{
		ContentHandler result = null;
		  
		try
		{
			result = this.createContentHandler(new MimeContentType(mime_type));
		} catch(Exception e)
		{
			throw new DriverException(e.getMessage());
		}
		return result;
	}
	
	
	/**
	 * Return ContentHandler instance for a given content type
	 * @param content_type
	 * @return
	 * @throws DriverException
	 */
	public ContentHandler createContentHandler(
			MimeContentType content_type
			) throws DriverException
	{
		ContentHandler result = null;
		
		String handler_class_impl = null;
		
		Object o;
		
		try
		{	
			// attempt to find the exact match
			o = m_handlers_impl_map.get(m_content_type_handler_map.get(content_type.getBaseType()));
			
			if (o == null)
			{
				// There were no exact match found
				// Now try to find the closest
				Iterator i = m_content_type_handler_map.keySet().iterator();
				for( ; i.hasNext(); )
				{
					String key = (String)i.next();
					if (new MimeContentType(key).match(content_type))
					{
						o = m_handlers_impl_map.get(m_content_type_handler_map.get(key));
						break;
					}
				}
			}
			
			if(o!=null)
			{
			  handler_class_impl = (String)o;
			}
			else
		    {
			  // A handler named "default" takes unmatched types. Otherwise the built-in
			  // pass-through class is used.
			  o = m_handlers_impl_map.get("default");
			  if(o!=null)
			  {
			     handler_class_impl = (String)o;
			  }
			  else
			  {
				  handler_class_impl = this.DEFAULT_CONTENT_HANDLER_IMPL;
			  }
		    }
			
			
			// A new handler instance is created on every call; nothing is cached. The class needs
			// a public no-argument constructor.
			result = (ContentHandler)Class.forName(handler_class_impl).newInstance();
			
		} catch(Exception e)
		{
			throw new DriverException("Unable to instantiate " + handler_class_impl + " handler class.\n" + e);
			
		}
				
		return result;
	}
	
	// Setup handler configuration
	protected void configure(final Properties properties) throws DriverException
	{
		
		// Keys are taken relative to the prefix, e.g. "mmsc.content-handler.class.text" becomes
		// "class.text".
		Properties cfg = Utility.getSubConfiguration(properties, this.CFG_HANDLER_PREFIX);
		
		
		// Now figuring out content handler to classes mapping
		if (cfg.size()==0)
		{
			// setup a default configuration
			
			this.m_handlers_impl_map = new HashMap();
			m_content_type_handler_map = new HashMap();
			
			this.m_handlers_impl_map.put("text", "com.nokia.mobile.services.api.mms.util.MMSTextHandlerImpl");
		    this.m_handlers_impl_map.put("default",this.DEFAULT_CONTENT_HANDLER_IMPL);
		   
		    this.m_content_type_handler_map.put("text/*", "text");
		    this.m_content_type_handler_map.put("application/smil", "text");
		}
		else
		{
			
			m_content_type_handler_map = new HashMap();
			
			// "class.<name>=<impl>" entries define handler names. Each
			// "content-type.<name>.<anything>" value is a content type for that handler; only the
			// values are used, not the key suffixes.
			Hashtable propclass = Utility.getSubConfiguration(cfg, CFG_HANDLER_CLASS);
			
			// Now get list of handle class and associated content types
			Enumeration kk = propclass.keys();
			while (kk.hasMoreElements())
			{
				String handlerName = (String)kk.nextElement();
				HashSet s = new HashSet(Utility.getSubConfiguration(cfg, CFG_HANDLER_CONTENT_TYPE + "." + handlerName).values());
				Iterator i = s.iterator();
				for (; i.hasNext();)
				{
					// If two handlers list the same content type, the last one enumerated wins,
					// and Hashtable order is unspecified.
					m_content_type_handler_map.put((String)i.next(),handlerName);
				}
			}		
			
			// Here "default" exists only if configured as "class.default".
			m_handlers_impl_map = new HashMap(propclass);
		}
		
	}

    static Class classForName(String className)
    {
  	  try
  	  {
  	    return Class.forName(className);
  	  } catch (ClassNotFoundException ex)
  	  {
  	      // Turns the checked lookup failure into an Error, so callers need no catch clause.
  	      throw new NoClassDefFoundError (ex.getMessage());
  	  }
  	}
}
