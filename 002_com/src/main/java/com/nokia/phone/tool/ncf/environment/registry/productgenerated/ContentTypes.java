/*
 * Declares five string getter and setter pairs for a content type entry: type, registry id,
 * version, class name and multi-instance flag.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated;

public interface ContentTypes {

    public String getType();

    public void setType(String param);

    public String getRegistryId();

    public void setRegistryId(String param);

    public String getVersion();

    public void setVersion(String param);

    public String getClassName();

    public void setClassName(String param);

    public String getSupportMultiInstance();

    public void setSupportMultiInstance(String param);
}
