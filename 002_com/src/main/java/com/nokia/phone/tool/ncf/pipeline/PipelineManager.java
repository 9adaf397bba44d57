package com.nokia.phone.tool.ncf.pipeline;

/**
 * Listener for pipeline events
 */
public interface PipelineManager
{
    /**
     * Called when a service is requested. 
     **/
    public void serviceRequest(BaseService servc);

    /**
     * Sets the target of the given pipeline. 
     **/
    public void setPipelineTarget(Pipeline pipe, String service, String target, String serviceParam) ;

    /**
     * Receives the events of the pipeline.
     **/
    public void pipelineLog(PipelineLogEvent e);
    
    /**
     * Requests the creation of a pipeline.
     **/
    public void createPipeline(String header, String payload, String writer, String reader, AbsCommunicationHandler reqHandler);

    /**
     * Returns a communication handler for the given parameters.
     **/
    public AbsCommunicationHandler getCommunicationHandler(String writerTarget, String readerTarget, String data) ;
}
