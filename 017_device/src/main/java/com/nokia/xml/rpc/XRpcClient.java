package com.nokia.xml.rpc;

import java.io.IOException;

/**
 * Calls the protocols that the other side of an XRpcConnection serves.
 **/

public class XRpcClient
{
    private final XRpcConnection connection;
    private long timeout;

    XRpcClient(XRpcConnection connection) {
        this.connection = connection; }

    /** How long invokeAndWait waits for a reply, in milliseconds; 0 waits for ever. */
    public void setTimeout(long timeout) {
        this.timeout = timeout; }

    public XRpcCore getCore() {
        return new XRpcCore(this); }

    /**
     * Calls the method and waits for its result, null when it returns none. A fault, a timeout or
     * the end of the connection is an IOException.
     */
    public XRpcDataElement invokeAndWait(String protocol, String method, XRpcDataElement[] args)
        throws IOException {
        return connection.call(protocol, method, args, true, timeout); }

    /** Sends the call and returns at once; the other side sends no reply. */
    public void invokeNoReply(String protocol, String method, XRpcDataElement[] args)
        throws IOException {
        connection.call(protocol, method, args, false, 0); }

    public void invokeNoReply(String protocol, String method, XRpcDataElement arg)
        throws IOException {
        invokeNoReply(protocol, method, new XRpcDataElement[] { arg }); }
}
