/*
 * A connectionless method result sent through the stack.
 */
package com.nokia.wap.filter.wpss;

public class UnitResultPacket {
    public Connection conn;
    public int transId;
    public int status;
    public byte[] headers;
    public byte[] body;
}
