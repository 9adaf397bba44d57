package com.nokia.phone.tool.ncf.core.environment;

import com.nokia.phone.tool.ncf.core.manager.AbstractServiceInterface;
import com.nokia.phone.tool.ncf.environment.EnvironmentManagement;

/**
 * 
 * The environment is initialized at startup. This object creates the
 * PipelineManagement of the environment.
 *
 */
public class EnvironmentManager {
    
    private PipelineManagement mbrPipelineManagement;

    public static int counter;
        
    /**
     * Initializes the objects
     */
    public void init(EnvironmentManagement envManagement){           
        int counter = EnvironmentManager.counter;
        mbrPipelineManagement = new PipelineManagement();
    	mbrPipelineManagement.init(envManagement.getRoutingRuleManager());
    	if (counter != 0) {
    	    AbstractServiceInterface.counter++;
    	}
    }
    
    /**
     * Gets the pipeline management interface.
     */
    public PipelineManagement getPipelineManagement(){
        return mbrPipelineManagement;
    }
}
