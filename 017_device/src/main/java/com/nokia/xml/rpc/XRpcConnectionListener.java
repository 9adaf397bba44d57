package com.nokia.xml.rpc;

/**
 * Hears of the end of an XRpcConnection.
 **/

public interface XRpcConnectionListener
{
    void connectionClosed(XRpcConnection conn);
}
