package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.BaseConverter;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.PDUConverter;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;

import java.util.Vector;

/**
 * This class routes SMS messages in default PDU format to their destination
 * and assigns each of them a message reference.
 */
public class SMSContentHandler extends AbsMessageHandler
{
	/** already waited buffers*/
	private Vector buffersToRead;
	
	/** total size of all messages*/
	private int messageSize;

	/**
	 * Initializes itself for running
	 */
	public void init()
	{
		// stop clears this vector, so init has to run before stop.
		buffersToRead = new Vector();
		messageSize = 0;
	}
	
	/**
	 * Stops itself and removes values
	 */
	public synchronized void stop()
	{
		buffersToRead.clear();
		messageSize = 0;
		try
		{
			// Local state is reset before super.stop. An exception from super.stop is printed, not
			// rethrown.
			super.stop();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
		
	/**
	 * NOP
	 */	
	protected void convertToStandard() throws Exception
	{
	}
	
	/**
	 * NOP
	 */	
	protected void convertToTarget() throws Exception
	{
		
	}
	/**
	 * Routing the SMS message to its destination address.
	 */
	protected void route()
	{
		byte[] bytes = getMessageInByteArray();
		PDUConverter converter = new PDUConverter();
		converter.setFormattedData(bytes);
		
		// set the message reference
		converter.setValue(27, 
			MessageIdHandler.getInstance().getNextId());
		
		routeDebug(converter);
		
		String destination = converter.getDestinationAddress();

		/* don't try to find the target, if there is no destination */
		if((destination != null) && (destination.length() > 0))
		{
			// the destination is phone, not repository
			super.setPipelineTarget(destination, getAliasRegistryId(), super.getSupportedType());
		}
			
		writeMessageToStandard(converter.getFormattedData());
	}

	/**
	 * Debugging hook, does nothing.
	 * @param converter The content converter
	 */
	private void routeDebug(BaseConverter converter)
	{
	}
}
