package com.nokia.mobile.services.driver.common.httpsrv;

import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Properties;

/**
 * This is a dynamic worker for HTTP server engine. New objects are created
 * for each incoming HTTP client connection in order to make it possible to
 * execute requests concurrently. An object of this class is a separate Java
 * thread serving the HTTP requests of its connection in parrallel.
 *
 * The protocol layer does not take sides of the reliabilty of application
 * modules, as we assume they work correctly and are coded without bugs.
 *
 */
public class HTTPServerWorker extends Thread
{
    /** Logger object. */
    private static Logger m_Logger = null;

    /** This objects state - running. */
    private static final int ST_RUNNING = 1;

    /** This objects state - not running. */
    private static final int ST_NOT_RUNNING = 2;

    /** Current state of this object. */
    private int m_State = ST_NOT_RUNNING;

    /** Parent engine. */
    private HTTPServerEngine m_ParentEngine = null;

    /** HTTP service factory. */
    private HTTPServiceFactory m_ServiceFactory = null;

    /** TCP/IP socket which is used for HTTP communication. */
    private Socket m_Socket = null;

    /** Input stream for socket. */
    private InputStream m_InputStream = null;

    /** Output stream for socket. */
    private OutputStream m_OutputStream = null;

    /**
     * Flag intedicating that the 'Connection: close' header should be added
     * to HTTP response message.
     */
    private boolean m_IsSendClose = false;

    /** Encapsulated HTTP service for executing HTTP request. */
    private HTTPService m_Service = null;

    /**
     * Basic constructor with two obligatory arguments. The Java thread
     * is not started in the constructor - it is started by the parent
     * engine after the socket has been set.
     *
     * @param parentEngine Parent engine.
     * @param factory HTTP service factory.
     */
    protected HTTPServerWorker(HTTPServerEngine parentEngine,
                               HTTPServiceFactory factory)
    {
        // The thread is not started here. The engine starts it only after configure() and
        // setSocket() have succeeded.
        super();

        m_ParentEngine = parentEngine;
        m_ServiceFactory = factory;

        if (DebugFlags.isLogEnabled == true && m_Logger == null)
        {
            m_Logger = Logger.getLogger(getClass().getName());
        }
    }

    /**
     * Close HTTP connection. The method interrupts the worker thread and
     * closes its socket - used in time out phase of stopping engine procedure.
     */
    public void closeConnection()
    {
        // This has no effect before run() has registered the worker or after run() has finished.
        if (m_State != ST_RUNNING)
        {
            return;
        }

        // The interrupt is seen at the top of the request loop. Closing the socket unblocks a read
        // in progress, and the resulting exception during parsing or finishing ends the loop.
        interrupt();

        try
        {
            m_Socket.close();
        }
        catch(IOException e)
        { }

        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.debug("Worker forced to stop - should terminate soon");
        }
    }

    /**
     * Initialize parameters.
     *
     * @param config Configuration parameters (at this moment ignored).
     *
     * @exception HTTPServerException Exception - thrown in case of any
     * problems related with worker initialixation.
     */
    protected void configure(Properties config) throws HTTPServerException
    {
        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.debug("Initializing worker with parameters=" +
                           config.toString());
        }

        // Each worker, and so each connection, gets one service instance that is reused for every
        // request on that connection. A factory failure propagates to the engine, and no thread is
        // started.
        m_Service = m_ServiceFactory.createHTTPService();

        return;
    }

    /**
     * Java thread method <code>run()</code> is executed in separate Java
     * thread. The loop handles serving HTTP requests (if more than one
     * request is in the stream).
     */
    public void run()
    {
        // configure() and setSocket() must both have succeeded before the thread starts.
        if (m_Service == null || m_Socket == null)
        {
            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.error("HTTPServerWorker is not correctly initialised, " +
                               "and cannot start executing HTTP requests. " +
                               "The internal thread is terminated.");
            }

            return;
        }

        // The worker registers before serving so the engine's concurrency limit counts it. m_State
        // is set afterwards, so closeConnection() in between does nothing.
        m_ParentEngine.addWorker(this);
        m_State = ST_RUNNING;

        boolean isWorkerEnabled = true;
        boolean isForcedClose = false;
        HTTPResponseMessage response = null;
        HTTPRequestMessage request = null;

        while(isWorkerEnabled == true)
        {
            // The worker stops only after a response carrying "Connection: close" has been
            // produced. Setting m_IsSendClose alone, as the engine does, lets one more request be
            // served.
            if (m_IsSendClose == true && isForcedClose == true)
            {
                break;
            }

            if (Thread.interrupted() == true)
            {
                // this could occur only if the engine asked to disconnect
                // that if the method returned by throwing interrupted
                // exception (maybe we are just waiting for the clients data
                // forever).

                break;
            }

            // A new request object reads from the same stream on each iteration, so several
            // requests can be served over one connection.
            request = new HTTPRequestMessage(m_InputStream);
            boolean parseSucceded = false;

            try
            {
                // A parse failure or any exception, including a socket closed by the engine, ends
                // the connection without sending a response.
                parseSucceded = request.parseHeaders();

                if (parseSucceded == false)
                {
                    // the received message was not a HTTP request - stop worker
                    break;
                }
            }
            catch(Exception e)
            {
                // the message incoming (if any, or the socket stream) is not
                // HTTP - the worker thread ends here
                break;
            }

            // The version is compared exactly. Any other value, including null, is handled in
            // HTTP/1.1 keep-alive mode.
            String httpVersion = request.getHTTPVersion();
            boolean bIsHTTP10 = false;

            // The Worker operates in on of the modes: HTTP/1.0 or HTTP/1.1.
            // The determination is done by getting the request HTTP version.

            if ("HTTP/1.0".equals(httpVersion) == true)
            {
                if (DebugFlags.isLogEnabled == true)
                {
                    m_Logger.debug(
                            "Received HTTP/1.0 request, so close connection after sending response");
                }

                // this request is HTTP/1.0 - should close the connection
                // after this request execution
                bIsHTTP10 = true;
                // HTTP/1.0 allows one request per connection. No Connection header is added for
                // it.
                isWorkerEnabled = false;
            }

            // Connection: close <- if here we should close the connection

            String connection = request.getHeader("Connection");

            // The match is exact and case-sensitive: only "close" is recognized, not "Close".
            if (connection != null &&
                connection.equals("close") == true)
            {
                // proceed requests without getting any new requests
                isWorkerEnabled = false;

                // remember the Connecton: close should be added to response
                m_IsSendClose = true;

                if (DebugFlags.isLogEnabled == true)
                {
                    m_Logger.debug(
                            "Received 'Connection: close' in request - the connection will be closed after sending response");
                }
            }

            try
            {
                // The defaults of status 500 and zero content length mean a service that sets
                // nothing produces an empty 500 response.
                response = new HTTPResponseMessage(httpVersion,
                                                   m_OutputStream);

                // set standard response parameters
                response.setContentLength(0);
                response.setStatusCode(500);

                if (bIsHTTP10 != true)
                {
                    // This is also true after the engine called sendConnectionClose().
                    if (m_IsSendClose == true)
                    {
                        // it was detected that the client wanted to close the
                        // HTTP connection after this request

                        response.addHeader("Connection", "close");

                        // this variables was used here just to catch the
                        // moment when Connection: close was added to the
                        // response header
                        isForcedClose = true;
                    }
                    else
                    {
                        // if we are working in HTTP/1.1 mode and keep-alive
                        // mode is on, we are forced to let the client know
                        // that we are waiting for its further requests

                        response.addHeader("Connection", "keep-alive");
                    }
                }
            }
            catch(HTTPServerException e)
            {
                if (DebugFlags.isLogEnabled == true)
                {
                    m_Logger.error(
                            "Panic error trying to set default response parameters. ",
                            e);
                }

                // should abandon the service !!!
                break;
            }

            try
            {
                // After a service exception, finishCall() below still runs on both messages, then
                // the connection ends.
                m_Service.service(request, response);
            }
            catch(Exception e)
            {
                // problem in service execution

                if (DebugFlags.isLogEnabled == true)
                {
                    m_Logger.error(
                            "Exception received from service object", e);
                }

                // force abandon the service
                isWorkerEnabled = false;
            }

            try
            {
                // finalize reading the last request and writing the last
                // response

                request.finishCall();
                response.finishCall();
            }
            catch(Exception e)
            {
                // problem in finalizing HTTP request/response

                if (DebugFlags.isLogEnabled == true)
                {
                    m_Logger.error(
                            "Cannot finalize the last request - connection may be in an inconsistent state",
                            e);
                }

                // engine stops worker in case of any I/O related exception
                isWorkerEnabled = false;
            }
        }

        // finalize the HTTP serving and close connection to client

        m_ParentEngine.removeWorker(this);
        // removeWorker() notifies the engine, which may be waiting for a free slot.
        m_State = ST_NOT_RUNNING;

        try
        {
            m_Socket.close();
        }
        catch(Exception e)
        { }

        // The fields are cleared after the socket is closed. Since m_State is already
        // ST_NOT_RUNNING, closeConnection() no longer touches them.
        m_Socket = null;
        m_InputStream = null;
        m_OutputStream = null;

        if (DebugFlags.isLogEnabled == true)
        {
            m_Logger.debug("Serwer worker finished job.");
        }

    }

    /**
     * Used to signal that the worker should finish after serving current HTTP
     * request. The method is called by parent engine object in time-out
     * phase of closing the HTTP server.
     */
    public void sendConnectionClose()
    {
        // This only sets a flag. The worker acts on it when it builds its next response.
        m_IsSendClose = true;
    }

    /**
     * Sets socket and takes its input and output streams.
     *
     * @param socket Socket which is associated with the HTTP connection.
     *
     * @exception HTTPServerException Exception thrown in case of any I/O
     * related errors with getting input or output streams from given socket.
     */
    public void setSocket(Socket socket)
    throws HTTPServerException
    {
        try
        {
            m_InputStream = socket.getInputStream();
            m_OutputStream = socket.getOutputStream();
        }
        catch(Exception e)
        {
            // m_Socket is assigned only after both streams are obtained. On failure it stays null,
            // so run() returns without serving.
            m_InputStream = null;
            if (DebugFlags.isLogEnabled == true)
            {
                m_Logger.error(
                        "Cannot get input/output stream for a socket stream",
                        e);
            }
            throw new HTTPServerException(
                "Cannot get input/output stream for a socket stream", e);
        }

        m_Socket = socket;
    }
}
