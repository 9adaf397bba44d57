package com.nokia.phone.tool.ncf.environment.routingrules;

import com.nokia.phone.tool.ncf.pipeline.AbsContentHandler;

/**
 * Abstract class that defines API for accessing Routing Rules database for
 * message delivery.
 * Several AbsRuleManager objects can be chained together, so that they are
 * asked in turn which AbsContentHandlers a message, identified by a pipeline
 * request event, should be sent to.
 */

public abstract class AbsRuleManager {

    /**
     * Matched by exact equals in RoutingRuleManager, e.g. "RoutingTable" or "Recipient"; it stays
     * null until setType is called.
     */
    private String mbrType;

    /**
      * Sets the type, used to identify different types of routing rules.
      *@param typeParam the type of this rule manager
      */    
    public void setType(String typeParam) {
        mbrType = typeParam;
    }

    /**
      * Returns the type, used to identify different types of routing rules.
      *@return the type of this rule manager
      */    
    public String getType() {
        return mbrType;
    }
    
    /**
     * RoutingRuleManager.init calls this once per manager, in array order, before any lookup runs.
     */
    public abstract void init();

    /**
     * Method to retrieve an array of AbsContentHandler objects
     * @param  reqPipelineEventParam    the pipeline request event
     * @return array of AbsContentHandler objects which are retrieved for
     *         the input pipeline request event
     */
	public abstract AbsContentHandler[] getRoutingRules(PipelineRequestEvent reqPipelineEventParam);
}
