/*
 * Holds the version string for the classes in this package.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated.impl;

public class JAXBVersion {

    public final static String version = "1.0.1";
}
