/*
 * Carries a numeric error code, optionally with a message and one or more string parameters, for
 * session storage and setup failures; every constructor passes its arguments unchanged to
 * ServerException. The constructors have package access, so only classes in this package can
 * create it.
 */
package com.nokia.wap.gw.seha.session;

import com.nokia.wap.gw.common.ServerException;

public class SessionException extends ServerException
{

    /**
     * Constructor for a default error.
     */
    SessionException()
    {
        // The no-argument form uses error number 0.
        super(0);
    }

    /**
     * Constructor for an error with given number.
     *
     * @param errorNo the error number
     */
    SessionException(int errorNo)
    {
        super(errorNo);
    }

    /**
     * Constructor for an error with given number and a message.
     *
     * @param errorNo the error number
     * @param message the message
     */
    SessionException(int errorNo, String message)
    {
        super(errorNo, message);
    }

    /**
     * Constructor for an error with given number, a message
     * and a parameter.
     *
     * @param errorNo the error number
     * @param message the message
     * @param params the parameter
     */
    SessionException(int errorNo, String message, String params)
    {
        super(errorNo, message, params);
    }

    /**
     * Constructor for an error with given number, a message
     * and parameters.
     *
     * @param errorNo the error number
     * @param message the message
     * @param params the parameters
     */
    SessionException(int errorNo, String message, String[] params)
    {
        super(errorNo, message, params);
    }

}
