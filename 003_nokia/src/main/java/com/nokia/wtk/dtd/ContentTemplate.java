/*
 * Maps template names to files in a resources folder beside this class and returns their content
 * as a stream or as one string. getTemplateText builds on getTemplateStream, which resolves the
 * name through a Class object that is looked up on first use and kept in a shared static field.
 */
package com.nokia.wtk.dtd;

import com.nokia.wtk.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the content templates stored as resources.
 */
public class ContentTemplate
{
    /**
     * Each constant is a bare file name to pass to getTemplateStream or getTemplateText, which add
     * the resources/ prefix.
     */
    public static final String WML_1_1 = "template_1.1.wml";
    public static final String WML_1_2 = "template_1.2.wml";
    public static final String WML_1_3 = "template_1.3.wml";

    public static final String SI_1_0 = "template.si";
    public static final String SL_1_0 = "template.sl";
    public static final String CO_1_0 = "template.co";

    public static final String XHTML_BASIC = "template_basic.xhtml";
    public static final String XHTML_MP = "template_mp.xhtml";
    public static final String XHTML_MP_CHTML = "template_mp_chtml.xhtml";
    public static final String CHTML = "template_chtml.xhtml";

    public static final String WAP_CSS = "template.css";

    public static final String SMIL_2_0 = "template.smil";
    public static final String SMIL_3GPP = "template-3gpp.smil";

    public static final String DRMREL_1_0 = "template.dr";

    static Class contentTemplateClass;

    // do not instantiate
    private ContentTemplate()
    {
        // no op.
    }

    // string version
    public static String getTemplateText( String templateName )
    {
        // A null stream (no such resource) and a read failure both end in a null result; the bytes
        // are decoded with the platform default charset.
        InputStream stream = getTemplateStream( templateName );
        byte[] templateBytes = null;
        try
        {
            if ( stream != null )
                templateBytes = IOUtils.readStream( stream );
        }
        catch( IOException ioe )
        {
            System.out.println( "Can't read template " + templateName );
        }
        
        if ( templateBytes == null )
            return null;
        return new String( templateBytes );
    }

    // stream-reading version
    public static InputStream getTemplateStream( String templateName )
    {
        // The path is relative, so Class.getResourceAsStream resolves it inside this class's
        // package; for WML_1_2 it looks up resources/template_1.2.wml there and returns null if it
        // is absent.
        String path = DTDCache.RES_PREFIX + templateName;

        if ( contentTemplateClass == null )
            contentTemplateClass = classForName( "com.nokia.wtk.dtd.ContentTemplate" );
        return contentTemplateClass.getResourceAsStream( path );
    }

    //
    // Class.forName wrapper that doesn't throw anything.  Rethrows
    // ClassNotFoundException as NoClassDefFoundError.
    //
    static Class classForName( String clazzName )
    {
        // Converts the checked exception into NoClassDefFoundError, so getTemplateStream needs no
        // throws clause.
        try
        {
            return Class.forName( clazzName );
        }
        catch( ClassNotFoundException cnfe )
        {
            throw new NoClassDefFoundError( cnfe.getMessage() );
        }
    }

}
