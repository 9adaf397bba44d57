/*
 * Callback for a change of a service's alias id within a registry.
 */
package com.nokia.phone.tool.ncf.environment.registry;

public interface IAliasIdListener {
    void aliasIdChanged(String serviceId, String regId, String aliasIdParam,
            String newAlias);

}
