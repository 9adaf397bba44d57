package com.nokia.phone.tool.ncf.environment.configuration.configgenerated.impl;

/**
 * Holds the JAXB version string of the generated binding.
 */
public class JAXBVersion {
    
    /**
     * Read by ObjectFactory through JAXBVersion.class, not through this string.
     */
    public final static String version = "1.0.1";
    
}
