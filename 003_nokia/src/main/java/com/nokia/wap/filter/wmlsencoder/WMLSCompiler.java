package com.nokia.wap.filter.wmlsencoder;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The <CODE>WMLSCompiler</CODE> class is an interface to the
 * WMLScript compiler. It is used to compile WMLScript code into
 * WMLScript byte code.
 */
public class WMLSCompiler
{
    /**
     * Counts the live compilers that share one native compiler. Native startup and shutdown happen
     * only when this count leaves or returns to zero.
     */
    private static int instances;

    /**
     * Loaded once, when the class is loaded, so that every native method below is bound before the
     * first constructor runs.
     */
    static
    {
        System.loadLibrary("wmlsencoderJNI");
        instances = 0;
    }

    /**
     * Constructs a new WMLScript compiler.
     *
     * @exception WMLSException <CODE>WMLSException</CODE> is thrown
     * if an error occurred in the underlying "C" library.
     */
    public WMLSCompiler() throws WMLSException
    {
        // Only the first instance starts the native compiler. A failed start is always reported as
        // ERROR_OUT_OF_MEMORY, and the count is not raised, so the next constructor tries again.
        synchronized(WMLSCompiler.class)
        {
            if(instances == 0)
            {
                // Initialize the native code
                if(!cStartup())
                {
                    // Creation failed...
                    throw new WMLSException(WMLSException.ERROR_OUT_OF_MEMORY);
                }

            }
            instances += 1;
        }
    }

    /**
     * Releases the system resources of this object.
     */
    public void destroy()
    {
        // Call destroy exactly once per constructed compiler. Shutdown runs only when the count
        // returns exactly to zero.
        synchronized(WMLSCompiler.class)
        {
            instances -= 1;
            if(instances == 0)
            {
                cShutdown();
            }
        }
    }


    /**
     * Registers one library with the native compiler. The three arrays are parallel: entry i of
     * each describes the same function. A false result is always reported as ERROR_OUT_OF_MEMORY,
     * and cAddLibrary may also throw its own WMLSException.
     */
    public void addLibrary(String in_libraryName,
                            int in_libraryId,
                            String[] in_functionNames,
                            int[] in_functionIds,
                            int[] in_functionParameterCounts)
        throws WMLSException
    {
        if(!cAddLibrary(in_libraryName,
                        in_libraryId,
                        in_functionNames,
                        in_functionIds,
                        in_functionParameterCounts))
        {
            // Failed
            throw new WMLSException(WMLSException.ERROR_OUT_OF_MEMORY);
        }
    }

    /**
     * Compiles this WMLScript source code into byte code.
     *
     * @param in_WMLScriptToBeCompiled The WMLScript input i.e. WMLScript source code.
     * @return The WMLScript byte code.
     * @exception WMLSException Thrown if compiling fails for some reason.
     */
    public WMLSBuffer compile(byte[] in_WMLScriptToBeCompiled)
        throws WMLSException
    {
        // Do a simple test for the deck size
        if(in_WMLScriptToBeCompiled.length > 0xFFFF)
        {
            // The size is checked before any native call: 65535 bytes (0xFFFF) is accepted, 65536
            // is rejected. This exception uses the message constructor, so getCode returns -1. A
            // null array fails here with NullPointerException.
            throw new WMLSException("Unable to encode. Deck Too Large.");
        }
        // A null result is reported as ERROR_OUT_OF_MEMORY, whatever the native cause. cEncode may
        // also throw its own WMLSException.
        WMLSBuffer encodedWMLS = cEncode(in_WMLScriptToBeCompiled);
        if(encodedWMLS == null)
        {
            // Compiling failed
            throw new WMLSException(WMLSException.ERROR_OUT_OF_MEMORY);
        }

        return encodedWMLS;
    }

    /**
     * Adds libraries used by the compiler according to the properties given.
     *
     * @param in_libraryProperties The properties which contain the
     * properties that define the libraries for the compiler.
     * @exception WMLSException Thrown if there is a problem setting up
     * the libraries.
     */
    public void addLibraries(Properties in_libraryProperties)
        throws WMLSException
    {
         // First get the libraries
        String libraryNames =  in_libraryProperties.getProperty("Library names");
        // A missing "Library names" key is an error. An empty value declares no libraries, so
        // every dotted key then fails as an unknown library.
        if(libraryNames == null)
        {
            // Library names not found
            throw new WMLSException("No \"Library names\" defined");
        }
        // add info to the hashtable from the properties
        // hashtable key = library name
        // hashtable content = library properties
        Hashtable libraryPropertiesTable = new Hashtable();
        // Names are separated by whitespace. A repeated name replaces its earlier empty entry, so
        // that library is registered only once.
        StringTokenizer libraryNamesTokenizer = new StringTokenizer(libraryNames);

        // Process name tokens
        while(libraryNamesTokenizer.hasMoreTokens())
        {
            // Add library properties to the table
            libraryPropertiesTable. put(libraryNamesTokenizer.nextToken(), new Properties());
        }

        // Go through the properties and put them to the libraries
        Enumeration propertyKeys = in_libraryProperties.keys();
        // Each key is split at its first dot, so "Lang.abs" becomes key "abs" in library "Lang".
        // For this reason a library name cannot contain a dot.
        while ( propertyKeys.hasMoreElements() )
        {
            // Get property key and check were the name ends
            String propertyKey = (String)propertyKeys.nextElement();
            int firstDotIndex = propertyKey.indexOf('.');
            // A key that starts with a dot (index 0) counts as having no library name and is
            // rejected below.
            if(firstDotIndex > 0)
            {
                // get corresponding library entry
                Properties libraryEntry = (Properties)libraryPropertiesTable.get(propertyKey.substring(0, firstDotIndex));

                // test if there is an entry
                if(libraryEntry == null)
                {
                    // Unknown library
                    throw new WMLSException("Unknown library entry " + propertyKey);
                }

                // put property to the library entry
                libraryEntry.setProperty(propertyKey.substring(firstDotIndex + 1),
                        in_libraryProperties.getProperty( propertyKey ) );
            }
            // Or is the name right
            else if(!propertyKey.equals("Library names"))
            {
                // There was an incorrect property with no library name
                throw new WMLSException("Bad library entry " + propertyKey);
            }
        }

        // OK all properties have now been put in the libraries
        // go through the libraries and add them to the compiler
        Enumeration libraryNameKeyEnumeration = libraryPropertiesTable.keys();
        // Libraries are registered one by one. If a later library fails, the ones already added
        // stay registered in the native compiler.
        while(libraryNameKeyEnumeration.hasMoreElements())
        {
            // Read library name and the properties
            String libraryName = (String)libraryNameKeyEnumeration.nextElement();
            Properties libraryEntry = (Properties)libraryPropertiesTable.get(libraryName);

            // Get library id's
            String libraryIdString = libraryEntry.getProperty("Library id");
            // Does this have an id
            if(libraryIdString == null)
            {
                // Missing entry
                throw new WMLSException(
                    "Property \"" + libraryName + "."
                            + "Library id\" "
                            + "property is missing from the library "
                            + "definition");
            }

            // Check that the id is correct
            int libraryId;
            // parseInt accepts a leading sign, so negative ids pass here. Any range limit is left
            // to the native side.
            try
            {
                // get library id to integer
                libraryId = Integer.parseInt(libraryIdString);
            }
            catch (NumberFormatException e)
            {
                // This cannot be a number - error
                throw new WMLSException("Badly formed library id definition "
                                             + "\"" + libraryIdString + "\"");
            }

            // Prepare for function declarations
            String[] functionNames = new String[libraryEntry.size() - 1];
            // The arrays are sized to the number of keys minus the "Library id" key, which was
            // checked above. For example, "Library id" plus three functions gives arrays of length
            // 3, and every other key fills one slot.
            int[] functionIds = new int[libraryEntry.size() - 1];
            int[] functionParameterCounts = new int[libraryEntry.size() - 1];
            int functionCount = 0;

            // Process all functions of the library
            Enumeration libraryPropertyKeys = libraryEntry.keys();
            // Hashtable enumeration order is unspecified, so the order of functions in the arrays
            // is arbitrary. Each function carries its own id from its definition.
            while ( libraryPropertyKeys.hasMoreElements() )
            {
                String functionName = (String)libraryPropertyKeys.nextElement();
                String functionDefinition = libraryEntry.getProperty(functionName);

                // test if this is not a library id
                if(functionName.equals("Library id"))
                {
                    // OK
                    continue;
                }

                // Add function name
                functionNames[functionCount] = functionName;

                // Parse function id and paramater size
                StringTokenizer numberTokenizer = new StringTokenizer(functionDefinition);

                // Get function id
                String idText;
                String parameterSizeText;

                // A definition needs at least two whitespace-separated tokens: the id, then the
                // parameter count. For example, "5 2" gives id 5 with 2 parameters. Extra tokens
                // are ignored. nextToken never returns null, so only the hasMoreTokens checks
                // reject short definitions.
                if( numberTokenizer.hasMoreTokens() == false
                    || (idText = numberTokenizer.nextToken()) == null
                    || numberTokenizer.hasMoreTokens() == false
                    || (parameterSizeText = numberTokenizer.nextToken()) == null)
                {
                    // Bad format
                    throw new WMLSException("Badly formed function definition "
                                                 + "\"" + functionDefinition + "\"");
                }

                // Test syntax of integer params
                try
                {
                    // Add function id
                    functionIds[functionCount] = Integer.parseInt(idText);

                    // Add function parameter size
                    functionParameterCounts[functionCount] = Integer.parseInt(parameterSizeText);

                    // Increment function count
                    ++functionCount;
                }
                catch (NumberFormatException e)
                {
                    // Bad format
                    throw new WMLSException("Badly formed function definition "
                                                 + "\"" + functionDefinition + "\"");
                }
            } // while functions left

            // Now when we are here the whole library should be ok
            // add the library...
            addLibrary(libraryName,
                       libraryId,
                       functionNames,
                       functionIds,
                       functionParameterCounts);
        } // while library entries left
    } // addLibraries end

    /**
     * Adds libraries used by the compiler based on the files
     * given.
     *
     * @param in_libraryFileNames The filenames that refer to the property files
     * which contain the properties that define the libraries
     * for the compiler.
     * @exception WMLSException Thrown if there is a problem setting up
     * the libraries.
     */
    public void addLibraries(String in_libraryFileNames)
        throws WMLSException
    {
        // There may be many files so process them all
        StringTokenizer stringTokenizer = new StringTokenizer(in_libraryFileNames);
        // File names are separated by whitespace, so a name containing a space cannot be given.
        // Each file's libraries are added before the next file is read, so an error in a later
        // file leaves earlier libraries registered.
        while(stringTokenizer.hasMoreTokens())
        {
            // Read next library definition file name
            String libraryFileName = stringTokenizer.nextToken();


            // use files to create libraries
            Properties libraryProperties = new Properties();

            // Read and encoding failures become message-only exceptions with code -1 that carry
            // the original exception text.
            try
            {
                // Read the properties file
                FileInputStream         fileInputStream    = new FileInputStream(libraryFileName);
                try
                {
                    InputStreamReader       isReader           = new InputStreamReader(fileInputStream, "iso-8859-1");
                    BufferedReader          bufferedReader     = new BufferedReader(isReader);
                    // load contents

                    libraryProperties.load(fileInputStream);
                    isReader.close();
                    bufferedReader.close();
                }
                finally
                {
                    fileInputStream.close();
                }
            }
            catch(UnsupportedEncodingException e)
            {
                // Failed to encode
                throw new WMLSException( "Encountered UnsupportedEncodingException: " + e.toString() );
            }
            catch ( IOException e )
            {
                // Failed
                throw new WMLSException( "Encountered IOException: " + e.toString() );
            }
            // Add libraries specified by the property file
            addLibraries(libraryProperties);
        }
    }



    /**
     * Native startup and shutdown are driven only through the instance count above.
     */
    private native boolean cStartup();
    private native void cShutdown();
    private native boolean cAddLibrary(String in_libraryName,
                                       int in_libraryId,
                                       String[] in_functionNames,
                                       int[] in_functionIds,
                                       int[] in_functionParameterCounts)
                                       throws WMLSException;
    private native WMLSBuffer cEncode(byte[] in_inboundWMLS)
        throws WMLSException;
}
