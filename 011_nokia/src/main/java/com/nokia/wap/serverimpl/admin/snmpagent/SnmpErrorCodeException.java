/*
 * Carries a bare protocol error code from the MIB nodes to their caller, such as code 6, which
 * rejectSet throws when a column or instance is not writable.
 */
package com.nokia.wap.serverimpl.admin.snmpagent;

/**
 * Class to allow errorCode handling of protocol.
 *
 */
public class SnmpErrorCodeException
        extends Exception
{
    /** The error code value */
    private int errorCode = 0;

    /**
     * Explicit constructor.
     *
     * @param errorCode The number of the error code
     */
    public SnmpErrorCodeException( int errorCode )
    {
        this.errorCode = errorCode;
    }

    /**
     * Returns the error code to this exception.
     *
     * @return The error code
     */
    public int getErrorCode()
    {
        return errorCode;
    }
}
