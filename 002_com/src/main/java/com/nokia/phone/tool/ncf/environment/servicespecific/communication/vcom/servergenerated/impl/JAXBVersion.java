package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated.impl;

/**
 * Version information of this JAXB proxy.
 */
public class JAXBVersion {

    /**
     * JAXB version.
     */
    public final static String version = "1.0.1";

}
