/*
 * Holds the binding version string referenced by the data type class.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl;

public class JAXBVersion {

    public static final String version = "1.0.1";
}
