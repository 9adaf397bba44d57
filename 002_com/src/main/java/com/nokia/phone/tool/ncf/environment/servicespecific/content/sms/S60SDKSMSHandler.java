package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.PDUConverter;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.S60Converter;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;

/**
 * This class handles the S60SDKSMS messages. 
 * and converts them to default message format and back
 */
public class S60SDKSMSHandler extends AbsMessageHandler
{
	/**
	 * Converts S60SDKSMS messages to default message format.
	 */	
	protected void convertToStandard() throws Exception
	{
		byte[] messageData = getMessageInByteArray();
		
		S60Converter converter = new S60Converter();
		converter.setFormattedData(messageData);
		
		// The alias id replaces the sender before the values are copied, so the default format
		// already carries it.
		fixOriginator(converter);
		
		// create a default message format
		PDUConverter pduConverter = new PDUConverter();
		pduConverter.copyValuesFrom(converter);
		
		byte[] defaultFormat = pduConverter.getFormattedData();
		
		// write message to the same side
		writeMessageToStandard(defaultFormat);
	}
	
	/**
	 * Converts messages from default format to S60SDKSMS Format
	 */	
	protected void convertToTarget() throws Exception
	{
		// This direction parses the default format and re-encodes it with S60Converter; the
		// originator is not touched.
		byte[] messageData = getMessageInByteArray();
		
		PDUConverter pduConverter = new PDUConverter();
		pduConverter.setFormattedData(messageData);

		S60Converter converter = new S60Converter();
		converter.copyValuesFrom(pduConverter);
		
		byte[] targetFormat = converter.getFormattedData();
		writeMessageToTarget(targetFormat);
	}
	
	/**
	 * fixes originator
	 * @param converter The converter object to use for fix
	 */
	private void fixOriginator(S60Converter converter)
	{
		// replace the remote originator with emulator's one		
		converter.getOriginatingAddress();
		// With no alias id, the incoming originator stays as it is.
		String aliasId = getAliasId();
		
		if(aliasId != null)
		{
			// 129: national address type, 145: international address type
			int aliasType = 129;

			// A leading plus means type 145 and is stripped. Example: "+12345" is stored as
			// "12345" with type 145; any other value keeps type 129.
			if(aliasId.startsWith("+"))
			{
				aliasType = 145;
				aliasId = aliasId.substring(1);
			}
			// Field 4 takes the address type and field 5 the number without the plus.
			converter.setValue(4, 
				String.valueOf(aliasType));
			converter.setValue(5, aliasId);
		}
	}
}
