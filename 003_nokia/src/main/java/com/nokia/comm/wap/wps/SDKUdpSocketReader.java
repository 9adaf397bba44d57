/*
 * Runs one receive loop per UDP socket on its own thread, handing each received or failed datagram
 * to the owning SDKUdpBearer-side callback, SDKBearerUDP.readerCallback, until close stops it.
 */
package com.nokia.comm.wap.wps;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

class SDKUdpSocketReader extends Thread
{

    public static final int PACKET_LENGTH = 56000;
    private DatagramSocket socket;
    private SDKBearerUDP adapter;
    /**
     * Holds the last packet handed over, or null while a receive is in progress or after one
     * failed; readerCallback reads it through getPacket.
     */
    private DatagramPacket packet;
    private boolean stopped;
    
    SDKUdpSocketReader(DatagramSocket socket, SDKBearerUDP bearer)
    {
        this.socket = socket;
        adapter = bearer;
    }

    int getLocalPort()
    {
        return socket.getLocalPort();
    }

    byte[] getLocalAddress()
    {
        return socket.getLocalAddress().getHostAddress().getBytes();
    }

    DatagramPacket getPacket()
    {
        return packet;
    }

    public String toString()
    {
        return (new StringBuffer()).append("socket: ").append(socket).append(", packet: ").append(packet).toString();
    }

    public void run()
    {
        // The identity check keeps the loop from running when run is called directly instead of
        // through start.
        while(!stopped && this == Thread.currentThread()) 
        {
            DatagramPacket packet = new DatagramPacket(new byte[56000], 56000);
            try
            {
                // Cleared first so that a receive that throws leaves getPacket returning null.
                this.packet = null;
                socket.receive(packet);
                this.packet = packet;
            }
            catch(IOException e)
            {
                // close sets stopped and closes the socket, which makes the blocked receive throw
                // and ends the loop here.
                if(stopped || socket.isClosed())
                    break;
            }
            // After a failed receive on an open socket the length stays 56000, so the callback
            // still runs and counts the failure. Only a zero-length datagram is skipped.
            if(packet.getLength() > 0)
                adapter.readerCallback(this);
        }
    }

    DatagramSocket getSocket()
    {
        return socket;
    }

    void close()
    {
        stopped = true;
        socket.close();
    }

}
