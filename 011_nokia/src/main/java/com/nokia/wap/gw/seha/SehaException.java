/*
 * Server exception thrown by SehaPlugin's initialize and start methods. Each package-private
 * constructor passes its error code, message and nested detail straight to ServerException, and
 * the no-argument form uses code 0.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.common.ServerException;

/**
 * Exception raised by the SEHA plugin.
 */
public class SehaException
    extends ServerException
{
  
    SehaException()
    {
        super(0);
    }


    SehaException(int error_code)
    {
        super(error_code);
    }


    SehaException(int error_code, String message)
    {
        super(error_code, message);
    }


    SehaException(int error_code, String message, String nested)
    {
        super(error_code, message, nested);
    }


    SehaException(int error_code, String message, String nested[])
    {
        super(error_code, message, nested);
    }
}
