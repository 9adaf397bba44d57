/*
 * Prints to standard output every byte received on the TCP port given as the only argument. It
 * serves one client at a time and never returns once started.
 */
package com.nokia.phone.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

class LogServer {

    void usage() {
        System.out.println(
            "Usage:\n " +
            getClass().toString()
            + " <port number>\n"
            + "\n"
            + "   <port number>\n"
            + "   TCP/IP port from where to read the log data.\n");
    }

    public static void main(String[] args) {
        LogServer ls = new LogServer();
        ls.go(args);
    }

    /**
     * A missing or non-numeric port prints usage and returns. After an IOException the client and
     * server sockets are closed and the outer loop binds the port again, so a failure to bind is
     * retried without end.
     */
    public void go(String args[]) {

        if (args.length < 1) {
            usage();
            return;
        }

        int port = 0;

        try {
            port = (Integer.parseInt(args[0]));
        } catch (Exception e) {
            usage();
            return;
        }

        ServerSocket s = null;
        Socket c = null;
        int ch = 0;

        System.out.println("Starting server...");

        while (true) {

            try {

                s = new ServerSocket(port);
                while (true) {

                    c = s.accept();
                    System.out.println("Connection accepted.");
                    InputStream inp = c.getInputStream();

                    // Each byte is printed as a char of the same value until the client closes the
                    // stream.
                    while ((ch = inp.read()) != -1)
                        System.out.print((char) ch);
                    c.close();
                }

            } catch (IOException e) {
                System.out.println("Exception:" + e);
                try {
                    if (c != null)
                        c.close();
                    if (s != null)
                        s.close();
                } catch (Exception y) {
                }
            }
        } // while
    } // go
}
