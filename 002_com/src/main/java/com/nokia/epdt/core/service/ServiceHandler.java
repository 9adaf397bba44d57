/*
 * Reads one serialized Request from an accepted socket, turns it into a Command through
 * RequestHelper and puts it on the CommandQueue. Service creates one handler per connection and
 * runs it on its own thread. The handler owns the socket and closes it whether or not the read
 * succeeds.
 */
package com.nokia.epdt.core.service;

import com.nokia.epdt.core.command.Command;
import com.nokia.epdt.core.command.CommandQueue;
import com.nokia.epdt.core.logging.CoreLogger;
import com.nokia.epdt.core.request.Request;
import com.nokia.epdt.core.request.RequestHelper;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * ServiceHandler class for handling the service requests.
 * 
 * @see com.nokia.epdt.core.service.Service
 */
public class ServiceHandler implements Runnable {

    private static Logger log = CoreLogger.getInstance(ServiceHandler.class);
    
    private final Socket socket;
    
    private ServiceHandler(Socket socket) {
        super();
        this.socket = socket;
    }
    
    public static ServiceHandler create(Socket socket) {
        return new ServiceHandler(socket);
    }
    
    public void run() {
        try {
            // The filter set right after this must be installed before any readObject call,
            // because the stream refuses a new filter once reading has begun.
            final ObjectInputStream objectInputStream = new ObjectInputStream(socket.getInputStream());
            // Only the classes a launcher's request is made of are read; any other class is refused.
            objectInputStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                    "com.nokia.epdt.core.request.Request;com.nokia.epdt.core.request.RequestParameter;"
                    + "java.util.HashMap;java.util.Map$Entry;java.lang.String;!*"));
            log.debug("Read request object");
            // A class refused by the filter surfaces as an InvalidClassException, which is an
            // IOException, so it is logged by the IOException handler below and nothing is queued.
            Request request = (Request) objectInputStream.readObject();
            log.debug("Close input stream");
            // The connection carries only this one request, so the input and the socket are closed
            // before the command is built and queued.
            objectInputStream.close();
            log.debug("Close socket");
            socket.close();
            log.debug("Create request helper");
            RequestHelper requestHelper = RequestHelper.create(request);
            log.debug("Get command");
            Command command = requestHelper.getCommand();
            log.debug("Get command queue");
            // The command leaves the handler thread here; it is handed to the instance returned
            // for 50.
            CommandQueue commandQueue = CommandQueue.getInstance(50);
            log.debug("Put action to command queue");
            commandQueue.put(command);
        } catch (ClassNotFoundException cnfe) {
            log.error(cnfe);
        } catch (IOException ioe) {
            log.error(ioe);
        } finally {
            try {
                // The second close covers the failure paths; on the success path the socket is
                // already closed and closing it again has no effect.
                socket.close();
            } catch (IOException ioe) {
                log.error(ioe);
            }
        }
    }
}
