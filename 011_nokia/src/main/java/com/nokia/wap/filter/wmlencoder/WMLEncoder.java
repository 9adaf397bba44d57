/*
 * Wraps a native WML encoder whose lifetime is tied to a static count of init calls not yet
 * matched by destroy. The first init checks WMLException's message table, validates its arguments
 * and starts the native encoder; later calls only raise the count. encode refuses to run while the
 * count is 0, then asks the native side to fill a new WMLBuffer. addAliasName and isCharEnc
 * forward directly to native calls, and every nonzero native result becomes a WMLException with
 * that code. The gateway's filter builds it empty and calls init; the toolkit's encoder passes the
 * same arguments to the constructor.
 */
package com.nokia.wap.filter.wmlencoder;

public class WMLEncoder
{
    //:::::::::: PRIVATE
    // Number of init() calls not yet matched by destroy().
    static private int initCount = 0;

    static
    {
        System.loadLibrary("wmlencoderJNI");
    }

    public WMLEncoder()
    {
    }

    // Starts the encoder as init does.
    public WMLEncoder(
		      String [] publicId,
		      byte[][] tokens,
		      byte[][] strings,
                      I_URLLoad urlkey)
	throws WMLException
    {
        init(publicId, tokens, strings, urlkey);
    }

    //############### Public

    //::::: init(...)
    // Starts the native encoder on the first call; later calls only
    // increase initCount.
    public void init(
		      String [] publicId,
		      byte[][] tokens,
		      byte[][] strings)
	throws WMLException
    {
        // Behaves like the four-argument init with no URL loader.
        init(publicId, tokens, strings, null);
    }

    public void init(
		      String [] publicId,
		      byte[][] tokens,
		      byte[][] strings,
                      I_URLLoad urlkey)
	throws WMLException
    {
	int res;

        // The message table check runs on every init call, not just the first.
        WMLException.checkConsistency();

	// Only the first call validates and uses its arguments; later calls ignore them, even if they
	// are null.
	if (initCount==0)
	{
	    if (publicId==null || tokens==null || strings==null)
		throw new NullPointerException();

	    res = cStartup(publicId, tokens, strings, urlkey);
	    if (res!=0)
		throw new WMLException(res);
	}
	// This is reached only after a successful startup, so a failed first init leaves the count at
	// 0.
	initCount++;
    }

    //######
    //::::: addAliasName(...)
    // parameters:
    // sname,aliasname
    public void addAliasName(String sname, String aliasname)
	throws WMLException
    {
        int res;

        res = cAddAliasName(sname, aliasname);
        if (res != 0)
            throw new WMLException(res);
    }

    //######
    //::::: destroy()
    // Shuts down the native encoder when initCount drops to 0.
    public void destroy()
    {
        if (initCount == 0)
            return;
        initCount--;
        if(initCount == 0)
            WMLEncoder.this.cShutdown();
    }

    //######
    //::::: encode(...)
    // parameters:
    // data2Encode, publicId, charset, systemId, notationId
    //===========================================
    // return:
    // WMLBuffer: contains encoded binary data
    // throws WMLException.ERROR_WRONG_STATE when not initialized
    public WMLBuffer encode(
			    byte[] data2Encode,
			    String publicId,
			    String charset,
			    String systemId,
			    String notationId)
	throws WMLException
    {
        int res;
        WMLBuffer wMLBuffer;

	// The state check comes before the null checks, so an uninitialised encoder reports
	// ERROR_WRONG_STATE even for null arguments.
	if (initCount==0)
	    throw new WMLException(WMLException.ERROR_WRONG_STATE);

        wMLBuffer = new WMLBuffer();

	if (data2Encode == null || charset == null || publicId == null
	    || systemId == null || notationId==null)
	    throw new NullPointerException();

        // The native encoder writes its output into wMLBuffer; a nonzero result is thrown as its
        // code.
        res = cEncode(data2Encode, wMLBuffer, publicId, charset, systemId, notationId);
        if (res != 0)
            throw new WMLException(res);

        return wMLBuffer;
    }

    //######
    //::::: isCharEnc(...)
    // parameters:
    // encodingName
    //===========================================
    // return:
    // returns true if the encoding name is found
    public boolean isCharEnc(String encodingName)
    {
	if (encodingName==null)
	    throw new NullPointerException();
        return cIsCharEnc(encodingName);
    }


    //:::::::::::::::::::::::::::::::::::::::::::::::
    // NATIVE METHODS
    //:::::::::::::::::::::::::::::::::::::::::::::::
    // return: 0 on success, otherwise a WMLException code
    private native int cStartup(String [] publicId,byte[][] tokens,byte[][] strings, I_URLLoad urlkey);


    // return: 0 on success, otherwise a WMLException code
    private native int cAddAliasName(String sname, String aliasname);

    private native void cShutdown();

    // return: 0 on success, otherwise a WMLException code
    private native int cEncode(
				byte[] data2Encode,
				WMLBuffer wMLBuffer,
				String publicId,
				String charset,
				String systemId,
				String notationId);

    // returns true if the encoding name is found
    private native boolean cIsCharEnc(String encodingName);

}
