/*
 * Holds the binding version string; ContentTypesImpl's version field references this class.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated.impl;

public class JAXBVersion
{

	public JAXBVersion()
	{
	}

	public static final String version = "1.0.1";
}
