/*
 * Maps a request path to an Axis service name; null means unresolved.
 */
package com.nokia.mobile.services.driver.common.wsi.axis;

public interface AxisTargetServiceResolver
{
	public String resolveServiceName(String requestPath);
}
