/*
 * Holds one constant version string, which VCOMServerDataImpl points to through its version field.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.impl;

public class JAXBVersion {

    public final static String version = "1.0.1";

}
