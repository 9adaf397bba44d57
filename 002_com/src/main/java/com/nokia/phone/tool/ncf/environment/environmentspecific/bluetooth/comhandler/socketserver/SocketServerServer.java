package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver;

import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JOptionPane;

/**
 * This class creates a socket at a specified port and allows an external program
 * to connect to the port and send data as input stream.
 *
 * SocketServerServer uses SocketServerHandler to handle communication to and
 * from the bt environment.
 */
public class SocketServerServer extends AbsCommunicationServer {

    private int mbrPort;
    private boolean mbrRunning = false;

    private SocketServerHandler mbrHandler;
    private ServerSocket mbrServerSocket;

    /**
     * Called before running server.
     */
    public void init() {
        try {
            // The base class must supply a SocketServerHandler. Any exception here, a
            // ClassCastException included, is only logged and leaves mbrHandler null.
            mbrHandler = (SocketServerHandler) super.getCommunicationHandler();
        } catch (Exception e) {
            System.out.println("Address already in use: " + "JVM_Bind (127.0.0.1:" + mbrPort + ")");
        }
    }

    /**
     * Start server.
     */
    public void start() {
        // start() and stop() only set this server's flag. The loop in run() is governed by the
        // handler's running flag.
        mbrRunning = true;
    }

    /**
     * Marks the server as stopped.
     */
    public void stop() {
        mbrRunning = false;
    }

    /**
     * Close server and release the server socket.
     */
    public void close() {
        try {
            mbrRunning = false;
            if (mbrServerSocket != null) {
                mbrServerSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main thread of server.
     */
    public void run() {
        // Serves a single client: one accept(), then reads until the handler stops or an
        // IOException occurs. mbrPort must be set through setSocketPort() before this runs.
        try {
            mbrServerSocket = new ServerSocket(mbrPort);
            Socket clientSocket;
            clientSocket = mbrServerSocket.accept();
            // The order matters: the streams come first, then BT registration, then the running
            // flag that the loop checks.
            mbrHandler.setSocket(clientSocket);
            mbrHandler.registerCommunicationHandlerToBTEnv();
            mbrHandler.setRunning(true);

            while (mbrHandler.isRunning()) {  // while the handler is running

                // Read data from socket
                int length = mbrHandler.doRead();

                // If data is written to the socket, this is sent to the BT
                // Environment
                if (length > 0) {
                    try {
                        writeLog("writeToBTEnv()...");
                        mbrHandler.writeToBTEnv();
                    } catch (Exception e) {
                        writeLog("Failed to send data to bluetooth environment.");
                    }
                }

                try {
                    // Pauses 60 ms between bursts. Data arriving meanwhile waits in the socket and
                    // is read in the next burst.
                    Thread.sleep(60);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (IOException ioe) {
            // Reached on a failure to bind, accept, or read. The server socket is released by
            // close().
            writeLog("Could not read data, socket connection closed.");
        }
        writeLog("SocketServer() stopped.");
    }


    /**
     * Set the port number for the socket
     */
    public void setSocketPort(String port) {
        try {
            // Non-numeric text falls back to port 7001 and shows an error dialog.
            mbrPort =  Integer.parseInt(port);
        } catch (Exception e) {
            mbrPort = 7001;
            javax.swing.JOptionPane.showMessageDialog(
                    NCFCoreResources.getApplicationFrame(),
                    "Value of the socket send port has to be numeric value. Using default value: 7001.",
                    "Nokia Connectivity Framework", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Returns port number
     */
    public String getSocketPort() {
        String strPort;
        try {
            strPort = String.valueOf(mbrPort).toString();
        } catch (Exception e) {
            strPort = "7001";
            javax.swing.JOptionPane.showMessageDialog(
                    NCFCoreResources.getApplicationFrame(),
                    "Value of the socket send port has to be numeric value. Using default value: 7001.",
                    "Nokia Connectivity Framework", javax.swing.JOptionPane.ERROR_MESSAGE);
        }

        return strPort;
    }


    private static void writeLog(String message) {
        System.out.println("[SocketServer] " + message);
    }
}
