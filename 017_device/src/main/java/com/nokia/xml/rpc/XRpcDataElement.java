package com.nokia.xml.rpc;

/**
 * A value passed as an argument or a result of an XRPC call.
 **/

public interface XRpcDataElement
{
    XRpcDataType getDataType();

    /** Returns the attribute's value, or null when it is not set. */
    String getAttributeValue(XRpcAttr attr);
}
