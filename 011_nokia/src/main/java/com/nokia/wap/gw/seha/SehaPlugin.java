/*
 * Receives gateway requests as a Callback, queues them for a pool of worker threads, and reports
 * completion, failure or abort to the dispatcher, the management listener, the log and the license
 * service. initialize must run before start. It builds the PropertyConfig, logger and statistics
 * that start then uses to load error responses, filters, content sources and SDU limits before it
 * creates the WorkQueue and RequestHandlerPool. handleRequest wraps each Message in a Request,
 * records it in activeRequests keyed by that Message and enqueues it. Workers later call
 * handleResponse or abortRequest. handlePacket, handlePacketError and handleMessageStatus all end
 * in removeConnection, which drops the entry and writes the transaction log.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.ext.mgmt.RequestHandler;
import com.nokia.wap.gw.b.Callback;
import com.nokia.wap.gw.b.Dispatcher;
import com.nokia.wap.gw.b.Message;
import com.nokia.wap.gw.b.Packet;
import com.nokia.wap.gw.b.Response;
import com.nokia.wap.gw.seha.message.HttpMessage;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.message.Response2;
import com.nokia.wap.gw.seha.message.SduLimits;
import com.nokia.wap.gw.seha.message.TransactionLogEntry;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.license.LicenseService;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.gw.util.statistics.AverageCounter;
import com.nokia.wap.server.extension.AccessLogEntry;
import com.nokia.wap.server.extension.AccessLogWriter;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Plugin implementation for processing requests.
 */
public class SehaPlugin implements Callback {

    /**
     * Configuration wrapper created in initialize and passed to every filter loader, content
     * source, ErrorResponses and the worker pool during start.
     */
    private PropertyConfig dispatcher;


    //
    // SEHA member variables
    //
    private SehaLogger handler;

    /**
     * Worker threads created and started in start, stopped and set to null in shutdown;
     * threadMonitor takes its count from this pool.
     */
    private RequestHandlerPool workerPool;

    /**
     * Queue shared by handleRequest, which adds requests, and the worker threads, which take them.
     * It is created in start and set to null in shutdown.
     */
    private WorkQueue errorPages;

    /**
     * Maps each incoming Message to its Request while the request is in flight. Lookups, inserts
     * and removals synchronize on the table itself, because handleRequest and the worker callbacks
     * run on different threads.
     */
    private Hashtable activeRequests;

    /**
     * Registered AccessLogWriter instances, kept free of equal duplicates by addAccessLogWriter.
     */
    private Vector accessLogWriters = new Vector();

    /**
     * Compared ignoring case in isAllowedClient; a null value never matches, because
     * equalsIgnoreCase returns false for a null argument.
     */
    private String hostName;

    /**
     * Static, so one listener serves every plugin instance. handleMessageStatus and
     * handlePacketError call it for requests where isSecure2 holds, so it must be set before such
     * requests complete.
     */
    private static RequestHandler managementListener = null;

    private Configuration configuration;

    private GatewayContext gatewayContext;

    private Logger logger;

    private LicenseService licenseManager;

    /**
     * Sample window size passed as the last argument of the processing-time AverageCounter.
     */
    private static final int DEFAULT_STATISTICS_SIZE = 100;

    private int threadCount = 0;

    /**
     * Enables one console line per request, response or abort; initialize resets it to false and
     * setVerbose changes it.
     */
    private boolean verbose = false;

    /**
     * Collects elapsed times of successfully sent responses. handleResponse locks it before adding
     * a sample because several workers call that method at once.
     */
    private AverageCounter processTimeStatistics;

    /**
     * Statistic that receives the work queue as its source in start and a null source in shutdown.
     */
    private PendingRequestsStatistic connectionMonitor;

    /**
     * Statistic that receives the worker pool as its counter in start and a null counter in
     * shutdown.
     */
    private ActiveRequestsStatistic threadMonitor;


    /**
     * Default Constructor.
     */
    public SehaPlugin() {
    }


    /**
     * Plugin initialization method.
     * 
     * @param context
     *            proxy context services.
     * @param configuration
     *            configuration property values.
     * @throws SehaException
     *             exception caused by an invalid argument
     */
    public synchronized void initialize(GatewayContext context, Configuration configuration) throws SehaException {
        // Context and configuration are kept because start, loadErrorProperties and the callbacks
        // all read them later.
        this.gatewayContext = context;
        this.configuration = configuration;
        logger = gatewayContext.getLogger();
        licenseManager = gatewayContext.getLicense();

        // Must exist before start, which hands this same object to every loader and to the worker
        // pool.
        dispatcher = new PropertyConfig(configuration);

        // The SehaLogger goes into the PropertyConfig here, so it is already set when start passes
        // the config on.
        handler = new SehaLogger(gatewayContext, configuration);
        dispatcher.setContext(handler);

        verbose = false;

        // Registered with the gateway statistics service now, so it exists before any response can
        // add a sample; its window is DEFAULT_STATISTICS_SIZE.
        processTimeStatistics = new AverageCounter("Average processing time of successfull requests",
            2, 0x0b, false, false, DEFAULT_STATISTICS_SIZE);
        gatewayContext.getStatistics().register(processTimeStatistics);

        // Both monitors are registered now but get their sources only in start, so they have none
        // between initialize and start.
        connectionMonitor = new PendingRequestsStatistic();
        gatewayContext.getStatistics().register(connectionMonitor);

        threadMonitor = new ActiveRequestsStatistic();
        gatewayContext.getStatistics().register(threadMonitor);
    }


    /**
     * Plugin loading method.
     * 
     * @throws SehaException
     *             exception caused by an invalid argument or an input/output error
     */
    public synchronized void start() throws SehaException {

        //
        // Load response properties.
        //
        loadErrorProperties();


        // Default pool size, kept when SEHA_THREAD_POOL_SIZE is missing or not a number; both
        // failure cases log the default of 50 and start continues.
        int threadCount = 50;
        //
        // Load pluggable components.
        //
        try {
            // These loaders all read the PropertyConfig. A base-package SehaException from any of
            // them is rethrown as this package's SehaException with code 4000 and the same
            // message, before the queue or any worker exists.
            RequestFilters.initializeRequestFilters(dispatcher);

            ResponseFilters.initializeResponseFilters(dispatcher);
            ConversionFilters.initializeConversionFilters(dispatcher);

            RequestFilterFacade.getInstance().init(gatewayContext);

            ResponseFilterFacade.getInstance().init(gatewayContext, dispatcher);

            // The content source singleton is configured first and only then asked to set up its
            // sources.
            ContentSourceFacade sources = ContentSourceFacade.getInstance();
            sources.init(dispatcher);
            sources.initContentSources();

            WiaFilterHolder.getInstance().init(dispatcher);

            SduLimits.load(dispatcher);
        } catch (com.nokia.wap.gw.seha.base.SehaException e) {
            throw new SehaException(4000, e.getMessage());
        }

     
        // Servlet Engine Handler pool size
        try {
            threadCount = configuration.getIntProperty("SEHA_THREAD_POOL_SIZE");

        } catch (NumberFormatException e) {
            logger.logTriple(16392467, null, "SEHA_THREAD_POOL_SIZE", ""
                    + threadCount);
        } catch (ConfigException e) {
            logger.logTriple(16392467, null, "SEHA_THREAD_POOL_SIZE", ""
                    + threadCount);
        }

        // Process time logging is on only when SEHA_PROCESS_TIME_LOG_MODE is exactly 1. Any other
        // value, or any exception while reading it, leaves logMode at 0 and both flags false.
        int logMode = 0;
        try {
            logMode = configuration.getIntProperty("SEHA_PROCESS_TIME_LOG_MODE");
        } catch (Exception e) {
        }
        // These are static fields, so the setting applies to every HttpMessage and
        // TransactionLogEntry in the process, not only this plugin's.
        HttpMessage.timingEnabled = (logMode == 1);
        TransactionLogEntry.processTimeEnabled = (logMode == 1);

        //
        // Open services.
        //
        activeRequests = new Hashtable();
        // The queue is built before the pool because the pool is constructed with it; after
        // startAll, SehaWorker threads may call back into handleResponse and abortRequest.
        errorPages = new WorkQueue(configuration);
        workerPool = new RequestHandlerPool(threadCount, this, errorPages, dispatcher);
        workerPool.startAll();

        //
        // Export method information.
        //
        connectionMonitor.setPendingSource(errorPages);
        // The monitors are pointed at the new queue and pool only after both exist.
        threadMonitor.setCounter(workerPool);

    }


    /**
     * Processes a pending boundary access service response.
     * 
     * @param request
     *            associated proxy request.
     * @param response
     *            boundary access service response.
     */
    void handleResponse(Request request, Response2 response) {

        int error;
        // A null response is ignored entirely: nothing is sent or timed, and the request stays in
        // activeRequests.
        if (response == null) {
            return;
        }

        Dispatcher context = request.getRequestContext();

        //
        // Transmit response.
        //
        request.getHeaders().setResponse(response);

        request.markTime();
        // A zero result from the request's dispatcher counts as sent; any other value takes the
        // failure branch.
        error = context.processPacket(response);

        if (error == 0) {
            request.markRetried();

            // May be negative; the verbose line then leaves the time out.
            long delta = request.getElapsedTime();

            //
            // Only responses of sequence 32 are sampled.
            //
            if (response.getSequence() == 32) {
                // Locks the shared counter because several workers can sample at once; the long
                // delta is cast to int.
                synchronized (processTimeStatistics) {
                    processTimeStatistics.addSample((int) delta);
                }
            }

            if (verbose) {
                // Prints a line such as "proto <- host [c], [1400], 12ms", where " [c]" appears
                // only for pass-through responses and 1400 stands for getMaxSdu.
                Console.out.println(request.getProtocol() + " <- " + request.getHost()
                        + (response.isPassThrough() ? " [c]" : "") + ", [" + response.getMaxSdu() + "]"
                        + (delta >= 0 ? ", " + delta + "ms" : ""));
            }
        } else {
            if (verbose) {
                Console.out.println(request.getProtocol() + " <- " + request.getHost() + ", sending failed, "
                        + request.getElapsedTime() + "ms");
            }

            // On a send failure, only requests whose info carries metadata are aborted.
            if (request.getRequestInfo().getCapabilities() != null) {
                abortRequest(request);
            }
        }

        // Reached after both success and failure. Without metadata, handlePacket finishes the
        // request here, removing it from activeRequests and logging it. With metadata, the entry
        // is not removed by this method.
        if (request.getRequestInfo().getCapabilities() == null) {
            handlePacket(response);
        }

    }


    /**
     * Aborts a proxy request.
     * 
     * @param request
     *            proxy request.
     */
    void abortRequest(Request request) {

        // Returns without sending anything when the request already reports itself aborted.
        if (request.isCancelled()) {
            return;
        }

        Dispatcher context = request.getRequestContext();
        // Sends status 234 for the request info through the request's own dispatcher. Unlike
        // handleResponse, this leaves the entry in activeRequests.
        context.sendMessage(request.getRequestInfo(), 234);
        request.markTime();
        request.markRetried();

        if (verbose) {
            Console.out.println(request.getProtocol() + " <- " + request.getHost() + ", aborted");
        }
    }


    /**
     * Returns <code>true</code> if request allowed from client IP address.
     * 
     * @param request
     *            proxy request.
     */
    private boolean isAllowedClient(Request request) {

        String protocol = request.getProtocol();

        if (protocol == null) {
            return false;
        }

        if (protocol.equalsIgnoreCase(hostName)) {
            return true;
        }

        if (protocol.equalsIgnoreCase("127.0.0.1")) {
            return true;
        }

        try {
            String local = InetAddress.getLocalHost().getHostAddress();

            if (!protocol.equalsIgnoreCase(local)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    // ---------------------------------------------------------------
    // Callback method implementations
    // ---------------------------------------------------------------

    /**
     * Processes a pending boundary access service request.
     * 
     * @param msg
     *            forwarded boundary access service request.
     * @param dispatcher
     *            protocol services.
     */
    public void handleRequest(Message msg, Dispatcher dispatcher) {

        // Each incoming Message gets a new Request bound to the dispatcher that delivered it.
        Request request = new Request(msg, dispatcher);

        // Rejected requests are aborted at once and are never registered or queued.
        if (!isAllowedClient(request)) {
            Console.out.println("Requests from remote clients (" + request.getProtocol()
                    + ") not allowed on gateway simulator");
            abortRequest(request);
            return;
        }

        //
        // Register request.
        //
        synchronized (activeRequests) {
            // Registered before enqueueing, so a worker that finishes quickly still finds the
            // entry when removeConnection runs.
            activeRequests.put(msg, request);
        }

        if (verbose) {
            Console.out.println(request.getProtocol() + " -> " + request.getHost());
        }

        //
        // Add request
        //
        errorPages.enqueue(request);
    }


    /**
     * Shuts down the proxy.
     */
    public void shutdown() {

        //
        // Clear requests.
        //

        Object[] list = activeRequests.keySet().toArray();

        // Iterates a snapshot of the keys, so removals inside the loop do not disturb it. Messages
        // without metadata are cancelled and removed directly; the others go through
        // handleMessageStatus with status 234.
        for (int i = 0; i < list.length; i++) {
            Message message = (Message) list[i];

            if (message.getCapabilities() == null) {
                Request request = (Request) activeRequests.remove(message);

                if (request != null) {
                    request.cancel();
                    request.setPriority(2);

                    removeConnection(message, null);
                }
            } else {
                handleMessageStatus(message, 234);
            }
        }

        //
        // Close services.
        //
        workerPool.stopAll();
        // After this, start must run again before handleRequest is used, because the queue and
        // pool are gone.
        workerPool = null;

        errorPages = null;

        //
        // Prepare method information.
        //

        connectionMonitor.setPendingSource(errorPages);
        // The monitors receive the now-null queue and pool, so they no longer refer to the stopped
        // ones.
        threadMonitor.setCounter(workerPool);
    }


    // ---------------------------------------------------------------
    // Implementation
    // ---------------------------------------------------------------


    /**
     * Registers this as the protocol callback interface with protocol services.
     */
    public void registerWith(Dispatcher dispatcher) {
        // Must be called for each Dispatcher whose requests this plugin should receive through
        // handleRequest.
        dispatcher.setCallback(this);
    }


    /**
     * Handles a status change of a pending request message.
     * 
     * @param message
     *            request message.
     * @param status
     *            status passed on to the management listener.
     */
    public void handleMessageStatus(Message message, int status) {

        // Looks the request up without removing it; an unknown message, such as one already
        // completed, is ignored.
        Request request = null;

        synchronized (activeRequests) {
            request = (Request) activeRequests.get(message);
        }

        if (request == null) {
            return;
        }

        request.cancel();

        boolean aborted;

        // Priority 1 is set for an aborted request and 2 otherwise; the same choice becomes the 1
        // or 0 passed to reportError.
        if (request.isCancelled()) {
            request.setPriority(1);
            aborted = true;
        } else {
            request.setPriority(2);
            aborted = false;
        }

        // Removes and logs the request before the listener is told.
        removeConnection(message, null);

        // Only isSecure2 requests that do not report isCancelled reach the listener, with the
        // request's response cast to Response2 and the status passed on unchanged.
        if (request.isSecure2() && !request.isCancelled()) {
            Response2 response = (Response2) request.getResponse();
            managementListener.reportError(request, response, aborted ? 1 : 0, status);
        }
    }


    /**
     * A response has been sent and/or received by the protocol services.
     * 
     * @param response
     *            response.
     * @param status
     *            reserved for future use
     */
    public void handleResponseStatus(Response response, int status) {
    }


    /**
     * Processes a completed packet: marks it completed, removes its connection and refreshes the license.
     * 
     * @param packet
     *            completed packet.
     */
    public void handlePacket(Packet packet) {

        // The packet must be a Response2, or the cast throws ClassCastException. Priority is set
        // to 4 here and to 0 in handlePacketError.
        Response2 response = (Response2) packet;
        response.setPriority(4);

        // Removes the request registered under the packet's message and writes its transaction log
        // entry.
        removeConnection(packet.getMessage(), packet);

        licenseManager.refresh();
    }


    public void onResponseComplete(Packet packet) {

        // A completed response goes through the error path with empty text: priority 0, removal,
        // and a listener report for isSecure2 requests.
        handlePacketError(packet, "");
    }


    /**
     * Processes a failed packet and reports it to the management listener.
     * 
     * @param packet
     *            packet arrived.
     * @param errorText
     *            error information or NULL.
     */
    public void handlePacketError(Packet packet, String errorText) {

        Response2 response = (Response2) packet;
        response.setPriority(0);

        removeConnection(packet.getMessage(), packet);

        // The response's own request decides whether the listener is told, since removeConnection
        // has just dropped the table entry.
        Request request = (Request) response.getRequest();

        //
        // Report state.
        //
        if (request.isSecure2()) {
            // The error text is stored on the response before reporting. Redirected responses,
            // such as error pages from SehaWorker.sendErrorPage, go to reportError with 2; all
            // others go to reportConfirmed with the text.
            response.setHeaders(errorText);

            if (response.isRedirected()) {
                managementListener.reportError(request, response, 2, 0);
            } else {
                managementListener.reportConfirmed(request, response, errorText);
            }
        }

        licenseManager.refresh();
    }


    /**
     * Refreshes the license.
     * 
     * @param response
     *            response.
     */
    public void onResponse(Response response) {

        licenseManager.refresh();

    }


    /**
     * Refreshes the license.
     * 
     * @param response
     *            response.
     */
    public void handleAbort(Response response) {

        licenseManager.refresh();

    }


    /**
     * Removes connection information and logs the transaction.
     * 
     * @param message
     *            request message.
     * @param packet
     *            completed packet, either error or completed response.
     */
    private void removeConnection(Message message, Packet packet) {

        Request request = null;
        Response2 response = null;

        if (packet != null) {
            Response2 thisTimeDontCare = (Response2) packet;
        }

        // Removing under the table lock means only one caller per message gets the request; any
        // later call finds nothing and returns before logging.
        synchronized (activeRequests) {
            request = (Request) activeRequests.remove(message);
        }

        if (request == null) {
            return;
        }

        TransactionLogEntry headers = request.getHeaders();

        // The request time is marked, and then its TransactionLogEntry is written through the
        // gateway logger with level 5.
        request.markTime();

        // Access Log
        this.logger.logDetail(5, headers);
    }


    /**
     * Adds an access log listener. Note: the same writer can only be
     * added once. Multiple additions are ignored.
     * 
     * @param writer
     *            access logging listener.
     * @return <code>true</code> if successful.
     */
    public boolean addAccessLogWriter(AccessLogWriter writer) {

        // Vector.contains compares with equals, so a writer equal to one already registered is
        // rejected and false is returned.
        if (accessLogWriters.contains(writer)) {
            return false;
        }

        accessLogWriters.add(writer);
        return true;
    }


    /**
     * Removes an access log listener.
     * 
     * @param writer
     *            access logging listener.
     * @return <code>true</code> if successful.
     */
    public boolean removeAccessLogWriter(AccessLogWriter writer) {
        // Removes the first equal writer and returns false when none is registered.
        return accessLogWriters.remove(writer);
    }


    /**
     * Writes an access log entry. All listeners are called with the same entry.
     * 
     * @param entry
     *            access log entry.
     */
    private void logAccess(AccessLogEntry entry) {

        // Writers are called in the order they were added, each with the same entry object.
        for (Enumeration writers = accessLogWriters.elements(); writers.hasMoreElements();) {
            AccessLogWriter logger = (AccessLogWriter) writers.nextElement();
            logger.logAccess(entry);
        }
    }


    /**
     * Sets the management listener.
     * 
     * @param listener
     *            management listener.
     */
    public static void setManagementListener(RequestHandler listener) {
        // Replaces the listener for every plugin instance, since the field is static.
        managementListener = listener;
    }


    /**
     * Loads the error properties file for static responses.
     * 
     * @throws SehaException
     *             error occurred while setting up the error handling.
     */
    private void loadErrorProperties() throws SehaException {

        // Get property SEHA_ERROR_PROPERTIES_FILE
        String filename = configuration.getProperty("SEHA_ERROR_PROPERTIES_FILE");
        // Falls back to data/error_responses.txt, which FileInputStream resolves against the
        // process working directory.
        if (filename == null) {
            filename = "data/error_responses.txt";
        }

        FileInputStream stream = null;
        try {
            stream = new FileInputStream(filename);

            Properties errorResponses = new Properties();
            errorResponses.load(stream);

            // The parsed responses go to ErrorResponses together with the config; SehaWorker later
            // builds its error pages from them.
            ErrorResponses.init(dispatcher, errorResponses);
        } catch (IOException e) {

            // A missing or unreadable file is logged with its name and stops start with code 4000,
            // before any filter or worker is loaded.
            logger.logTriple(16531473, null, filename, e.getMessage());
            throw new SehaException(4000, "Error properties file " + filename + " could not be opened");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * When enabled higher verbosity is used.
     */
    void setVerbose(boolean activate) {
        // Affects the console lines written by handleRequest, handleResponse and abortRequest.
        verbose = activate;
    }

}
