package com.nokia.xml.rpc;

import java.io.IOException;

/**
 * A fault: a call that the other side could not run, or a message that could not be read.
 **/

public class XRpcException extends IOException
{
    public XRpcException(String message) {
        super(message); }
}
