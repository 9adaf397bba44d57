package com.nokia.phone.tool.ncf.environment.routingrules;

import com.nokia.phone.tool.ncf.pipeline.AbsContentHandler;

/**
 * A routing rule manager that uses an internal array of rule manager
 * objects (extensions of the abstract rule manager object) to select and
 * return the AbsContentHandler objects that a particular message is
 * destined for. It will not extract the message attributes from the
 * message, so they have to be provided by the caller.
 */

public class RoutingRuleManager {

    private AbsRuleManager[] absRuleManagers;


    /**
     * Init method for RoutingRuleManager
     * @param rulesParam an array of AbsRuleManagers; it will iterate and
     *                 call their init method.
     */
    public void init(AbsRuleManager[] rulesParam) {
    	// The caller's array is kept by reference, not copied. getRoutingRules and getRuleManager
    	// need init to have run first, since until then this field is null.
    	absRuleManagers = rulesParam;
        // A null array or a null element throws NullPointerException. Managers before it in the
        // array have already been initialised by then.
        for(int ii=0; ii<rulesParam.length; ii++) {
                        rulesParam[ii].init();
            
        }
    }

    /**
     * Method to retrieve the array of AbsContentHandler objects for the
     * input message attributes.
     * It will first ask the "RoutingTable" rule manager and, if no matching
     * rule exists, it will ask the "Recipient" rule manager.
     * If no matching rule for the message is found, it may return null.
     * @param  reqEventParam    the pipeline request event
     * @return array of AbsContentHandler objects which are retrieved for
     *         the input pipeline request event
     */
    public AbsContentHandler[] getRoutingRules(PipelineRequestEvent reqEventParam) {
        AbsContentHandler[] retVal = null;
        AbsRuleManager curRuleManager = getRuleManager("RoutingTable");
        if (curRuleManager != null) {
            retVal = curRuleManager.getRoutingRules(reqEventParam);
        }
        // An empty array counts as no match, so "Recipient" is also asked when the routing table
        // returns zero handlers.
        if (retVal == null || retVal.length <= 0){
            curRuleManager = getRuleManager("Recipient"); 
            if (curRuleManager != null) {
                retVal = curRuleManager.getRoutingRules(reqEventParam);
            }                
        }            
        // Null when neither type is registered. Otherwise it is whatever the last manager asked
        // returned, which may itself be null or empty.
        return retVal;
    }

    /**
     * Method to retrieve the rule manager of the given type
     * @return the AbsRuleManager having the parameter type, or null if none.
     */    
    private AbsRuleManager getRuleManager(String routingRuleTypeParam) {
        // The first manager with a matching type wins, and later duplicates are never reached.
        // Every manager needs a non-null type, because equals is called on it.
        for (int ii = 0; ii < absRuleManagers.length; ii++) {
            if (absRuleManagers[ii].getType().equals(routingRuleTypeParam)) {
                return absRuleManagers[ii];                
            }
        }
        return null;
    }    
    
 }
