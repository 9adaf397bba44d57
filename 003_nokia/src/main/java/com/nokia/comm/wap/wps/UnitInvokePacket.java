/*
 * Holds an invoked method's connection, method code, URI, body, headers and transaction id, and
 * renders them as text separated by " ; ".
 */
package com.nokia.comm.wap.wps;

public class UnitInvokePacket
{

    public UnitInvokePacket()
    {
    }

    /**
     * conn and every byte array must be non-null, and the bytes are decoded with the platform
     * default charset.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append(conn.toString());
        ret.append(" ; ");
        ret.append(method);
        ret.append(" ; ");
        ret.append(new String(uri));
        ret.append(" ; ");
        ret.append(new String(body));
        ret.append(" ; ");
        ret.append(new String(headers));
        ret.append(" ; ");
        ret.append(transId);
        return ret.toString();
    }

    public Connection conn;
    public int method;
    public byte uri[];
    public byte body[];
    public byte headers[];
    public int transId;
}
