/*
 * Holds the runtime version string as a constant, referenced through
 * FileCommunicationHandlerDataTypeImpl.version.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl;

public class JAXBVersion
{
    public static final java.lang.String version = "1.0.1";
    
}
