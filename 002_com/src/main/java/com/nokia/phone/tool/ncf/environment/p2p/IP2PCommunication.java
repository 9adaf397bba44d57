package com.nokia.phone.tool.ncf.environment.p2p;

import java.io.IOException;

/**
 * Interface for communication with P2P peer devices.
 *
 */
public interface IP2PCommunication {
	/** Send message to P2P device.
	 * 
	 * @param peerDeviceParam Name of the P2P peer device.
	 * @param profileParam Name of the P2P profile.
	 * @param dataParam Data message to send to the P2P peer.
	 */
	public void sendMessageToP2PDevice(String peerDeviceParam, String profileParam, byte[] dataParam);
	
	/** Register receiving listener for P2P communication.
	 * 
	 * @param peerDeviceParam Name of the P2P peer device.
	 * @param profileParam Name of the P2P profile.
	 * @param listenerParam Callback listener. Must implement the receive callback method. messageReceivedFromP2PDevice().
	 * @return Unique ID for the callback object, should be used for removing listening when needed.
	 * @exception IOException
	 * 	Occurrence of this exception means that the listener can not be registered.
	 */
	public String addP2PCommunicationListener(String peerDeviceParam, String profileParam, IP2PCommunicationListener listenerParam) throws IOException;
	
	/** Unregister receiving listener for P2P communication.
	 * 
	 * @param peerDeviceParam Name of the P2P peer device.
	 * @param profileParam Name of the P2P profile.
	 * @param listenerIdParam Listener to unregister.
	 * @exception IOException
	 * 	Occurrence of this exception means that the listener can not be unregistered. 
	 */
	public void unregisterP2PCommunicationListener(String peerDeviceParam, String profileParam, IP2PCommunicationListener listenerIdParam) throws IOException;
}
