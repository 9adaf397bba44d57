package com.nokia.phone.tool.ncf.pipeline;

/**
 * Starts one service of a sub pipeline: hands it the pipeline and the sub pipeline's storage,
 * opens a communication handler for its direction, and queues it on the scheduler.
 */
public class ServiceRunner
{
    private BaseService service;
    private AbsSubDataStorage storage;
    private Pipeline pipeline;

    void setService(BaseService s)
    {
        service = s;
    }

    void setStorage(AbsSubDataStorage s)
    {
        storage = s;
    }

    void setPipeline(Pipeline p)
    {
        pipeline = p;
    }

    void run()
    {
        int stage = PipelineLogEvent.ERROR_INIT_FW_SERVICE;
        try
        {
            service.fwInit(pipeline, storage);
            stage = PipelineLogEvent.ERROR_INIT_CUSTOM_SERVICE;
            if (!service.isInitialized())
            {
                service.init();
                service.setInitialized(true);
            }
            if (service instanceof AbsCommunicationHandler)
            {
                if (service.getType() == BaseService.READER)
                {
                    ((AbsCommunicationHandler) service).fwInitReader();
                }
                else if (service.getType() == BaseService.WRITER)
                {
                    ((AbsCommunicationHandler) service).fwInitWriter();
                }
            }
            stage = PipelineLogEvent.ERROR_STARTING_SERVICE;
            service.start();
        }
        catch (Exception e)
        {
            pipeline.errorOnPipeline(new PipelineLogEvent(null, service, e, stage));
        }
    }
}
