package com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.handlergenerated.impl;

/**
 * this class represents the version information for the jaxb runtime.
 */
public class JAXBVersion {

    /**
     * The version of this JAXB implementation.
     */
    public static final String version = "1.0.1";
} // end of class
