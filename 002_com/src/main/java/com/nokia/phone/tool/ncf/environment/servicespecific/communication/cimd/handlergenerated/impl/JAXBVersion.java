package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.impl;

/**
 * Version of Java Architecture for XML Binding used for generating this class.
 * 
 */
public class JAXBVersion {

    public final static String version = "1.0.1";

}
