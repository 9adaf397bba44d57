/*
 * Wraps another exception as a checked exception so that printing the wrapper prints the wrapped
 * throwable's trace instead of its own. The wrapping constructor copies the wrapped message into
 * this exception and keeps the throwable in a private field. Each printStackTrace overload checks
 * that field and falls back to this exception's own trace when nothing was wrapped, as after the
 * no-argument and message constructors.
 */
package com.nokia.wap.gw.seha.base;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Generic wrapper class for checked exceptions. When an exception is
 * wrapped, the stack trace of the wrapped exception is printed instead
 * of the stack trace of this one.
 */
public class SehaException 
    extends Exception
{

    /**
     * Throwable that we're wrapping for print purposes.
     */
    private Throwable cause = null;

    /**
     * Constructor.
     */
    public SehaException()
    {
        super();
    }


    /**
     * Constructor with exception that we wrap. Only the message of 
     * the original exception is saved in this object, the stack trace
     * is saved in the "cause" field which is used in printStackTrace
     * methods.
     * @param cause Exception to wrap.
     */
    public SehaException(Exception cause)
    {
        // The wrapped exception must not be null, because its message is read here; getMessage may
        // itself return null, which leaves this exception without a message.
        super(cause.getMessage());
        // The field holds the wrapped object itself, with its original trace kept intact.
        this.cause = cause;
    }


    /**
     * Constructor with exception message.
     * @param message Exception message
     */
    public SehaException(String message)
    {
        super(message);
    }


    /**
     * Prints the original stacktrace (saved in the cause member).
     */
    public void printStackTrace()
    {
        // When a cause is present, only its trace is printed and this exception's own frames never
        // appear.
        if (cause != null)
            cause.printStackTrace();
        else
            super.printStackTrace();
    }

    /**
     * Prints the original stacktrace (saved in the cause member).
     * @param s Where to print the stack trace.
     */
    public void printStackTrace(PrintStream s)
    {
        if (cause != null)
            cause.printStackTrace(s);
        else 
            super.printStackTrace(s);
    }


    /**
     * Prints the original stacktrace (saved in the cause member).
     * @param s Where to print the stack trace.
     */
    public void printStackTrace(PrintWriter s)
    {
        if (cause != null)
            cause.printStackTrace(s);
        else
            super.printStackTrace(s);
    }
}
