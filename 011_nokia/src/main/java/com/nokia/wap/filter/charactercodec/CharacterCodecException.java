/*
 * Maps integer error codes shared with native code to fixed messages. It also lets CharacterCodec
 * verify at construction time that the code range and the message table still agree.
 */
package com.nokia.wap.filter.charactercodec;

/**
 * CharacterCodecException is thrown if there is a problem in the character
 * codec.
 *
 * <p><strong>Note</strong>: The integer values
 * cannot be changed, because this would cause Java and native code to be
 * out of sync.</p>
 */

public class CharacterCodecException extends Exception
{
    static void checkConsistency()
    {
        // CODEC_ERROR_LAST is JNI_SETUP_ERROR + 1 = 5, and MESSAGES has 5 entries. Adding a code
        // means adding its message and moving JNI_ERROR_CODE to the new last code, or the process
        // exits with status 1.
        if (CharacterCodecException.CODEC_ERROR_LAST
            != MESSAGES.length)
        {
            System.out.println(
                "Errorcode mismatch in CharacterCodecException");
            System.exit(1);
        }
    }

    /**
     * Error: codec startup failed.
     */
    public static final int STARTUP_FAILED = 1;

    /**
     * Error: Opening of new session failed.
     */
    public static final int OPEN_FAILED = 2;

    /**
     * Error: Unknown encoding name encountered.
     */
    public static final int UNKNOWN_ENCODING = 3;
    
    /**
     * Error: JNI setup error.
     */
    public static final int JNI_SETUP_ERROR = 0x4;              

    private static final int JNI_ERROR_CODE = JNI_SETUP_ERROR;


    // Expected number of entries in MESSAGES
    private static final int CODEC_ERROR_LAST = JNI_ERROR_CODE + 1;
    private static final String MESSAGES[] = 
    {
        "no error", "codec startup failed",
        "opening of encoding session failed",
        "unknown character encoding",
        "JNI setup error"
    };
    
    private int code;

    /**
     * Creates a new <code>CharacterCodecException</code> instance with the
     * specified error code.
     *
     * @param code         the error code
     */
    public CharacterCodecException(int code)
    {
        // Codes 1 to 4 select their message. Anything else gives "Unknown error, code N"; for
        // example, 0 gives "Unknown error, code 0" even though MESSAGES[0] is "no error".
        super(((code < STARTUP_FAILED) || (code >= MESSAGES.length))
              ? "Unknown error, code " + code
              : MESSAGES[code]);
        this.code= code;
    }

    /**
     * Gets the errorcode.
     *
     * @return error code.
     */
    public int getCode()
    {
        return code;
    }
}
