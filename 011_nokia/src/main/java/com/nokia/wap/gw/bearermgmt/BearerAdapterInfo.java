/*
 * Defines the read-only and settable view of a bearer adapter that listeners receive, together
 * with constants for priority, state, mode, retry count, address type and channel type.
 * BearerManager3 reads getChannelType against CHANNEL_DATA and CHANNEL_NONE to choose how to
 * announce an adapter; no other channel value gets an announcement there.
 */
package com.nokia.wap.gw.bearermgmt;

import com.nokia.wap.server.bearer.I_MessageSendService;
import com.nokia.wap.server.bearer.I_ShortMessageService;

import java.io.Serializable;
import java.util.Date;
import java.util.Properties;

/**
 * This interface contains state and returned values from BearerAdapterHolder
 * class that are exposed to public.
 *
 */
public interface BearerAdapterInfo extends Serializable
{


	/**
	 * The numbers do not follow rank (normal 2, high 5, low 6, none 7), so compare priorities for
	 * equality, not order.
	 */
	static final int PRIORITY_HIGH = 5;
	static final int PRIORITY_LOW = 6;
	static final int PRIORITY_NORMAL = 2;
	static final int PRIORITY_NONE = 7;

 
	/**
	 * State and mode values share one range without overlap, so a single int can hold either kind.
	 */
	static final int STATE_DOWN = 0;
	static final int STATE_UP = 1;
	static final int MODE_PUSH = 2;
	static final int MODE_PULL = 3;

	// Retry mode values

	static final int RETRY_ONCE = 1;
	/**
	 * Each retry value equals the count it names, from 1 to 4.
	 */
	static final int RETRY_TWICE = 2;
	static final int RETRY_THRICE = 3;
	static final int RETRY_FOUR = 4;

	// Addressing types

	static final int ADDRESS_SHORT = 1;
	static final int ADDRESS_LONG = 2;

	// Various channel types
	
	static final int CHANNEL_NONE =0;
	/**
	 * Only this value and CHANNEL_NONE lead to listener notification in
	 * BearerManager3.notifyAdded.
	 */
	static final int CHANNEL_DATA = 1;
	static final int CHANNEL_SMS = 2;
	static final int CHANNEL_USSD = 3;
	static final int CHANNEL_WAP = 4;
	static final int CHANNEL_OTHER = 5;

	/**
	 * A single asterisk, the same marker that starts skipped lines in the bearer type file.
	 */
	static final String WILDCARD = "*";


	int getInstanceId();

	String getName();

	int getStatus();

	String getDescription();

	String getDefaultAddress();

	int[] getSupportedCodes();

	int getBearerType();

	int mapAddress(String inputAddr, String targetAddr);

	boolean isSupported();

	String getVersion();

	Properties getSettings();

	Properties getCapabilities();

	int getMappedCode(int value);

	int getMaxSize();

	Date getLastUsed();

	int getPriority();

	void setStatus(int value);

	boolean isConnected();

	void setAutoStart(boolean value);

	void setSupportedCodes(int[] error);

	void setEnabled(boolean value);
	
	void setDescription(String description);


	int getRetryCount();

    void setAddresses(String[] addr);
    
	/**
	  * Returns the messaging service interface of the adapter.
	  *
	  * @return Reference to the messaging service interface
	  */
	I_MessageSendService getMessageSendService();

	/**
	  * Returns the SMS messaging service interface of the adapter.
	  *
	  * @return Reference to SMS messaging service interface
	  */
	I_ShortMessageService getShortMessageService();
}
