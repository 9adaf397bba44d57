package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.PDUConverter;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.S80SymbianConverter;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;

/**
 * This class handles the S80Symbian messages. 
 * and converts them to default message format and back
 */
public class S80SymbianSMSHandler extends AbsMessageHandler
{
	/**
	 * Converts S80Symbian SMS messages to default message format.
	 */	
	protected void convertToStandard() throws Exception
	{
		byte[] messageData = getMessageInByteArray();
		
		S80SymbianConverter converter = new S80SymbianConverter();
		converter.setFormattedData(messageData);
		
		// The originator is replaced first, so the values copied into the PDU converter already
		// hold the alias id as sender.
		fixOriginator(converter);
		
		// create a default message format
		PDUConverter pduConverter = new PDUConverter();
		pduConverter.copyValuesFrom(converter);
		
		byte[] defaultFormat = pduConverter.getFormattedData();
		
		// write message to the same side
		writeMessageToStandard(defaultFormat);
	}
	
	/**
	 * Converts messages from default format to S80Symbian Format
	 */	
	protected void convertToTarget() throws Exception
	{
		// Outbound only re-encodes the default format as S80Symbian data; the originator is kept.
		byte[] messageData = getMessageInByteArray();
		
		PDUConverter pduConverter = new PDUConverter();
		pduConverter.setFormattedData(messageData);

		S80SymbianConverter converter = new S80SymbianConverter();
		converter.copyValuesFrom(pduConverter);
		
		byte[] targetFormat = converter.getFormattedData();
		writeMessageToTarget(targetFormat);
	}
	
	/**
	 * fixes originator
	 * @param converter The converter object to use for fix
	 */
	private void fixOriginator(S80SymbianConverter converter)
	{
		// replace the remote originator with emulator's one		
		converter.getOriginatingAddress();
		// With no alias id, the originator from the incoming message is kept.
		String aliasId = getAliasId();
		
		if(aliasId != null)
		{
			// 129: national address type, 145: international address type
			int aliasType = 129;

			// A plus prefix selects type 145 and is removed. Example: "+12345" is set as "12345"
			// with type 145; without a plus, type 129 stays.
			if(aliasId.startsWith("+"))
			{
				aliasType = 145;
				aliasId = aliasId.substring(1);
			}
			// Field 4 takes the address type and field 5 the number.
			converter.setValue(4, 
				String.valueOf(aliasType));
			converter.setValue(5, aliasId);
		}
	}
}
