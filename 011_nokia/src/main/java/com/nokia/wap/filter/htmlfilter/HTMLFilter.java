/*
 * Loads a native HTML filter library and shares one native filter among all instances through a
 * lock-guarded reference count. The first constructor passes its settings to cStartup; later ones
 * only raise the count, so their arguments have no effect. destroy lowers the count and shuts the
 * native side down at zero. encode hands a document and an in/out charset buffer to cEncode, which
 * fills a Buffer with the result. main reads a file and runs one filter pass as a test.
 */
package com.nokia.wap.filter.htmlfilter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class HTMLFilter
{
  /**
   * The library loads once, when the class initialises and before any native method can be called;
   * if it cannot be found, class initialisation fails.
   */
  static
  {
    System.loadLibrary("htmlfilterJNI");
  }

  /** Holds the output of cEncode.
   */
  public class Buffer
  {
      public byte[] bytes;
  }


  static private int refCount = 0; // Total number of instances of the HTML Filter class.

  /**
   * One static lock serialises startup, shutdown and every change to refCount across threads.
   */
  static private Object lock = new Object();

  /**
   * Constructor - starts the native filter when the first instance is created.
   * @param iDefaultCharset Default character set.
   * @exception HTMLFilterException Failed to init.
   */
  public HTMLFilter(
  String iDefaultCharset,
  boolean iCopyAll,
  int iCacheLimitExp,
  int iCacheLimitExpForAuth,
  short iPurgeObsoleteDocuments,
  short iGenerateMeta
  )
  throws HTMLFilterException
  {
    synchronized(lock)
    {
      if (refCount == 0)
      {
        int res = cStartup(iDefaultCharset,
                   iCopyAll,
                   iCacheLimitExp,
                   iCacheLimitExpForAuth,
                   iPurgeObsoleteDocuments,
                   iGenerateMeta);
        // A nonzero result is the native error code. cShutdown clears partial state and refCount
        // stays unchanged, so the next constructor tries startup again.
        if (res != 0)
        {
          // The init failed. Call shutdown to reset any data that
          // might have been set during the failed init.

          cShutdown();
          throw new HTMLFilterException(res);
        }
      }
      refCount++;
    }
  }

  /**
   * Destructor.
   */
  public void destroy()
  {
    synchronized(lock)
    {
      // Extra destroy calls when refCount is already 0 do nothing, so the count never goes
      // negative and cShutdown runs once per startup.
      if (refCount > 0)
      {
        refCount--;
        if (refCount == 0)
        {
          cShutdown();
        }
      }
    }
  }

  /**
   * Filter a document.
   * @param iDoc Document that is to be converted.
   * @param iDocMimeType MimeType of the document.
   * @param oCharset In: charset passed to the filter; out: charset found.
   * @return filtered document.
   * @exception HTMLFilterException Failed to encode document.
   */
  public byte[] encode(
  byte[] iDoc,
  String iDocMimeType,
  StringBuffer oCharset,
  int ofilter_info,
	int oObjectLen,
	int oPropertyLen,
  short iAcceptML)
  throws HTMLFilterException
  {
    Buffer oBuffer = new Buffer();
    // The caller's charset is copied out as the input value. The buffer is then emptied so the
    // native side can write the charset it found back into the same object.
    String iCharsetOut = new String(oCharset.toString());
    oCharset.delete(0, oCharset.length());//clear out_charset
    int res = cEncode(iDoc, iDocMimeType,iCharsetOut,oCharset, ofilter_info, oObjectLen, oPropertyLen, iAcceptML,  oBuffer);
    if (res != 0)
      throw new HTMLFilterException(res);
    // Buffer.bytes starts as null and holds whatever cEncode stored in it.
    return oBuffer.bytes;
  }

  /************************** JNI ******************************************/

  private native int cStartup(String iDefaultCharset,
                boolean iCopyAll,
                int iCacheLimitExp,
                int iCacheLimitExpForAuth,
                short iPurgeObsoleteDocuments,
		  		      int iGenerateMeta);

  // shutdown
  private native void cShutdown();

  private native int cEncode(byte[] iDoc, String iDocMimeType, String iCharsetIn, StringBuffer iCharsetOut,
			     int ofilter_info, int oObjectLen, int oPropertyLen, short iAcceptML, Buffer oBuffer);

    /*
     * Main is a simple test: filters the given file and prints the result.
     */
    public static void main(String args[])
    {
	try
	{
	    HTMLFilter htmlFlt=null;

	    if (args.length < 1)
	    {
		System.out.println("Usage: <program> inputfile ");
		System.exit(1);
	    }

	    FileInputStream istream = new FileInputStream(args[0]);
	    BufferedInputStream bistream = new BufferedInputStream(istream);
	    ByteArrayOutputStream bostream = new ByteArrayOutputStream();
	    byte[] buffer = new byte[1024];
	    int read;

	    // read returns -1 at end of file, which ends the loop; the whole file is collected in
	    // 1024-byte chunks.
	    while((read = bistream.read(buffer)) > 0)
	    {
		bostream.write(buffer,0,read);
	    }

	    byte[] inputBuffer = bostream.toByteArray();
	    StringBuffer charset = new StringBuffer("iso-8859-1");
	    bostream.close();
	    bistream.close();
	    istream.close();

	    htmlFlt = new HTMLFilter("iso-8859-1", false, 50,20,(short)10,(short)10);
	    byte[] res = htmlFlt.encode(inputBuffer,
			      "text/html",
			      charset,
			      0,
			      50,
			      20,
			      (short)10);
	    String result = new String(res);
	    System.out.println(result);
	    System.out.println("charset found ->"+charset.toString());


	    htmlFlt.destroy();

	}
	catch(Exception e)
	{
	    if (e instanceof HTMLFilterException)
	    {
		e.printStackTrace();
		HTMLFilterException ex= (HTMLFilterException)e;
		// The code is printed in hex so it can be matched against the HTMLFilterException
		// constants.
		System.out.println("CODE="+Integer.toHexString(ex.getCode()));
	    }
	    else
	    {

		e.printStackTrace();
	    }
	}
    }

}
