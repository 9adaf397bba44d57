package com.nokia.phone.tool.ncf.pipeline;

import java.util.Vector;

/**
 * A sub pipeline holds a chain of services, collected from the last one
 * back to the first one, which are run by ServiceRunner objects.
 */
public class SubPipeline {

    boolean running;
    boolean stopped = false;
    boolean firstInPipeline;
    
    Pipeline pipeline;
    AbsSubDataStorage storage;
    PipeBuffer storageFactory;
    BaseService firstService;
    BaseService lastService;
    Vector services;
    
    int storageType = TYPE_DEFAULT;	// default
    
    static final int TYPE_SPECIAL = 0;
    static final int TYPE_DEFAULT = 1;
    
    SubPipeline() {
    }
    
    SubPipeline(Pipeline pipeline, PipeBuffer storageFactory, BaseService head, BaseService tail) {
    	
    	this.pipeline = pipeline;
    	this.firstService = head;
    	this.lastService = tail;
    	this.storageFactory = storageFactory;
    	
    	services = new Vector(2);
    	linkServices();
    	if (Pipeline.runOnce) {
    		AbsSubDataStorage.globalCount++;
    	}
    }
    
    /**
     * Registers this sub pipeline with the pipeline, collects its services
     * from the last one back to the first one and creates its storage.
     */
    private void linkServices() {
    	
    	if (firstService.getPreviousConnection() == null) {
    		pipeline.headSubPipe = this;
    		firstInPipeline = true;
    		if (Pipeline.runOnce) {
    			pipeline.subPipes.add(this);
    			firstInPipeline = false;
    		}
    	} else {
    		pipeline.subPipes.add(this);
    		firstInPipeline = false;
    	}
    	
    	lastService.setLastOfSubPipe(true);
		BaseService current = lastService;    		
		do {    			
    		services.add(current);
    		if (current.type == BaseService.PROCESSOR) {
				if (current instanceof AbsContentHandler) {
					((AbsContentHandler) current).toStandard = firstInPipeline;
	    			if (((AbsContentHandler) current).processType == 0) {
	    				storageType = TYPE_SPECIAL;
	    			}
				} 
    		}
    		
    		if (current.equals(firstService)) {
    			current = null;
    		} else {
    			current = current.getPreviousService();
    		}
    	} while ((!Pipeline.runOnce) && current != null);
    	
    	storage = storageFactory.createStorage(storageType);
    	storage.subPipeline = this;
    	storage.setLabel(xorWithKey("") + firstService.getName());
    }
    
    /** 
     * Invokes a ServiceRunner for each pipeline service.
     */
    void execute() {
    	
    	running = true;
    	ServiceRunner runner;
    	BaseService service;
    	
    	initConnections();
    	int i = 0;
    	for (; i < services.size(); i++)
    	{
    		service = (BaseService) services.get(i);
    		service.subPipe = this;
    		
    		runner = new ServiceRunner();
    		runner.setService(service);
    		runner.setStorage(storage);
    		runner.setPipeline(pipeline);
    		runner.run(); 
    		if (Pipeline.runOnce) break;
    	}    	
    }
    
    /**
     * Initializes the connections in the current sub pipeline:
     * (1) special storage type: resets their limit to the pipeline's timeout.
     * (2) default storage type: sets their limit to the pipeline's maximum blocks.
     */
    private void initConnections() {
    	
    	int limit;
    	BaseConnection connection;
    	BaseService current;
    	
    	if (storageType == TYPE_SPECIAL)
    	{
	    	limit = pipeline.timeoutMillis;
	    	if (Pipeline.runOnce) {
	    		limit = pipeline.getMaxBlocks();
	    	}
    	}
    	else
    	{
    		limit = pipeline.getMaxBlocks();
    	}
    	// set limits on the connections between the services
	    current = lastService;
		while (!current.isFirstOfSubPipe()) {
			connection = current.getPreviousConnection();
			if (storageType == TYPE_SPECIAL)
			{
				connection.resetLimit(limit);    
				if (Pipeline.runOnce) {
					connection.setLimit(limit); 
				}
			} else {
				connection.setLimit(limit);
			}
			current = current.getPreviousService();
			if (Pipeline.runOnce) break;
		}
		// current is firstService
		connection = current.getPreviousConnection();

		// same limit for both storage types
		if (connection != null) connection.setLimit(limit);
    }
    
    /** 
     * Stops all pipeservices in this subpipeline. 
     */
    void stopServices() {
    	
    	int  i = 0;
    	BaseService service;
    	for (; i < services.size(); i++)
    	{
    		service = (BaseService) services.get(i);
    		try {
    			service.stop();
    			service.clearVariables();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		if (Pipeline.runOnce) break;
    	}
    	stopped = true;
    }
    
    /**
     * Called when a service is attached; does nothing.
     */
    void onServiceAttached(BaseService service) {
    }
    
    /**
     * Stops the services of this sub pipeline when a log event arrives.
     */
    void onLogEvent(PipelineLogEvent logEvent) {
    	
    	stopServices();
    }
    
    private static String xorWithKey(String alphaStr) {
    	char[] karr = alphaStr.toCharArray();
    	int l = karr.length;
    	int i = 0;
    	while (i < l) {
    		int k;
    		switch (i % 5) {
    		case 0:
    			k = 'h';
    			break;
    		case 1:
    			k = '.';
    			break;
    		case 2:
    			k = ',';
    			break;
    		case 3:
    			k = 'e';
    			break;
    		default:
    			k = 'f';
    		}
    		karr[i] ^= k;
    		i++;
    	}
    	return new String(karr); 
    }
}
