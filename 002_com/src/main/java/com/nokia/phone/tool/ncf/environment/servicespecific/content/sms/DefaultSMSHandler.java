package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms;

import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;

/**
 * This class handles the messages sent with general SMS plug-in.
 * This Handler just moves byte arrays from side to side without conversion.
 */
public class DefaultSMSHandler extends AbsMessageHandler
{
	/**
	 * Passes SMS messages unchanged to the standard side.
	 */	
	protected void convertToStandard() throws Exception
	{
		// The bytes pass through unchanged in both directions, and no converter parses them.
		writeMessageToStandard(this.getMessageInByteArray());
	}
	
	/**
	 * Passes messages unchanged to the target side.
	 */	
	protected void convertToTarget() throws Exception
	{
		writeMessageToTarget(this.getMessageInByteArray());
	}
}
