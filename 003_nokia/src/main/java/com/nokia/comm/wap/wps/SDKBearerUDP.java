/*
 * Carries bearer messages over UDP by giving each opened local port a DatagramSocket and a reader
 * thread, kept in a table keyed by port. Incoming datagrams pass from reader threads to a
 * receiveBuffer caller through a one-slot hand-off guarded by this object's monitor. Outgoing
 * messages go out on the socket registered for the message's local port, or on a temporary socket.
 * Counters record sent, received and failed datagrams. Tuning values come from
 * SDKBearerDefaultConf built over an empty dictionary, so every setting takes its built-in
 * default.
 */
package com.nokia.comm.wap.wps;

import com.nokia.wap.filter.wpss.ByteBuffer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

public class SDKBearerUDP extends Bearer
{

    
    private Hashtable buf;
    /**
     * Single hand-off slot: receiveBuffer sets it, and readerCallback consumes and clears it; null
     * means no caller is waiting for data.
     */
    private BearerMessage data;
    private SDKBearerDefaultConf cfg;
    private Hashtable confDict;
    private volatile int dgrReceived;
    private volatile int dgrSent;
    private volatile int dgrFailedSent;
    private volatile int dgrFailedReceived;
    public static boolean verbose = Boolean.TRUE.toString().equalsIgnoreCase(System.getProperty("nokia.wap.sdk.verbose", "false"));

    public int init()
    {
        doinit("SDKBearer");
        return 0;
    }

    private void doinit(String nname)
    {
        name = nname;
        buf = new Hashtable();
        confDict = new Hashtable();
        cfg = new SDKBearerDefaultConf(confDict);
        startBearer();
    }

    public void startBearer()
    {
        dgrSent = 0;
        dgrReceived = 0;
        dgrFailedSent = 0;
        dgrFailedReceived = 0;
    }

    public void stopBearer()
    {
        closeAll();
    }

    public int open(int localPort, boolean listening)
    {
        DatagramSocket socket;
        SDKUdpSocketReader reader;
        try
        {
            // With listening true the socket takes a system-chosen port and localPort is ignored;
            // otherwise it binds to localPort. A failed bind returns 0 and registers nothing.
            socket = listening ? new DatagramSocket() : new DatagramSocket(localPort);
        }
        catch(SocketException e)
        {
            return 0;
        }
        reader = new SDKUdpSocketReader(socket, this);
        // Reassigned to the bound port so that the table key and the return value are the real
        // port number, including when the system chose it.
        localPort = socket.getLocalPort();
        buf.put(new Integer(localPort), reader);
        reader.start();
        return localPort;
    }

    public int close(int localPort)
    {
        // Returns 0 after closing the reader registered for the port, or 1 when no reader was
        // registered.
        SDKUdpSocketReader reader = (SDKUdpSocketReader)buf.remove(new Integer(localPort));
        if(reader != null)
        {
            reader.close();
            return 0;
        } else
        {
            return 1;
        }
    }

    public int closeAll()
    {
        SDKUdpSocketReader reader;
        // The update clause closes each reader after the body fetches it, so every registered
        // socket is closed before the table is cleared.
        for(Enumeration e = buf.elements(); e.hasMoreElements(); reader.close())
            reader = (SDKUdpSocketReader)e.nextElement();

        buf.clear();
        return 0;
    }

    /**
     * Runs on a reader thread after each receive attempt. Holding the monitor makes readers
     * deliver one at a time, and each blocks until a receiveBuffer caller has placed a message in
     * data.
     */
    synchronized void readerCallback(SDKUdpSocketReader reader)
    {
        // wait until receiveBuffer() supplies a message to fill
        for(; data == null; )
            try
            {
                wait();
            }
            catch(InterruptedException e) { }

        DatagramPacket packet = reader.getPacket();
        // A null packet means the receive failed; the failure is counted and data stays in place,
        // so the next datagram fills the same pending message.
        if(packet == null)
        {
            dgrFailedReceived++;
            return;
        }
        BearerMessage msg = data;
        // Clearing the slot lets the waiting receiveBuffer loop end after notifyAll, and keeps
        // another reader from filling the same message.
        data = null;
        ByteBuffer bb = msg.buf;
        // Copies at most maxLen bytes: a 40-byte datagram into a message with maxLen 32 keeps the
        // first 32 bytes.
        bb.len = Math.min(packet.getLength(), bb.maxLen);
        bb.buf = new byte[bb.len];
        System.arraycopy(packet.getData(), 0, bb.buf, 0, bb.len);
        msg.rPort = packet.getPort();
        msg.rAddr.set(packet.getAddress().getHostAddress().getBytes());
        msg.lPort = reader.getLocalPort();
        // Uses the host's address, falling back to the socket's local address when the local host
        // cannot be resolved.
        if(getLocalHostName(msg.lAddr) == 1)
            msg.lAddr.set(reader.getLocalAddress());
        msg.type = 0;
        if(verbose)
            System.out.println((new StringBuffer()).append("SDKBearer: callback: ByteBuf: ").append(msg.toString()).toString());
        notifyAll();
    }

    /**
     * Blocks until a reader has copied a datagram into msg, with no timeout. Interrupts are
     * swallowed, so the caller keeps waiting. It always returns 0.
     */
    public synchronized int receiveBuffer(BearerMessage msg)
    {
        data = msg;
        // Wakes readers parked in readerCallback so one can fill msg.
        notifyAll();
        // wait until a reader thread has filled the message
        for(; data != null; )
            try
            {
                wait();
            }
            catch(InterruptedException e) { }

        dgrReceived++;
        return 0;
    }

    public int sendBuffer(BearerMessage msg)
    {
        DatagramSocket socket;
        // Reusing the open socket for msg.lPort makes the datagram leave from that port. Otherwise
        // a socket is opened just for this send and closed afterwards, with lPort 0 meaning any
        // free port.
        SDKUdpSocketReader reader = (SDKUdpSocketReader)buf.get(new Integer(msg.lPort));
        if(reader != null)
            return sendPacket(reader.getSocket(), msg);
        try
        {
            socket = msg.lPort != 0 ? new DatagramSocket(msg.lPort) : new DatagramSocket();
        }
        catch(SocketException e)
        {
            dgrFailedSent++;
            return 1;
        }
        int rc = sendPacket(socket, msg);
        socket.close();
        return rc;
    }

    /**
     * Resolves the first len bytes of rAddr as a host name or literal address and sends the first
     * len bytes of buf to rPort. Returns 0 on success. If resolving or sending throws, it raises
     * the failure counter and returns 1.
     */
    private int sendPacket(DatagramSocket socket, BearerMessage msg)
    {
        try
        {
            ByteBuffer bbuf = msg.rAddr;
            byte raddr[] = new byte[bbuf.len];
            System.arraycopy(bbuf.buf, 0, raddr, 0, bbuf.len);
            InetAddress toaddr = InetAddress.getByName(new String(raddr));
            DatagramPacket packet = new DatagramPacket(msg.buf.buf, msg.buf.len, toaddr, msg.rPort);
            socket.send(packet);
            dgrSent++;
            return 0;
        }
        catch(UnknownHostException e) { }
        catch(IOException e) { }
        dgrFailedSent++;
        return 1;
    }

    public int numberOfOpenPorts()
    {
        return buf.size();
    }

    public int getDefault(int id)
    {
        return cfg.getDefault(id);
    }

    String getStatistics()
    {
        StringBuffer stats = new StringBuffer();
        stats.append((new StringBuffer()).append("datagrams received").append(Integer.toString(dgrReceived)).toString());
        stats.append((new StringBuffer()).append("datagrams transmitted").append(Integer.toString(dgrSent)).toString());
        stats.append((new StringBuffer()).append("datagrams incoming failed").append(Integer.toString(dgrFailedReceived)).toString());
        stats.append((new StringBuffer()).append("datagrams transmitted failed").append(Integer.toString(dgrFailedSent)).toString());
        return stats.toString();
    }

 
    /**
     * Writes the local host's address text into addr and returns 0, or returns 1 with addr
     * untouched when the host cannot be resolved.
     */
    public int getLocalHostName(ByteBuffer addr)
    {
        try
        {
            addr.set(InetAddress.getLocalHost().getHostAddress().getBytes());
            return 0;
        }
        catch(UnknownHostException e) { }
        return 1;
    }
}
