/*
 * Resolves XML DTD references to local copies so parsers need not fetch them. Lookup draws on the
 * DTD registry (DTDList), a properties file that maps public IDs to resource paths, a byte cache
 * of DTDs already read, and a cache directory on disk. Two EntityResolver classes combine these in
 * different orders, and CrimsonResolver hands anything left over to Crimson's own resolver. All
 * state is static; getDTD, addDTD and removeDTD change the byte cache and the set of failed public
 * IDs only while holding the properties object's lock.
 */
package com.nokia.wtk.dtd;

import com.nokia.wtk.app.ApplicationDialogs;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.util.IOUtils;
import com.nokia.wtk.util.MessageWriters;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Caches DTDs and provides entity resolvers that look them up locally.
 *
 *<pre>
 *     myParser.setEntityResolver( DTDCache.getResolver() );
 *</pre>
 *
 */
public abstract class DTDCache implements MessageWriters
{
    /**
     * Resource paths built with this prefix are relative, so Class resource lookups resolve them
     * under the package of the class used; ContentTemplate builds its paths with it too.
     */
    public static final String RES_PREFIX = "resources/";
    public static final String PROP_EXT   = ".properties";
    
    
    //----------------------------------------------------------------------
    //  See the end of this class for a sample implementation of how this
    //  might be used.
    //----------------------------------------------------------------

    static Class dtdCacheClass;

    /**
     * Built during class initialization, before the later static fields get their initializers, so
     * gVerbose still holds its default false inside loadProperties at this point and a missing
     * file prints no warning. The object also serves as the lock for the byte cache and the
     * missing set.
     */
    private static final Properties gProps = 
        loadProperties( 
            ( dtdCacheClass == null ) ?
            ( dtdCacheClass = classForName( "com.nokia.wtk.dtd.DTDCache" ) ) 
            : dtdCacheClass );
    
    //  If there's a cache hit, use this cache
    private static Map gCacheDTDs = null;

    // don't keep asking for the same missing file
    private static Set gMissingDTDs = null;

    // Verbose switch
    private static boolean gVerbose = true;

    // Do we allow HTTP for URLS
    private static boolean gHttpAllowed = false;

    /**
     * Created on the first getResolver call and returned to every later caller; its constructor
     * registers each property as a catalog entry.
     */
    private static CrimsonResolver gResolver = null;

    /** Turn on/off debugging messages. */
    public static void setDebug( boolean truth )
    {
        // Besides the debug messages, this flag also decides whether stack traces of failed DTD
        // reads are printed.
        gVerbose = truth;
    }

    /**
     * Returns the shared CrimsonResolver, building it on the first call.
     */
    public static EntityResolver getResolver( )
    {
        if ( gResolver == null )
        {
            gResolver = new CrimsonResolver();
        }
        return gResolver;
    }

    /** You can set this, but the default is false */
    public void setHttpAllowed( boolean truth )
    {
        // Read only by CrimsonResolver.resolveEntity, which drops an http: system ID before
        // delegating to Crimson while this is false. It is an instance method, though the field it
        // sets is static and shared.
        gHttpAllowed = truth;
    }

    /**
     * Returns the resource path registered for a public ID, or null if the properties have no such
     * key.
     */
    public static String getProperty( String key )
    {
        return gProps.getProperty( key );
    }
    private static Properties getProperties()
    {
        return gProps;
    }
    
    
    /**
     * Uses the simple class name as the file name: for com.nokia.wtk.dtd.DTDCache the text after
     * the last dot is DTDCache, giving resources/DTDCache.properties.
     */
    private static Properties loadProperties( Class srcClazz )
    {
        String name = srcClazz.getName();
        return loadProperties( srcClazz, name.substring(
            name.lastIndexOf( '.' ) + 1 ) );
    }
    
    /**
     * Never returns null: a missing resource or a read error leaves the returned Properties empty
     * or partly filled, and an opened stream is closed whether or not the load succeeds.
     */
    private static Properties loadProperties( Class srcClazz, String propName )
    {
        Properties propVal = new Properties();
        String filePropName = ( RES_PREFIX + propName + 
                PROP_EXT );
        InputStream stream = srcClazz.getResourceAsStream( filePropName );
        if ( stream == null )
        {
            if ( gVerbose )
                debugOut( "WARNING: Properties " + filePropName + " " //NOI18N
                    + "not found" ); //NOI18N
        }
        else
        {
            try
            {
                propVal.load( stream );
            }
            catch( IOException ioe )
            {
                ioe.printStackTrace();
            }
            finally
            {
                try { stream.close(); } catch( IOException ignore ) { }
            }
        }
        return propVal;
    }
    
    /**
     * Each message goes both to standard output and to DebugMsg.
     */
    private static void debugOut( String s )
    {
        System.out.println( "DTDCache: " + s ); //NOI18N
        DebugMsg.println( "DTDCache: " + s ); //NOI18N
    }

    // no instantiation
    protected DTDCache() 
    {
        // no op
    }


    /**
     *  The heart of the code: get the DTD for the given public Id.
     */
    public static boolean getDTD( String pubId, InputSource inputSrc )
    {
        // Lookup order: the in-memory byte cache, then the registry's stored text, then the
        // resource path named in the properties for pubId. Only the last step sets url to the
        // resource URL that becomes the system ID; a registry hit sets it to the cache directory's
        // URL, and a byte-cache hit leaves it null, so no system ID is set. On success inputSrc
        // gets a fresh stream over the bytes and true is returned.
        byte[ ] dtdBits = null;
        URL url = null;

        /*
         * CONCURRENCY NOTE: Do the whole thing under
         * a lock so we can maintain our global caches.
         */
        synchronized( gProps )
        {
            if ( gCacheDTDs != null )
            {
                dtdBits = (byte[ ])gCacheDTDs.get( pubId );
            }

            if ( dtdBits == null )
            {
                // Text found in the registry is not put into the byte cache, so each call asks the
                // registry again.
                dtdBits = tryDTDList( pubId );
                if ( dtdBits != null )
                {
                    // you may need this
                    try { url = DTDList.getCacheDir().toURL(); } catch( IOException ioe ) { }

                    if ( gVerbose ) 
                        debugOut( "loaded from registered DTD" ); //NOI18N
                }
            }

            // if not registered, try the jar resources
            if ( ( dtdBits == null ) )
            {
                // never again...
                if ( ( gMissingDTDs != null ) &&
                         gMissingDTDs.contains( pubId ) ) 
                {
                    // A public ID lands here only after a failed read below; returning early skips
                    // both the properties lookup and the closing "Didn't find" message.
                    return false;
                }

                // check the property values for the publicId
                String location = getProperty( pubId );

                // the System id is not resolved here
                if ( location != null )
                {
                    // A missing property, or a resource the class loader can't find, leaves url
                    // null, which ends in false without marking the ID missing, so the next call
                    // tries again.
                    url = tryJar( location );
                    if ( ( url != null ) && gVerbose )
                        debugOut( "loading from jar " + url ); //NOI18N
                }

                if ( url != null )
                {
                    try
                    {
                        // raw guts - stuck these in the jar
                        dtdBits = IOUtils.readURL( url );

                        // cache this
                        addCachedDTD( pubId, dtdBits );

                        if ( gVerbose  )
                            debugOut( "loaded DTD " + url + " OK" ); //NOI18N
                    }
                    catch( IOException ioe )
                    {                                       
                        if ( gVerbose ) ioe.printStackTrace();

                        // put on watch list
                        if ( gMissingDTDs == null )
                            gMissingDTDs = new HashSet( 7 );
                        // Later calls for this ID now return false at once, until addDTD or
                        // removeDTD takes it off the set.
                        gMissingDTDs.add( pubId );
                    }
                }
            }
            else 
            {
                // Reached on a byte-cache hit and also on a registry hit, because both leave
                // dtdBits set before the jar step.
                if ( gVerbose ) debugOut( "CACHE HIT!\n" ); //NOI18N
            }

            if ( dtdBits != null )
            {
                // Each call wraps the cached array in a new stream, so parsers reading the same
                // DTD at the same time keep separate read positions.
                InputStream dtdStream = new ByteArrayInputStream( dtdBits );
                if ( url != null )
                {
                    String sysId =  url.toExternalForm();
                    inputSrc.setSystemId( sysId );
                    if ( gVerbose )
                        debugOut( "Setting SystemID to " + url.toExternalForm() + //NOI18N
                            " for " + pubId + "\n" ); //NOI18N
                }

                inputSrc.setPublicId( pubId );
                inputSrc.setByteStream( dtdStream );

                return true;
            }
        } // End synchronized

        if ( gVerbose )
            debugOut( "Didn't find " + pubId + " locally." ); //NOI18N

        return false;
    }


    //
    //  Try using the DTD List
    //
    static byte[] tryDTDList( String pubId )
    {
        // Converts the registry's text with the platform default charset; returns null when the ID
        // is unregistered or its entry holds no text.
        DTDEntry dtd = null;
        DTDList list = DTDList.getInstance();
        dtd = list.getDTDEntry( pubId );

        // may be null
        if ( ( dtd != null ) && ( dtd.getText() != null ) )
            return dtd.getText().getBytes();
        else return null;
    }

    /**
     *  Try using HTTP
     */
    static URL tryHTTP( String sysId )
    {
        // Only the exact prefix http: passes, so an https: system ID or a null gives null; the
        // malformed-URL message is printed even when debugging is off.
        URL url = null;

        // only system IDs that start with http: are accepted
        if ( ( sysId != null) && sysId.startsWith( "http:" ) )
        {
            try
            {
                url = new URL( sysId );
            }
            catch( MalformedURLException m )
            {
                debugOut( "URL Exception! " + m );
                return null;
            }

            if ( gVerbose )
                debugOut( "Using HTTP DTD ref " + sysId ); //NOI18N
        }
        return url;
    }

    /**
     *  Try using a jar resource
     */
    static URL tryJar( String resName )
    {
        // The resource name comes from the properties file; a name starting with / is looked up
        // from the class path root, and any other name is looked up under this class's package.
        URL url = null;

        Class myClass = ( dtdCacheClass == null ) ?
            ( dtdCacheClass = classForName( "com.nokia.wtk.dtd.DTDCache" ) ) 
            : dtdCacheClass;
        url = myClass.getResource( resName );
        if ( (url != null ) && gVerbose )
        {
            debugOut( "Using DTD from jar: " + url ); //NOI18N
        }
        return url;
    }

    /**
     * Use an explicit file name
     */
    static URL tryFile( String fName )
    {
        // Returns the file's URL only if the file exists; a relative name is resolved against the
        // working directory.
        URL url = null;

        File file = new File( fName );
        try
        {
            url = file.toURL();
        }
        catch( MalformedURLException me )
        {
            if ( gVerbose )
                debugOut( "WARNING: bad file URL:" + file ); //NOI18N
            return null;
        }

        if ( !file.exists() )
        {
            if ( gVerbose )
                debugOut( "WARNING: DTD file doesn't exist " + file ); //NOI18N
            return null;
        }
        else
        {
            if ( gVerbose )
                debugOut( "Using DTD from file " + file ); //NOI18N
        }

        return url;
    }

    /**
     * Use a systemID that's a URL, or possibly a relative file URL
     */
    static URL tryFileURL( String sysId, URL relBase )
    {
        // A file: system ID that parses as a URL is returned as is, with no existence check; other
        // IDs are tried as a plain file path and then appended to the base. Example: base
        // file:/dtds and sysId wml.dtd give file:/dtds/wml.dtd when no wml.dtd exists in the
        // working directory. A file: ID that fails to parse returns null without trying the other
        // steps.
        URL url = null;

        if ( sysId.startsWith( "file:" ) )
        {
            try
            {
                url = new URL( sysId );
            }
            catch( MalformedURLException e ) { return null; }
        }

        // try a straight File first off
        if ( url == null ) url = tryFile( sysId );


        // otherwise resolve it relative to the base URL
        if ( ( url == null ) && ( relBase != null ) )
        {
            String base = relBase.toExternalForm();
            base = base + "/" + sysId;

            try { url = new URL( base ); }
            catch( MalformedURLException e ) { return null; }
        }

        return url;
        }

    /**
     * Add the DTD bytes for the given publicID to the cache and
     * take it off the missing list.
     */
    public static void addDTD( String pubId, byte[] dtdBits )
    {
        // Holds the same lock as getDTD; from then on getDTD's byte-cache check returns these
        // bytes before the missing set is consulted.
        synchronized( gProps )
        {
            if ( gMissingDTDs != null )
                gMissingDTDs.remove( pubId );
            addCachedDTD( pubId, dtdBits );
        }
    }
    /**
     * Remove the DTD with the given publicID from the cache and
     * from the missing list.
     */
    public static void removeDTD( String pubId )
    {
        // After removal, getDTD goes back to the registry and the properties for this ID on its
        // next call.
        synchronized( gProps )
        {
            if ( gMissingDTDs != null )
                gMissingDTDs.remove( pubId );
            if ( gCacheDTDs != null )
                gCacheDTDs.remove( pubId );
        }
    }
    //
    // Cache a DTD locally
    //
    private static void addCachedDTD( String pubId, byte[] dtd )
    {
        // Callers hold the gProps lock; the map is created on first use, and a second put for the
        // same ID replaces the bytes.
        if ( gCacheDTDs == null )
            gCacheDTDs = new HashMap( 7 );
        gCacheDTDs.put( pubId, dtd );

    }
    //
    // Pop up a modal dialog to ask if they want us to try
    // and fetch the DTD.  Use the UI Factory. 
    //
    static class AskFetchUrl
    {
        /**
         * Stays false unless the okay action runs, so closing the dialog any other way counts as
         * no.
         */
        boolean mAnswer = false;

        /**
         * getAnswer reports the choice once invokeModalDialog has returned; a null url shows <No
         * Url> in the question, and the no action comes before the yes action in the button array.
         */
        public AskFetchUrl( String url )
        {
            final JDialog dialog = ApplicationDialogs.createDialog( 
                "Fetch DTD?", true ); //NOI18N

            String qStr = "<html>"
                + "<font face=sansserif size=2>"
                + "Can't find DTD locally.  URL is at:<br>" //NOI18N
                + "<p align=center><font face=monospace size=2><b>" //NOI18N
                + (url == null ? "<No Url>" : url ) + "</b><br><br>" //NOI18N
                + "<font face=sansserif size=2><p align=left>" //NOI18N
                + "Attempt to fetch URL?</html>"; //NOI18N

            JLabel question = new JLabel( qStr );

            Action yesAction = new AbstractAction( ApplicationDialogs.getOkayLabel() )
            {
                public void actionPerformed( ActionEvent evt )
                {
                    mAnswer = true;
                    dialog.dispose();
                }
            };

            Action noAction = new AbstractAction( ApplicationDialogs.getNoLabel() )
            {
                public void actionPerformed( ActionEvent evt )
                {
                    mAnswer = false;
                    dialog.dispose();
                }
            };

            LookFactory.layoutDialog(
                dialog,
                question,
                new Action[] { noAction, yesAction },
                null );

            ApplicationDialogs.invokeModalDialog( dialog );
            return;
        }
        public boolean getAnswer() { return mAnswer; }
    }


    //
    //  ----------------------- TEST MAIN -----------------------
    //
    public static void main( String[] args )
    {
        // Manual test: registers two entries in the registry, one under a public ID and one whose
        // system ID is the file URL of DTD/test.dtd, then resolves each ID and prints its length
        // and first 20 characters. Command-line arguments replace the built-in list.
        DTDList list = DTDList.getInstance();
        list.addEntry(
            "-//TEST//",    // pubId
            null,            // sysId (we suppressed)
            "DTD/test.dtd",
            "TEST",         // prefix
            null,           // no props
            true,           // is DTD
            true );         // dtd cachable
        String altId = null;
        try 
        { 
            altId = new File( "DTD/test.dtd" ).toURL().toExternalForm(); 
            list.addEntry(
            "foo",    // pubId
            altId,  // sysId
            "DTD/test.dtd",
            "TEST",         // prefix
            null,           // no props
            false,           // is DTD
            true );         // dtd cachable

            }
        catch( MalformedURLException e ) { System.out.println( "Couldn't add SYSID: " + e ); }

        // If the file URL could not be built, altId stays null and the loop's exception handler
        // reports that entry.
        String [] dtds = new String [ ] 
            {
                "-//WAPFORUM//DTD WML 1.2//EN", //NOI18N
                "-//TEST//", //NOI18N
                altId, //NOI18N
            };


        if ( args.length > 0 )
            dtds = args;

        byte buf[] = new byte[ 1000 ];

        EntityResolver resolver = new CrimsonResolver();
        InputSource in;
        InputStream ins;
        String id;
        String sysId = null , pubId = null;
        for( int i = 0;  i < dtds.length; i++ )
        {
            try
            {
                // IDs starting with file or http are passed as system IDs with a null public ID;
                // anything else is passed as a public ID.
                id = dtds[ i ];

                // determine if this is a system ID (file URL or HTTP
                // DTD reference) or a PublicId
                //
                if ( id.startsWith( "file" ) || id.startsWith( "http" ) )
                {
                    sysId = id;
                    pubId = null;
                    in = resolver.resolveEntity( null, sysId );
                }
                else
                {
                    pubId = id;
                    sysId = null;
                    in = resolver.resolveEntity( pubId, sysId );
                }

                int len = 0;
                if ( in != null )
                {
                    ins = in.getByteStream();
                    // One read into the 1000-byte buffer, so the printed length is at most 1000
                    // and can be less than the DTD's size.
                    len = ins.read( buf );
                    ins.close();
                    System.out.println( "DTD for " + id+ " has " + len + 
                        " bytes" );
                    System.out.println( "\t[" + 
                        ( new String( buf ) ).substring( 0, 20 )
                        + "]" );
                }
                else
                {
                    System.out.println( "Couldn't open DTD for " + id );
                }
            }
            catch( Exception e )
            {
                System.out.println( "DTD Exception: " + e );
            }
        }
    }
    
    /**
     *  Resolver class with a base URL
     */
    public static class Resolver implements EntityResolver 
    {
        /**
         * Used by tryFileURL to resolve system IDs that are neither file: URLs nor existing files;
         * may be null.
         */
        private URL m_baseUrl;
        
        public Resolver( URL baseUrl )
        {
            m_baseUrl = baseUrl;
        }
        
        public Resolver( )
        {
            m_baseUrl = null;
        }
        
        /**
         * A non-null public ID is resolved only through getDTD and throws IOException on a miss,
         * even when a system ID is also given. With only a system ID, tryFileURL against the base
         * URL supplies the bytes. With both IDs null, an empty InputSource is returned.
         */
        public InputSource resolveEntity( String publicId, String systemId )
            throws SAXException, IOException
        {
            if ( gVerbose )
            {
                debugOut( "Resolver: resolving \n\tPUBID " + publicId + "\n\tSYSID: " +  //NOI18N
                    systemId + "\n\tBASE: " + m_baseUrl ); //NOI18N
            }

            boolean gotIt = false;
            InputSource inputSource = new InputSource();
            URL myUrl = null;

            if  (  publicId != null  )
            {
                // use public ID
                if ( getDTD( publicId, inputSource ) )
                    return inputSource;
                else
                    throw new java.io.IOException( "Can't find DTD \"" +
                        publicId + "\". " + 
                        "Register DTD first with DTD Manager." );
            }

            if ( ! gotIt &&  ( systemId != null ) )
            {
                byte[] dtdTxt = null;

                // will be null unless we get a good File or URL

                try
                {
                    myUrl = tryFileURL( systemId, m_baseUrl );
                    if ( myUrl != null )
                    {
                        // Any failure here, including a read error, is swallowed so that the null
                        // check below turns it into one IOException naming the system ID.
                        dtdTxt = IOUtils.readURL( myUrl );
                        if ( gVerbose ) debugOut( "Reading file URL " + myUrl ); //NOI18N
                    }
                }
                catch( Exception re )
                {
                    if ( gVerbose ) debugOut( "Exception: " + re ); //NOI18N
                }

                if ( dtdTxt == null  )
                {
                    throw new java.io.IOException( "Can't read DTD at " + systemId );
                }
                else
                {
                    gotIt = true;

                    // set the InputSource
                    ByteArrayInputStream stream = new ByteArrayInputStream( dtdTxt );
                    inputSource.setByteStream( stream );
                    if ( myUrl != null )
                        inputSource.setSystemId( myUrl.toExternalForm() );
                    // publicId is always null at this point, because the non-null case has already
                    // returned or thrown above.
                    if ( publicId != null )
                        inputSource.setPublicId( publicId );

                    if ( gVerbose )
                        debugOut( "Setting SystemID to " + myUrl.toExternalForm() + //NOI18N
                            " for " + publicId + "\n" ); //NOI18N
                }
            }

            return inputSource;
        }
    }    

    /**
     *  A resolver that understands relative file URLs and can try http
     *  for DTD references when that is allowed.
     */
    public static class CrimsonResolver extends org.apache.crimson.parser.Resolver
    {
        /**
         * Registers every name/value pair from the properties as a Crimson catalog entry, using
         * this class's loader so that the values are found as resources; dtdCacheClass is set here
         * if it is still null.
         */
        public CrimsonResolver()
        {
            super();
            Properties props = DTDCache.getProperties();
            final Enumeration names = props.propertyNames();
            while ( names.hasMoreElements() )
            {
                String name = (String)names.nextElement();
                String value = props.getProperty( name );
                if ( DTDCache.gVerbose )
                {
                    DTDCache.debugOut ( "Registering " + name + " for resource " + value ); //NOI18N
                }
                super.registerCatalogEntry( name, value, 
                    ( ( DTDCache.dtdCacheClass == null ) ?
                        ( DTDCache.dtdCacheClass = 
                            DTDCache.classForName( "com.nokia.wtk.dtd.DTDCache" ) ) 
                            : DTDCache.dtdCacheClass ).getClassLoader() );
            }
        }

        /**
         * Order: a registry file in the cache directory, the resource mapped in the properties, a
         * cache-directory file named by the system ID, then Crimson's own resolution. With no
         * public ID, the system ID is the key for the first two steps; for example, publicId null
         * and systemId wml.dtd look up wml.dtd in the registry and the properties, then
         * cacheDir/wml.dtd. Throws IOException instead of returning null.
         */
        public InputSource resolveEntity( String publicId, String systemId )
            throws SAXException, IOException
        {
            InputSource source = null;
            String myPubId = ( publicId == null ) ? systemId : publicId;
            
            // try what's registered with the DTDList
            if ( ( source == null ) )
            {
                source = checkDTDList( myPubId );
            }
            
            // try what's registered with the resources
            if ( ( source == null ) )
            {
                source = checkClassResources( myPubId );
            }
            
            // try what's in the cache directory
            if ( source == null && systemId != null )
            {
                source = checkLocalCache( systemId );
            }
            
            // try what's physically available.  Only 
            // use HTTP if that's allowed
            if ( source == null )
            {
                if ( ( gHttpAllowed == false ) && 
                    ( systemId != null ) && 
                    ( systemId.startsWith( "http:" ) ) )
                {
                    // Clearing the system ID keeps Crimson from fetching over HTTP, since Crimson
                    // is then called with the public ID alone.
                    systemId = null;
                }

                // great - just do it
                System.out.println( "Calling crimson to resolve \"" + publicId + // NOI18N
                    "\", \"" + systemId + "\"" ); //NOI18N
                source = super.resolveEntity( publicId, systemId );
            }
            if ( source == null )
                throw new java.io.IOException( "Can't find DTD \"" +
                    myPubId + "\". " + 
                    "Register DTD first with DTD Manager." );
            return source;
        }

        
        /**
         * Only registry entries that have a file name count, and the file must exist in the cache
         * directory, otherwise createFromFile returns null.
         */
        private InputSource checkDTDList( String pubId )
            throws IOException
        {
            DTDList list = DTDList.getInstance();            
            DTDEntry dtd = list.getDTDEntry( pubId );
            if ( ( dtd != null ) && ( dtd.getFilename() != null ) )
            {
                File cacheDir = DTDList.getCacheDir();
                return createFromFile( new File( cacheDir.getAbsolutePath() + 
                    File.separator + dtd.getFilename() ) );
            }
            return null;
        }

        /**
         * Unlike getDTD, this path neither reads nor fills the byte cache, and a read failure
         * returns null so the later steps still run.
         */
        private InputSource checkClassResources( String pubId )
        throws IOException
        {

            // try a URL reference
            String location = null;
            URL url = null;

            location = DTDCache.getProperty( pubId );
            if ( location == null )
            {
                return null;
            }
            Class myClass = ( dtdCacheClass == null ) ?
                dtdCacheClass = classForName( "com.nokia.wtk.dtd.DTDCache" ) 
                : dtdCacheClass;

            url = myClass.getResource( location );

            // sanity check
            if ( url == null )
                return null;
            InputSource source = null;

            // The empty array is replaced on a good read; a failed read returns before it is used.
            byte[] dtdBytes = new byte[ 0 ];
            try
            {
                dtdBytes = IOUtils.readURL( url );
            }
            catch( IOException ioe )
            {
                if ( gVerbose ) debugOut( "Resolver could not read " + url.toExternalForm() ); //NOI18N
                return null;
            }

            InputStream dtdStream = null;

            dtdStream = new ByteArrayInputStream( dtdBytes );
            source = new InputSource();

            source.setSystemId( url.toExternalForm() );
            source.setPublicId( pubId );
            source.setByteStream( dtdStream );
            return source;
        }
        
        /**
         * Every file: or relative system ID is treated as a name inside the cache directory.
         * Example: file:/dtds/a.dtd becomes /dtds/a.dtd after its first five characters are
         * dropped, and maps to cacheDir + separator + /dtds/a.dtd.
         */
        private InputSource checkLocalCache( String sysId )
            throws IOException
        {
            InputSource  source = null;
            
            // If this is an external URL, 
            // don't bother looking in the local cache    
            if ( sysId.startsWith( "http:" ) )
            {
                return null;
            }

            // File URL?  strip it so we can just look for
            // file names that have cache dir as prefix.  Always assume
            // URL local DTDs point to our cache dir
            if ( sysId.startsWith( "file:" ) )
            {
                sysId = sysId.substring( 5 );
            }

            // check the local cache
            File cacheDir = DTDList.getCacheDir();
            File location = new File( 
                cacheDir.getAbsolutePath() + File.separator + 
                    sysId );
            // Names that canonicalize outside the cache directory, such as ../x.dtd, are rejected
            // here before any file is opened.
            if ( ! isInDirectory( cacheDir, location ) )
            {
                return null;
            }
            return createFromFile( location );
        }

        /**
         * Compares canonical paths, which resolve .. and symbolic links; the added trailing
         * separator keeps a sibling such as /cache2/x.dtd from matching the directory /cache.
         */
        private static boolean isInDirectory( File dir, File file )
            throws IOException
        {
            String dirPath = dir.getCanonicalPath();
            if ( ! dirPath.endsWith( File.separator ) )
                dirPath = dirPath + File.separator;
            return file.getCanonicalPath().startsWith( dirPath );
        }
        
        /**
         * Returns null when the file is missing or can't be opened; the stream stays open for the
         * parser to read, and the system ID is reset to file: plus the absolute path.
         */
        private InputSource createFromFile( File file )
        throws IOException
        {
            if ( ! file.exists() )
            {
                return  null;
            }
            
            FileInputStream fileStream = null;
            try
            {
                fileStream = new FileInputStream( file );
            }
            catch( FileNotFoundException fne )
            {
                return null;
            }
            
            if ( gVerbose )
                debugOut( "Resolver resolved entity to " + file.getAbsolutePath() ); //NOI18N
            InputSource src = org.apache.crimson.parser.Resolver.createInputSource( 
                    "text/xml", fileStream,false, "file:" ); //NOI18N
            src.setSystemId( "file:" + file.getAbsolutePath() ); //NOI18N
            return src;
        }

    }
    
    //
    // Class.forName wrapper; rethrows ClassNotFoundException
    // as NoClassDefFoundError.
    //
    static Class classForName( String clazzName )
    {
        // Lets the static gProps initializer call it, since a field initializer cannot throw
        // checked exceptions; the error keeps the original message.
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
