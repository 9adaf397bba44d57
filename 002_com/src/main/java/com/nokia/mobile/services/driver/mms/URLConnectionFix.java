package com.nokia.mobile.services.driver.mms;

import com.nokia.mobile.services.api.mms.util.Utility;

import java.net.URLConnection;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 *
 * This class provides URLConnection class adjustments for the J2ME phones
 */
public abstract class URLConnectionFix extends java.net.URLConnection 
{
    
    /*
     *  Constants
     */
    final static String CFG_FILE_EXTENSIONS = "mmsc.Factory.file-extension";
    
    
    /**
     * Must run before getContentTypeFromName, because m_fileExtProps stays null until then and the
     * lookup dereferences it.
     */
    public static void configure ( java.util.Properties aProps )
    {
        m_fileExtProps = Utility.getSubConfiguration ( aProps, 
                                                    CFG_FILE_EXTENSIONS );
        
    } // configure
    
    public static String getContentTypeFromName(String a_filename)
    {
        String f_mime;
        String f_content_type = "";
        
        // Get extension
        StringTokenizer f_tokenizer = new StringTokenizer(a_filename, ".");
        // The extension is the last dot-separated token: "a.tar.gz" looks up "gz". The name
        // must contain a dot, or nextToken throws NoSuchElementException.
        f_tokenizer.nextToken();
        String f_extension = f_tokenizer.nextToken();
        while (f_tokenizer.hasMoreTokens())
        {
            f_extension = f_tokenizer.nextToken();
        }
        
        // Search MIME type from property database
        f_mime = m_fileExtProps.getProperty(f_extension.toLowerCase());
        
        // Extensions missing from the configured table fall back to the JDK's file-name guess,
        // which may return null.
        if (f_mime != null)
        {
            f_content_type = f_mime;
        }
        else
        {
            f_content_type = guessContentTypeFromName(a_filename);
        }
        
        return f_content_type;
    } // getContentTypeFromName   
    
    public URLConnectionFix () throws Exception
    {
        // URLConnection has no no-argument constructor, so a URL must be passed; none is given
        // here.
        super (null);
    } // URLConnectionFix
    
    
    public static String guessContentTypeFromName(String fname)
    {
        return URLConnection.guessContentTypeFromName(fname);
    }
   
    // Contains MIME types with extension as key
    static Properties m_fileExtProps = null;
    
} // class URLConnectionFix
