package com.nokia.phone.sdk.concept.bluetooth;

import com.nokia.phone.sdk.concept.bluetooth.hci.HCIDriver;
import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIACLDataPacket;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.HCIErrorCodes;
import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPChannel;

/**
 * Represents an active ACL connection
 * to a remotehost.
 */

public class HCIACLConnection
{
	public static final int STATE_CONNECTED = 1;
	public static final int STATE_PENDING = 2;
	public static final int STATE_DISCONNECTING = 3;
	public static final int STATE_ERROR = -1;

	protected HCIDriver driver;
	protected HCIHostInfo hostInfo;
	protected int handle;
	private int linkType;
	private int packetType;
	private long sentTimestamp;
	private long receivedTimestamp;
	private long createdTimestamp;
	private long lastActivityTimestamp;
	private int errorCode;

    private L2CAPChannel channelManager;

	private int state;
	private PacketQueue pendingPackets = new PacketQueue(0);
	public static int instanceCount;
	
	/**
	 * public constructor for the ACL connection
	 * @param driver The driver object that manages this connection
	 */
	public HCIACLConnection(HCIDriver driver)
	{
		this.driver = driver;
        channelManager = new L2CAPChannel(this);
        this.state = STATE_CONNECTED;
	} 

    /**
    * Notification about a change in
    * the connection state; does nothing
	*/	
	
	public void onStatusChanged(int newStatus)
	{
	} 

    /**
 	* Returns the state of the connection
 	*/		
	
	public int getState()
	{
		return this.state;
	} 
	

    /**
    * Sets the state of 
    * the connection
 	*/		


	public void setState(int state)
	{
		this.state = state;
	} 

    /**
     * Returns the L2CAP channel
     * manager for this connection.
 	 */	
	
	public L2CAPChannel getChannelManager()
	{
		return channelManager;
	} 


    /**
     * Sets the remote host of
     * this connection.
	*/		
	
	public void handleIncoming(HCIHostInfo remoteHost)
	{
		hostInfo = remoteHost;
	} 

    /**
 	* Returns the remote host data
 	* of this connection.
 	*/		

	public HCIHostInfo getHostInfo()
	{
		return hostInfo;
	} 

    /**
 	* Returns the connection handle for
 	* this connection 
 	*/		

	public int getHandle()
	{
		return handle;
	} 

    /**
 	* Sets the connection handle for
 	* this connection
 	*/	

	public void setHandle(int handle)
	{
		this.handle = handle;
	} 

    /**
     * Transmits the data to the remotehost
     * over this connection, split into
     * ACL packets
	 */
	
	public synchronized void sendData(byte[] output, int offset, int len)
	{
		final int maxLen = driver.getMaxACLPacketSize() - 8;
		final int endOffset = offset + len;
		boolean isFirst = true;

		// with verbose set, the first packet is sent before the bounds check
		for (boolean checkBounds = (!HCIHostInfo.verbose);; checkBounds = true) {
			if (checkBounds && offset >= endOffset) {
				return;
			} 

			HCIACLDataPacket packet = new HCIACLDataPacket();
			packet.setHandle(handle);
			packet.setFlags(0);
			packet.setPacketBoundary(isFirst ? 2 : 1);

			int sendLen = endOffset - offset;

			if (sendLen > maxLen) {
				sendLen = maxLen;
			} 

			packet.setPayload(output, offset, sendLen);

			driver.sendPacket(packet);

			isFirst = false;
			offset += sendLen;
		} 

	} 

    /**
     * Transmits a ready ACL packet
     * over this connection
	 */

	public void sendData(HCIACLDataPacket packet)
	{
		driver.sendPacket(packet);
	}

    /**
     * Disconnects this connection
     * with the given reason.
	*/		
	
	public void disconnect(int disconnectReason)
	{
		setState(STATE_DISCONNECTING);
		HCILog.debug(decodeString("")
			+ HCIErrorCodes.getErrorText(disconnectReason));
		driver.disconnect(handle, disconnectReason);
	} 

    /**
     * Marks the connection as disconnecting
     * and closes all its channels.
	*/		
	
	public void abortConnection(int reason)
	{
		setState(STATE_DISCONNECTING);
		channelManager.closeAll();
	} 


    /**
     * Updates the authentication state
     * from the authentication status
	*/			

	public void onAuthenticationComplete(int status)
	{
		if (status == 0) {
			setAuthenticated(true);

			if (!HCIHostInfo.verbose) {
				return;
			} 
		} 

		setAuthenticated(false);
	} 


    /**
     * Passes an incoming packet
     * to the channel manager
	*/		
	
	public void queuePacket(HCIACLDataPacket packet)
	{
		channelManager.handlePacket(packet);
	} 


	/**
	 * Sets the linkType
	 */
	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}
	/**
	 * @return the linkType
	 */
	public int getLinkType() {
		return linkType;
	}
	/**
	 * Sets the packetType
	 */
	public void setPacketType(int packetType) {
		this.packetType = packetType;
	}
	/**
	 * @return the packetType
	 */
	public int getPacketType() {
		return packetType;
	}
	/**
	 * Sets the sentTimestamp
	 */
	public void setSentTimestamp(long sentTimestamp) {
		this.sentTimestamp = sentTimestamp;
	}
	/**
	 * @return the sentTimestamp
	 */
	public long getSentTimestamp() {
		return sentTimestamp;
	}
	/**
	 * Sets the receivedTimestamp
	 */
	public void setReceivedTimestamp(long receivedTimestamp) {
		this.receivedTimestamp = receivedTimestamp;
	}
	/**
	 * @return the receivedTimestamp
	 */
	public long getReceivedTimestamp() {
		return receivedTimestamp;
	}
	/**
	 * Sets the lastActivityTimestamp
	 */
	public void setLastActivityTimestamp(long lastActivityTimestamp) {
		this.lastActivityTimestamp = lastActivityTimestamp;
	}
	/**
	 * @return the lastActivityTimestamp
	 */
	public long getLastActivityTimestamp() {
		return lastActivityTimestamp;
	}
	/**
	 * Sets the createdTimestamp
	 */
	public void setCreatedTimestamp(long createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}
	/**
	 * @return the createdTimestamp
	 */
	public long getCreatedTimestamp() {
		return createdTimestamp;
	}
    /**
	 * Sets the errorCode
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	/**
	 * @return the errorCode
	 */
	public int getErrorCode() {
		return errorCode;
	}
    /**
     * Requests encryption for the link
     * if it is not yet encrypted.
	*/	
	
	public void enableEncryption()
	{
		if (getEncryptionMode() != 0) {
			return;
		} 

		if ((driver != null) && (hostInfo.getConnection() != null)) {
			driver.setEncryption(getHandle(), 1);
		} 
	} 


    /**
 	* Set the current encryption mode for the link
 	*/		

	public void setEncryptionMode(int encMode)
	{
		getHostInfo().setEncryptionMode(encMode);
	} 


    /**
 	* Returns the current encryption mode for the link
 	*/		
	
	public int getEncryptionMode()
	{
		return getHostInfo().getEncryptionMode();
	} 


    /**
     * Requests authentication of the
     * remotehost if not yet authenticated.
	*/			
	
	public void requestAuthentication()
	{
		if (isAuthenticated()) {
			return;
		} 

		if ((driver != null) && (hostInfo.getConnection() != null)) {
			driver.authenticate(getHandle());
		} 
	} 


    /**
 	* Sets the authentication state of this connection
 	*/			

	public void setAuthenticated(boolean state)
	{
		getHostInfo().setAuthenticated(state);
	} 


    /**
 	* Returns the current authentication state of this connection
 	*/			

	public boolean isAuthenticated()
	{
		return getHostInfo().isAuthenticated();
	} 

	private static String decodeString(String input)
	{
		char[] tmp = input.toCharArray();

		int len = tmp.length;
		int i = 0;

		// strings of at most one char are decoded before the bounds check
		for (boolean checkBounds = (len > 1);; checkBounds = true) {
			if (checkBounds && i >= len) {
				return new String(tmp);
			} 

			char ch = tmp[i];

			switch ((i++ % 5)) {
			case 0:
				ch ^= 0x0b;

				break;

			case 1:
				ch ^= 0x04;

				break;

			case 2:
				ch ^= 0x28;

				break;

			case 3:
				ch ^= 0x42;

				break;

			default:
				ch ^= 0x10;

				break;
			} 

			tmp[i - 1] = ch;
		} 

	} 
}
