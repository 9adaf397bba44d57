package com.nokia.xml.rpc;

/**
 * One method of a protocol served by an XRpcServer.
 **/

public interface XRpcMethod
{
    /** Returns the result, or null for none. */
    XRpcDataElement invoke(XRpcDataElement[] args);
}
