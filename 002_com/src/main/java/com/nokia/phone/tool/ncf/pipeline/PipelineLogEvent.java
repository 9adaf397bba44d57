/*
 * Carries one pipeline event or error to the PipelineManager: an int code taken from the constants
 * below, the creation time, the first and last services involved, an optional exception, the
 * reporting Pipeline and a ByteBuffer of data. Pipeline creates these events, and its
 * sendToManager then fills in the first service, the source pipeline and the data before passing
 * the event to pipelineLog, so those setters run before the manager reads the fields.
 */
package com.nokia.phone.tool.ncf.pipeline;

import java.nio.ByteBuffer;

/**
 * Container to indicate various events related to a pipeline.
 */
public class PipelineLogEvent
{   
    /** Error types. **/
    public final static int ERROR_INIT_FW_SERVICE = 0;
    /**
     * Error codes 0 to 8 and event codes 10 to 15 share the eventType field, and no constant uses
     * 9, so the two ranges never collide.
     */
    public final static int ERROR_INIT_CUSTOM_SERVICE = 1;
    public final static int ERROR_INIT_READER = 2;
    public final static int ERROR_INIT_WRITER = 3;
    public final static int ERROR_STARTING_SERVICE = 4;
    public final static int ERROR_EXECUTION_SERVICE = 5;
    public final static int ERROR_STOPPING_SERVICE = 6;
    public final static int ERROR_CLOSING_WRITER = 7;
    public final static int ERROR_CLOSING_READER = 8;

    /** Event types. **/
    public final static int TYPE_CANCEL_PIPE     = 10;
    /**
     * Pipeline.cancelSubPipe rewrites an error event to TYPE_CANCEL_SUBPIPE before sending it,
     * while handleSubPipeEnd and stop create events with the end codes.
     */
    public final static int TYPE_CANCEL_SUBPIPE  = 11;
    public final static int TYPE_END_OF_EXECUTION= 12;
    public final static int TYPE_END_OF_REQUEST = 13;
    public final static int TYPE_END_OF_RESPONSE = 14;
    public final static int TYPE_END_OF_SUB_PIPE = 15;


    private Exception       exception;
    private Pipeline srcPipeline;        
    private int             eventType;
    /**
     * Milliseconds since the epoch, taken when the event is constructed; setTime can overwrite it.
     */
    private long            time; 
    private BaseService    pipeFirstService; 
    private BaseService    pipeLastService; 
    /**
     * Set by Pipeline.sendToManager to the pipeline's buffer, which it flips first if its position
     * is above zero; it may stay null.
     */
    private ByteBuffer      data; 

    /**
     * The exception must not be null, because its stack trace is printed before any field is set;
     * Pipeline.stopService passes a null first service here.
     */
    public PipelineLogEvent(BaseService pipeFirstService, BaseService pipeLastService, Exception e, int type)
    {
        //#ifdebug
        e.printStackTrace();
        //#endif   
        time = System.currentTimeMillis();
        this.pipeLastService = pipeLastService;
        this.pipeFirstService = pipeFirstService;
        exception = e;
        eventType = type;
    }

    /**
     * The head service is not stored; the first service is set later with setPipeFirstService.
     */
    public PipelineLogEvent(BaseService headService, BaseService lastService, int type)
    {
        time = System.currentTimeMillis();
        eventType = type;
        this.pipeLastService = lastService;
    }

    /**
     * As in the constructor, a null argument fails on printStackTrace before the field is
     * assigned.
     */
    public void setException(Exception exception)
    {
        //#ifdebug
        exception.printStackTrace();
        //#endif
        this.exception = exception;
    }

    public Exception getException()
    {
        return exception;
    }

    public void setSrcPipeline(Pipeline sourcePipeline)
    {
        this.srcPipeline = sourcePipeline;
    }

    public Pipeline getSrcPipeline()
    {
        return srcPipeline;
    }

    public void setEventType(int eventType)
    {
        this.eventType = eventType;
    }

    public int getEventType()
    {
        return eventType;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public long getTime()
    {
        return time;
    }

    public void setPipeFirstService(BaseService startService)
    {
        this.pipeFirstService = startService;
    }
    
    public BaseService getPipeFirstService()
    {
        return this.pipeFirstService;
    }

    public void setPipeLastService(BaseService endService)
    {
        this.pipeLastService = endService;
    }
    
    public BaseService getPipeLastService()
    {
        return this.pipeLastService;
    }

    public void setData(ByteBuffer newData)
    {
        data = newData;
    }

    /**
     * Returns the data of the pipeline attached to the event or null
     */
    public ByteBuffer getData()
    {
       return data;
    }
}
