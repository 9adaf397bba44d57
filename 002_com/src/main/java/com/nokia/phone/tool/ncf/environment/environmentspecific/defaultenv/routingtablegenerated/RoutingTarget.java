/*
 * A routing target carrying one alias id string.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated;

public interface RoutingTarget {

    public String getAliasId();

    public void setAliasId(String value);

}
