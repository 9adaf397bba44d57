/*
 * Wraps a native header codec behind a reference count shared by every instance in the JVM. The
 * constructor first validates the HeaderCodecException message table, then starts the native side
 * only when no instance is live. cleanUp, also reached through finalize, lowers the count and
 * shuts the native side down when it reaches zero. Between those points, encode turns header text
 * into bytes and decode turns bytes into text, both handing the work to native calls and turning a
 * null native result into an OUT_OF_MEMORY exception.
 */
package com.nokia.wap.filter.headercodec;

/**
 * HeaderCodec encodes and decodes headers through a native codec.
 * The native codec is started when the first instance is created and
 * shut down when the last instance is cleaned up.
 * @see HeaderCodecException
 */
public class HeaderCodec
{
  // Option flags for encode and decode.
  public static final int OPTION_NONE = 0x0000;
  /**
   * Each option is a distinct bit, so callers OR them together; for example
   * DONT_SEPARATE_CONTENTTYPE | ALLOW_UNKNOWN_HEADER_FIELDS gives 0x0011.
   * ALLOW_MALFORMED_HEADER_FIELDS takes bit 0x0008 even though it is declared last.
   */
  public static final int DONT_SEPARATE_CONTENTTYPE = 0x0001;
  public static final int DONT_SKIP_INVALID_FIELD = 0x0002;
  public static final int DONT_INCLUDE_ENCODING_VERSION = 0x0004;
  public static final int ALLOW_UNKNOWN_HEADER_FIELDS = 0x0010;
  public static final int ALLOW_UNKNOWN_RESERVED_CODEPAGES = 0x0020;
  public static final int ALLOW_UNKNOWN_APPLICATION_CODEPAGES = 0x0040;
  public static final int ALLOW_MALFORMED_HEADER_FIELDS = 0x0008;

  /**
   * Number of live instances sharing the native codec.
   */
  static private int instanceCount = 0;

  /**
   * True while this instance is included in instanceCount.
   */
  private boolean counted = false;

  /**
   * Container class for header code - value pair.
   * Instances of this class are used as arguments to encode
   * and decode.
   */
  public class EncodedField
  {
    /**
     * EncodedField is a non-static inner class, so creating one needs an enclosing HeaderCodec
     * instance.
     */
    public byte headerCode;
    public byte[] data;
  }

  /**
   * Constructor for HeaderCodec
   * Calls the native startup function initialising the HeaderCodec.
   * @exception HeaderCodecException Thrown when startup fails.
   */
  public HeaderCodec()  throws HeaderCodecException
  {
    // This check runs before any native work because a mismatched message table makes
    // checkConsistency exit the whole process.
    HeaderCodecException.checkConsistency();

    // Call cStartup iff this is the first object to be created. Fail if it returns false.
    synchronized (HeaderCodec.class)
    {
    if (instanceCount == 0)
    {
      // A false return leaves instanceCount at 0, so the next constructor tries startup again;
      // every startup failure surfaces as OUT_OF_MEMORY.
      if (cStartup())
      instanceCount = 1;
      else
      throw new HeaderCodecException(HeaderCodecException.OUT_OF_MEMORY);
    }
        else
        {
            // Later instances share the codec that is already started and only raise the count.
            instanceCount++;
        }
    counted = true;
    }
  }

  /**
   * Releases this instance; the native codec is shut down when the last instance is released.
   */
  public void cleanUp()
  {
    synchronized (HeaderCodec.class)
    {
    if (!counted)
      return;
    counted = false;
    instanceCount--;

    // Only the release that brings the count to exactly zero calls cShutdown.
    if (instanceCount == 0)
    {
      cShutdown();
    }
    }
  }
    /**
     * Just like cleanUp()
     */
  protected void finalize()
  {
    cleanUp();
  }

    /**
     * Decode an encoded header.
     * @param data byte[] array holding the encoded header
     * @param options int option selector.
     * @param fields EncodedField[] array; not passed to the native decoder.
     * @param flags int value passed on to the native decoder.
     * @return decoded header as a String, or "" if data is empty.
     * @exception HeaderCodecException Thrown when decoding fails.
     */
    public String decode(byte[] data, int options, EncodedField[] fields, int flags)   throws HeaderCodecException
    {
        // An empty array returns "" without reaching native code; a null array throws
        // NullPointerException here.
        if (data.length == 0)
	    return "";
        // the fields array is not handed to the native decoder
        byte[] result = cDecode(data,options,null,flags);
        // Any null from the native decoder is reported as OUT_OF_MEMORY, whatever the underlying
        // cause.
        if (result == null)
            throw new HeaderCodecException(HeaderCodecException.OUT_OF_MEMORY);

        // The bytes become text in the platform default charset, the same charset
        // header.getBytes() uses in encode.
        return new String(result);
    }

    /**
     * Encode given header.
     * @param header String holding the header text
     * @param fields EncodedField[] array; not passed to the native encoder.
     * @param options int option selector.
     * @return encoded header.
     * @exception HeaderCodecException Thrown when encoding fails.
     */
    public byte[] encode(String header, EncodedField[] fields, int options)  throws HeaderCodecException
    {
        // the fields array is not handed to the native encoder
        byte[] result = cEncode(header.getBytes(),null,options);
        
        // A null result is mapped to OUT_OF_MEMORY just as in decode; the input was converted to
        // bytes with the platform default charset.
        if (result == null)
	    throw new HeaderCodecException(HeaderCodecException.OUT_OF_MEMORY);

        return result;
    }

    /// JNI Operations

  /**
   * JNI call to start up the native codec.
   * @return true if success, false otherwise.
   */
  private native boolean cStartup();

  /**
   * JNI call to shut down the native codec.
   */
  private native void cShutdown();

  /**
   * JNI call to decode a header.
   * @param encodedHDR byte[] array holding the encoded header
   * @param options int option selector
   * @return decoded header bytes, or null on failure.
   */
  private native byte[] cDecode(byte[] encodedHDR, int options, EncodedField[] fields, int flags)
    throws HeaderCodecException;

  /**
   * JNI call to encode a header.
   * @param decodedHDR byte[] array holding the header text
   * @param options int option selector
   * @return encoded header bytes, or null on failure.
   */
  private native byte[] cEncode(byte[] decodedHDR,  EncodedField[] ef,int options)
    throws HeaderCodecException;

}
