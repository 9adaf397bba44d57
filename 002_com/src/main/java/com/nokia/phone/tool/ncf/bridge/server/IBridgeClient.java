/*
 * Lets DeviceAdapterPeer find a connected client's DeviceCapsule by its instance id.
 */
package com.nokia.phone.tool.ncf.bridge.server;

public interface IBridgeClient 
{
	public String getInstanceId();
}
