/*
 * Holds the version string that the binding classes point to.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.impl;

public class JAXBVersion {

    public final static String version = "1.0.1";

}
