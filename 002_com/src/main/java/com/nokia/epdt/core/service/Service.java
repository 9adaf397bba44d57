/*
 * Listens on a server socket and gives each accepted connection its own thread running a
 * ServiceHandler. Calling create binds the socket. It first tries the port in epdt.service.port,
 * then each port from epdt.service.ports in turn if the first attempt fails for any reason other
 * than a malformed number. run must be given its own thread, since accept blocks. stop ends the
 * loop by clearing the flag and closing the socket, which wakes the waiting accept with an
 * exception.
 */
package com.nokia.epdt.core.service;

import com.nokia.epdt.core.config.ConfigResourceBundle;
import com.nokia.epdt.core.logging.CoreLogger;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Service class.
 * 
 * @see com.nokia.epdt.core.service.ServiceHandler
 */
public class Service implements Runnable {

    private static Logger log = CoreLogger.getInstance(Service.class);
    
    /**
     * Only stop clears this, and it is checked once per loop pass, so clearing it alone cannot
     * interrupt an accept that is already waiting.
     */
    private boolean running = true;
    
    private ServerSocket serverSocket = null;

    /**
     * Binding happens here, so any Service that create returns already holds an open server
     * socket; otherwise a ServiceException is thrown instead.
     */
    private Service() throws ServiceException {
        super();
        this.createServerSocket();
    }
    
    public static Service create() throws ServiceException {
        return new Service();
    }
    
    public void run() {
        try {
            while (running) {
                log.debug("Listens for a connection to be made to this server socket ...");
                // Blocks until a client connects; an IOException here, including the one caused by
                // stop closing the socket, leaves the loop.
                Socket socket = serverSocket.accept();
                log.debug("A new connection is accepted.");
                log.debug("A new connection handler starting ...");
                // A fresh thread per connection lets the loop return to accept without waiting for
                // the request to be read.
                new Thread(ServiceHandler.create(socket)).start();
                log.debug("A new connection handler is started.");
            }
        } catch (IOException ioe) {
            log.error(ioe);
        } finally {
            // Closing in finally releases the port however the loop ended; if stop has already
            // closed it, closing again has no effect.
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException ioe) {
                log.error(ioe);
            }
        }
    }
    
    public void stop() {
        this.running = false;
        // Closing the socket is what actually unblocks run; the flag alone would only be seen
        // after the next connection.
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ioe) {
            log.error(ioe);
        }
    }
    
    private void createServerSocket() throws ServiceException {
        int port;
        Iterator iterator = null;
        /* A socket chooses its port within the specified range */
        try {
            // A value that is not a number fails here and becomes a ServiceException at once,
            // without trying the fallback list.
            port = Integer.parseInt(ConfigResourceBundle.getValue("epdt.service.port"));
            serverSocket = new ServerSocket(port);
            log.debug("A server is running on port " + port + " ...");
        } catch (NumberFormatException nfe) {
            log.error(nfe);
            throw new ServiceException(nfe.getMessage());
        } catch (Exception e) {
            log.debug(ConfigResourceBundle.getValue("epdt.service.ports"));
            iterator = ConfigResourceBundle.parseIntegerValues(ConfigResourceBundle.getValue("epdt.service.ports")).iterator();
            while (iterator.hasNext()) {
                try {
                    port = ((Integer) iterator.next()).intValue();
                    serverSocket = new ServerSocket(port);
                    log.debug("A server is running on port " + port + " ...");                
                    // Stores the port that worked back under epdt.service.port so later readers
                    // see the real one; e.g. if the first port is taken and the list yields 7001
                    // then 7002 with 7001 also busy, 7002 is bound and stored.
                    ConfigResourceBundle.setValue("epdt.service.port", String.valueOf(port));
                    break;
                } catch (Exception ee) {
                    // ignore and go to create with the next port number
                }
            }
        }
        // Still null only when every fallback port failed or the list had no entries.
        if (serverSocket == null) {
            String exceptionMessage = "Failed to create a server socket.";
            log.error(exceptionMessage);
            throw new ServiceException(exceptionMessage);
        }
    }
}
