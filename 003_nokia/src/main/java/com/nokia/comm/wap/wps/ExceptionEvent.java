package com.nokia.comm.wap.wps;

import com.nokia.wap.filter.wpss.ByteBuffer;

/**
 * Exception Event Class
 *
 */

public class ExceptionEvent {

  //
  // Declarations
  //
  /**
   * Unknown and invalid data types
   */
  public final static int DATA_UNKNOWN = 0;
  
  /**
   * Exception Event Data
   */
  public final static int DATA_EXCEPTION = 1;

  //
  // Data
  //
  /**
   * Exception handle number
   */
  public int id;


  //
  // Exceptions
  //
  private static String[] exceptionMessage = {
    "Unknown error",
    "No error",
    "Too small buffer",
    "Not redirected",
    "Invalid session",
    "Invalid transaction",
    "Invalid state",
    "Parameter error",
    "Data not available",
    "Invalid handle",
    "Not supported",
    "Metasession closed",
    "Metasession released"
  };
  
  	/**
	   * This function checks a return code from underlaying api
	   * There can be two outcomes:
	   * 1. No macthing return code. Throws WpsException with general message
	   * "Unknown error"
	   * 2. Message is found and throws WpsException with
	   * corresponding message string
	   * 
	   *
	   */
	  private void check(int result_code) throws WpsException
	  {
		// 1 is the success code
		if ( result_code == 1 ) return;
	
		// The table has 13 entries, indexes 0 to 12. Any code outside that range, including
		// negatives, collapses to index 0, "Unknown error", and the numeric value is lost. Code 0
		// gets the same message.
		if ( result_code < 0 || result_code > 12 )
		  result_code = 0;
		throw new WpsException( exceptionMessage[result_code] );
	  }  

  //
  // Native functions
  //
  private native int wspReleaseException(int id);
  private native int wspGetExceptionData(int id, int type, ByteBuffer buf);
  private native int wspGetExceptionOwner(int id, Session session);

  //
  // Public functions
  //

  /**
   * Release this Exception.
   */
  public void release() throws WpsException
  {
    int result = wspReleaseException(id);
    check(result);    
  }

  /**
   * Get Binary data. 
   * @see ExceptionEvent#DATA_EXCEPTION
   * 
   */
  public ByteBuffer getData( int type ) throws WpsException
  {
    // The buffer is created here for the native call to fill. It is returned only if check()
    // passes and is dropped when an exception is thrown.
    ByteBuffer buf = new ByteBuffer();
    int result = wspGetExceptionData(id, type, buf);

    check(result);    
    return buf;
  }

  /**
   * Get owner of this Exception.
   */
  public Session getOwner() throws WpsException
  {
    // The Session is created empty and handed to the native call. If check() throws, it is
    // discarded and no owner is returned.
    Session session = new Session();
    int result = wspGetExceptionOwner(id, session);
    check(result);
    return session;
  }
}
