package com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms.smsgenerated.impl;

/**
 *  JAXB 1.0.1
 * 
 */
public class JAXBVersion {


    /**
     *  JAXB 1.0.1
     * 
     */
    public final static String version = "1.0.1";

}
