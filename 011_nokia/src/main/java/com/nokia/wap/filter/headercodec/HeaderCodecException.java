/*
 * Defines the error codes the header codec reports and maps each one to a fixed text message.
 * Codes are positions in errorMessages: index 0 holds a placeholder, 1 to 15 cover encoding, 16 to
 * 42 cover decoding, and 43 to 47 cover internal failures. The constructor picks its message by
 * indexing that array. checkConsistency, called from HeaderCodec's constructor, stops the process
 * when the array and the highest code disagree in size.
 */
package com.nokia.wap.filter.headercodec;

/**
 * HeaderCodecException is the exception that Header Codec throws when error occurs.
 * Each exception instance has an internal exception code that
 * identifies the cause for the exception. In addition to that,
 * each instance has an internal text message which provides
 * some human-readable information.
 * @see HeaderCodec
 */
public class HeaderCodecException extends Exception
{
  // The error codes

  public static final int ENC_ILLEGAL_NEWLINE = 1;
  /**
   * Encoding codes run contiguously from 1 to 15. A new code must take the next free number and
   * get a message at the same array position.
   */
  public static final int ENC_NO_FIELD_SEPARATOR = 2;
  public static final int ENC_BAD_Q_VALUE = 3;
  public static final int ENC_BAD_DATE = 4;
  public static final int ENC_BAD_MONTH = 5;
  public static final int ENC_INVALID_DATE = 6;
  public static final int ENC_UNKNOWN_METHOD = 7;
  public static final int ENC_UNKNOWN_CONTENT_DISP = 8;
  public static final int ENC_BAD_CONTENT_RANGE = 9;
  public static final int ENC_BAD_RANGE = 10;
  public static final int ENC_BAD_WARNING = 11;
  public static final int ENC_INVALID_B64ENC_STRING = 12;
  public static final int ENC_BAD_AUTHENTICATE = 13;
  public static final int ENC_BAD_CONTENTMD5 = 14;
  public static final int ENC_UNKNOWN_WARNING_CODE = 15;

  /**
   * Decoding codes follow straight on from 16 to 42 with no gaps, so each value stays equal to its
   * message index.
   */
  public static final int DEC_INVALID_FIELD_CODE = 16;
  public static final int DEC_ILLEGAL_CODEPAGE_SHIFT = 17;
  public static final int DEC_INVALID_CONTENT_ENC = 18;
  public static final int DEC_INVALID_ACCEPT_RANGE = 19;
  public static final int DEC_INVALID_CONNECTION = 20;
  public static final int DEC_INVALID_TRANSFER_ENC = 21;
  public static final int DEC_INVALID_Q_CODE = 22;
  public static final int DEC_INVALID_TIME_CODE = 23;
  public static final int DEC_UNKNOWN_LANG_CODE = 24;
  public static final int DEC_UNKNOWN_CNT_TYPE_CODE = 25;
  public static final int DEC_UNKNOWN_CHARSET_CODE = 26;
  public static final int DEC_UNKNOWN_METHOD_CODE = 27;
  public static final int DEC_UNKNOWN_CACHE_CTL_CODE = 28;
  public static final int DEC_UNKNOWN_CONTENT_DISP = 29;
  public static final int DEC_UNKNOWN_RANGE_CODE = 30;
  public static final int DEC_INTEGER_EXPECTED = 31;
  public static final int DEC_LENGTH_EXPECTED = 32;
  public static final int DEC_INCORRECT_VALUE_LEN = 33;
  public static final int DEC_EMPTY_TEXT = 34;
  public static final int DEC_DATA_OVERFLOW = 35;
  public static final int DEC_INCORRECT_MD5_LEN = 36;
  public static final int DEC_INVALID_PARAMETER = 37;
  public static final int DEC_UNKNOWN_WARNING_CODE = 38;
  public static final int DEC_MALFORMED_HEADER_FIELD = 39;
  public static final int DEC_UNKNOWN_HEADER_FIELD = 40;
  public static final int DEC_UNKNOWN_RESERVED_CODEPAGE = 41;
  public static final int DEC_UNKNOWN_APPLICATION_CODEPAGE = 42;
  /**
   * Codes 43 and 44 report buffer sizing failures, internal and output respectively, matching the
   * messages at those indexes.
   */
  public static final int INT_BUFFER_TOO_SMALL = 43;
  public static final int DEST_BUFFER_TOO_SMALL = 44;

  

  /**
   * HeaderCodec throws this code both when native startup fails and when encode or decode gets a
   * null result.
   */
  public static final int OUT_OF_MEMORY = 45;
  public static final int UNKNOWN_ERROR = 46;

  /**
   * This must stay the highest code, because checkConsistency sizes the message table from it.
   */
  public static final int TOO_LONG_INPUT = 47;

  /**
   * array of error messages for different internal exception codes.
   */
  private static final String [] errorMessages =
  {
    // 0 doesn't exist
    "no error",
    // Encoding error messages
    "illegal combination of newline characters the HC accepts '\n' or '\r\n')",
    "header field without field separator (':')",
    "failed to parse Q-value",
    "failed to parse date value",
    "failed to parse month value",
    "invalid date value",
    "unknown method name",
    "unknown Content-Disposition value",
    "failed to parse Content-Range value",
    "failed to parse Range value",
    "failed to parse Warning value",
    "invalid base 64 encoded string",
    "bad authentication field",
    "bad Content-MD5 field",

    "unknown Profile-Warning warning code",

// Decoding error messages
    "invalid header field code",
    "attempt to shift to an unknown header code page",
    "invalid Content-Encoding value",
    "invalid Accept-Range value",
    "invalid Connection value",
    "invalid Transfer-Encoding value",
    "invalid Q-value code",
    "invalid Time prefix in the Retry-After value",
    "unknown language code",
    "unknown Content-Type code",
    "unknown charset code",
    "unknown method code",
    "unknown Cache-Control code",
    "unknown Content-Disposition value",
    "unknown Range specifier code",
    "text found where integer value was expected",
    "short-int or text found where length value was expected",
    "Incorrect Value-length",
    "empty text string",
    "data overflows the end of the WSP header",
    "Content-MD5 value has incorrect length (it must be exactly 16 octets)",
    "invalid parameter",
    "unknown Profile-Warning warning code",
    "malformed header field",
    "unknown header field value",
    "unknown reserved codepage",
    "unknown application codepage",

    // Other internal errors
    "Internal buffer too small",
    "Output buffer too small",
    "Out of memory",
    "Unknown error",

    "Input too long"
  };

  /**
   * internal exception code.
   */
  private int code;

  /**
   * Check that the error message array covers all error codes.
   * Exits the process if it does not.
   */
  static void checkConsistency()
  {
    // With TOO_LONG_INPUT at 47, the table must hold exactly 48 entries: the index-0 placeholder
    // plus one message per code.
    if((TOO_LONG_INPUT+1) != errorMessages.length)
    {
      System.out.println("Errorcode mismatch in HeaderCodecException");
      // A mismatch ends the JVM instead of throwing, so it shows up at the first HeaderCodec
      // construction.
      System.exit(1);
    }
  }

  /**
   * Create an Exception instance with given internal exception code.
   * @param code Internal exception code
   */
  public HeaderCodecException(int code)
  {

    // Codes from 1 to errorMessages.length - 1 get their table text. Anything else, such as 0 or
    // 99, gets a built message like "Unknown error, code99", with no space before the number.
    super(
      (code >= 1 && code < errorMessages.length)
      ? errorMessages[code]
      : new StringBuffer().append("Unknown error, code").append(code).toString());
    // The raw code is kept even when it was out of range, so getCode may return a value that has
    // no named constant.
    this.code = code;
  }

  /**
   * Get the internal code of this exception instance.
   * @return Internal code
   */
  public int getCode()
  {
    return code;
  }
}
