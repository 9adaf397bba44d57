/*
 * Holds a version string, which HandlerDataTypeImpl's version field points to.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.impl;

public class JAXBVersion {
    public final static java.lang.String version = "1.0.1";
}
