/*
 * Exposes a native character-set codec to Java in two layers. Codec-level calls (character maps,
 * encoding aliases and lookups) pass the handle obtained from codecStartup. open creates a coding
 * session, and the caller passes its handle to write, read, flush, the error queries and finally
 * close. A static count of live instances decides when the native codec is started and shut down.
 * The expected order is: construct, optionally register maps or aliases, open, write/read/flush as
 * needed, close, then cleanUp.
 */
package com.nokia.wap.filter.charactercodec;

/**
 * The CharacterCodec class is used to control and use native codec support in
 * Java.
 *
 * <h2> General usage </h2>
 *
 * The class keeps track of the number of CharacterCodec instances. It performs
 * codec startup when the number of instances goes from 0 to 1. It performs codec
 * shutdown when the number of instances goes from 1 to 0.
 *
 * <h2> Using character mapping features</h2>
 *
 * The operations open, write, read, flush and close implement actual character
 * coding. open prepares a coding session; it returns a session handle that can
 * be used in calling the other operations. close ends the session.
 *
 * @see I_CharacterConsumer
 *
 * @see CodecMode
 *
 * @see ErrorKind
 *
 * @see ErrorScope
 */
public class CharacterCodec
{
    /**
     * Internal counter for number of instances of CharacterCodec.
     */
    private static int instanceCount = 0;
    /**
     * Set from codecStartup only by the constructor that finds the count at zero. It is passed to
     * the codec-level native calls and reset to 0 by cleanUp after shutdown.
     */
    private static long handle = 0;
    /**
     * True while this instance is included in instanceCount.
     */
    private boolean counted = false;

    /**
     * Initializes this Java wrapper class. It performs codec startup on first
     * instance only.
     */
    public CharacterCodec() throws CharacterCodecException
    {
        // Runs before any native call on every construction. If the exception's code range and
        // message table disagree in size, it terminates the JVM rather than returning.
        CharacterCodecException.checkConsistency();

	synchronized (CharacterCodec.class) {
	if (instanceCount == 0) {
	    // first instance starts the codec
	    handle = codecStartup();

            // A zero handle marks failed startup. Throwing here skips the increment, so the count
            // stays at zero and the next constructor attempts startup again.
            if (handle == 0)
            {
                throw new CharacterCodecException(
                    CharacterCodecException.STARTUP_FAILED);
            }
	}
	instanceCount++;
	counted = true;
	}
    }

    /**
     * Cleans up this Java wrapper class and this instance. It performs codec
     * shutdown on last instance only.
     */
    public void cleanUp()
    {
	synchronized (CharacterCodec.class) {
	if (!counted) {
	    return;
	}
	counted = false;
	instanceCount--;
	// Only the release that brings the count from one to zero shuts the codec down, using the
	// shared handle, which is then zeroed.
	if (instanceCount == 0) {
	    // last instance shuts down the codec
	    codecShutdown(handle);
            handle = 0;
	}
	}
    }

    /**
     * Finalization. Cleans up this instance.
     */
    protected void finalize() throws Throwable
    {
	// Native resources are released first, then the superclass finalizer runs.
	cleanUp();
	super.finalize();
    }

    /**
     * Registers a character map.
     *
     * @param path         character set name
     *
     * @param mapping      mapping array
     *
     * @return             true if successful, false if not
     */
    public boolean registerCharMap(String path, int[] mapping)
    {
        // Codec-level operations report failure as false rather than throwing, so callers must
        // check the result.
        return codecRegisterCharMap(handle, path, mapping);
    }

    /**
     * Unregisters a character map.
     *
     * @param path         character set to remove
     *
     * @return             true if successful, false if not
     */
    public boolean unregisterCharMap(String path)
    {
        return codecUnregisterCharMap(handle, path);
    }

    /**
     * Checks whether a character map exists.
     *
     * @param encoding the encoding
     *
     * @return             true if the character map exists
     */
    public boolean existsCharMap(String encoding)
    {
        return codecExistsCharMap(handle, encoding);
    }

    /**
     * Introduces a character set name and synonym pair.
     *
     * @param name         character set name
     *
     * @param synonym      name alias
     *
     * @return             true if successful, false if not
     */
    public boolean addEncodingAlias(String name, String synonym)
    {
        return codecAddEncodingAlias(handle, name, synonym);
    }

    /**
     * Checks whether the encoding is known.
     *
     * @param encoding     encoding to check
     *
     * @return             true if encoding is known
     */
    public boolean isKnownEncoding(String encoding)
    {
        return codecIsKnownEncoding(handle, encoding);
    }

    /**
     * Checks whether two encoding names refer to the same coding method.
     *
     * @param e1           an encoding
     *
     * @param e2           another encoding
     *
     * @return             true if the encodings are the same
     */
    public boolean isSameEncoding(String e1, String e2)
    {
        return codecIsSameEncoding(handle, e1, e2);
    }

    /**
     * Opens a coding session.
     *
     * @param ce1          name of coding algorithm
     *
     * @param cm1          primary mode for using available coding method
     *
     * @param ce2          name of alternative coding algorithm
     *
     * @param cm2          alternative coding mode
     *
     * @param consumer     implementation of I_CharacterConsumer interface
     *
     * @return             session handle
     *
     * @throws CharacterCodecException
     *                     thrown if the session could not be opened
     */
    public long open(String ce1, CodecMode cm1, String ce2, CodecMode cm2,
                     I_CharacterConsumer consumer) throws
                        CharacterCodecException
    {
        // Each CodecMode becomes its int value (0 for MODE_DEFAULT and MODE_PRIMARY, 1 for
        // MODE_ALTERNATE) before crossing to native code, and a null mode throws
        // NullPointerException here. A session handle of 0 means no session was created and is
        // turned into OPEN_FAILED.
        long res =  codecOpen(handle, ce1, cm1.getValue(), ce2, cm2.getValue(), consumer);

        if (res == 0)
            throw new CharacterCodecException(CharacterCodecException.OPEN_FAILED);

        return res;
    }

    /**
     * Closes a coding session.
     *
     * @param session      the session handle
     *
     *
     * @throws CharacterCodecException
     *                     thrown if an error occurs during session close
     */
    public void close(long session) throws CharacterCodecException
    {
        // Takes the session handle returned by open, not the codec handle; native errors propagate
        // as CharacterCodecException.
        codecClose(session);
    }

    /**
     * Writes data to a coding session.
     *
     * @param session      the session handle
     *
     * @param src          source data for encoding/decoding
     *
     * @param srcOffset    offset to data in source
     *
     * @param srcLen       length of data in source
     *
     * @return             result of the native write operation
     *
     * @throws CharacterCodecException
     *                     thrown if an error occurs during operation
     */
    public int write(long session, byte[] src, int srcOffset, int srcLen) throws
        CharacterCodecException
    {
        // Offset and length pass through unchanged, so callers keep srcOffset + srcLen within
        // src.length. The int result is whatever the native write reports.
        return codecWrite(session, src, srcOffset, srcLen);
    }

    /**
     * Reads data from a coding session.
     *
     * @param session      the session handle
     *
     * @param dst          destination array
     *
     * @param dstLen       maximum access to the destination array
     *
     * @return             result of the native read operation
     *
     * @throws CharacterCodecException
     *                     thrown if an error occurs during operation
     */
    public int read(long session, byte[] dst, int dstLen) throws
        CharacterCodecException
    {
        // dstLen bounds how much the native side may place in dst, so callers keep it at or below
        // dst.length. The returned int comes straight from codecRead.
        return codecRead(session, dst, dstLen);
    }    

      /**
     * Flushes a coding session.
     *
     * @param session      the session handle
     *
     * @return             true on success, false on failure
     */
    public boolean flush(long session)
    {
        return codecFlush(session);
    }    

    /**
     * Gets error code of an error.
     *
     * @param session      the session handle
     *
     * @param kind         kind of error
     *
     * @param skip         number of errors to skip
     *
     * @return             error code
     */
    public long getErrorNumber(long session, ErrorKind kind, int skip)
    {
        // The kind is sent as its int value: 0 for NONE, 1 for RECOVERABLE, 2 for FATAL. skip is
        // passed through unchanged.
        return codecGetErrorNumber(session, kind.getValue(), skip);
    }

    /**
     * Gets error message of an error.
     *
     * @param session      the session handle
     *
     * @param scope        a scope of the error
     *
     * @param skip         number of errors to skip
     *
     * @return             error message
     */
    public String getErrorString(long session, ErrorScope scope, int skip)
    {
        // ErrorScope defines only DEFAULT, which is sent as 0.
        return codecGetErrorString(session, scope.getValue(), skip);
    }

    // native hooks
    private native long codecStartup();
    private native void codecShutdown(long handle);
    /**
     * From codecRegisterCharMap through codecOpen, the first parameter receives the codec handle
     * from codecStartup. In codecClose and the later hooks, it receives a session handle returned
     * by codecOpen.
     */
    private native boolean codecRegisterCharMap(long session,
                                                String path,
                                                int[] mapping);
    private native boolean codecUnregisterCharMap(long session, String path);
    private native boolean codecExistsCharMap(long session, String encoding);
    private native boolean codecAddEncodingAlias(long session, String name, String synonym);
    private native boolean codecIsKnownEncoding(long session, String encoding);
    private native boolean codecIsSameEncoding(long session, String e1, String e2);
    private native long codecOpen(long session, String ce1, int cm1, 
                                  String ce2, int cm2,
                                  I_CharacterConsumer consumer) throws
                                    CharacterCodecException;
    private native void codecClose(long session) throws
        CharacterCodecException;

    private native int codecWrite(long session,
                                  byte[] src, int srcOffset, int srcLen)
                                    throws
                                        CharacterCodecException;
    private native int codecRead(long session, byte[] dst, int dstLen) throws
        CharacterCodecException;
    private native boolean codecFlush(long session);
    private native long codecGetErrorNumber(long session, int kind, int skip);
    private native String codecGetErrorString(long session, int scope, int skip);
}
