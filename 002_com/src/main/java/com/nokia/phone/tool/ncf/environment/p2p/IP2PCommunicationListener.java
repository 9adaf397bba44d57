package com.nokia.phone.tool.ncf.environment.p2p;

/**
 * Callback interface for the receive notifications. Needed for receiving P2P messages.
 *
 */
public interface IP2PCommunicationListener {
	/** Called with the received message from P2P peer.
	 * 
	 * @param dataParam Data received from peer
	 */
	public void messageReceivedFromP2PDevice(byte[] dataParam);
}
