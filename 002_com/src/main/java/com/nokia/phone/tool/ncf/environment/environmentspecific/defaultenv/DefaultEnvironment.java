package com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv;

import com.nokia.phone.tool.ncf.environment.AbsEnvironmentLifeCycle;
import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRuleDataType;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.environment.routingrules.AbsRuleManager;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.routing.RoutingTableContentHandler;
import com.nokia.phone.tool.ncf.pipeline.BaseService;

import java.util.Vector;

/**
 * Routing rule managers are expected at fixed positions: index 0 must be a DynamicRoutingRules and
 * index 1 a RoutingTableRules.
 */
public class DefaultEnvironment extends AbsEnvironmentLifeCycle
{

    private AbsEnvironmentResources mbrResource;
    private AbsIdRegistry mbrIdRegistry;
    private AbsRuleManager[] mbrRoutingRuleManagerArray;
    private RoutingTableRules mbrRoutingTableRuleManager;

    public void init()
    {
    }

    public void destroy()
    {
    }

    /**
     * @return Returns the mbrRoutingRuleManagerArray.
     */
    public AbsRuleManager[] getRoutingRuleManagers()
    {
        return this.mbrRoutingRuleManagerArray;
    }

    /**
     * @param mbrRoutingRuleManagerArray
     *            The mbrRoutingRuleManagerArray to set.
     */
    public void setRoutingRuleManagers(AbsRuleManager[] mbrRoutingRuleManagerArray)
    {
        this.mbrRoutingRuleManagerArray = mbrRoutingRuleManagerArray;
    }

    /**
     * @return Returns the mbrIdRegistry.
     */
    public AbsIdRegistry getIdRegistry()
    {
        return this.mbrIdRegistry;
    }

    /**
     * @param idRegistryParam
     *            The mbrIdRegistry to set.
     */
    public void setIdRegistry(AbsIdRegistry idRegistryParam)
    {
        this.mbrIdRegistry = idRegistryParam;
    }


    /**
     * @param resourceParam The mbrResource to set.
     */
    public void setEnvironmentResources(AbsEnvironmentResources resourceParam)
    {
        this.mbrResource = resourceParam;
        // setRoutingRuleManagers must be called before this method, otherwise the array access
        // below throws NullPointerException.
        BaseService[] curHandlerArray = this.mbrResource.getContentHandlers();

        // We will know the "target types" that we support, after we add environment resource, so we can have the
        // right routing rules for content handlers.
        Vector curDynamicRuleVector = new Vector();
        for (int ii=0; ii<curHandlerArray.length; ii++) {
            if (curHandlerArray[ii] instanceof RoutingTableContentHandler) {
                // If several routing table handlers are present, the last one becomes the router
                // template.
                this.mbrRoutingTableRuleManager = (RoutingTableRules)this.mbrRoutingRuleManagerArray[1];
                this.mbrRoutingTableRuleManager.setTargetParsers(curHandlerArray[ii]);
            } else {
                // Every other handler is a candidate for content type and version matching.
                curDynamicRuleVector.addElement(curHandlerArray[ii]);
            }
        }
        ((DynamicRoutingRules)this.mbrRoutingRuleManagerArray[0]).setTargetParsers(
                (BaseService[])curDynamicRuleVector.toArray(new BaseService[curDynamicRuleVector.size()]));
    }

    /**
     * @return Returns the mbrResource.
     */
    public AbsEnvironmentResources getEnvironmentResources()
    {
        return this.mbrResource;
    }


    /**
     * Set routing rule data.
     * @param ruleDataTypeParam
     *          Rule data.
     */
    public void setRoutingRuleData(RoutingRuleDataType ruleDataTypeParam) {
        // Requires that setEnvironmentResources found a RoutingTableContentHandler; otherwise the
        // field is still null.
        this.mbrRoutingTableRuleManager.setRoutingRuleData(ruleDataTypeParam);
    }
}
