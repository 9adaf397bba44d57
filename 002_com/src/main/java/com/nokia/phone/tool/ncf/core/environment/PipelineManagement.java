package com.nokia.phone.tool.ncf.core.environment;

import com.nokia.phone.tool.ncf.core.environment.pipeline.PipelineQueueManager;
import com.nokia.phone.tool.ncf.core.manager.ServiceManagement;
import com.nokia.phone.tool.ncf.core.monitor.LogObject;
import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.environmentspecific.IPipelineManagement;
import com.nokia.phone.tool.ncf.environment.manager.IServiceManagement;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.routingrules.PipelineRequestEvent;
import com.nokia.phone.tool.ncf.environment.routingrules.RoutingRuleManager;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceNotFoundException;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsContentHandler;
import com.nokia.phone.tool.ncf.pipeline.BaseService;
import com.nokia.phone.tool.ncf.pipeline.Pipeline;
import com.nokia.phone.tool.ncf.pipeline.PipelineLogEvent;
import com.nokia.phone.tool.ncf.pipeline.PipelineManager;

/**
 * Creates and manages the pipelines of the environment.
 *
 */
public class PipelineManagement implements PipelineManager, IPipelineManagement  {
    /** Service management */
    private ServiceManagement mbrServiceManagement;
    /** Pipeline manager that handling message traffic*/
    private PipelineQueueManager mbrPipelineQueue;
    
    /**Interface of the RoutingRuleManager */
    private RoutingRuleManager mbrRoutingRuleManager;

    /**
     * Default constructor
     */
    public PipelineManagement() {
        super();
        NCFCoreResources.setPipelineManagement( this );
    }
    
    /**
     * Initialization call
     */
    public void init(RoutingRuleManager routingRuleManager){
    	mbrRoutingRuleManager = routingRuleManager;
    }

    /**
     * Sets service management and initializes the pipeline manager
     * @param   aServiceManagement  Manager of the current service components in the environment */
    public void setServiceManagement(ServiceManagement aServiceManagement) {
        mbrServiceManagement = aServiceManagement;
        // Creates a pipeline manager in the environment
        mbrPipelineQueue = new PipelineQueueManager(this, mbrServiceManagement, 1);
    }
    
    /**
     * This object is the real handler object that handles the event.
     * It creates the pipeline to handle the event.
     * @param aProdInstanceId   ProductInstanceId (needed for Handler lookup)
     * @param aContentType      ContentType (SMS; MMS, etc) (needed for Handler lookup)
     * @param aSourceType       SourceType (IMSI;IMEI,..)
     * @param aCommHandler      The start communication handler
     */
    public void createPipeline(String aProdInstanceId, 
                               String aProdInstanceIdType, 
                               String aContentType, 
                               String aSourceType,
                               AbsCommunicationHandler aCommHandler){
    	try{
            mbrPipelineQueue.createPipeline(aProdInstanceId, 
                                            aProdInstanceIdType, 
                                            aContentType, 
                                            aSourceType, 
                                            aCommHandler);
    	}
    	catch(ServiceNotFoundException e){
            String logtype = getLogTypeByContentType(aContentType);
            String desc = "Could not send " + aContentType + " message from " + aProdInstanceId+
                ". ";
            String stacktrace = desc + e;
            Monitor.getInstance().writeLog(1, "-", aProdInstanceId, logtype, 
                                           desc, stacktrace.getBytes());
    	}
    }
    
    /**
     * This call the pipeline manager to execute what current pipeline should do.
     * The handlers are set at the created pipeline.
     * @param aPipeline 		  The created pipeline
     * @param aProdInstanceIdForCH Product instance ID.
     * @param aContentType		  The type of the port.
     */
    public void setPipelineTarget(Pipeline aPipeline,
			                      String aProdInstanceIdForCH, 
                                  String aCHProdInstanceIdType,
			                      String aContentType){
 		try{
			mbrPipelineQueue.setPipelineTarget(aPipeline, 
			                                   aProdInstanceIdForCH, 
			                                   aCHProdInstanceIdType,
			                        aContentType);
		}
		catch(ServiceNotFoundException e){
            String logtype = getLogTypeByContentType(aContentType);
            String desc = "Could not find " + aContentType + " message target " + aProdInstanceIdForCH+
                ". ";
            String stacktrace = desc + e;
            Monitor.getInstance().writeLog(1, "-", aProdInstanceIdForCH, logtype, 
                                           desc, stacktrace.getBytes());
		} 			                        
    }
    
    /*
     * Gets the log type (possible values: SMS, MMS, Bluetooth or System) 
     * based on the given content type
     */
    public static String getLogTypeByContentType(String aContentType){
        String logtype;
        if(aContentType.equalsIgnoreCase("SMS")){
            logtype = "SMS";
        }
        else if(aContentType.equalsIgnoreCase("MMS")){
            logtype = "MMS";
        }
        else if(aContentType.equalsIgnoreCase("")){
            logtype = "Bluetooth";
        }
        else logtype = "System";
        
        return logtype;
    }
    
     /**
     * Gets the content handler.
     * <br>If the handler supports multiple instances, a clone is returned.
     * @param aProdInstanceId The product instance identifier.
     * @return BaseService The requested handler, or null if it can not be found.
     */
     public BaseService getContentHandler(String aProdInstanceId, String aContentType) {
         BaseService ch = null;

        try {
            BaseService contentHandler = mbrServiceManagement.getContentHandler(aProdInstanceId, aContentType);
            if (contentHandler != null) {
                if (contentHandler.getSupportMultiInstance()) {
                    ch = (BaseService)contentHandler.clone();
                } else {
                    ch = contentHandler;
                }
            }
        } 
        catch (ServiceNotFoundException e) {
            System.out.println("PipelineManagement get contenthandler: " + e.getMessage());
        }
        
        return ch;
    }

     /**
      * Gets the environment resource instance. 
      * @param aInstanceId The unique object id.
      * @return The environment resource.
      * @throws ServiceNotFoundException Resource not found.
      */
    public AbsEnvironmentResources getEnvironmentResourceByInstanceId(String aInstanceId) throws ServiceNotFoundException{
        return mbrServiceManagement.getEnvironmentResourceByInstanceId(aInstanceId);
    }
    
    /**
    * Gets the environment resource instance. 
    * @param aAliasId The unique object alias id.
    * @return The environment resource.
    * @throws ServiceNotFoundException Resource not found.
    */
   public AbsEnvironmentResources getEnvironmentResourceByAliasId(String aAliasId) throws ServiceNotFoundException{
       return mbrServiceManagement.getEnvironmentResourceByAliasId(aAliasId);
   }
   
   public IServiceManagement getServiceManagement(){
       return mbrServiceManagement;
   }
      
    /**
     * Gets the environment resource instances. 
     * @param aProdInstanceId The product instance id.
     * @return The environment resource instances.
     * @throws ServiceNotFoundException Resource not found.
     */
    public AbsEnvironmentResources[] getEnvironmentResourceByProductId(String aProdInstanceId) throws ServiceNotFoundException{
        return mbrServiceManagement.getEnvironmentResourceByProductId(aProdInstanceId);
    }
    
    
    /**
     * Gets the product instance id by given Alias id
     * @param   aAliasId
     * @return  the product instance id
     */
    public String getProductIdByAliasId(String aAliasId, String aAliasIdType){
        String prodId = null;
        try{
            prodId = mbrServiceManagement.getProductInstanceIdByAliasId(aAliasId, aAliasIdType);
        }
        catch(ServiceNotFoundException e){
            System.out.println("PipelineManagement getProductId by alias id: " + e.getMessage());
        }
        return prodId;
    }

    /**
     * Gets the communication handler.
     * <br>If the resource is marked as 'Supports multiple instances',
     * this method returns a new instance of the requested resource.
     * Otherwise, this method simply returns a reference to the requested resource.
     * @param aProdInstanceId The product instance identifier.
     * @return AbsCommunicationHandler The requested handler.
     */
    public AbsCommunicationHandler getCommunicationHandler(String aProdInstanceId, String aProdInstanceIdType, String aContentType) {
    	AbsCommunicationHandler ch = null;
        
        try {
        	aProdInstanceId = mbrServiceManagement.getProductInstanceIdByAliasId(aProdInstanceId, aProdInstanceIdType);
			AbsCommunicationHandler commHandler  = mbrServiceManagement.getCommunicationHandler(aProdInstanceId, aContentType);
            if (commHandler.getSupportMultiInstance()) {
                ch = (AbsCommunicationHandler)commHandler.clone();
            } else {
                ch = commHandler;
            }
        } 
        catch (ServiceNotFoundException e) {
            System.out.println("PipelineManagement get communicationhandler: " + e.getMessage());
        }
        
        return ch;
    }
    
    public void serviceRequest(BaseService component) {
    }
    
	/**
	 * This object logs the pipeline messages coming from the pipelines.
	 * @see com.nokia.phone.tool.ncf.pipeline.PipelineLogEvent
	 */
    public void pipelineLog(PipelineLogEvent event){
        switch(event.getEventType()){
            case 12:{
                    // End of the pipeline execution
                    mbrPipelineQueue.endOfExecution(event.getSrcPipeline());
                    event.setSrcPipeline(null);
                    break;
                }
            case 15:{
                    Monitor.getInstance().writeLog(new LogObject(event));
                    break;
                }
            default:{
                    if (event.getException() != null) {
                        Monitor.getInstance().writeLog(new LogObject(event));
                    }
                    break;
                }
        }
    }
    
    public AbsContentHandler[]  getRoutingRules(PipelineRequestEvent event){
    	return mbrRoutingRuleManager.getRoutingRules(event);
    	
    }
   
}
