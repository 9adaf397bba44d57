package com.nokia.mobile.services.api.mms.util;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.ContentHandler;

import java.util.Enumeration;
import java.util.Properties;

public class Utility 
{
	/**
	 * Goes through getInstance, so the default mapping applies if initialize was never called.
	 */
	static public ContentHandler getContentHandler(String contentType) throws DriverException
	{
	  return ContentHandlerFactory.getInstance().createContentHandler(contentType);
	}
	
	
	/**
	 * Returns a new Properties holding only keys under "prefix.", with that part removed. A key
	 * equal to the bare prefix is not copied. keys() skips entries held only in the source's
	 * defaults. Non-String keys throw ClassCastException.
	 */
	static public Properties getSubConfiguration(Properties cfg, String prefix)
	{
		// Copy properties matching the prefix
		Properties result = new Properties();
		
		Enumeration keys = cfg.keys();
			
		while(keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
								
			if (key.startsWith(prefix + "."))
			{
				result.setProperty(key.substring(prefix.length() + 1),cfg.getProperty(key));
			}
		}
		return result;
	}
	
	
	static public class CharsetTable
	{
		  /**
		   * Column indexes into each row of m_charsetName; the lookup below uses 0 and 1 directly.
		   */
		  public static final byte CHARSET_NAME_INDEX = 0;
		  public static final byte JVM_CHARSET_NAME_INDEX = 1;

		  //  Charsets supported by the MMSC, mapped to char dets supported by the JRE
		  final static String[][] m_charsetName = { {"big5"        , "Big5"                 }, // / Big5, Traditional Chinese
	                                              {"iso-8859-1"  , "ISO8859_1"            }, // / ISO 8859-1, Latin Alphabet N. 1 
	                                              {"iso-8859-2"  , "ISO8859_2"            }, // / The ISO 8859-2 character encoding
	                                              {"iso-8859-3"  , "ISO8859_3"            }, // / The ISO 8859-3 character encoding
	                                              {"iso-8859-4"  , "ISO8859_4"            }, // / The ISO 8859-4 character encoding
	                                              {"iso-8859-5"  , "ISO8859_5"            }, // / ISO 8859-5, Cyrillic
	                                              {"iso-8859-6"  , "ISO8859_6"            }, // / ISO 8859-6, Arabic
	                                              {"iso-8859-7"  , "ISO8859_7"            }, // / ISO 8859-7, Greek
	                                              {"iso-8859-8"  , "ISO8859_8"            }, // / ISO 8859-8, Hebrew
	                                              {"iso-8859-9"  , "ISO8859_9"            }, // / ISO 8859-9, Turkish
	                                              {"shift_JIS"   , "SJIS"                 },
	                                              {"us-ascii"    , "ASCII"                },
	                                              {"utf-8"       , "UTF8"                 },
	                                              {"utf-16"      , "UTF-16"               }, // UTF-16 with byte order mark
	                                              {"windows-1252", "Cp1252"               }, // Microsoft Windows Codepage 1252
	                                              {"UTF-16BE"    , "UnicodeBigUnmarked"   }, // / UTF-16, big-endian byte order 
	                                              {"UTF-16LE"    , "UnicodeLittleUnmarked"}, // / UTF-16, little-endian byte order
	                                              {"iso-10646-ucs-2", "Unicode"           }  // / Same as utf-16.  
		                                         };  	

		  // Returns platform specific character set name for specified charset name.
		  static public String getJVMCharsetByAnyName( String charSetName)
		  {
		  	// Accepts a name from either column, case-insensitively, and always returns the JVM
		  	// name from column 1. Example: "UTF-8" and "utf8" both give "UTF8". An unknown name
		  	// returns null.
		  	for(int i = m_charsetName.length - 1; i >= 0; i--)
		        if (m_charsetName[i][0].equalsIgnoreCase(charSetName)
		            ||
		            m_charsetName[i][1].equalsIgnoreCase(charSetName)
		           )
		        {
		        	return m_charsetName[i][1];
		        }
		    return null;
		  }
	}
}
