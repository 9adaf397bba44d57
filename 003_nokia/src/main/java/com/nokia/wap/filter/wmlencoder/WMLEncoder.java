package com.nokia.wap.filter.wmlencoder;

/**
 * The <code>WMLEncoder</code> class is an interface to the native WML encoder.
 */
public class WMLEncoder
{
    /** Instances of this class.*/
    private static int instances;

    /**
     * The native library is loaded once, when the class is first loaded and before any native
     * method can run. The instance count starts at zero so that the first constructor performs
     * native startup.
     */
    static
    {
        System.loadLibrary("wmlencoderJNI");
        instances = 0;
    }

    /**
     * Constructor.
     *
     * @param in_DTDPublicIDList <code>String[]</code> containing DTD public ID's of the WML DTDs to load.
     * @param in_DTDSystemIDList <code>byte[][]</code> containing DTD system ID's of the WML DTDs to load.
     * @param in_DTDFiles <code>byte[][]</code> containing the WML DTDs contents to load.
     * @exception WMLException in various failure situations.
     */
    public WMLEncoder(String[] in_DTDPublicIDList, byte[][] in_DTDSystemIDList, byte[][] in_DTDFiles) throws WMLException
    {
        // A null loader is passed to native startup when no URL loader is given.
        this(in_DTDPublicIDList, in_DTDSystemIDList, in_DTDFiles, null);
    }

    /**
     * Constructor with a class that implements the URL loading interface.
     * The native encoder is started only by the first instance.
     * @param in_DTDPublicIDList <code>String[]</code> containing DTD public ID's of the WML DTDs to load.
     * @param in_DTDSystemIDList <code>byte[][]</code> containing DTD system ID's of the WML DTDs to load.
     * @param in_DTDFiles <code>byte[][]</code> containing the WML DTDs contents to load.
     * @param in_loadURL Object that can load WML documents and unknown DTDs.
     * @exception WMLException in various failure situations.
     */
    public WMLEncoder(String[] in_DTDPublicIDList, byte[][] in_DTDSystemIDList, byte[][] in_DTDFiles, I_URLLoad in_loadURL)
      throws WMLException
    {
        // This runs before native startup, so a mismatched description table stops the VM before
        // any error code can be turned into a message.
        WMLException.checkConsistency();
        // Only the first live instance passes its DTDs and loader to native startup. The arguments
        // given to later constructors are not used while the count is above zero.
        if (instances == 0)
        {
            int result = cStartup(in_DTDPublicIDList, in_DTDSystemIDList, in_DTDFiles, in_loadURL);
            if (result != 0)
            {
                // The count is not raised when startup fails, so the next constructor attempts
                // startup again.
                throw new WMLException(result);
            }
        }
        ++instances;
    }

    /**
     * Adds an alias for a DTD name, so that the given local file is used
     * when the alias is requested.
     * @param in_Alias <code>String</code> containing the original DTD name.
     * @param in_RealFileName <code>String</code> containing a local file name.
     * @exception WMLException if the alias cannot be added.
     */
    public void addAliasName(String in_Alias, String in_RealFileName) throws WMLException
    {
        int result = cAddAliasName(in_Alias, in_RealFileName);
        if (result != 0)
        {
            throw new WMLException(result);
        }
    }

    /**
     * Cleanup. The native encoder is shut down when the last instance is destroyed.
     */
    public void destroy()
    {
        // Call destroy exactly once per constructed instance. Native shutdown happens only when
        // the count returns exactly to zero, and extra calls drive it below zero.
        --instances;
        if (instances == 0)
        {
            cShutdown();
        }
    }

    /**
     * Method to do the encoding of the WML.<p>
     * The method encodes and adds the HTTP header if it exists in the document.
     * @param in_inboundWML <code>byte[]</code> containing the document.
     * @param in_URL <code>String</code> the original URL of document about encoding.
     * @param in_HTTPHeader <code>String</code> containing the corresponding HTTP header.
     * @param in_Accept <code>String</code> representation of the HTTP-Accept headers
     *  sent by the client.
     * @param in_AcceptCharset <code>String</code> representation of the HTTP-Accept-Charset
     *  headers sent by the client.
     * @return <code>WMLBuffer</code> The result of the encoding.
     * @exception WMLException if the encoding fails.
     */
    public WMLBuffer encode(byte[] in_inboundWML,
        String in_URL,
        String in_HTTPHeader,
        String in_Accept,
        String in_AcceptCharset
        ) throws WMLException
    {
        // The empty buffer is handed to cEncode to receive the result. On a nonzero result it is
        // discarded.
        WMLBuffer encodedWML = new WMLBuffer();

        // Zero means success. Any other value becomes a WMLException, and its code stays available
        // through getCode even when it has no description.
        int result = cEncode(in_inboundWML, encodedWML, in_URL, in_HTTPHeader, in_Accept, in_AcceptCharset);
        if (result != 0)
        {
            throw new WMLException(result);
        }

        return encodedWML;
    }

    /**
     * Method returning true, if the character encoding is
     * supported.
     * @param in_name <code>String</code> containing name of wanted
     *  character encoding.
     * @return <code>boolean</code> true if the character encoding
     * is supported.
     */
    public boolean isCharEnc(String in_name)
    {
        return cIsCharEnc(in_name);
    }

    private native int cStartup(String[] in_DTDPublicIDList, byte[][] in_DTDSystemIDList, byte[][] in_DTDFiles, I_URLLoad in_loadURL);

    private native int cAddAliasName(String in_Alias, String in_RealFileName);

    private native void cShutdown();

    private native int cEncode(byte[] in_inboundWML, WMLBuffer in_encodedWML, String in_URL, String in_HTTPHeader, String in_Accept, String in_AcceptCharset);

    private native boolean cIsCharEnc(String in_name);
}
