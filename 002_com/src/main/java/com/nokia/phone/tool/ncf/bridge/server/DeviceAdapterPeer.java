/*
 * Keeps one shared registry that links device communication servers to the wrapper clients that
 * reach them through the bridge. A server registers by alias, which is resolved to an instance id
 * through the pipeline management environment resources. Each instance id gets one DeviceCapsule
 * that holds its servers and listener lists. Clients ask for registration by product home,
 * subscribe to message or state events, and send bytes that go to the matching server. Device
 * messages go back out through WrapperSocketService to each subscribed client. A client that asks
 * before its server exists waits on a REGISTRATION Mutex, which registerServer later fills with
 * the instance id and notifies.
 */
package com.nokia.phone.tool.ncf.bridge.server;

import com.nokia.phone.tool.ncf.core.environment.PipelineManagement;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;

import java.util.Vector;

public class DeviceAdapterPeer 
{
	/**
	 * Created eagerly; the constructor is private, so getInstance always returns this one object.
	 */
	private static DeviceAdapterPeer INSTANCE = new DeviceAdapterPeer();
	private Object sendMutex = new Object();
	private WrapperSocketService socketService;
	private int incomeIndex = 1;
	/**
	 * Holds only DeviceCapsule objects, at most one per instance id, because getCapsule(id, true)
	 * looks for an existing capsule before adding one.
	 */
	Vector vectRegisteredServers;
	/**
	 * Pending Mutex objects: REGISTRATION locks from clientRequestedRegistration, which
	 * registerServer and removeMutexes search and release.
	 */
	Vector vectLocks;
	
	// Constructor
	private DeviceAdapterPeer()
	{	
		socketService = new WrapperSocketService();
		vectRegisteredServers =  new Vector();
		vectLocks =  new Vector();
	}
	
	public static DeviceAdapterPeer getInstance()
	{
		return INSTANCE;
	}
	
	// Adapter Peer Services
	public void registerServer(IDeviceCommunicationServer server)
	{
		// When the alias has no environment resource, this is the empty string and a capsule keyed
		// by "" is created below.
		String instanceId = getInstanceIdByAliasId(server.getAliasId());
        System.out.println(new StringBuffer("RegisterServer=>\naliasId = ").append(server.getAliasId()).append(", type = ").append(server.getCommunicationType()).append(", instanceid = ").append(instanceId).toString());
		// With create set to true this never returns null, so the following check does not stop
		// this path.
		DeviceCapsule capsule = getCapsule(instanceId, true);
		
		if(capsule == null)
		{
			return;
		}
		
		// The server must be stored before the lock scan, because getProductHome reads the servers
		// this capsule holds.
		capsule.setServer(server);
		
		// if the wrapper component is already waiting, release it
		Mutex currentLock = null;
		// Releases at most one waiting client: the first REGISTRATION lock whose product home
		// equals this capsule's, after which the loop breaks.
		for(int i=0; i<vectLocks.size(); i++)
		{
			currentLock = (Mutex)vectLocks.elementAt(i);
			if(currentLock.getType().equals("REGISTRATION"))
			{
				if(currentLock.getTypeObject().equals(capsule.getProductHome()))
				{
					synchronized(currentLock)
					{
						// get rid of lock
						try
						{
							// The lock is dropped from the vector before notifying, so later scans
							// no longer find a request that has already been answered.
							vectLocks.removeElement(currentLock);
						}
						catch(Exception ex)
						{
						}
						
						try
						{
							capsule.setRegistered(true);
							// The waiter returns getId() after it wakes, so the id must be set
							// before notify; notify needs the monitor held by the enclosing
							// synchronized block.
							currentLock.setId(instanceId);
							currentLock.notify();
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Sends a device message to every client subscribed for the type. SMS maps to message type 8,
	 * MMS to 9 and the empty name to 10, and each bumps the capsule's msgId first. Any other name
	 * leaves type at -1, getReceivers then returns an empty array, and nothing is written.
	 */
	public synchronized void sendMessageToDevice(String instanceId, String communicationType, byte[] messageBytes)
	{
		DeviceCapsule capsule = getCapsule(instanceId, false);
		
		if(capsule == null)
		{
        	return;
        }
        
        int type = -1;
        int msgType = -1;
        
        if(communicationType.equals("SMS"))
        {
        	type = DeviceCapsule.TYPE_SMS;
        	msgType = 8;
        	capsule.msgId ++;
        }
        else if(communicationType.equals("MMS"))
        {
        	type = DeviceCapsule.TYPE_MMS;
        	msgType = 9;
        	capsule.msgId ++;
        }
        else if(communicationType.equals(""))
        {
        	type = DeviceCapsule.TYPE_DEFAULT;
        	msgType = 10;
        	capsule.msgId ++;
        } 
        
        IBridgeClient[] recipients = capsule.getReceivers(type);
        
        for(int i = 0; i < recipients.length; i++)
        {
        	socketService.writeResponse(recipients[i], capsule.msgId, msgType, messageBytes);
        }
	}
	
	public void unregisterServer(IDeviceCommunicationServer server)
	{
		// An unknown alias gives "", which the length check turns into a no-op.
		String instanceId = getInstanceIdByAliasId(server.getAliasId());
	
		if(instanceId != null && instanceId.length() > 0)
		{
			removeCapsule(instanceId);
			removeMutexes(instanceId);
		}
	
	}
	
	// - mutex support
	private synchronized Mutex getMutex(String objectCorraleationId, String communicationType, boolean isNew, boolean addToVector)
	{
		int size = vectLocks.size();
		Mutex currentLock = null;
		if(!isNew)
		{
			for(int i=0; i<size; i++)
			{
				currentLock = (Mutex)vectLocks.elementAt(i);
				if(currentLock.getId().equals(objectCorraleationId) && currentLock.getType().equals(communicationType))
				{
					return currentLock;
				}
			}
		}
		Mutex mutex = new Mutex(objectCorraleationId, communicationType);
		if(addToVector)	vectLocks.add(mutex);
	
		return mutex;
	}
	
	protected void removeCapsule(String instanceId)
	{
		Object entry = null;
		DeviceCapsule deviceCapsule = null;
		// Walks backwards so that remove(i) does not shift elements not yet visited; clear empties
		// the listener lists before the capsule leaves the vector.
		for(int i=vectRegisteredServers.size()-1; i>=0; i--)
		{
			entry = vectRegisteredServers.elementAt(i);
			deviceCapsule = (DeviceCapsule)entry;
			if(deviceCapsule.getInstanceId().equals(instanceId))
			{
				// Clean up the registered server
				deviceCapsule.clear();
				
				vectRegisteredServers.remove(i);
				
				entry = null;
			}
		}
	}
	
	
	protected void removeMutexes(String instanceId)
	{
		Mutex currentLock = null;
		// Walks backwards for the same reason as removeCapsule; each removed lock is notified so
		// its waiter wakes and returns the lock's current id.
		for(int i=vectLocks.size()-1; i>=0; i--)
		{
			currentLock = (Mutex)vectLocks.elementAt(i);
			if(instanceId.equals(currentLock.getId()))
			{
				vectLocks.remove(i);	
				synchronized(currentLock) 
				{
					try
					{
						currentLock.notify();
					}
					catch(Exception ex)
					{
						
					}
				}
			}
		}
	}
	
	// Wrapper Peer Services
	String clientRequestedProperty(String instanceId, String propId)
	{
		// BLUETOOTH_NUMBER and PHONE_NUMBER return a server alias, or "" when that server is
		// missing; PHONE_NUMBER prefers SMS and falls back to MMS. Null means no capsule or an
		// unknown property id.
		DeviceCapsule capsule = getCapsule(instanceId);
		
		if(capsule != null)
		{
			if(propId.equals("BLUETOOTH_NUMBER"))
			{
				// Bluetooth number is merely the alias of the server registered for the custom type.
				IDeviceCommunicationServer server = capsule.getServer("");
				if(server != null)
				{
					return server.getAliasId();
				} 
				else
				{
					return "";
				}
			} 
			
			else if(propId.equals("PHONE_NUMBER"))
			{
				IDeviceCommunicationServer server = capsule.getServer("SMS");
				if(server != null)
				{
					return server.getAliasId();
				} 
				else
				{
					server = capsule.getServer("MMS");
					if(server != null)
					{
						return server.getAliasId();
					}
					else return "";
				}
	       	}
		
		}
		
		return null;
	}
	
	void clientConnectionClosed(IBridgeClient client)
	{
		// create is false so that a closing connection never makes a new capsule.
		DeviceCapsule capsule = getCapsule(client.getInstanceId(), false);
		
		if(capsule != null)
		{
			capsule.connectionClosed(client);
		}
	}

	
	/**
	 * Hands out the first capsule with this product home that is not yet registered and marks it,
	 * so a second request for the same home gets a different capsule. Otherwise it waits for
	 * registerServer. While waiting, this thread still holds the peer's own monitor, so
	 * synchronized calls from other threads block as well; registerServer is not synchronized and
	 * can still run.
	 */
	synchronized String clientRequestedRegistration(String PipelineProductHome)
	{
		int size = vectRegisteredServers.size();
		Object entry = null;
		DeviceCapsule deviceCapsule = null;
		
		for(int i=0; i<size; i++)
		{
			entry = vectRegisteredServers.elementAt(i);
			
			if(entry instanceof DeviceCapsule)
			{
				deviceCapsule = (DeviceCapsule)entry;
				String productHome = deviceCapsule.getProductHome();
				// A capsule with no servers has a null product home and is skipped.
				if (productHome!=null&&productHome.equals(PipelineProductHome)&&!deviceCapsule.isRegistered()) 
				{
				    deviceCapsule.setRegistered(true);
					return deviceCapsule.getInstanceId();
				}
			}
		}
		
		// Because isNew is false, a REGISTRATION lock with id "" that is still in the vector is
		// reused, and its product home is replaced by this one.
		Mutex newLock = getMutex("", "REGISTRATION", false, true);
		newLock.setTypeObject(PipelineProductHome);
		
		synchronized(newLock)
		{
		
			try
			{
				// wait up to three seconds for a matching server to register
				newLock.wait(3000);
			}
			catch(Exception any)
			{
				any.printStackTrace();
			}

			// This is still "" when the wait ends without registerServer setting an id.
			return newLock.getId();
		}	
	}

	public void clientRequestedUnRegistration(String instanceId){
		// Removes every capsule with this id after clearing its registered flag; unlike
		// removeCapsule it leaves the listener lists intact. A null id removes nothing.
		int size = vectRegisteredServers.size();

		Object entry = null;
		DeviceCapsule deviceCapsule = null;

		for (int i = size - 1; i >= 0; i--) {
			entry = vectRegisteredServers.elementAt(i);
			if (entry instanceof DeviceCapsule) {
				deviceCapsule = (DeviceCapsule) entry;
				// capsule has the instanceId
				if (instanceId != null
						&& instanceId.equals(deviceCapsule.getInstanceId())) {
					deviceCapsule.setRegistered(false);
					vectRegisteredServers.remove(i);
				}
			}

		}
	}
	
	void clientRequestReceiveMessage(IBridgeClient client, String type)
	{
		clientRequestMessage(client, type);
	}
	
	public void clientRequestSend(IBridgeClient client, String communicationType, byte[] messageBytes)
	{
		// Bytes from a client go to the capsule's server for the given type; without a capsule or
		// server they are dropped.
		DeviceCapsule capsule = getCapsule(client.getInstanceId());
		
		if(capsule != null)
		{
			IDeviceCommunicationServer server = capsule.getServer(communicationType);
			if(server != null)
			{
				server.messageFromDevice(messageBytes);
			}		
		}
	}
	
	public void clientRequestShutdownDelay(String instanceId, int delay)
	{
		// Nothing happens when no environment resource exists for the id, because lookup failures
		// come back as null.
		AbsEnvironmentResources resources = getEnvResourceByInstanceId(instanceId);
		if(resources != null)
		{
			resources.setShutdownDelay(delay);
		}
	}
	
	public void clientRequestStateChangeEvent(IBridgeClient client)
	{
		DeviceCapsule capsule = getCapsule(client.getInstanceId());
		
		if(capsule != null)
		{
			capsule.addStateListener(client);
		}
	}
	
	public void productGoingDown(AbsEnvironmentResources resources)
	{
		String instanceId = null;
		
		try
		{
			// If reading the instance id throws, no listener is told anything.
			instanceId = resources.getInstanceId();
		}
		catch(Exception ex)
		{
			return;
		}
		
		DeviceCapsule capsule = getCapsule(instanceId);
		
		if(capsule != null)
		{
			IBridgeClient[] listeners = capsule.getStateListeners();
			
			for(int i = 0; i < listeners.length; i++)
			{
				// Each state listener gets message type 3 with id 0, carrying the text encoded in
				// the platform default charset.
				socketService.writeResponse(listeners[i], 0, 3, "STATE_GOING_DOWN".getBytes());
			}
		}
	}
	
	/**
	 * Returns a list of available communication types for the product with the given instance id.
	 */
	public String[] clientRequestedAvailableTechnologies(String productHome)
	{
		// The argument is matched against capsule instance ids. Types are listed in the fixed
		// order SMS, MMS, "", and an unknown id yields an empty array.
		Vector vecTechs = new Vector();
		
		DeviceCapsule capsule = getCapsule(productHome);
		
		if(capsule != null)
		{
			if(capsule.getServer("SMS") != null)
			{
				vecTechs.add("SMS");
			}
			
			if(capsule.getServer("MMS") != null)
			{
				vecTechs.add("MMS");
			}
			
			if(capsule.getServer("") != null)
			{
				vecTechs.add("");
			}
		}
		
		String[] techs = new String[vecTechs.size()];
		vecTechs.copyInto(techs);
		
		return techs;
	}
	
	// Private Methods
	private void clientRequestMessage(IBridgeClient client, String type)
	{
		// Maps the type name to a DeviceCapsule listener constant and subscribes the client.
		// Unknown names are logged and ignored, as is a client whose instance has no capsule.
		DeviceCapsule capsule = getCapsule(client.getInstanceId(), false);
		
		if(capsule == null)
		{
        	return;
        }
        
        int messageType = 0;
        
        if(type.equals("SMS"))
        {
        	messageType = DeviceCapsule.TYPE_SMS;
        }
        else if(type.equals("MMS"))
        {
        	messageType = DeviceCapsule.TYPE_MMS;
        }
        else if(type.equals(""))
        {
        	messageType = DeviceCapsule.TYPE_DEFAULT;
        }
        else
        {
        	System.out.println("DeviceAdaterPeer=> UNKNOWN MESSAGE TYPE: " + type + ". CANNOT DELIVER MESSAGE!");
        	return;
        }
        
        capsule.addMessageListener(messageType, client);
	}
	
	/**
	 * Linear scan by instance id, returning null when nothing matches; unlike the two-argument
	 * form it never creates.
	 */
	protected DeviceCapsule getCapsule(String inInstanceId)
	{
		int size = vectRegisteredServers.size();
		
		for(int i=0; i<size; i++)
		{
			DeviceCapsule capsule = (DeviceCapsule)vectRegisteredServers.elementAt(i);
			String instanceId = capsule.getInstanceId();
			if(instanceId.equals(inInstanceId))
			{
				return capsule;
			}
		}
		
		return null;
	}
	
	// if a given instanceId doesn't already have a capsule associated, make one
	protected DeviceCapsule getCapsule(String inInstanceId, boolean create)
	{
		int size = vectRegisteredServers.size();
		
		for(int i=0; i<size; i++)
		{
			DeviceCapsule capsule = (DeviceCapsule)vectRegisteredServers.elementAt(i);
			String instanceId = capsule.getInstanceId();
			if(instanceId.equals(inInstanceId))
			{
				return capsule;
			}
		}
		
		if(create)
		{
			DeviceCapsule capsule = new DeviceCapsule(inInstanceId);
			vectRegisteredServers.add(capsule);
			
			return capsule;
		}
		
		return null;
	}
	
	private String getProductProperty(AbsEnvironmentResources manifestResources, String key)
	{
		String value = null;
		
		manifestResources.getProductData();
		
		return value;
	}
	
	/**
	 * Returns "" rather than null when no resource matches, which unregisterServer's length check
	 * relies on.
	 */
	private String getInstanceIdByAliasId(String aliasId)
	{
		String instanceId = "";
		AbsEnvironmentResources resources = getEnvResourceByAliasId(aliasId);
		if(resources != null)
		{
			instanceId = resources.getInstanceId();
		}
		
		return instanceId;
	}
	
	AbsEnvironmentResources getEnvResourceByAliasId(String aliasId)
	{
		// Exceptions from the pipeline lookup are swallowed, so callers see null for both "not
		// found" and "failed".
		PipelineManagement pm = (PipelineManagement)(NCFCoreResources.getPipelineManagement());
		AbsEnvironmentResources resources = null;
		try
		{
			resources = pm.getEnvironmentResourceByAliasId(aliasId);
		}
		catch(Exception ex)
		{
			
		}
		
		return resources;
	}
	
	AbsEnvironmentResources getEnvResourceByInstanceId(String instanceId)
	{
		PipelineManagement pm = (PipelineManagement)(NCFCoreResources.getPipelineManagement());
		AbsEnvironmentResources resources = null;
		
		try
		{
			resources = pm.getEnvironmentResourceByInstanceId(instanceId);
		}
		catch(Exception ex)
		{
			
		}
		
		return resources;
	}
	
	private String bytesToString(byte[] bytes)
	{
		String str = "";
		
		for(int i=0; i < bytes.length; i++)
		{
			str += "" + Integer.toHexString(bytes[i]);
			str += " ";
		}
		
		return str;
	}
}
