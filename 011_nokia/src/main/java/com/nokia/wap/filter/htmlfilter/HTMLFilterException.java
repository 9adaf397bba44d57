/*
 * Carries a raw integer error code from the HTML filter; the message is built from that code on
 * demand rather than passed to Exception.
 */
package com.nokia.wap.filter.htmlfilter;

/**
 * This is the exception class for the HTMLFilter. Each exception instance
 * that is thrown holds an internal exception code which indicates what
 * kind of an error has taken place.
 * @see HTMLFilter
 */
public class HTMLFilterException extends Exception
{

  public static final int ERROR_VOID = 0x00080000;

  /**
   * Values with bit 31 set are negative as Java ints. ERROR_CHAR has this same value, so one code
   * can match more than one constant.
   */
  public static final int ERROR_INT = 0x80000000;

  public static final int ERROR_DO = 0x80080000;

  public static final int ERROR_BYTE = 0x00000000;

  public static final int ERROR_CHAR = 0x80000000;

  public static final int ERROR_GOTO = 0x80000001;

  public static final int ERROR_NEW = 0x80000002;

  public static final int ERROR_CODE_A = 0x80000003;

  public static final int ERROR_FOR = 0x80000006;

  public static final int ERROR_IF  = 0x80000007;

  public static final int ERROR_LONG = 0x80080019;

  public static final int ERROR_ELSE = 0x8008000A;

  public static final int ERROR_CASE = 0x80080080;

  public static final int ERROR_NULL = 0x80080081;


  /**
   * Internal error code.
   */
  private int code;

  /**
   * Create an exception with the given internal error code.
   */
  public HTMLFilterException(int aCode)
  {
    code = aCode;
  }

  /**
   * Return the internal exception code of the instance.
   * @return Internal exception code
   */
  public int getCode()
  {
    return code;
  }

  /**
   * Return a general error message with the error code.
   * @return Message for Java classes that don't understand getCode().
   */
  public String getMessage()
  {
    // The code is shown in signed decimal, so 0x80000001 prints as "Error code = -2147483647".
    return new String("Error code = " + code);
  }
}
