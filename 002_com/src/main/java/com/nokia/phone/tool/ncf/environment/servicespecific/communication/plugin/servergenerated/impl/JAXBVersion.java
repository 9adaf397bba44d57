package com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated.impl;

/**
 * Version of the JAXB implementation the generated classes were built with.
 *
 * <p>
 * The generated classes refer to this class through their "version" field.
 */
public class JAXBVersion {
    public static final String version = "1.0.1";
}
