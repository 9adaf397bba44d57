package com.nokia.phone.tools.midp.mm;

/**
 * Exception thrown by tools.
 */
public class ToolException
    extends RuntimeException
{
    /**
     * Creates a new tool exception.
     *
     * @param msg the exception message.
     */
    public ToolException( String msg )
    {
        // Unchecked, so tools can throw it without declaring it.
        super( msg );
    }
}
