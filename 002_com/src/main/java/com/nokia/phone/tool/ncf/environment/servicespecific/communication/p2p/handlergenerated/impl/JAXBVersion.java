/*
 * Holds the runtime version string loaded through both version fields.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.handlergenerated.impl;

public class JAXBVersion
{


    public static final String version = "1.0.1";

    public JAXBVersion()
    {
    }
}
