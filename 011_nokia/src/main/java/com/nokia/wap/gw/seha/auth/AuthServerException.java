/*
 * Exception type for the authentication package whose package-private constructors pass an error
 * code, optional message and one or more parameters to ServerException; the no-argument form uses
 * code 0.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.gw.common.ServerException;

public class AuthServerException
    extends ServerException
{
    AuthServerException()
    {
        super(0);
    }

    AuthServerException(int code)
    {
        super(code);
    }

    AuthServerException(int code, String msg)
    {
        super(code, msg);
    }
    
    AuthServerException(int code, String msg, String param)
    {
        super(code, msg, param);
    }

    AuthServerException(int code, String msg, String params[])
    {
        super(code, msg, params);
    }
}
