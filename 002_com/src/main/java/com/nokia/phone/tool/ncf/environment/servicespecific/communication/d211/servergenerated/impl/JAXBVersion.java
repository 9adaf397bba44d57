/*
 * Holds the version string that D211ServerDataTypeImpl's version field refers to.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated.impl;

public class JAXBVersion {
/**
 * Version string representation.
 */
public static final java.lang.String version = "1.0.1";
}
