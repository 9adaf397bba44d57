/*
 * Pairs one routing rule with a raw, untyped list of routing targets.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated;

import java.util.List;

public interface RoutingInfo {

    public List getRoutingTarget();

    public RoutingRule getRoutingRule();

    public void setRoutingRule(RoutingRule value);

}
