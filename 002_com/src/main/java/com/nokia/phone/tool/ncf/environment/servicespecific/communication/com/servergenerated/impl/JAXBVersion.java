package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated.impl;

/**
 * Version marker referenced by the generated classes in this package.
 */
public class JAXBVersion {

    public static final String version = "1.0.1";
}
