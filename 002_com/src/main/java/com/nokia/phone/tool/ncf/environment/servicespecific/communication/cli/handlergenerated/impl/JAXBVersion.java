package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.impl;

/**
 * Used to communicate the version of the JAXB implementation.
 */
public class JAXBVersion {
    public static final String version = "1.0.1";
}
