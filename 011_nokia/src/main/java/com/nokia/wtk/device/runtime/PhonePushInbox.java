package com.nokia.wtk.device.runtime;

/**
 * Represents a repository for push messages. This provides a mechanism for
 * retrieving the messages.
 * 
 */
public interface PhonePushInbox {

	/** 
	 * Adds a message to the inbox.
	 *
	 * The standard replacement logic is as follows:
	 * 1) If it has the same URI and is newer, then it replaces an existing
	 *    message.
	 * 2) If it has the same service ID and is newer, then it replaces an
	 *    existing message.
	 * 3) If it is a SL with the same URI, then it replaces an existing
	 *    message.
	 * 
	 * @param pm the push message to add to the inbox.
	 * @return the message index in the inbox, or -1 if the message was 
	 *    discarded.
	 */
	public int addMessage(PhonePushMessage pm);
	
	/**
	 * Returns a list of message IDs that are currently in the push inbox.
	 * The message IDs are unique within the inbox, but may change.
	 */
	public int[] getMessageIDs();
	
	/**
	 * Gets the message from the inbox by index.
	 * 
	 * @param id the message ID, as returned from addMessage and getMessageIDs.
	 * @return the message, or null if the message doesn't exist.
	 */
	public PhonePushMessage getPushMessage(int id);

	/**
	 * Clears all messages from the inbox.
	 */
	public void clearMessages();
	
	/**
	 * Removes a message from the push inbox.
	 * 
	 * @param id the message ID, as returned from addMessage and getMessageIDs.
	 */
	public boolean removeMessage(int id);

	/**
	 * Activates a message from the push inbox, if appropriate.
	 */
	public boolean activateMessage(int id) throws PhoneException;
	
	/** 
	 * Adds a listener to be called when the push inbox changes its contents.
	 */
	public void addPushInboxListener(PhonePushInboxListener cl);
	
	/**
	 * Removes a listener that was called when the push inbox changed its
	 * contents.
	 */
	public void removePushInboxListener(PhonePushInboxListener cl);

}
