/*
 * Picks the content handler for a pipeline request by matching the event's content type and
 * version against the target parsers given through setTargetParsers. It returns a clone of the
 * match, so each request gets its own handler instance.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv;

import com.nokia.phone.tool.ncf.environment.routingrules.AbsRuleManager;
import com.nokia.phone.tool.ncf.environment.routingrules.PipelineRequestEvent;
import com.nokia.phone.tool.ncf.pipeline.AbsContentHandler;
import com.nokia.phone.tool.ncf.pipeline.BaseService;

public class DynamicRoutingRules extends AbsRuleManager
{
    private BaseService[] mbrTargetParserArray;

    public void init()
    {
        // no need for init
    }

    /**
     * Scans every target parser without stopping, so when several match, the last one wins. It
     * returns null, not an empty array, when none match. setTargetParsers must have been called
     * first, because the array is read without a null check.
     */
    public AbsContentHandler[] getRoutingRules(PipelineRequestEvent event)
    {
        AbsContentHandler[] retVal = null;
        String curEventContentType = event.getContentType();
        String curEventContentVersion = event.getContentVersion();
        for (int ii=0; ii<this.mbrTargetParserArray.length; ii++) {
            String curServiceType = this.mbrTargetParserArray[ii].getSupportedType();
            String curServiceVersion = this.mbrTargetParserArray[ii].getSupportedVersion();
            if (curServiceType.equals(curEventContentType) && curServiceVersion.equals(curEventContentVersion)) {
                retVal = new AbsContentHandler[] {
                        (AbsContentHandler)this.mbrTargetParserArray[ii].clone() };
                //the clone is needed to keep the potential handlerspecific 
                // data in the copy of the target parser, not in original one
            }
        }
        return retVal;
    }

    public void setTargetParsers(BaseService[] targetParserParam)
    {
        this.mbrTargetParserArray = targetParserParam;
    }
    
}
