/*
 * Declares the version string; IntegratedProductTypeImpl.version refers to this class.
 */
package com.nokia.phone.tool.ncf.environment.registry.listgenerated.impl;

public class JAXBVersion {

    public final static String version = "1.0.1";

}
