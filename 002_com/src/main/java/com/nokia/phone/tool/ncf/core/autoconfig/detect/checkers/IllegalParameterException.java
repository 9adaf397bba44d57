package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers;

/**
 * Exception to signal that one or more specified parameters have illegal value.
 */
public class IllegalParameterException extends Exception
{
    /**
     * constructor
     * 
     * @param param additional exception message
     */
    public IllegalParameterException(String param)
    {
        super(param);
    }
}
