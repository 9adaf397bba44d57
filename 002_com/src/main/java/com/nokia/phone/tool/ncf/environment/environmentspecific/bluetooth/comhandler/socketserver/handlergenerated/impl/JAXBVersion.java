/*
 * Holds the runtime version string for the generated binding classes in this package.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.impl;

public class JAXBVersion
{

    public static final String version = "1.0.1";

}
