/*
 * Configuration keys for the WSDD resource and the resolver class name.
 */
package com.nokia.mobile.services.driver.common.wsi.axis;

public interface AxisProperties
{
	public static final String WSDD_URL = "wsdd.url";
	public static final String SERVICE_RESOLVER = "server.resolver";
}
