/*
 * Holds a version string; both Impl classes point their version fields here.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated.impl;

public class JAXBVersion {

    public final static java.lang.String version = "1.0.1";

}
