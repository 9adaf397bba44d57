package com.nokia.phone.tool.ncf.bridge.server;

/**
 * A wait and notify token for a pending request. DeviceAdapterPeer creates it with an id and a
 * type, stores a product home as the type object for REGISTRATION locks, and sets the id to the
 * resolved instance id before notifying the waiter.
 */
public class Mutex 
{
	private String id;
	private String type;
	private Object typeObject;
	
	public Mutex(String targetId, String communiationType)
	{
		id = targetId;
		type = communiationType;
	}
	
	/**
	 * The waiting thread reads this value after it wakes, so it must be set before notify.
	 */
	public void setId(String inId)
	{
		id = inId;
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getType()
	{
		return type;
	}
	
	public Object getTypeObject()
	{
		return typeObject;
	}
	
	/**
	 * Compared with equals against a capsule's product home in registerServer.
	 */
	public void setTypeObject(Object inTypeObject)
	{
		typeObject = inTypeObject;
	}
	public static boolean debugFlag = false;
}
