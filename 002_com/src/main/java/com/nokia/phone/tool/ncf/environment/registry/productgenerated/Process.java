/*
 * Declares four string properties for a process entry: parameters, name, id and a multi-instance
 * flag, each with a getter and setter.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated;

public interface Process {

    public String getParameters();

    public void setParameters(String param);

    public String getName();

    public void setName(String param);

    public String getId();

    public void setId(String param);

    public String getMultiInstance();

    public void setMultiInstance(String param);
}
