/*
 * Carries one integer error code from the capability codec and turns it into a message by indexing
 * a fixed table of strings. The ERROR_ constants name the codes. The constructor looks the code up
 * in MESSAGES, falls back to a generic text when the code has no entry, and keeps the code itself
 * in a field. getDescription returns the text chosen at construction.
 */
package com.nokia.wap.filter.capabilitycodec;

/**
 * <code>CapabilityCodecException</code> is thrown if there is a problem during
 * the encoding or decoding of capabilities.
 *
 */
public class CapabilityCodecException extends Exception
{

    /**
     * Illegal capability code.
     */
   public static final int ERROR_ILLEGAL_CAP_CODE = 1;



    /**
     * An alias address is too long.
     */
   public static final int ERROR_TOO_LONG_ALIAS_ADDR = 2;



    /**
     * Illegal length of input capabilities. The encoded stream does not end
     * on a capability structure boundary.
     */
   public static final int ERROR_INCORRECT_SOURCE_LENGTH = 3;



   // 4 not defined



    /**
     * Invalid capability change: clientSDUSize value has been changed in a wrong
     * way (it MUST NOT be increased).
     */
   public static final int ERROR_CHANGE_ClientSDUSize = 5;



    /**
     * Invalid capability change: serverSDUSize value has been changed in a wrong
     * way (it MUST NOT be increased).
     */
   public static final int ERROR_CHANGE_ServerSDUSize = 6;



    /**
     * Invalid capability change: a new protocol option has been introduced.
     */
   public static final int ERROR_CHANGE_ProtocolOptions = 7;



    /**
     * Invalid capability change: methodMOR value has been changed in a wrong way
     * (it MUST NOT be increased).
     */
   public static final int ERROR_CHANGE_MethodMOR = 8;



    /**
     * Invalid capability change: pushMOR value has been changed in a wrong way
     * (it MUST NOT be increased).
     */
   public static final int ERROR_CHANGE_PushMOR = 9;



    /**
     * Invalid capability change: a new extended method has been introduced.
     */
   public static final int ERROR_CHANGE_ExtendedMethods = 10;



    /**
     * Invalid capability change: a new header code page has been introduced.
     */
   public static final int ERROR_CHANGE_HeaderCodePages = 11;



    /**
     * Invalid capability change: a new alias address has been introduced.
     */
   public static final int ERROR_CHANGE_Aliases = 12;



   /**
    * A non-standard capability has been received without a name.
    */
  public static final int ERROR_NAMELESS_NONSTD_CAP = 13;



   /**
    * An encoded source buffer contains a non-standard capability with name, but
    * the name does not terminate before the end of the capability.
    */
  public static final int ERROR_NONSTD_NAME_WO_TERM = 14;




   /**
    * An internal buffer is too small.
    */
  public static final int ERROR_INT_BUFFER_TOO_SMALL = 15;



   /**
    * Out of memory error.
    */
  public static final int ERROR_OUT_OF_MEMORY = 16;



   /**
    * Undefined general error was detected during operation.
    */
  public static final int ERROR_UNKNOWN = 17;



  //
  // Error messages, indexed by error code
  //
  private static final String MESSAGES[] =
  {
      "CapabilityCodecException[0], not defined.",

      "Illegal WSP capability code",

      "Too long Alias address (maximum length is 63)",

      "The encoded capability stream does not end on a capability structure boundary",

      "CapabilityCodecException[4], not defined.",

      "Invalid value change (ClientSDUSize MUST NOT be increased)",

      "Invalid value change (ServerSDUSize MUST NOT be increased)",

      "Invalid value change (introducing new ProtocolOptions is illegal)",

      "Invalid value change (MethodMOR MUST NOT be increased)",

      "Invalid value change (PushMOR MUST NOT be increased)",

      "Invalid value change (introducing new ExtendedMethods is illegal)",

      "Invalid value change (introducing new HeaderCodePages is illegal)",

      "Invalid value change (introducing new Aliases is illegal)",

      "A non-standard capability has been received without a name",

      "The name of a non-standard capability is longer than the whole capability.",

      "An internal buffer is too small",

      "Out of memory error",

      "Undefined general error was detected during operation"
  };

  /**
   * The code exactly as given to the constructor, including values that have no entry in MESSAGES.
   */
  private int code;


    /**
     * Creates a new <code>CapabilityCodecException</code> instance with the
     * specified error code.
     *
     * @param c the specific error code
     */
  public CapabilityCodecException( int c )
  {
      // A code is used as an array index only when it lies in 0 to MESSAGES.length - 1. For
      // example, 3 yields the source-length message, while -1 or any value past the table yields
      // "Unknown error". Entry 4 is a placeholder that keeps indices lined up with the constants,
      // so removing or reordering entries would shift every message after it.
      super(( c >= 0 && c <= ( MESSAGES.length - 1 )) ? MESSAGES[ c ] :
          "Unknown error" );
      code = c;
  }



    /**
     * Get human-readable description of the error.
     *
     * @return error description
     */
  public String getDescription()
  {
      // getMessage returns the text passed to the superclass in the constructor, so this never
      // reads the code field.
      return getMessage();
  }
}
