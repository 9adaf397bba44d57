/*
 * Presents a Configuration as bearer adapter init parameters, passing name lookups and name
 * enumeration straight to it. getProperties casts the same object to Properties, so it works only
 * while the Configuration is also a Properties.
 */
package com.nokia.wap.gw.bearermgmt;

import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.server.bearer.I_BearerAdapterConfig;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Bearer adapter configuration backed by a Configuration object.
 *
 */
public class BearerAdapterConfig implements I_BearerAdapterConfig, Serializable 
{
    private Configuration config;

    /**
     * Creates a BearerAdapterConfig object with an empty configuration
     */
    BearerAdapterConfig()
    {
        // The configuration is named with the text "null"; the field itself is never null.
        config = new Configuration("null");
    }

    /**
     * Creates a BearerAdapterConfig object for the given configuration
     */
    BearerAdapterConfig(Configuration config)
    {
        this.config = config;
    }

    public String getInitParameter(String name)
    {
        return config.getProperty(name);
    }

    public Enumeration getInitParameterNames()
    {
        return config.propertyNames();
    }

    Properties getProperties()
    {
        // A ClassCastException follows if the wrapped Configuration is not a Properties.
        return (Properties) config;
    }
}
