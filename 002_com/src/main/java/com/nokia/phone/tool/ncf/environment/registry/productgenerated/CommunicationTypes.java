/*
 * Declares the same nine string properties as CommunicationServers, here for a communication type
 * entry: type, registry id, content type, version, content version, schema name, JAXB class, class
 * name and multi-instance flag.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated;

public interface CommunicationTypes {

    public String getType();

    public void setType(String param);

    public String getRegistryId();

    public void setRegistryId(String param);

    public String getContentType();

    public void setContentType(String param);

    public String getVersion();

    public void setVersion(String param);

    public String getContentVersion();

    public void setContentVersion(String param);

    public String getSchemaName();

    public void setSchemaName(String param);

    public String getJaxbClass();

    public void setJaxbClass(String param);

    public String getClassName();

    public void setClassName(String param);

    public String getSupportMultiInstance();

    public void setSupportMultiInstance(String param);
}
