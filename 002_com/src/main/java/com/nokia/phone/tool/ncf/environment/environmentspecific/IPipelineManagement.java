package com.nokia.phone.tool.ncf.environment.environmentspecific;

import com.nokia.phone.tool.ncf.environment.manager.IServiceManagement;

/**
 * IPipelineManagement
 *
 * EnvironmentSpecific implementation should implement this interface in order to
 * manage pipelines.
 */
public interface IPipelineManagement
{
    /**
     * Return ServiceManagement object. Each env specific implementation
     * should return related ServiceManagement object
     *
     * @return Related ServiceManagement object
     */
    public IServiceManagement getServiceManagement();
}
