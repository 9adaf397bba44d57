/*
 * Content type exposing the routing info entries as a raw List.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated;

import java.util.List;

public interface RoutingRuleDataType {

    public List getRoutingInfo();

}
