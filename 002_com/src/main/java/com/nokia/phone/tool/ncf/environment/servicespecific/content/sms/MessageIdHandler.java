package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms;

/**
 * This class is responsible for generating IDs (serial numbers) of messages.
 */
public class MessageIdHandler
{
	/** singleton object */
	private static MessageIdHandler INSTANCE;
	
	/** id for next Pdu*/
	private int nextId = 0;
	/**
	 * Constructor
	 *
	 */
	private MessageIdHandler()
	{
		nextId = 0;
	}

	/**
	 * Creates a singleton for MessageIdHandler, so all the Pdu messaging sessions
	 * would access the same instance.
	 * @return The instance of MessageIdHandler
	 */
	public static MessageIdHandler getInstance()
	{
		if(INSTANCE == null)
		{
			INSTANCE = new MessageIdHandler();
		}
		return INSTANCE;
	}
	
	/**
	 * @return Returns the next id of message in sequential order.
	 */
	public String getNextId()
	{
		int curId = nextId;
		// Ids run from 0 to 255 and then wrap: after 255 is returned, the next call returns 0.
		if(nextId < 255)
			nextId++;
		else
			nextId=0; // overflow
		
		// The value before the increment is returned, so the first call yields "0".
		return String.valueOf(curId);
	}
	
}
