/*
 * A connectionless method invocation received from the stack.
 */
package com.nokia.wap.filter.wpss;

public class UnitInvokePacket {
    public Connection conn;
    public int transId;
    public int method;
    public byte[] uri;
    public byte[] headers;
    public byte[] body;
    public int maxSendBufferLength;
}
