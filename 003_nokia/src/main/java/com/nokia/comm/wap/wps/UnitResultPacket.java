/*
 * Holds a method result's connection, transaction id, body, headers and status, with a bracketed
 * text form ending in a newline.
 */
package com.nokia.comm.wap.wps;

public class UnitResultPacket
{

    public UnitResultPacket()
    {
    }

    public Connection conn;
    public int transId;
    public byte body[];
    public byte headers[];
    public int status;

    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append(conn.toString());
        ret.append(" [Body: ");
        ret.append(new String(body));
        ret.append("] [Headers: ");
        ret.append(new String(headers));
        ret.append("] [Status: ");
        // Status prints in hex, so 200 appears as c8.
        ret.append(Integer.toHexString(status));
        ret.append("] [Transaction ID: ");
        ret.append(transId);
        ret.append("]\n");
        return ret.toString();
    }
}
