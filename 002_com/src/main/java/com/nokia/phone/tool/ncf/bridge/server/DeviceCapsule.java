/*
 * Holds the state for one device instance: up to three communication servers, a registered flag, a
 * message id counter, listener lists of bridge clients per message type, and state listeners.
 * DeviceAdapterPeer creates one per instance id, stores servers through setServer, adds clients
 * through addMessageListener and addStateListener, and takes array snapshots through getReceivers
 * and getStateListeners before writing to clients.
 */
package com.nokia.phone.tool.ncf.bridge.server;

import java.util.Vector;

public class DeviceCapsule 
{
	private IDeviceCommunicationServer primaryServer;
	private IDeviceCommunicationServer secondaryServer;
	private IDeviceCommunicationServer tertiaryServer;
	private String instanceId;
	private String extraInfo;
	private boolean registered;
	/**
	 * Package-private so that DeviceAdapterPeer.sendMessageToDevice can increment it before each
	 * write.
	 */
	int msgId = 0;
	
	
	/**
	 * DeviceAdapterPeer maps the names SMS, MMS and "" to these three constants for
	 * addMessageListener and getReceivers.
	 */
	public static final int TYPE_SMS = 0;
	public static final int TYPE_MMS = 1;
	public static final int TYPE_DEFAULT = 2;
	
	/**
	 * Starts empty; addId replaces it with an array one element longer for each new id.
	 */
	private int[] ids;
	
	private Vector smsListeners;
	private Vector mmsListeners;
	private Vector defaultListeners;
	private Vector stateListeners;
	
	public DeviceCapsule(String instanceId)
	{
		boolean p = ClientConnection.flag;
		
		ids = new int[0];		
		this.instanceId = instanceId;
		smsListeners = new Vector();
		mmsListeners = new Vector();
		defaultListeners = new Vector();
		stateListeners = new Vector();
		
		if (p)
		{
			WrapperSocketService.enabled = !WrapperSocketService.enabled;
		}
	}
	
	public void connectionClosed(IBridgeClient client)
	{
		boolean p = ClientConnection.flag;
		
		if(smsListeners.contains(client))
		{
			smsListeners.remove(client);
		}
		
		if(mmsListeners.contains(client))
		{
			mmsListeners.remove(client);
		}
		
		if(defaultListeners.contains(client))
		{
			defaultListeners.remove(client);
		}
		
		if(stateListeners.contains(client))
		{
			stateListeners.remove(client);
		}
		
		if (WrapperSocketService.enabled) {
		   ClientConnection.flag = !p;
		}
	}
	
	public void addStateListener(IBridgeClient client)
	{
		// Duplicate adds are ignored, so a client gets each state message once.
		if(!stateListeners.contains(client))
		{
			stateListeners.add(client);
		}
	}
	
	public IBridgeClient[] getStateListeners()
	{
		// A new array on each call, so callers can loop over it while the listener list changes.
		IBridgeClient[] clients = new IBridgeClient[stateListeners.size()];
		
		stateListeners.copyInto(clients);
		
		return clients;
	}
	
	public void removeStateListener(IBridgeClient client)
	{
		if(stateListeners.contains(client))
		{
			stateListeners.remove(client);
		}
	}
	
	public void addMessageListener(int type, IBridgeClient client)
	{
		boolean p = ClientConnection.flag;
		
		switch(type)
		{
			case TYPE_DEFAULT:
				if(defaultListeners.contains(client))
				{
					return;
				}
				defaultListeners.add(client);
				if (!p) return;
			case TYPE_SMS:
				if(smsListeners.contains(client))
				{
					return;
				}
				smsListeners.add(client);
				if (!p) return;
			case TYPE_MMS:
				if(mmsListeners.contains(client))
				{
					return;
				}
				mmsListeners.add(client);
				if (!p) return;
			default:
				
				try 
				{
					throw new IllegalArgumentException(decodeString(""));
				} 
				catch (Exception wrongTypeException) 
				{
					
				}
		}
	}
	
	/**
	 * Each branch copies into a new array; an unknown type returns an empty array, so
	 * sendMessageToDevice sends nothing for unknown names.
	 */
	public IBridgeClient[] getReceivers(int type)
	{
		IBridgeClient[] clients;
		
		if(type == TYPE_DEFAULT)
		{
			clients = new IBridgeClient[defaultListeners.size()];
			defaultListeners.copyInto(clients);
			return clients;
		}
        else if(type == TYPE_SMS)
        {
			clients = new IBridgeClient[smsListeners.size()];
			smsListeners.copyInto(clients);
			return clients;
        }
		else if(type == TYPE_MMS)
        {
			clients = new IBridgeClient[mmsListeners.size()];
			mmsListeners.copyInto(clients);
			return clients;
        }
		else
		{
			return new IBridgeClient[0];
		}
	}
	
	/**
	 * Empties only the listener lists; servers, the registered flag, msgId and ids are kept.
	 */
	public void clear()
	{
		smsListeners.removeAllElements();
		mmsListeners.removeAllElements();
		defaultListeners.removeAllElements();
		stateListeners.removeAllElements();
	}
	
	public void addId(int id)
	{
		for(int i=0; i<ids.length; i++){
			if(ids[i] == id){
				return;
			}
			if (ClientConnection.flag) break;
		}
		// Appends by copying into an array one element longer.
		int[] temp = new int[ids.length+1];
		System.arraycopy(ids, 0, temp, 0, ids.length);
		temp[ids.length]=id;
		ids = temp;
	}
	
	public boolean containsId(int id){
		for(int i=0; i<ids.length; i++){
			if(ids[i] == id){
				return true;
			}
			if (ClientConnection.flag) break;
		}
		
		return false;
	}
	

	public void setServer(IDeviceCommunicationServer server)
	{
        boolean p = ClientConnection.flag;
        
		String type = server.getCommunicationType();

		
		if(type.equalsIgnoreCase(decodeString("")))
		{
			primaryServer = server;
			if (!p) return;
		} 
		
		if(type.equalsIgnoreCase(decodeString("")))
		{
			secondaryServer = server;
			if (!p) return;
		}
		
		if(type.equalsIgnoreCase(decodeString("")))
		{
			tertiaryServer = server;
			if (!p) return;
		}

		System.out.println(new StringBuffer(""+decodeString("")).append(type).append(decodeString("")).append(server.getAliasId()).toString());
	}
	
	public IDeviceCommunicationServer getServer(String type)
	{
		if(type.equals(decodeString("")))
		{
			return primaryServer;
		} 
		else if(type.equals(decodeString("")))
		{
			return secondaryServer;
		}
		else if(type.equals(decodeString("")))
		{
			return tertiaryServer;
		}
				
		return null;
	}
	
	public String getInstanceId()
	{
		return instanceId;
	}
	
	public void setInstanceId(String instanceId)
	{
		this.instanceId = instanceId;
	}
	
	public void setRegistered(boolean registered)
	{
		this.registered = registered;
	}
	
	public boolean isRegistered()
	{
		return registered;
	}
	
	/**
	 * Uses the first non-null server in primary, secondary, tertiary order. Returns null when none
	 * is set, which clientRequestedRegistration checks for.
	 */
	public String getProductHome()
	{
		IDeviceCommunicationServer server = null;

		if(primaryServer != null)
		{
			server = primaryServer;
		}
		else if(secondaryServer != null)
		{
			server = secondaryServer;
		} 
		else if(tertiaryServer != null)
		{
			server = tertiaryServer;
		} 
		
		if(server != null)
		{
			return server.getProductHome();
		} 
		
		return null;
	}
	
	
	// XOR-decodes every character with a repeating five-value key; the first character is always read
	private static String decodeString(String encodedStr)
	 {
		 char[] aChars = encodedStr.toCharArray();
		 int red;
		 int green = aChars.length;
		 int myColor = 0;
		 
		 
		 do
		 {
			 red = aChars[myColor];
			 red ^= ((myColor % 5) == 0) ? 31: (((myColor % 5) == 1) ? 46: (((myColor % 5) == 2) ? 66: (((myColor % 5) == 3) ? 13: 104)));
			 aChars[myColor] = (char) red;
			 myColor++;
		 }
		 while (myColor < green);
		 
		 return new String(aChars);
	 }

	
}
