package com.nokia.phone.tool.ncf.environment;

import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.ExtensionData;
import com.nokia.phone.tool.ncf.environment.routingrules.AbsRuleManager;

/**
 * <pre>
 * All environments must extend this class and implement the following methods.
 * 
 * init(): Implement this method to do some initialization on startup  
 * destroy(): Define what should happen in case the environment should be deleted.
 * getRoutingRuleManagers(): Return all routing rules contained in this environment.
 * setRoutingRuleManagers(): Set the routing rule managers to be used by the environment.
 * getIdRegistry(): Return the corresponding id registry to be used by the environment.
 * setIdRegistry(): Set the corresponding id registry for the environment.
 * setEnvironmentResources(): Gives the environment access to its resources.
 * 
 * The environment data from the extension file is set with setEnvironmentData().
 * </pre>
 */
public abstract class AbsEnvironmentLifeCycle
{
    /**
     * Null until EnvironmentManagement sets it, which happens before init() is called.
     */
    private ExtensionData mbrEnvironmentAttribs;

    public abstract void init();
    
    public abstract void destroy();
    
    public abstract AbsRuleManager[] getRoutingRuleManagers();

    public abstract void setRoutingRuleManagers(AbsRuleManager[] ruleManagers);

    public abstract AbsIdRegistry getIdRegistry();

    public abstract void setIdRegistry(AbsIdRegistry idRegistry);
    
    public abstract void setEnvironmentResources(AbsEnvironmentResources resources);
    
    /**
     * Sets the value of member mbrEnvironmentAttribs. Also see
     * getEnvironmentData().
     * 
     * @param environmentAttribsParam
     *            Value of the parameter to set the member mbrEnvironmentAttribs
     */
    void setEnvironmentData(ExtensionData environmentAttribsParam)
    {
        // Package-private so only classes in this package can attach the extension data.
        this.mbrEnvironmentAttribs = environmentAttribsParam;
    }

    /**
     * Returns null if called before setEnvironmentData.
     */
    ExtensionData getEnvironmentData()
    {
        return this.mbrEnvironmentAttribs;
    }
}
