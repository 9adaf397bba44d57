package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl;

/**
 * Special class that contains the version information about this schema.
 *
 */
public class JAXBVersion {


    /**
     * Version string of this schema file.
     *
     */
    public final static String version = "1.0.1";

}
