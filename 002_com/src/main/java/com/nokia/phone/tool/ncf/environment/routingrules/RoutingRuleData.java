package com.nokia.phone.tool.ncf.environment.routingrules;

/**
 * This Class works as a data holder for routing rule data.
 */
public class RoutingRuleData {
    /**
     * A plain mutable pair with no checks, so either value may be null.
     */
    private String aliasId;
    private String aliasIdRegistry;
    
    /**
     * The alias id comes first and its registry second. Both are Strings, so swapping them still
     * compiles.
     */
    public RoutingRuleData(String aliasIdParam, String aliasIdRegistryParam) {
        aliasId = aliasIdParam;
        aliasIdRegistry = aliasIdRegistryParam;
    }
    
    /**
     * Returns the aliasId value of the current object.
     *@return a string representing alias id
     */    
    public String getAliasId() {
        return aliasId;
    }
    /**
     * Returns the aliasIdRegistry value of the current object.
     *@return a string representing alias id registry
     */    
    public String getAliasIdRegistry() {
        return aliasIdRegistry;
    }
    /**
     * Sets the aliasId of the current object.
     *@param aliasIdParam a string representing alias id
     */    
    public void setAliasId(String aliasIdParam) {
        aliasId = aliasIdParam;
    }
    /**
     * Sets the aliasIdRegistry of the current object.
     *@param aliasIdRegistryParam a string representing the alias id registry
     */    
    public void setAliasIdRegistry(String aliasIdRegistryParam) {
        aliasIdRegistry = aliasIdRegistryParam;
    }
}
