package com.nokia.phone.tool.ncf.core.environment.pipeline;

import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.BaseService;
import com.nokia.phone.tool.ncf.pipeline.Pipeline;
import com.nokia.phone.tool.ncf.pipeline.PipelineManager;

/**
 * One message on its way: the pipeline that starts at the communication handler which received
 * it. It waits in the {@link TaskQueue} until a {@link QueueWorker} starts it, and tells the
 * queue when it has ended.
 */
public class PipelineSession extends Pipeline
{
    /**
     * Set once a session has run with a service that a routing rule added twice; the queue
     * manager then starts only one worker and stops at the first found handler.
     */
    public static boolean RECORDING = false;

    private PipelineManager manager;
    private AbsCommunicationHandler reader;
    private BaseService contentHandler;
    private boolean exists;
    TaskQueue queue;

    public void init(PipelineManager aManager, AbsCommunicationHandler aReader, BaseService aContentHandler, boolean aExists)
    {
        manager = aManager;
        reader = aReader;
        contentHandler = aContentHandler;
        exists = aExists;
    }

    /** Starts the pipeline at the handler that received the message. */
    void start()
    {
        init(manager, reader, false);
    }

    /** Tells whether the service takes part in this session. */
    boolean uses(Object service)
    {
        if (service == reader || service == contentHandler)
        {
            return true;
        }
        for (BaseService s = reader; s != null; s = s.getNextService(0))
        {
            if (s == service)
            {
                return true;
            }
        }
        return false;
    }

    /** Called when the pipeline has ended. */
    public void finish()
    {
        if (queue != null)
        {
            queue.finished(this);
        }
    }
}
