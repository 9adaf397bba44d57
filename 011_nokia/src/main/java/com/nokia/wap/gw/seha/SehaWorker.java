/*
 * Runs one worker thread that repeatedly takes a Request from the shared WorkQueue and passes it
 * through request filters, content sources, response filters and a size check. The result goes to
 * SehaPlugin.handleResponse, or on failure an error page built through ErrorResponses is sent
 * instead. Each stage returns false on error, and the first stage that fails sends an error page
 * based on whatever response exists so far. abort sets a flag checked before every stage, so an
 * aborted request skips the remaining work and ends in SehaPlugin.abortRequest. The pool calls
 * start and stop; stop clears the thread field, which ends the loop in run.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.seha.base.Logger;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.message.HttpDateFormat;
import com.nokia.wap.gw.seha.message.Message;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.message.Response2;

import java.util.Date;

/**
 * Worker thread for processing requests.
 */
public class SehaWorker implements Runnable
{
    /** Current gateway. */
    private  SehaPlugin   plugin;

    /** Messages pending processing. */
    private WorkQueue   requestQueue;

    /** The worker thread pool. */
    private RequestHandlerPool   workerPool;

    /** Thread identifier. */
    private Thread   thread;

    /** Properties for classes instantiated here. */
    private  PluginConfig   connectionSource;

    /** Error writer. */
    private Logger   errorWriter;

    /** Content sources. */
    private  ContentSourceFacade   processorHandle;

    /** Request filters. */
    private  RequestFilterFacade   responseProcessor;

    /** Response filters. */
    private  ResponseFilterFacade   bodyChecker;

    /** Processing level. */
    private int   priority;

    /** Current request aborted. */
    private volatile boolean   abortRequested;

    /** Thread name. */
    private String   threadName;

    /** Thread group. */
    private ThreadGroup   threadGroup;

    /** Format for HTTP timestamps. */
    private HttpDateFormat   dateFormat;

    /**
     * Constructor for the SehaWorker object
     *
     * @param workerPool       thread pool
     * @param plugin current gateway
     * @param requestQueue         messages pending processing
     * @param connectionSource       properties for classes instantiated here
     * @param threadGroup       thread group
     * @param threadName       thread name
     */
    public SehaWorker(
            RequestHandlerPool workerPool,
            SehaPlugin plugin,
            WorkQueue requestQueue,
            PluginConfig connectionSource,
            ThreadGroup threadGroup,
            String threadName)
    {
        this.workerPool = workerPool;
        this.plugin = plugin;
        this.threadName = threadName;
        this.threadGroup = threadGroup;
        this.requestQueue = requestQueue;
     
        this.connectionSource = connectionSource;

        // The logger comes from the PluginConfig, which must already hold one when workers are
        // constructed.
        this.errorWriter = this.connectionSource.getLogger();

        // These are the same singleton facades that SehaPlugin.start initializes through
        // getInstance, shared by all workers.
        responseProcessor = RequestFilterFacade.getInstance();
        bodyChecker = ResponseFilterFacade.getInstance();

        processorHandle = ContentSourceFacade.getInstance();

        dateFormat = new HttpDateFormat();
    }

    /**
     * Starts the worker.
     */
    void start()
    {
        // A second call does nothing while a thread exists; after stop has cleared the field,
        // start creates a new thread.
        if (thread != null)
        {
            return;
        }

        thread = new Thread(threadGroup, this, threadName);
        // Runs at the group's maximum priority, and run restores that level before every dequeue.
        thread.setPriority(threadGroup.getMaxPriority());
        thread.start();
    }


    /**
     * Stops the worker.
     */
    void stop()
    {
        if (thread == null)
        {
            return;
        }

        // Clearing the field before interrupting makes run's loop check fail on its next pass. The
        // interrupt breaks a wait that throws InterruptedException, which run catches and ignores
        // before that check.
        Thread thread = this.thread;
        this.thread = null;

        thread.interrupt();
    }


    /**
     * Aborts the request processed.
     */
    public void abort()
    {
        // Checked before each stage in run and reset to false when the next request is taken.
        abortRequested = true;
    }


    /**
     * Processes a request through the request filters.
     *
     * @param request     current message
     *
     @return true if successful

     */
    private boolean processSession(Request request)
    {
        try
        {
            // A filter exception is logged but not rethrown. Success is judged only by
            // request.hasError, so a filter that throws without setting an error lets the request
            // continue.
            responseProcessor.filterRequest(request);
        }
        catch (com.nokia.wap.gw.seha.base.SehaException e)
        {
            errorWriter.log(
                    16420883,
                    null,
                    request.getReason(),
                    e.getMessage());
        }

        return (!request.hasErrorCode());
    }


    /**
     * Processes a request through the content sources.
     *
     * @param request     message
     *
     @return true if successful

     */
    private boolean processRequest(Request request)
    {
        try
        {
            // As with the request filters, a thrown exception is only logged, and the outcome is
            // read from the response afterwards.
            processorHandle.service(request);
        }
        catch (com.nokia.wap.gw.seha.base.SehaException e)
        {
            errorWriter.log(
                    16424979,
                    null,
                    request.getReason(),
                    e.getMessage());
        }

        Response2 response = (Response2) request.getResponse();

        // Fails when the response has its error flag or its sequence falls in any CodeRanges
        // range. The response must be non-null here, or the call throws and run aborts the
        // request.
        return (!(response.hasErrorCode() || CodeRanges.isAnyRange(response.getSequence())));
    }


    /**
     *  Processes a response through the response filters.
     *
     * @param response       response
     *
     @return true if successful

     */
    private boolean processResponse(Response2 response)
    {
        try
        {
            // An exception is logged with the response type; the result depends only on the
            // response's error flag.
            bodyChecker.filterResponse(response);
        }
        catch (com.nokia.wap.gw.seha.base.SehaException e)
        {
            errorWriter.log(
                    16429075,
                    null,
                    response.getType(),
                    e.getMessage());
        }

        return (!response.hasErrorCode());
    }

    /**
     * Checks the length of a response against the limit of the request. A response that is too large is
     * transformed into an error response.
     *
     * @param request    current message
     * @param response   response
     *
     @return true if the length is ok

     */
    private boolean checkBodyLength(Request request, Response2 response)
    {
        // Total size is header length plus body bytes, compared with the request's getMode value.
        // For example, a 200-byte header and a 1300-byte body give 1500, which passes a limit of
        // 1500 and fails a limit of 1499.
        int length = response.getHeaderBytes().length + response.getBodyBytes().length;
        int limit = request.getMode();

        if (length > limit)
        {
            errorWriter.log(
                    16433171,
                    null,
                    response.getType(),
                    "" + length,
                    "" + limit);

            //
            // Transform to an error.
            //
            response.setErrorCode(14);
            // The status code is derived from error code 14 through ErrorCodes.toWspCode, and
            // returning false makes run send an error page based on this changed response.
            response.setStatusCode(ErrorCodes.toWspCode( response.getErrorCode() ));

            return false;
        }

        return true;
    }



    // ---------------------------------------------------------------
    // Runnable implementation
    // ---------------------------------------------------------------

    /**
     * Processes requests taken from the request queue until the worker is stopped.
     */
    public synchronized void run()
    {
        // Both variables outlive each iteration, so the cleanup at the top of the loop can detach
        // the previous request.
        Request request = null;
        Response2 response = null;

        // Loops while the thread field still names this thread; once stop sets it to null, the
        // loop ends after the current request.
        while (thread == Thread.currentThread())
        {
            try
            {
                //
                // Cleanup.
                //
                if (request != null)
                {
                    // Detaches this worker from the finished request before the next one is taken.
                    request.setWorker(null);

                    request = null;
                }

                response = null;

                //
                // Wait for pending requests.
                //
                workerPool.updateActiveCount(true);

                thread.setPriority(threadGroup.getMaxPriority());
                // The pool is told this worker is idle before the wait and busy only after a
                // non-null request arrives; a null result loops back and reports idle again.
                request = requestQueue.dequeue();

                if (request == null)
                {
                    continue;
                }

                workerPool.updateActiveCount(false);

                //
                // Process request.
                //
                this.abortRequested = false;

                // The abort flag was just cleared, so an abort aimed at an earlier request does
                // not carry over to this one.
                request.markTime();
                request.setWorker(this);

                //
                // Already completed?
                //
                if (request.isFinished())
                {
                    // A request already finished is skipped, and the cleanup at the next loop
                    // start still detaches it.
                    continue;
                }

                //
                // Process request filters.
                //
                if (this.abortRequested || processSession(request))
                {
                    // Time is marked between stages. Once abortRequested is set, each later
                    // condition short-circuits, so no further stage runs and control reaches the
                    // abort branch.
                    request.markTime();

                    //
                    // Process request.
                    //
                    if (this.abortRequested || processRequest(request))
                    {
                        // Non-null here, because processRequest has already called hasError on
                        // this same response.
                        response = (Response2)request.getResponse();
                        request.markTime();

                        //
                        // Process response.
                        //
                        if (this.abortRequested || processResponse(response))
                        {
                            request.markTime();

                            //
                            // Check body length.
                            //
                            if (this.abortRequested || checkBodyLength(request, response))
                            {
                                //
                                // Send response.
                                //
                                if (this.abortRequested)
                                {
                                    //
                                    // Ignore as command to abort may already have been processed.
                                    //
                                    if (!request.isFinished())
                                    {
                                        // Skipped when the request is already finished.
                                        plugin.abortRequest(request);
                                    }
                                }
                                else
                                {
                                    plugin.handleResponse(request, response);
                                }
                            }
                            else
                            {
                                // A response that failed the size check reaches sendErrorPage with
                                // error code 14 set.
                                sendErrorPage(request, response);
                            }
                        }
                        else
                        {
                            sendErrorPage(request, response);
                        }
                    }
                    else
                    {
                        // After a content source failure, the request's current response, possibly
                        // null, is the basis for the error page.
                        sendErrorPage(request, (Response2)request.getResponse());
                    }
                }
                else
                {
                    // Request filters failed before any response existed, so the page is built
                    // from the request's own error code.
                    sendErrorPage(request, null);
                }
            }
            catch (InterruptedException e)
            {
            }
            catch (Exception e)
            {
                // Any other exception is logged and the request aborted, and the loop then
                // continues with the next request.
                errorWriter.log(
                        16437267,
                        this,
                        request.getReason(),
                        e.getMessage());

                //
                // Abort the failed request.
                //
                plugin.abortRequest(request);
            }
            catch (Error e)
            {
                //
                // This catches critical errors in threads.
                //
                errorWriter.log(
                        16441361,
                        this,
                        request.getReason(),
                        e.getMessage());

                // Errors are logged and rethrown, which ends this worker thread.
                throw e;
            }
        }
    }

    /**
     * Sets request processing level.
     *
     * @param   level   request processing level.
     */
    void setPriority(int level)
    {
        // Stored for getPriority; run itself never reads it.
        priority = level;
    }

    /**
     * Gets request processing level.
     *
     * @return  request processing level.
     */
    public int getPriority()
    {
        return priority;
    }


    /**
     * Sends an error page from the specified (current) request.
     *
     * @param   request     current request.
     * @param   content     last response, if any.
     */
    private void sendErrorPage(Request request, Response2 content)
    {
        // After an abort no error page is built: a cancelled request is aborted through the
        // plugin, and any other is left as it is.
        if (this.abortRequested)
        {
            //
            // Close connection.
            //
            if (request.isCancelled())
            {
                plugin.abortRequest(request);
            }
            return;
        }

        Response2 response = createErrorResponse(request, content);

        if (response != null)
        {
            // The new response is bound to the request, keeps the previous response's session size
            // when there is one, and is flagged redirected, which makes
            // SehaPlugin.handlePacketError report it through reportError.
            response.setMessage((Message)request);

            if (content != null)
            {
                response.setSessionSize(content.getSessionSize());
            }

            response.setRedirected(true);

            plugin.handleResponse(request, response);
        }
        else
        {
        	// When ErrorResponses returns no response, nothing is sent and only this log entry
        	// records the failure.
        	errorWriter.log(
                   16437267,
                   this,
                   request.getReason(),
            	"Error page creation failed, no response sent");
        	
        }
    }


    /**
     * Creates a new response from the current request.
     *
     * @param   request     current request.
     * @param   response    last response, if any.
     *
     * @return  the new response, if any.
     */
    private Response2 createErrorResponse(Request request, Response2 response)
    {
        // A response without its error flag, such as one rejected only for its sequence range, is
        // transformed. Otherwise a new page uses the response's error code, or the request's when
        // there is no response.
        if ((response != null) && !response.hasErrorCode())
        {
            //
            // Transform non-error response into an error page.
            //
            return ErrorResponses.transformResponse(request, response);
        }

        //
        // Create error page.
        //
        return ErrorResponses.sendErrorResponse((response == null) ? request.getErrorCode() : response
            .getErrorCode(), request);
    }


    /**
     * Gets current timestamp.
     *
     * @return  timestamp.
     */
    public String formatTimestamp()
    {
        // Uses this worker's own HttpDateFormat instance with the current time.
        return dateFormat.formatHttpDate(new Date());
    }
}
