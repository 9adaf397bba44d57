/*
 * Fixed set of error kinds for CharacterCodec.getErrorNumber; the private constructor allows only
 * these three instances, whose ints 0, 1 and 2 go to native code.
 */
package com.nokia.wap.filter.charactercodec;

/**
 * Defines the kind of error queried for a given session.
 *
 */
public final class ErrorKind
{
    private int value;
    private ErrorKind(int v) { value = v; }

    /** no error kind */
    public final static ErrorKind NONE = new ErrorKind(0);
    /** recoverable error */
    public final static ErrorKind RECOVERABLE = new ErrorKind(1);

    /** fatal error */
    public final static ErrorKind FATAL = new ErrorKind(2);
    int getValue() { return value; }
}
