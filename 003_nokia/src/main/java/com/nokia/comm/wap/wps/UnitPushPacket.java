/*
 * Holds a pushed message's connection, body, headers and push id, with a text form separated by "
 * ; ".
 */
package com.nokia.comm.wap.wps;

public class UnitPushPacket
{

    public UnitPushPacket()
    {
    }

    public Connection conn;
    public byte body[];
    public byte headers[];
    public int pushId;

    /**
     * conn, body and headers must be non-null when this runs; bytes decode with the default
     * charset.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append(conn.toString());
        ret.append(" ; ");
        ret.append(new String(body));
        ret.append(" ; ");
        ret.append(new String(headers));
        ret.append(" ; ");
        ret.append(pushId);
        return ret.toString();
    }
}
