/*
 * A checked exception carrying the message text that the wrapper classes throw on non-success
 * codes.
 */
package com.nokia.comm.wap.wps;

public class WpsException extends Exception
{

    public WpsException(String msg)
    {
        super(msg);
    }
}
