/*
 * A connectionless push sent through the stack.
 */
package com.nokia.wap.filter.wpss;

public class UnitPushPacket {
    public Connection conn;
    public int pushId;
    public byte[] headers;
    public byte[] body;
}
