package com.nokia.wtk.device.protocol;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * A general exception thrown by a device protocol implementation.
 */
public class DeviceException extends java.lang.Exception
{
    /** Contains the detailed exception that occur in DeviceException. */
    private Throwable detail;

    /**
     * Constructs a DeviceException with the specified detail message.
     * 
     * @param s
     *            the detail message
     */
    public DeviceException(String s)
    {
        super(s);
    }

    /**
     * Constructs a DeviceException with the specified cause exception.
     * 
     * @param detail
     *            the cause exception
     */
    public DeviceException(Throwable detail)
    {
        // The cause is kept only in detail and never handed to Throwable, so getCause() returns
        // null; use getException(). With no message of its own, getMessage falls back to the
        // cause's message.
        this.detail = detail;
    }

    /**
     * Constructs a DeviceException with the specified detail message and cause
     * exception.
     * 
     * @param s
     *            the detail message
     * @param detail
     *            the cause exception
     */
    public DeviceException(String s, Throwable detail)
    {
        super(s);
        this.detail = detail;
    }

    /**
     * Gets the exception message of this DeviceException, or of the cause 
     * exception.
     * 
     * @return the exception messsage.
     */
    public String getMessage()
    {
        String s = super.getMessage();
        // The fallback applies only when no message was given. An explicit message, even an empty
        // one, always wins.
        if ( (s == null) && (detail != null))
            return detail.getMessage();
        else
            return s;
    }

    /**
     * Gets the cause exception.
     * 
     * @return cause exception, null if cause is not given.
     */
    public Throwable getException()
    {
        return detail;
    }

    /**
     * Returns the string form of the cause exception, or of this exception
     * if no cause is given.
     */
    public String toString()
    {
        // When there is a cause, only the cause's class and message are shown. This exception's
        // own message does not appear, including in the first line printed by printStackTrace.
        if (detail != null)
            return detail.toString();
        else
            return super.toString();
    }

    /**
     * Prints the cause exception's stack trace.
     * 
     * @param print
     *            The output stream.
     */
    public void printStackTrace(PrintStream print)
    {
        if (detail == null)
        {
            super.printStackTrace(print);
        }
        else
        {
            // Holding the stream's lock keeps the header line and the cause's trace together when
            // other threads print to it. The frames printed belong to the cause, not to where this
            // exception was thrown.
            synchronized (print)
            {
                print.println(this);
                detail.printStackTrace(print);
            }
        }
    }

    /**
     * Prints the cause exception's stack trace.
     */
    public void printStackTrace()
    {
        printStackTrace(System.err);
    }

    /**
     * Prints the cause exception's stack trace.
     * 
     * @param print
     *            The output stream.
     */
    public void printStackTrace(PrintWriter print)
    {
        if (detail == null)
        {
            super.printStackTrace(print);
        }
        else
        {
            synchronized (print)
            {
                print.println(this);
                detail.printStackTrace(print);
            }
        }
    }
}
