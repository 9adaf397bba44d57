package com.nokia.mobile.services.driver.common.httpsrv;

import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.Vector;

/**
 * This is HTTP server engine. It builds simple HTTP server listening on the
 * TCP port and executing incoming HTTP requests. The HTTP protocol handling is
 * pretty ineffecient, because for each connection new thread is created.
 *
 * After configuring and connecting engine the server will execute main server
 * loop. In this main loop the engine is waiting (blocked) for incoming HTTP
 * client TCP/IP conenction. After getting one new task is created (<code>
 * HTTPServerWorker</code>) and new HTTP request is delegated to it. The task is
 * responsible for requesting for new <code>HTTPService</code> object in
 * <code>HTTPServiceFactory</code> and finally for passing received HTTP request
 * to <code>HTTPService</code>.
 */
public class HTTPServerEngine extends Thread
{
    /** Logger object. */
    private static Logger m_Logger = null;

    /** Configuration parameter. TCP/IP port */
    static public final String CFG_SERVER_PORT = "server.port";

    /**
     * Configuration parameter. Maximum nubmer of concurrent HTTP service
     * objects.
     */
    static public final String CFG_MAX_CONCURRENT_REQUESTS =
        "max.concurrent.requests";

    /** Default TCP/IP port. */
    static public final String DEFAULT_PORT = "8080";

    /** Default value for maximum number of concurrent requests parameter. */
    static public final String MAX_CONCURRENT_REQUESTS_DEFAULT = "-1";

    /** Server socket timeout.*/
    public static final int SO_TIMEOUT = 1000;

    /** HTTP server TCP/IP port. */
    protected int m_Port;

    /** Maximum number of concurrent HTTP requests. */
    protected int m_maxConcurrentRequests;

    /** HTTP Server socket. */
    protected ServerSocket m_ServerSocket = null;

    /** Engine configuration parameters. */
    protected Properties m_Config = null;

    /** HTTP service factory. */
    protected HTTPServiceFactory m_ServiceFactory = null;

    /** Workers, which now are incoming concurrent requests. */
    protected Vector m_Workers = new Vector();

    /** Set when the engine is being disconnected. */
    protected boolean m_IsDisconnectingPhase = false;

    /**
     * Basic constructor.
     *
     */
    public HTTPServerEngine()
    {
        // The engine is itself the accept thread: connect() starts it. A Thread can be started
        // only once, so an instance can be connected only once.
        super();

        if (DebugFlags.isLogEnabled == true && m_Logger == null)
        {
            m_Logger = Logger.getLogger(getClass().getName());
        }
    }

    /**
     * Add a concurrent HTTP worker to a list of workers, so the engine can
     * keep count of allowed number of concurrently executing HTTP requests.
     * This method is called by workers when they start performing HTTP
     * requests.
     *
     * @param worker Worker, which just started executing HTTP request.
     */
    protected void addWorker(HTTPServerWorker worker)
    {
        // Every access to m_Workers is synchronized on the Vector itself. run() waits on the same
        // monitor for a free slot, and removeWorker() notifies on it.
        synchronized(m_Workers)
        {
            int before = m_Workers.size();
            // This is called by the engine before it starts the worker, and again from the
            // worker's own thread when its run() begins. A worker already listed is not added twice.
            if (m_Workers.contains(worker) == false)
            {
                m_Workers.addElement(worker);
            }
            int after = m_Workers.size();

            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.debug("Adding a new worker to the workers pool " +
                               "[before=" + before + ",after=" + after + "]");
            }

            if (m_IsDisconnectingPhase == true)
            {
                // Both calls come before the worker counts as running, so closeConnection() would
                // do nothing here. The interrupt ends the worker's loop before it reads a request.
                worker.interrupt();
            }
        }
    }

    /**
     * Configure the engine.
     *
     * @param config Configuration parameters:
     * <li> <code>server.port</code> - TCP/IP port that will be observed
     * and where incoming HTTP requests will be accepted.
     * <li> <code>max.concurrent.requests</code> - maximum number of HTTP
     * requests that will be concurrently proceeded.
     *
     * @exception HTTPServerException Exception thrown in case of any
     * initialization problems.
     */
    public void configure(Properties config) throws HTTPServerException
    {
        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.debug("Initializing engine with parameters=" +
                    config.toString());
        }
        // The same Properties object is kept and later passed to every worker's configure().
        m_Config = config;
        // The port defaults to 8080. A non-numeric value fails here. A number outside the valid
        // port range fails later, in connect(), when the socket is created.
        String port = m_Config.getProperty(CFG_SERVER_PORT, DEFAULT_PORT);

        try
        {
            m_Port = Integer.parseInt(port);

            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.debug("Port:" + m_Port);
            }
        }
        catch(NumberFormatException e)
        {
            String errMsg = "Invalid port number " + port;

            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.debug(errMsg, e);
            }

            throw new HTTPServerException(errMsg, e);
        }

        // The default is -1. Any value of 0 or less means no limit, because run() only waits when
        // the value is positive. For example, 5 lets up to 5 registered workers run before the
        // loop waits.
        String maxConcurrentRequests = m_Config.getProperty(
                CFG_MAX_CONCURRENT_REQUESTS, MAX_CONCURRENT_REQUESTS_DEFAULT);

        try
        {
            m_maxConcurrentRequests = Integer.parseInt(maxConcurrentRequests);

            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.debug("Maximum number of concurrent requests: " +
                               m_maxConcurrentRequests);
            }
        }
        catch(NumberFormatException e)
        {
            String errMsg =
                "Invalid value for maximum number of concurrent requests parameter: " +
                    maxConcurrentRequests;

            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.debug(errMsg, e);
            }

            throw new HTTPServerException(errMsg, e);
        }
    }

    /**
     * Activates the engine.
     *
     * @exception HTTPServerException Exception thrown in case of any
     * initialization problems.
     */
    public void connect() throws HTTPServerException
    {
        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.info("Starting HTTP server engine");
        }

        // Preconditions: configure() has run and a service factory has been set. Without them no
        // socket is opened.
        if (m_Config == null)
        {
            String errMsg = "HTTPServerEngine is not configured - cannot run it";
            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.error(errMsg);
            }
            throw new HTTPServerException(errMsg);
        }

        if (m_ServiceFactory == null)
        {
            String errMsg = "Missing service factory - cannot run the engine";
            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.error(errMsg);
            }
            throw new HTTPServerException(errMsg);
        }

        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.debug("Creating unsecured server socket: " + m_Port);
        }

        try
        {
            // Port 0 asks the system for any free port. m_Port still holds 0 afterwards.
            m_ServerSocket = new ServerSocket(m_Port);
        }
        catch(Exception e)
        {
            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.error("Cannot create server socket: " + m_Port, e);
            }

            throw new HTTPServerException("Cannot create server socket", e);
        }

        try
        {
            // The 1000 ms timeout makes accept() return periodically, so run() can see
            // m_IsDisconnectingPhase. A failure to set it is ignored.
            m_ServerSocket.setSoTimeout(SO_TIMEOUT);
            // upper-level try-catch block is not needed here
        }
        catch(Exception e)
        { }

        // start the engine
        start();

        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.info("HTTP server engine started");
        }
    }

    /**
     * Stop the engine - the method marks the engine as disconnecting and
     * finalizes all workers still connected to the engine.
     *
     * @param timeout Timeout given to workers to stop themselves before
     * interrupitng them.
     */
    public void disconnect(final int timeout)
    {
        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.info("Stopping HTTP server engine");
        }

        // run() checks this flag when accept() times out, so the accept loop ends within about
        // SO_TIMEOUT ms of it being set.
        m_IsDisconnectingPhase = true;

        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.debug("The server thread has been interrupted - should stop running soon");
        }

        // notify the worker thread - perhaps it is sleeping and waiting for
        // constant number of workers

        synchronized(m_Workers)
        {
            // This wakes run() if it is blocked waiting for a free worker slot.
            m_Workers.notifyAll();
        }

        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.debug(
                "Sending notification to worker objects that they should close the HTTP connections");
        }

        // ask workers to finish current HTTP requests and close HTTP connections
        synchronized(m_Workers)
        {
            // sendConnectionClose() only sets a flag. The next response each worker builds carries
            // "Connection: close", and the worker stops after sending it. A worker blocked waiting
            // for its next request stays blocked until that request arrives or until the forced
            // close below.
            for (int i = 0; i < m_Workers.size(); i++)
            {
                HTTPServerWorker worker = (HTTPServerWorker) m_Workers.elementAt(i);
                worker.sendConnectionClose();
            }
        }

        // wait here for workers to be finished; wait some fixed amount
        // of time
        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.debug("Waiting for worker objects to finish for " +
                           timeout + " miliseconds");
        }

        try
        {
            Thread.currentThread();
            // This sleeps the calling thread for the full timeout in milliseconds, even if every
            // worker finished earlier. A negative timeout throws, and that exception is caught and
            // ignored.
            Thread.sleep(timeout);
        }
        catch(Exception e)
        {
            // ignored
            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.debug(
                        "leaving earlier sleeping phase in disconnect method");
            }
        }

        // check the were not finished workers and clean them
        synchronized(m_Workers)
        {
            if (m_Workers.size() > 0)
            {
                if (DebugFlags.isLogEnabled == true)
                {
                    m_Logger.debug("Some workers still connected - killing them");
                }

                // closeConnection() interrupts each worker and closes its socket, which unblocks
                // pending reads. The list is cleared here, so a later removeWorker() from those
                // workers finds nothing to remove.
                for (int i = 0; i < m_Workers.size(); i++)
                {
                    HTTPServerWorker worker = (HTTPServerWorker) m_Workers.elementAt(i);
                    worker.closeConnection();
                }

                m_Workers.removeAllElements();
            }
        }

        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.info("HTTP server engine stopped");
        }

        try
        {
            // Closing the server socket makes a blocked accept() throw, and run() treats that as
            // the signal to exit.
            m_ServerSocket.close();
        }
        catch(Exception e)
        { }
    }

    /**
     * Returns current HTTP service factory.
     *
     * @return Current HTTP service factory.
     */
    public HTTPServiceFactory getHTTPServiceFactory()
    {
        return m_ServiceFactory;
    }

    /**
     * Remove the worker from the list of working worker objects, so the new
     * worker has a chance to be spawned, and the number of concurrent requests
     * from clients is kept under control.
     *
     * @param worker Worker object that just finished executing HTTP request.
     */
    protected void removeWorker(HTTPServerWorker worker)
    {
        synchronized(m_Workers)
        {
            int before = m_Workers.size();
            m_Workers.removeElement(worker);
            int after = m_Workers.size();

            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.debug("Removing a worker from the workers pool " +
                               "[before=" + before + ",after=" + after + "]");
            }

            // This wakes run() if it is waiting because the limit of concurrent workers was
            // reached.
            m_Workers.notifyAll();
        }
    }

    /**
     * Engine main loop function.
     *
     */
    public void run()
    {
        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.debug("Entering the main HTTP server loop");
        }

        // The loop ends when the thread is interrupted, when accept() times out during the
        // disconnecting phase, or on any other accept error. Thread.interrupted() clears the
        // interrupt flag as it tests it.
        boolean isEngineEnabled = true;

        while(isEngineEnabled == true)
        {
            // if the thread is interrupted, it is associated with engine exit

            if (Thread.interrupted() == true)
            {
                isEngineEnabled = false;
                break;
            }

            Socket socket = null;

            // if constraints were given for number of concurrent requests,
            // wait here if the constraint is met

            if (m_maxConcurrentRequests > 0)
            {
                synchronized(m_Workers)
                {
                    // The size is re-checked after every wake-up. A notification that did not free
                    // a slot simply leads to another wait. For example, with a limit of 2 and 2
                    // registered workers, the loop waits until one of them deregisters.
                    while(isEngineEnabled == true &&
                          m_Workers.size() >= m_maxConcurrentRequests)
                    {
                        if (DebugFlags.isLogEnabled == true)
                        {
                            m_Logger.debug("Waiting for new free HTTP client worker...");
                        }

                        try
                        {
                            // wait will be ended either after notification (a
                            // worker was just removed) or after interruption
                            m_Workers.wait();
                        }
                        catch(InterruptedException e)
                        {
                            // if the disconnect() method has been calles, exit the
                            // engine main loop

                            if (m_IsDisconnectingPhase == true)
                            {
                                // An interrupt outside the disconnecting phase is swallowed, and
                                // the wait resumes.
                                isEngineEnabled = false;
                            }
                        }
                    }
                }
            }

            // wait for new TCP/IP socket connection with HTTP client; call
            // blocking function

            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.debug("Waiting for new HTTP client connection");
            }

            while(isEngineEnabled == true && socket == null)
            {
                try
                {
                    // SocketTimeoutException is an InterruptedIOException. It arrives every
                    // SO_TIMEOUT ms when no client connects, and outside the disconnecting phase
                    // the loop simply accepts again.
                    socket = m_ServerSocket.accept();
                }
                catch(InterruptedIOException e)
                {
                    // if the disconnect() method has been calles, exit the
                    // engine main loop

                    if (m_IsDisconnectingPhase == true)
                    {
                        isEngineEnabled = false;
                    }
                }
                catch(Exception e)
                {
                    // Any other error, such as the socket being closed by disconnect(), ends the
                    // main loop.
                    if (DebugFlags.isLogEnabled == true)
                    {
                        m_Logger.debug(
                                "Execption received during waiting for new HTTP client connection",
                                e);
                    }

                    // exit the engine main loop
                    isEngineEnabled = false;
                }
            }

            if (socket != null)
            {
                // verifyClient() runs on the engine thread, so no other connection is accepted
                // while it works. A rejected socket is closed and gets no worker.
                if (verifyClient(socket) == false)
                {
                    try
                    {
                        socket.close();
                    }
                    catch(Exception e)
                    { }

                    socket = null;
                }
            }

            if (socket != null)
            {
                if (DebugFlags.isLogEnabled == true)
                {
                    m_Logger.debug(
                            "New HTTP client connection established - delegating serving it to a new worker");
                }

                HTTPServerWorker worker = null;

                try
                {
                    // Order matters: configure() obtains a fresh service from the factory, and
                    // setSocket() provides the streams. run() refuses to serve unless both are
                    // set. The worker is registered in m_Workers before its thread is started.
                    worker = new HTTPServerWorker(this,
                            m_ServiceFactory);

                    worker.configure(m_Config);
                    worker.setSocket(socket);
                    addWorker(worker);
                    worker.start();
                }
                catch(Exception e)
                {
                    if (DebugFlags.isLogEnabled == true)
                    {
                        m_Logger.error("Exception received during starting " +
                                       "new " + "HTTPServerWorker object");
                    }

                    if (worker != null)
                    {
                        removeWorker(worker);
                    }

                    try
                    {
                        socket.close();
                    }
                    catch(Exception ex)
                    { }
                }
            }
        }

        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.debug("Exiting the main HTTP server loop");
        }
    }

    /**
     * Allows to set a service factory.
     *
     * @param factory Service  factory.
     */
    public void setHTTPServiceFactory(HTTPServiceFactory factory)
    {
        m_ServiceFactory = factory;
    }

    /**
     * Verify a client socket.
     * @param clientSocket the client socket to be verified
     * @return false if not verified
     */
    protected boolean verifyClient(Socket clientSocket)
    {
        // The plain engine accepts every connection. HTTPSServerEngine overrides this with a
        // certificate check.
        return true;
    }
}
