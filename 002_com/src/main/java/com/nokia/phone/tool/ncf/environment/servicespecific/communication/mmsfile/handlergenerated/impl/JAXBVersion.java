/*
 * Holds the JAXB version string as one public static constant.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated.impl;

public class JAXBVersion {

    public final static String version = "1.0.1";

}
