package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.impl;

public class JAXBVersion {

    /**
     * Version number of the binding compiler that was used to generate the content classes.
     * 
     */
    public final static String version = "1.0.1";

}
