/*
 * Starts LogServer on a free port in a background thread, connects to it as a client, sends one
 * line of text and waits until that text shows up on the captured System.out.
 */
package com.nokia.phone.sdk.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class LogServerTest
{
    @Test
    public void printsWhatAClientSends() throws Exception
    {
        // Port 0 yields a free port, closed again before LogServer binds it.
        int port;
        try (ServerSocket free = new ServerSocket(0))
        {
            port = free.getLocalPort();
        }
        final String[] args = { Integer.toString(port) };
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try
        {
            Thread server = new Thread(() -> LogServer.main(args));
            // Daemon, so the server thread does not keep the JVM alive after the test.
            server.setDaemon(true);
            server.start();
            Socket client = null;
            // Retries for about five seconds (50 tries, 100 ms apart) until the server accepts
            // connections.
            for (int i = 0; client == null && i < 50; i++)
            {
                try { client = new Socket("127.0.0.1", port); } catch (java.net.ConnectException e) { Thread.sleep(100); }
            }
            client.getOutputStream().write("phone log line".getBytes("US-ASCII"));
            client.close();
            // Polls for about five seconds more, since the server prints from its own thread.
            for (int i = 0; i < 50 && !out.toString("US-ASCII").contains("phone log line"); i++) Thread.sleep(100);
        }
        finally
        {
            System.setOut(old);
        }
        assertTrue(out.toString("US-ASCII"), out.toString("US-ASCII").contains("phone log line"));
    }
}
