package com.nokia.comm.wap.wps;

/**
 * The native stack's initialisation returned an error code (a positive one).
 */
public class StackInitException extends WpsException
{

    public StackInitException(int code)
    {
        super("Stack Initialization Error " + code);
    }
}
