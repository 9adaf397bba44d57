/*
 * Records the version string of the binding runtime.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.vcomgenerated.impl;

public class JAXBVersion
{
    public static final String version = "1.0.1";
}
