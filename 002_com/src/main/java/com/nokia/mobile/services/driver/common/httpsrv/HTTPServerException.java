package com.nokia.mobile.services.driver.common.httpsrv;

import com.nokia.mobile.services.api.DriverException;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * This class is used by HTTP server related exceptions.
 *
 */
public class HTTPServerException extends DriverException
{
    /** Nested exception - for getNestedException() method. */
    private Exception m_NestedException = null;

    /**
     * Default constructor.
     */
    public HTTPServerException()
    {
    }

    /**
     * Constructor with message.
     *
     * @param message Message text.
     */
    public HTTPServerException(String message)
    {
        super(message);
    }

    /**
     * Constructor with message and nested exception.
     *
     * @param message Message text.
     * @param e Nested exception.
     */
    public HTTPServerException(String message, Exception e)
    {
        super(message);
        // The nested exception is kept in this class's own field and is reported by getMessage(),
        // toString() and the printStackTrace() variants.
        m_NestedException = e;
    }

    /**
     * Returns a detail message of this exception.
     *
     * @return String The detail message.
     */
    public String getMessage()
    {
        if (m_NestedException == null)
        {
            return super.getMessage();
        }
        else
        {
            // Example: "Cannot create server socket" with a nested message "Address already in
            // use" gives "Cannot create server socket[nested: [Address already in use]]". A nested
            // exception with a null message gives "[nested: [null]]".
            return super.getMessage() + "[nested: [" +
                m_NestedException.getMessage() + "]]";
        }
    }

    /**
     * Returns a nested exception.
     *
     * @return Exception The nested exception.
     */
    public Exception getNestedException()
    {
        return m_NestedException;
    }

    /**
     * Prints this exception to standard error output.
     */
    public void printStackTrace()
    {
        // This exception's trace is printed first, then a "Nested exception:" line and the nested
        // trace, all on System.err.
        super.printStackTrace();

        if (m_NestedException != null)
        {
            System.err.println("Nested exception:");
            m_NestedException.printStackTrace();
        }
    }

    /**
     * Prints this exception.
     *
     * @param outStream The stream to use for output.
     */
    public void printStackTrace(PrintStream outStream)
    {
        super.printStackTrace(outStream);

        if (m_NestedException != null)
        {
            outStream.println("Nested exception:");
            m_NestedException.printStackTrace(outStream);
        }
    }

    /**
     * Prints this exception.
     *
     * @param outWriter The writer to use for output.
     */
    public void printStackTrace(PrintWriter outWriter)
    {
        super.printStackTrace(outWriter);

        if (m_NestedException != null)
        {
            outWriter.println("Nested exception:");
            m_NestedException.printStackTrace(outWriter);
        }
    }

    /**
     * Returns a short description of this exception.
     *
     * @return String A short description of this exception.
     */
    public String toString()
    {
        if (m_NestedException == null)
        {
            return super.toString();
        }
        else
        {
            // This mirrors getMessage() but uses toString() on both parts, so both class names
            // appear.
            return super.toString() + "[nested: [" +
                m_NestedException.toString() + "]]";
        }
    }
}
