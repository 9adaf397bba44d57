package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers;

/**
 * Exception to signal that something went wrong during the auto detection of 
 * a specific package.
 */
public class AutoDetectionException extends Exception
{
    /**
     * constructor
     * 
     * @param exceptionParam exception message
     */
    public AutoDetectionException(String exceptionParam)
    {
        // The message is passed to Exception unchanged and no cause is attached, so only this text
        // reaches the caller.
        super(exceptionParam);
    }
}
