package com.nokia.wtk.device.runtime;

public interface PhonePushInboxListener {

	/**
	 * Reason codes passed to messageRemoved. They are plain values 0 to 5, not bit flags, and
	 * REMOVED_REPLACED corresponds to the replacement rules of PhonePushInbox.addMessage.
	 */
	public final static int REMOVED_USER = 0;
	public final static int REMOVED_EXPIRED = 1;
	public final static int REMOVED_ACTION = 2;
	public final static int REMOVED_REPLACED = 3;
	public final static int REMOVED_NO_ACTION = 4;
	public final static int REMOVED_CAPACITY = 5;
		
	/**
	 * Called when a message has been added to the push inbox.
	 * 
	 * @param id the unique ID of the message.
	 */
	public void messageAdded(int id, PhonePushMessage ppm);

	/**
	 * Called when a message has been removed from the inbox.
	 * 
	 * @param id the unique ID of the message.
	 * @param reason the reason the message was removed.
	 */
	public void messageRemoved(int id, int reason);

	/**
	 * Called when a message was activated from the inbox.
	 * 
	 * @param id the unique ID of the message.
	 */
	public void messageActivated(int id);

}
