/*
 * A routing rule carrying just one originator id string.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated;

public interface RoutingRule {

    public String getOriginatorId();

    public void setOriginatorId(String value);

}
