/*
 * Checked error for the security management operations declared in SecurityConstants. It carries
 * the error code, message and debug data that ServerException stores. Every constructor is
 * package-private, so only classes in this package can create one.
 */
package com.nokia.wap.gw.security;

import com.nokia.wap.gw.common.ServerException;

/**
 * SecurityManagementException is thrown by the security management API.
 */
public final class SecurityManagementException extends ServerException
{
    SecurityManagementException () 
    {
        // Error code 0 is used when no specific code is given.
        super(0);
    }

    SecurityManagementException (int errorCode) 
    {
        super(errorCode);
    }

    SecurityManagementException (int errorCode, String errorData)
    {
        super(errorCode, errorData);
    }

    SecurityManagementException (int errorCode, String errorData, String debugData)
    {
        super(errorCode, errorData, debugData);
    }

    SecurityManagementException (int errorCode, String errorData, String[] debugArgs)
    {
        super(errorCode, errorData, debugArgs);
    }
}
